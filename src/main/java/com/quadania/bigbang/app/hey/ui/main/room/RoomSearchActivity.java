/*
 * Searches for rooms or users on top of BaseSearchActivity, with a RoomSearchLoader as presenter.
 * Two tappable rows echo the typed keyword and switch the search type, and results are shown
 * through holders registered per item class. Opening the screen is refused with a toast when the
 * network is down.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;
import com.quadania.bigbang.app.hey.ui.relation.UserListViewHolder;
import com.quadania.bigbang.app.hey.ui.search.BaseSearchActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;

public class RoomSearchActivity extends BaseSearchActivity {
    private TextView userText = null;
    private TextView roomText = null;


    public static void start(Context context) {
        // Checked before launch, so the screen never opens offline; the caller gets only the
        // toast.
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
        } else {
            context.startActivity(new Intent(context, RoomSearchActivity.class));
        }
    }

    /**
     * Room results use RoomListItemHolder as in the channel list, and BaseInfo results use the
     * user list holder.
     */
    @Override
    protected void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(RoomListItemInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
            @Override
            public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                return new RoomListItemHolder<>(parent);
            }
        });
        adapter.register(BaseInfo.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
            @Override
            public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                return new UserListViewHolder<>(parent);
            }
        });
    }

    @Override
    public void onSearch(String keyword) {
        search(keyword);
    }

    /**
     * Mirrors each keyword change into both option rows; relies on onCreate having set both text
     * views, since they start null.
     */
    @Override
    protected void updateKeyword(CharSequence text) {
        super.updateKeyword(text);

        userText.setText(text);
        roomText.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_search_activity);

        // Passing null still marks the layout clickable in Android, so taps on it are consumed
        // without action.
        this.findViewById(R.id.search_layout).setOnClickListener(null);
        userText = this.findViewById(R.id.search_layout_user_text);
        roomText = this.findViewById(R.id.search_layout_room_text);

        setPresenter(new RoomSearchLoader(this));

        // 按用户查询
        this.findViewById(R.id.search_layout_user)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchSearchType(1);
                    }
                });

        // 按房间查询
        this.findViewById(R.id.search_layout_room)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchSearchType(0);
                    }
                });
    }

    /**
     * Returned to the base class as the hint text, asking for a room or a user.
     */
    @Override
    protected CharSequence getHint() {
        return "搜索房间或用户";
    }
}
