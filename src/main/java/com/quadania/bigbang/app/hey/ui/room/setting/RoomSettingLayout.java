/*
 * Builds the room settings panel from a fixed list of setting rows, turns their clicks into
 * SettingCallback events and fills them from the room data given to bindRoom. The click handlers
 * later read the room, channel and role that bindRoom stores, so the password and invite rows
 * expect a non-null room to have been bound first. bindRoom enables or disables rows, and shows or
 * hides them, depending on whether the role is 1. It also shows either the report row or the
 * qiuqiu row, depending on whether the signed-in user owns the room.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.music.MusicPlayer;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.settings.SettingItem;
import com.quadania.bigbang.ui.UiUtils;

public class RoomSettingLayout extends FrameLayout
{
    /**
     * Receives all row events; while it is null, which is the case until setCallBack is called,
     * every click is ignored.
     */
    private SettingCallback callback;

    /**
     * Role passed to bindRoom. The value 1 unlocks editing and the extra rows, and onExitClick
     * reports it as its flag.
     */
    private int roomRole;
    private RoomInfo roomInfo;
    private RoomChannelInfo channelInfo;

    private View qiuqiuItem;
    private SettingItem nameItem;
    private SettingItem channelItem;
    private SettingItem topicItem;
    private SettingItem skinItem;
    private SettingItem musicItem;
    private SettingItem screenItem;
    private SettingItem passwordItem;
    private SettingItem adminItem;
    private SettingItem inviteItem;
    private SettingItem reportItem;
    private View exitItem;

    /**
     * Gate for the screen switch listener. It is false while bindRoom sets the checked state from
     * room data, so only toggles made by the user reach onScreenChanged.
     */
    private boolean screenListening;

    public RoomSettingLayout(Context context)
    {
        super(context);
        initView(context);
    }

    public RoomSettingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public RoomSettingLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. It inflates the settings layout into this frame, sizes the
     * status bar placeholder and attaches one listener per row; each listener forwards to the
     * callback only when one is set.
     */
    private void initView(Context context)
    {
        // Being clickable, the panel consumes touches on its empty areas instead of letting them
        // fall through to views underneath.
        setClickable(true);

        LayoutInflater.from(context).inflate(R.layout.room_setting_fragment, this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.getStatusBarHeight(getContext()));
        View statusBar = findViewById(R.id.status_bar);
        statusBar.setLayoutParams(lp);

        qiuqiuItem = findViewById(R.id.room_setting_qiuqiu);
        qiuqiuItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onQiuqiuClick();
            }
        });

        nameItem = (SettingItem) findViewById(R.id.room_setting_name);
        nameItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onNameClick();
            }
        });

        channelItem = (SettingItem) findViewById(R.id.room_setting_channel);
        channelItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onChannelClick();
            }
        });

        topicItem = (SettingItem) findViewById(R.id.room_setting_topic);
        topicItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onTopicClick();
            }
        });

        skinItem = (SettingItem) findViewById(R.id.room_setting_skin);
        skinItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onSkinClick();
            }
        });

        musicItem = (SettingItem) findViewById(R.id.room_setting_music);
        musicItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onMusicClick();
            }
        });

        screenItem = (SettingItem) findViewById(R.id.room_setting_screen);
        // The screen row reports checked changes instead of clicks; screenListening filters out
        // the changes made by bindRoom.
        screenItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (screenListening && callback != null)
                    callback.onScreenChanged(isChecked);
            }
        });

        passwordItem = (SettingItem) findViewById(R.id.room_setting_password);
        passwordItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes true when the room has no password yet; for example, isPwdSet() returning
                // false gives onPasswordClick(true). roomInfo must already be bound.
                if (callback != null)
                    callback.onPasswordClick(!roomInfo.isPwdSet());
            }
        });

        adminItem = (SettingItem) findViewById(R.id.room_setting_admin);
        adminItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onAdminClick();
            }
        });

        inviteItem = (SettingItem) findViewById(R.id.room_setting_invite);
        inviteItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the bound room's id, so this row also relies on bindRoom having stored a
                // room.
                if (callback != null)
                    callback.onInviteClick(roomInfo.getRoomId());
            }
        });

        reportItem = (SettingItem) findViewById(R.id.room_setting_report);
        reportItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (callback != null)
                    callback.onReportClick();
            }
        });

        exitItem = findViewById(R.id.room_setting_exit);
        exitItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is true only when the bound role is exactly 1; any other value,
                // including the default 0 before binding, gives false.
                if (callback != null)
                    callback.onExitClick(roomRole == 1);
            }
        });
    }

    /**
     * Does nothing when data is null, leaving the earlier binding and row states in place.
     * Otherwise it stores the room, channel and role, then updates every row's state and content
     * in one pass, so it can be called again to rebind.
     */
    public void bindRoom(RoomInfo data, RoomChannelInfo channel, int role)
    {
        if (data != null)
        {
            this.roomInfo = data;
            this.channelInfo = channel;
            this.roomRole = role;

            // The player's current track decides both whether a user whose role is not 1 sees the
            // music row and what text that row shows.
            MusicInfo musicInfo = MusicPlayer.getInstance().getCurrentMusic();

            // With role 1, five rows are editable and the skin, screen, password, admin and music
            // rows are shown. With any other role, the same five rows are disabled and the
            // role-only rows hidden, and the music row is visible only while the player has a
            // current track.
            if (roomRole == 1)
            {
                nameItem.setEnabled(true);
                topicItem.setEnabled(true);
                musicItem.setEnabled(true);
                channelItem.setEnabled(true);
                skinItem.setEnabled(true);

                skinItem.setVisibility(VISIBLE);
                screenItem.setVisibility(VISIBLE);
                passwordItem.setVisibility(VISIBLE);
                adminItem.setVisibility(VISIBLE);
                musicItem.setVisibility(VISIBLE);
            }
            else
            {
                nameItem.setEnabled(false);
                topicItem.setEnabled(false);
                musicItem.setEnabled(false);
                channelItem.setEnabled(false);
                skinItem.setEnabled(false);

                skinItem.setVisibility(GONE);
                screenItem.setVisibility(GONE);
                passwordItem.setVisibility(GONE);
                adminItem.setVisibility(GONE);

                if(musicInfo == null)
                {
                    musicItem.setVisibility(GONE);
                }
                else
                {
                    musicItem.setVisibility(VISIBLE);
                }
            }

            nameItem.setContent(data.getName());
            topicItem.setContent(data.getTopic());

            // The password row title switches between two fixed strings depending on whether the
            // room already has a password, matching the flag its click handler sends.
            if (roomInfo.isPwdSet())
            {
                passwordItem.setTitle("房间解锁");
            }
            else
            {
                passwordItem.setTitle("设置房间密码");
            }

            // the check state is set programmatically here, so the callback is muted meanwhile
            screenListening = false;
            // Checked only when the screen state equals 1; any other value leaves the switch off.
            screenItem.setChecked(data.getScreenState() == 1);
            screenListening = true;

            // A missing channel clears the row text instead of keeping an earlier channel name.
            if (channelInfo != null)
            {
                channelItem.setContent(channelInfo.getName());
            }
            else
            {
                channelItem.setContent("");
            }
            skinItem.setContent("");

            if (musicInfo != null)
            {
                musicItem.setContent(musicInfo.getName());
                TextView contentView = (TextView) musicItem.findViewById(R.id.content);
                // Limits the track name to half of the row's measured width and ends it with an
                // ellipsis on one line; for example, a row measured at 720 px allows 360 px of
                // text.
                contentView.setMaxWidth(musicItem.getMeasuredWidth() / 2);
                contentView.setLines(1);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
            }
            else
            {
                musicItem.setContent("");
            }

            // Compares the signed-in user's uid with the room owner's uid. The owner sees the
            // qiuqiu row and no report row, and everyone else sees the reverse. data.getOwner()
            // must be non-null here.
            if (AppContext.getInstance().getUser().getUid() == data.getOwner().getUid())
            {
                reportItem.setVisibility(GONE);
                qiuqiuItem.setVisibility(VISIBLE);
            }
            else
            {
                reportItem.setVisibility(VISIBLE);
                qiuqiuItem.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces any earlier receiver; passing null silences all rows.
     */
    public void setCallBack(SettingCallback callback)
    {
        this.callback = callback;
    }

    public interface SettingCallback
    {
        void onQiuqiuClick();

        void onNameClick();

        void onChannelClick();

        void onTopicClick();

        void onSkinClick();

        void onMusicClick();

        void onScreenChanged(boolean sharing);

        void onPasswordClick(boolean set);

        void onAdminClick();

        void onInviteClick(long roomId);

        void onReportClick();

        void onExitClick(boolean owner);
    }
}
