/*
 * Runs a follow search for the base search loader. Each page is one searchAttention request built
 * from the query, offset and size. Every returned AttentionData becomes a RelationMemberInfo that
 * carries the user's base info, current room id and relation type.
 */
package com.quadania.bigbang.app.hey.ui.relation.follow;

import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;
import com.quadania.bigbang.app.hey.ui.search.BaseSearchLoader;
import com.quadania.bigbang.app.hey.ui.search.SearchContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注 搜索Loader
 */
public class FollowSearchLoader extends BaseSearchLoader<RelationMemberInfo> {
    public FollowSearchLoader(SearchContract.SearchView2 view) {
        super(view);
    }

    @Override
    protected List<RelationMemberInfo> searchPage(int page, String query, int pageOffset, int pageSize) {
        HttpRelation.RetSearchAttention list = api.searchAttention(query,pageOffset,pageSize);

        List<RelationMemberInfo> result = new ArrayList<>();

        List<HttpRelation.AttentionData> datas = list.getListList();
        // The size is read once into v; an empty response yields an empty list.
        for (int i=0,v=datas.size();i<v;i++){
            HttpRelation.AttentionData data = datas.get(i);
            RelationMemberInfo info = new RelationMemberInfo(ProtoConverter.toBaseInfo(data.getUser()));
            info.setRoomId(data.getUserInRoom());
            info.setRaltionType(data.getRType());
            result.add(info);
        }
        return result;
    }

    @Override
    protected int getType() {
        return 1;
    }
}
