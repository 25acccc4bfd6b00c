/*
 * Supplies fan search results to BaseSearchLoader: each call queries api.searchFans with the
 * keyword and paging values and converts every returned FanData into a FanInfo.
 */
package com.quadania.bigbang.app.hey.ui.relation.fans;

import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.ui.search.BaseSearchLoader;
import com.quadania.bigbang.app.hey.ui.search.SearchContract;

import java.util.ArrayList;
import java.util.List;

public class FansSearchLoader extends BaseSearchLoader<FanInfo> {
    public FansSearchLoader(SearchContract.SearchView2 view) {
        super(view);
    }

    @Override
    protected List<FanInfo> searchPage(int type, String keyword, int page, int pageSize) {
        HttpRelation.RetSearchFans searchFans = api.searchFans(keyword, pageSize, page);
        List<FanInfo> searchFansInfoList = new ArrayList<>();
        // An empty result list yields an empty returned list.
        List<HttpRelation.FanData> fanData = searchFans.getListList();
        int count = fanData.size();
        for (int i = 0; i < count; i++) {
            HttpRelation.FanData fanData1 = fanData.get(i);
            FanInfo fanInfo = ProtoConverter.toFanInfo(fanData1);
            // The room id is set from getUserInRoom after conversion, so it overrides anything
            // toFanInfo filled in.
            fanInfo.setRoomId(fanData1.getUserInRoom());
            searchFansInfoList.add(fanInfo);
        }
        return searchFansInfoList;
    }

    @Override
    protected int getType() {
        return 2;
    }
}
