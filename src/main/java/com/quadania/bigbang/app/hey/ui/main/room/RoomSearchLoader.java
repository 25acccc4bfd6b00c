/*
 * Runs one page of a search for the base search loader and turns protobuf search replies into list
 * items. Its own type is 0 (rooms). searchPage queries rooms for type 0 and users for any other
 * type.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.search.BaseSearchLoader;
import com.quadania.bigbang.app.hey.ui.search.SearchContract;

import java.util.ArrayList;
import java.util.List;

public class RoomSearchLoader extends BaseSearchLoader {

    public RoomSearchLoader(SearchContract.SearchView2 searchView2) {
        super(searchView2);
    }

    @Override
    protected int getType() {
        // room
        return 0;
    }

    @Override
    protected List searchPage(int type, String word, int page, int pageSize) {
        List datas = new ArrayList();

        // Each reply node is converted by ProtoConverter in reply order, so the list size equals
        // the count the reply reports. An empty reply gives an empty list.
        if (type == 0) {
            HttpRoom.RetSearchRoom rooms = api.searchRooms(word, page, pageSize);
            int size = rooms.getRoomListCount();
            for (int i = 0; i < size; i++) {
                HttpRoom.RetSearchRoom.RListNode node = rooms.getRoomListList().get(i);
                datas.add(ProtoConverter.toSearchRoomListItem(node));
            }
        } else {
            HttpUser.RetSearchUser users = api.searchUsers(word, page, pageSize);
            int size = users.getUserListCount();
            for (int i = 0; i < size; i++) {
                datas.add(ProtoConverter.toBaseInfo(users.getUserList(i)));
            }
        }

        return datas;
    }
}
