/*
 * Room top bar with a back button, the room title, a lock icon and a member count. bind fills
 * these from a RoomInfo, and the setters attach click handlers to the back, members and menu
 * views.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;

public class RoomToolBar extends LinearLayout {
    private ImageView backButton;
    private TextView titleView;
    private ImageView roomLock;
    private TextView memberCountView;
    private View membersLayout;
    private ImageView menuButton;

    public RoomToolBar(Context context) {
        super(context);
        initView(context);
    }

    public RoomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.room_toolbar_layout, this);
        membersLayout = findViewById(R.id.members_layout);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title_view);
        roomLock = findViewById(R.id.room_lock);
        memberCountView = findViewById(R.id.room_members);
        menuButton = findViewById(R.id.menu_button);
    }

    /**
     * Also called on its own to update the count, which is shown as a plain number.
     */
    public void setMemberCount(int count) {
        memberCountView.setText(String.valueOf(count));
    }

    public void bind(RoomInfo info) {
        // The lock shows only when the room has a password set.
        roomLock.setVisibility(info.isPwdSet() ? View.VISIBLE : View.GONE);
        // With no room name, the title is the owner's name followed by a fixed room suffix; a name
        // that is set is used as it is.
        String title = TextUtils.isEmpty(info.getName()) ? (info.getOwner().getName() + "的房间") : info.getName();
        titleView.setText(title);
        setMemberCount(info.getUserTotal());
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnMembersClickListener(OnClickListener listener) {
        membersLayout.setOnClickListener(listener);
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    /**
     * Replaces the title until the next bind.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
