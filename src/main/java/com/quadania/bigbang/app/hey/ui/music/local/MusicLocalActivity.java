/*
 * Shows a list of local music tracks in a RecyclerView and lets the user mark each one as added,
 * which also sends the track id with the current user's hey id to LocalMusicApi. onCreate sets the
 * layout, installs a MusicLocalPresenter, wires the views and only then attaches this activity to
 * the presenter. The presenter drives the screen through the contract methods: showMusicList fills
 * the adapter and shows the list, and showEmptyLayout swaps in the no-music layout. Each row reads
 * and writes the `added` flag of its LocalMusic, so a row keeps its state when it is bound again.
 */
package com.quadania.bigbang.app.hey.ui.music.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.music.local.api.LocalMusicApi;
import com.quadania.bigbang.app.hey.ui.music.local.model.LocalMusic;
import com.quadania.bigbang.app.hey.ui.widget.BLinearLayout;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

import java.util.ArrayList;

public class MusicLocalActivity extends BaseActivity<MusicLocalContract.Presenter> implements MusicLocalContract.View {

    private RecyclerView recyclerView;

    private LinearLayout noMusicLayout;

    /**
     * Built at field initialisation with one registered item type, so every LocalMusic in the list
     * is drawn by a MusicViewHolder; it already exists when initViews attaches it to the
     * RecyclerView.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(LocalMusic.class, new MultiTypeAdapter.ViewHolderCreator<MultiTypeAdapter.BaseViewHolder>() {
                @Override
                public MultiTypeAdapter.BaseViewHolder create(ViewGroup parent) {
                    return new MusicViewHolder(parent);
                }
            });
        }
    };

    /**
     * Opens the screen only when NetworkInfo2 reports a connection; otherwise it shows the
     * bad-network toast and starts nothing.
     */
    public static void start(Context context) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        Intent intptn = new Intent(context, MusicLocalActivity.class);
        context.startActivity(intptn);
    }

    /**
     * Runs after initViews in onCreate, so any view callback made while the presenter attaches
     * finds recyclerView and noMusicLayout already assigned.
     */
    private void initPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    private void initViews() {
        noMusicLayout = (LinearLayout) findViewById(R.id.no_music_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showMusicList(ArrayList<LocalMusic> list) {
        noMusicLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (this.adapter != null) {
            this.adapter.setItems(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_local_activity);
        setPresenter(new MusicLocalPresenter(this));
        initViews();
        initPresenter();
    }

    @Override
    public void retry() {
        presenter.loadMusic();
    }

    @Override
    public void showEmptyLayout() {
        noMusicLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyMessage() {
        ToastUtil.show("");
    }

    /**
     * Inner, non-static class so that bind can reach MusicLocalActivity.this for theme colours and
     * the activity's resources.
     */
    public class MusicViewHolder extends MultiTypeAdapter.BaseViewHolder<LocalMusic> {
        private TextView nameText, durationText, artistText, addText;
        private ImageView addImage;
        private BLinearLayout addButton;

        public MusicViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_local_item, parent, false));
            nameText = (TextView) itemView.findViewById(R.id.music_name);
            artistText = (TextView) itemView.findViewById(R.id.music_artist);
            durationText = (TextView) itemView.findViewById(R.id.music_duration);
            addButton = (BLinearLayout) itemView.findViewById(R.id.music_add);
            addImage = (ImageView) itemView.findViewById(R.id.add_image);
            addText = (TextView) itemView.findViewById(R.id.add_text);
        }

        @Override
        public void bind(final LocalMusic music, int position) {
            // Alternates row backgrounds: even positions use color_list_bg and odd positions
            // color_list_bg_light.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(MusicLocalActivity.this, R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(MusicLocalActivity.this, R.attr.color_list_bg_light));
            }

            nameText.setText(music.name);
            artistText.setText(getResources().getString(R.string.music_list_item_summary, ScreenInfo.formatSize(music.size), music.artist));
            // duration is in milliseconds and the first value shown is whole minutes. For example,
            // 245000 ms gives 245 s, then 4 and 5, shown as 4:05. A 3900000 ms track shows as
            // 65:00.
            int second = music.duration / 1000;
            int hour = second / 60;
            second = second % 60;
            durationText.setText(String.format("时长：%d:%02d", hour, second));
            // Both branches set every part of the add button, because holders are recycled and
            // would otherwise keep the look of the previous track.
            if (music.added) {
                addButton.setSelected(true);
                addImage.setVisibility(View.GONE);
                addText.setText(R.string.music_list_item_exists);
                addText.setTextColor(itemView.getResources().getColor(R.color.music_line_color));
            } else {
                addButton.setSelected(false);
                addImage.setVisibility(View.VISIBLE);
                addText.setTextColor(itemView.getResources().getColor(R.color.v_theme_yellow_yellow_a));
                addText.setText(R.string.music_list_item_add);
            }
            // A new listener is set on every bind, so it always captures the LocalMusic currently
            // shown in this row.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a track that is already added do nothing. Setting `added` before the
                    // API call means later taps return here, so the track is sent only once. The
                    // button is restyled directly, and because the flag is stored on the item, a
                    // later rebind draws the same state.
                    if (music.added) {
                        return;
                    }
                    music.added = true;
                    addButton.setSelected(true);
                    addImage.setVisibility(View.GONE);
                    addText.setText(R.string.music_list_item_exists);
                    addText.setTextColor(itemView.getResources().getColor(R.color.music_line_color));
                    LocalMusicApi.addMusic(AppContext.getInstance().getUser().getHeyId(), music.id);
                }
            });
        }
    }
}
