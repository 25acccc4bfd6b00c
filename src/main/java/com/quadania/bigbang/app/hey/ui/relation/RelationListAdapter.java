/*
 * Binds relation list rows: avatar, name, level, sex, sign, a mutual-follow mark and a room
 * button, for lists of RelationMemberInfo. RelationViewHolder does the shared binding, and three
 * game-specific holders plus a fans holder add their own fields after calling super.bind. Clicks
 * on a row or its room button go to the adapter's onItemClick and onRoomClick when the holder
 * still holds its adapter. Holders built from a bare layout id, or whose softly held adapter was
 * cleared, launch AccountActivity or RoomInfoActivity instead.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.GameUtils;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.room.member.ChijiMemberInfo;
import com.quadania.bigbang.app.hey.model.room.member.QiuQiuMemberInfo;
import com.quadania.bigbang.app.hey.model.room.member.WangzheMemberInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.relation.fans.FanInfo;
import com.quadania.bigbang.app.hey.ui.room.join.RoomInfoActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.Locale;

public abstract class RelationListAdapter<T extends RelationMemberInfo> extends MultiTypeAdapter {
    /**
     * Layout for the holder constructor that takes an adapter. Subclasses can override it, but the
     * layout must still contain the icon and room views, because bind uses them without a null
     * check.
     */
    protected int getLayoutId() {
        return R.layout.relation_list_item;
    }

    /**
     * 点击item触发事件
     */
    public abstract void onItemClick(T item);

    /**
     * 点击房间触发事件
     */
    public abstract void onRoomClick(T item);

    /**
     * Holders made here keep a soft reference to this adapter, so their clicks go to onItemClick
     * and onRoomClick.
     */
    public RelationViewHolder createViewHolder(ViewGroup parent) {
        return new RelationViewHolder<>(parent, this);
    }

    public static class RelationViewHolder<T extends RelationMemberInfo> extends BaseViewHolder<T> {
        protected ImageView iconView;
        private ImageView levelIconView;
        private ImageView sexView;

        /**
         * Null when the holder was built from a layout id. bind treats null, or a cleared
         * reference, as having no adapter.
         */
        protected SoftReference<RelationListAdapter> adapterRef;
        private View followIconView;
        protected TextView nameView;
        protected ImageView roomView;
        protected TextView signView;

        public RelationViewHolder(ViewGroup parent, int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            initViews();
        }

        public RelationViewHolder(ViewGroup parent, RelationListAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(adapter.getLayoutId(), parent, false));
            adapterRef = new SoftReference<>(adapter);
            initViews();
        }

        @Override
        public void bind(final T item, int position) {
            int i = 0;
            // Even positions get color_list_bg and odd ones color_list_bg_light, so position 0 is
            // plain, 1 is light, and the rows come out striped.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
            // The optional views are null-checked because initViews leaves a field null when the
            // layout lacks that id.
            if (followIconView != null) {
                // The mark shows only for mutual relations, where the item is both followed and a
                // fan.
                if (item.getFriendStatus().isFollow() && item.getFriendStatus().isFans()) {
                    followIconView.setVisibility(View.VISIBLE);
                } else {
                    followIconView.setVisibility(View.GONE);
                }
            }
            if (nameView != null) {
                nameView.setText(item.getName());
            }
            if (levelIconView != null) {
                // An empty level name hides the icon, whatever the icon value is.
                if (TextUtils.isEmpty(item.getLevel().getName())) {
                    levelIconView.setVisibility(View.GONE);
                } else {
                    levelIconView.setVisibility(View.VISIBLE);
                    ImageLoader.loadOrDefault(itemView.getContext(), item.getLevel().getIcon(), levelIconView);
                }
            }
            if (sexView != null) {
                // Sex 0 shows the girl icon, 1 shows the boy icon, and any other value clears the
                // image by setting resource 0.
                if (item.getSex() == 0) {
                    sexView.setImageResource(R.mipmap.circle_girl);
                } else if (item.getSex() == 1) {
                    sexView.setImageResource(R.mipmap.circle_boy);
                } else {
                    sexView.setImageResource(0);
                }
            }
            if (signView != null) {
                signView.setVisibility(View.VISIBLE);
                // An empty sign falls back to the sign_empty text.
                if (TextUtils.isEmpty(item.getSign())) {
                    signView.setText(R.string.sign_empty);
                } else {
                    signView.setText(item.getSign());
                }
            }

            ImageLoader.loadRoundedCorners(itemView.getContext(), item.getIcon(), iconView);

            // Listeners are set again on every bind, so a recycled holder acts on the item it now
            // shows. The adapter is looked up at click time, not when bind runs.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterRef == null || adapterRef.get() == null) {
                        AccountActivity.launch(v.getContext(), item);
                    } else {
                        adapterRef.get().onItemClick(item);
                    }
                }
            });

            ImageView imageView = roomView;
            // i stays 0 (View.VISIBLE) unless the room id is 0, where it becomes 8 (View.GONE).
            // Rows without a room therefore hide the button.
            if (item.getRoomId() == 0) {
                i = 8;
            }
            imageView.setVisibility(i);

            roomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapterRef == null || adapterRef.get() == null) {
                        RoomInfoActivity.launch(v.getContext(), item);
                    } else {
                        adapterRef.get().onRoomClick(item);
                    }
                }
            });
        }

        /**
         * Runs from the constructors, before any subclass constructor body. FansViewHolder
         * overrides it to find its extra views at that point.
         */
        protected void initViews() {
            if (itemView != null) {
                nameView = (TextView) itemView.findViewById(R.id.name);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                roomView = (ImageView) itemView.findViewById(R.id.room);
                signView = (TextView) itemView.findViewById(R.id.sign);
                levelIconView = (ImageView) itemView.findViewById(R.id.level_icon);
                sexView = (ImageView) itemView.findViewById(R.id.sex);
                followIconView = itemView.findViewById(R.id.follow_icon);
            }
        }
    }

    public static class WangzheViewHolder extends RelationViewHolder<WangzheMemberInfo> {
        private TextView wangzheView;
        private ImageView wangzheLevelIconView;

        public WangzheViewHolder(ViewGroup parent) {
            super(parent, R.layout.relation_list_wangzhe_item);
            wangzheLevelIconView = (ImageView) itemView.findViewById(R.id.wangzhe_level_icon);
            wangzheView = (TextView) itemView.findViewById(R.id.wangzhe);
        }

        @Override
        public void bind(WangzheMemberInfo item, int position) {
            super.bind(item, position);

            // Only a positive icon id is shown; 0 or a negative result hides the icon.
            int iconId = GameUtils.getWangzheIcon(item.getWangzheInfo().getLevel().getId());
            if (iconId > 0) {
                wangzheLevelIconView.setImageResource(iconId);
                wangzheLevelIconView.setVisibility(View.VISIBLE);
            } else {
                wangzheLevelIconView.setVisibility(View.GONE);
            }

            // Joins the level value and the position value around a fixed label, with three spaces
            // between them.
            wangzheView.setText(item.getWangzheInfo().getLevel().getValue() + "   擅长位置：" + item.getWangzheInfo().getPosition().getValue());
        }
    }

    public static class QiuQiuViewHolder extends RelationViewHolder<QiuQiuMemberInfo> {
        private TextView qiuqiuView;
        private ImageView qiuqiuLevelIconView;

        public QiuQiuViewHolder(ViewGroup parent) {
            super(parent, R.layout.relation_list_qiuqiu_item);
            qiuqiuLevelIconView = (ImageView) itemView.findViewById(R.id.qiuqiu_level_icon);
            qiuqiuView = (TextView) itemView.findViewById(R.id.qiuqiu);
        }

        @Override
        public void bind(QiuQiuMemberInfo item, int position) {
            super.bind(item, position);

            // The icon and the level name both come from GameUtils for the same level, and the MVP
            // total follows them.
            qiuqiuLevelIconView.setImageResource(GameUtils.getLevelIcon(item.getQiuQiuLevelInfo().getLevel()));
            qiuqiuView.setText(GameUtils.getLevelName(item.getQiuQiuLevelInfo().getLevel()) + "   总MVP数：" + item.getQiuQiuLevelInfo().getMvpNum());
        }
    }

    public static class ChijiViewHolder extends RelationViewHolder<ChijiMemberInfo> {
        private TextView chijiView;

        public ChijiViewHolder(ViewGroup parent) {
            super(parent, R.layout.relation_list_chiji_item);
            chijiView = (TextView) itemView.findViewById(R.id.chiji);
        }

        @Override
        public void bind(ChijiMemberInfo item, int position) {
            super.bind(item, position);
            // Locale.ENGLISH keeps a dot as the decimal mark on every device, and %.1f rounds to
            // one decimal, so 3.46 kills per game shows as 3.5.
            chijiView.setText("场均击杀：" + String.format(Locale.ENGLISH, "%.1f", item.getChijiInfo().getKillsPg()) + "  天梯分：" + item.getChijiInfo().getBestRating());
        }
    }

    public static class FansViewHolder extends RelationViewHolder<FanInfo> {
        /**
         * These are assigned in initViews while the superclass constructor runs. They must stay
         * without initializers, or Java would reset them to null once that constructor returns.
         */
        private View cornerView;
        private TextView followCountView;
        private TextView fansCountView;

        public FansViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        public FansViewHolder(ViewGroup parent, RelationListAdapter adapter) {
            super(parent, adapter);
        }

        @Override
        public void bind(FanInfo item, int position) {
            super.bind(item, position);

            // Fills the two count views from getTimestamp and getCount through
            // ScreenInfo.formatCount. The corner view shows only for followed items.
            fansCountView.setText(ScreenInfo.formatCount(item.getTimestamp()));
            followCountView.setText(ScreenInfo.formatCount(item.getCount()));
            if (item.isFollowed()) {
                cornerView.setVisibility(View.VISIBLE);
            } else {
                cornerView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void initViews() {
            super.initViews();
            cornerView = itemView.findViewById(R.id.cornor);
            followCountView = (TextView) itemView.findViewById(R.id.follow_count);
            fansCountView = (TextView) itemView.findViewById(R.id.fans_count);
        }
    }
}
