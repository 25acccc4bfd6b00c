package com.quadania.bigbang.app.hey.ui.relation.friend;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.quadania.bigbang.app.hey.model.BaseInfo;

/**
 * A friend row of a pick list: the friend, the search keyword it matched (highlighted in the row)
 * and whether it is checked. The index bar sorts and groups the rows by the friend's name.
 */
public class FriendItem extends BaseIndexPinyinBean implements FriendItemType {
    private final BaseInfo info;
    private final String keyword;
    private boolean checked;

    public FriendItem(BaseInfo info, String keyword, boolean checked) {
        this.info = info;
        this.keyword = keyword;
        this.checked = checked;
    }

    public BaseInfo getInfo() {
        return info;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getTarget() {
        return info.getName();
    }
}
