/*
 * Draws one row of member slots of equal width and reports slot taps and close taps through
 * MemberRowListener. bindMembers rebuilds every child on each call. When showOwner is set, the
 * first slot uses the owner layout and gets no close button. The other slots show a close button
 * only for admins on a real member. Null entries show the default icon with an empty name and no
 * border. Slots at or past memberCounts stay in place but invisible.
 */
package com.quadania.bigbang.app.hey.ui.widget.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.ui.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MemberRowLayout extends LinearLayout {
    /**
     * Click handlers read this field when tapped, so setCallBack may be called before or after
     * bindMembers.
     */
    private MemberRowListener listener = null;

    public MemberRowLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bindMembers(boolean showOwner, List<TeamMember> members, boolean isAdmin, int memberCounts) {
        // Clears earlier children so rebinding replaces the row instead of adding to it.
        removeAllViews();
        int size = members.size();
        for (int i = 0; i < size; i++) {
            TeamMember member = members.get(i);
            View memberView;
            if (showOwner && i == 0) {
                // The owner layout is never searched for a close view, so it need not contain one.
                memberView = View.inflate(getContext(), R.layout.group_choose_owner_item, null);
            } else {
                memberView = View.inflate(getContext(), R.layout.group_choose_item, null);
                View close = memberView.findViewById(R.id.close);
                // For non-admins and for empty slots the close button is removed from the layout
                // with GONE.
                if (isAdmin && member != null) {
                    close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onMemberClose(member);
                            }
                        }
                    });
                } else {
                    close.setVisibility(GONE);
                }
            }
            TextView nameView = (TextView) memberView.findViewById(R.id.name);
            CircleImageView iconView = (CircleImageView) memberView.findViewById(R.id.icon);
            if (member != null) {
                ImageLoader.loadRoundedCorners(getContext(), member.getHeyBaseInfo().getIcon(), iconView);
                nameView.setText(member.getHeyBaseInfo().getName());
                // A 2dp border marks a real member; empty slots get border width 0, which also
                // clears a border left over from earlier.
                iconView.setBorderWidth(UiUtils.dpToPx(getContext(), 2.0));
            } else {
                ImageLoader.loadResId(getContext(), R.mipmap.team_default_icon, iconView);
                nameView.setText("");
                iconView.setBorderWidth(0);
            }

            // INVISIBLE rather than GONE keeps the slot's share of the width. With memberCounts 2
            // in a row of 5, slots 2 to 4 are hidden but the first two stay one fifth wide each.
            if (i >= memberCounts) {
                memberView.setVisibility(INVISIBLE);
            }

            // Attached to every slot, so an empty slot passes null to onMemberClick.
            memberView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMemberClick(member);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among all slots, including hidden ones.
            LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            addView(memberView, params);
        }
    }

    public void setCallBack(MemberRowListener listener) {
        this.listener = listener;
    }

    interface MemberRowListener {
        void onMemberClick(TeamMember member);

        void onMemberClose(TeamMember member);
    }
}
