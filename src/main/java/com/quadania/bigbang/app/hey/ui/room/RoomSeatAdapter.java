/*
 * Shows a room's seats in a RecyclerView using SquareSeatLayout items. Each item has the
 * occupant's avatar, an optional level badge, a seat skin, a status image and a microphone marker.
 * A PulseDrawable for each position is kept in seatEffects, cleared on every bind and set as the
 * item's wave background. Item ids are the positions themselves, so a position keeps its id across
 * setSeats calls. Taps on the status image or the avatar are throttled through a shared timestamp
 * and then passed, with the seat, to the OnSeatClickListener.
 */
package com.quadania.bigbang.app.hey.ui.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.resources.drawable.PulseDrawable;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RoomSeatInfo> seats = new ArrayList<>();
    /**
     * Keyed by adapter position, not by seat or user. Entries survive setSeats, so a position
     * reuses the same drawable whoever sits there.
     */
    private Map<Integer, PulseDrawable> seatEffects = new HashMap<>();
    private OnSeatClickListener listener;

    /**
     * With a null list nothing is pre-made and the seat list stays empty until setSeats is called.
     * bindSeat then creates each effect on first bind.
     */
    public RoomSeatAdapter(Context context, List<RoomSeatInfo> seats) {
        setHasStableIds(true);
        if (seats != null) {
            // Effects are created here for positions 0 to 7 when the constructor got a
            // non-null list. bindSeat creates any effect still missing for a position it binds.
            for (int i = 0; i < 8; ++i) {
                PulseDrawable seatEffect = this.createSeatEffect(context);
                this.seatEffects.put(i, seatEffect);
            }
            this.seats.clear();
            this.seats.addAll(seats);
            notifyDataSetChanged();
        }
    }

    private PulseDrawable createSeatEffect(Context context) {
        // The colour is read through AppContextHolder.context, not the context passed in. SRC_ATOP
        // paints that colour only where the drawable is already drawn, keeping its alpha.
        PulseDrawable pulseDrawable = new PulseDrawable(context, 2F/3F, 1.0F);
        pulseDrawable.setColorFilter(AppContextHolder.context.getResources().getColor(R.color.v_theme_yellow_yellow_main), PorterDuff.Mode.SRC_ATOP);
        return pulseDrawable;
    }

    @Override
    public int getItemCount() {
        return this.seats.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateSeatHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSeat((SeatViewHolder) viewHolder, i);
    }

    public void setOnSeatClickListener(OnSeatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every view property that a state branch changes is reset or set again here, because holders
     * are reused across positions.
     */
    public void bindSeat(SeatViewHolder viewHolder, int i) {
        // With no seats loaded, binding is skipped.
        if (this.seats.size() == 0) {
            return;
        }
        final Context context = viewHolder.itemView.getContext();
        final RoomSeatInfo seat = this.seats.get(i);
        final int seatState = seat.getState();
        final BaseInfo user = seat.getUserInfo();
        // The marker is hidden first and shown again only in the STATE_FORBID branches, so a
        // reused holder never keeps the marker of another seat.
        viewHolder.seatLayout.getMicrophone().setVisibility(View.GONE);
        // Positions without an effect, such as 8 and above or every position when the constructor
        // got null, get one here and keep it.
        PulseDrawable seatEffect = getSeatEffect(i);
        if (seatEffect == null) {
            seatEffect = this.createSeatEffect(context);
            this.seatEffects.put(i, seatEffect);
        }
        seatEffect.clear();
        // setBackground exists only from API 16 (JELLY_BEAN). Older platforms use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewHolder.seatLayout.getWaveLayout().setBackground(seatEffect);
        } else {
            viewHolder.seatLayout.getWaveLayout().setBackgroundDrawable(seatEffect);
        }
        // Resource 0 clears the skin, so a reused holder shows nothing until loadOverlay fills it
        // with this user's widget.
        viewHolder.seatLayout.getSeatSkin().setImageResource(0);
        if (user != null) {
            viewHolder.userName.setText(user.getName());
            viewHolder.seatLayout.getUserIcon().setVisibility(View.VISIBLE);
            viewHolder.seatLayout.getSeatSkin().setVisibility(View.VISIBLE);
            int borderColor = UiUtils.resolveThemeColor(viewHolder.seatLayout.getContext(), R.attr.default_black);
            ImageLoader.loadWithPlaceholder(context, user.getIcon(), R.mipmap.default_pic, viewHolder.seatLayout.getUserIcon());
            // The badge is shown only when the level name is non-empty, getLevelPlusSwitch()
            // returns 0 and getPlus() is non-empty. In that case the avatar border becomes
            // transparent. For example, a switch of 1 hides the badge and draws the border in the
            // theme's default_black colour, as does an empty level name.
            if (!TextUtils.isEmpty(user.getLevel().getName())) {
                String levelPlus = user.getLevel().getPlus();
                if (user.getLevel().getLevelPlusSwitch() == 0 && !TextUtils.isEmpty(levelPlus)) {
                    ImageLoader.loadOverlay(context, levelPlus, viewHolder.seatLayout.getUserIconPlus());
                    viewHolder.seatLayout.getUserIconPlus().setVisibility(View.VISIBLE);
                    viewHolder.seatLayout.getUserIcon().setBorderColor(Color.TRANSPARENT);
                } else {
                    viewHolder.seatLayout.getUserIconPlus().setVisibility(View.GONE);
                    viewHolder.seatLayout.getUserIcon().setBorderColor(borderColor);
                }
            } else {
                viewHolder.seatLayout.getUserIconPlus().setVisibility(View.GONE);
                viewHolder.seatLayout.getUserIcon().setBorderColor(borderColor);
            }
            ImageLoader.loadOverlay(context, user.getWidget(), viewHolder.seatLayout.getSeatSkin());
            // For an occupied seat, STATE_SEAL hides avatar and skin behind the seal image.
            // STATE_NORMAL and STATE_FORBID keep them visible on the normal background, and only
            // STATE_FORBID adds the microphone marker. Any other state leaves the status image as
            // it was.
            if (seatState == RoomSeatInfo.STATE_NORMAL) {
                viewHolder.seatLayout.getUserIcon().setVisibility(View.VISIBLE);
                viewHolder.seatLayout.getSeatSkin().setVisibility(View.VISIBLE);
                viewHolder.seatLayout.getSeatStatus().setImageResource(R.mipmap.room_seat_bg);
            } else if (seatState == RoomSeatInfo.STATE_SEAL) {
                viewHolder.seatLayout.getUserIcon().setVisibility(View.GONE);
                viewHolder.seatLayout.getSeatSkin().setVisibility(View.GONE);
                viewHolder.seatLayout.getSeatStatus().setImageResource(R.mipmap.room_feng);
            } else if (seatState == RoomSeatInfo.STATE_FORBID) {
                ImageLoader.loadOverlay(context, user.getWidget(), viewHolder.seatLayout.getSeatSkin());
                viewHolder.seatLayout.getUserIcon().setVisibility(View.VISIBLE);
                viewHolder.seatLayout.getSeatSkin().setVisibility(View.VISIBLE);
                viewHolder.seatLayout.getMicrophone().setVisibility(View.VISIBLE);
                viewHolder.seatLayout.getSeatStatus().setImageResource(R.mipmap.room_seat_bg);
            }
        } else {
            // For an empty seat, the status image becomes the add-user image, or the seal image
            // for STATE_SEAL. STATE_FORBID also shows the microphone marker.
            viewHolder.userName.setText(null);
            viewHolder.seatLayout.getUserIcon().setVisibility(View.GONE);
            viewHolder.seatLayout.getUserIconPlus().setVisibility(View.GONE);
            viewHolder.seatLayout.getSeatSkin().setVisibility(View.GONE);
            viewHolder.seatLayout.getSeatStatus().setVisibility(View.VISIBLE);
            if (seatState == RoomSeatInfo.STATE_NORMAL) {
                viewHolder.seatLayout.getSeatStatus().setImageResource(R.mipmap.room_add_user);
            } else if (seatState == RoomSeatInfo.STATE_SEAL) {
                viewHolder.seatLayout.getSeatStatus().setImageResource(R.mipmap.room_feng);
            } else if (seatState == RoomSeatInfo.STATE_FORBID) {
                viewHolder.seatLayout.getSeatStatus().setImageResource(R.mipmap.room_add_user);
                viewHolder.seatLayout.getMicrophone().setVisibility(View.VISIBLE);
            } else {
                viewHolder.seatLayout.getSeatStatus().setImageResource(R.mipmap.room_add_user);
            }
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks that follow the previous one within 500 ms
                if (Calendar.getInstance().getTimeInMillis() - com.luck.picture.lib.tools.DoubleUtils.lastClickTime > 500L) {
                    com.luck.picture.lib.tools.DoubleUtils.lastClickTime = Calendar.getInstance().getTimeInMillis();
                    if (listener != null) {
                        listener.onSeatClick(v, seat);
                    }
                }
            }
        };
        // Both views share one listener bound to this seat object, so a tap reports the seat as it
        // was at bind time.
        viewHolder.seatLayout.getSeatStatus().setOnClickListener(onClickListener);
        viewHolder.seatLayout.getUserIcon().setOnClickListener(onClickListener);
    }

    /**
     * Copies the elements into the adapter's own list and redraws everything. Because ids are
     * positions, each row keeps its id even when a different seat lands there.
     */
    public synchronized void setSeats(List<RoomSeatInfo> seats) {
        this.seats.clear();
        this.seats.addAll(seats);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, this makes the id of a row equal its position.
        return position;
    }

    public SeatViewHolder inflateSeatHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_seat_list_item, parent, false);
        return new SeatViewHolder(view);
    }

    /**
     * May return null for a position not yet bound, and for every position if the constructor got
     * a null list.
     */
    public PulseDrawable getSeatEffect(int i) {
        return this.seatEffects.get(i);
    }

    public interface OnSeatClickListener {
        void onSeatClick(View v, RoomSeatInfo seat);
    }

    public static class SeatViewHolder extends RecyclerView.ViewHolder {
        SquareSeatLayout seatLayout;
        TextView userName;

        public SeatViewHolder(View itemView) {
            super(itemView);
            this.seatLayout = itemView.findViewById(R.id.square_seat_layout);
            this.userName = itemView.findViewById(R.id.user_name);
        }
    }
}
