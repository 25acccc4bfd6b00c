/*
 * Binds one MusicInfo row of the online list and shows whether the cache manager already holds the
 * track. Cached rows show an exists label in the line color with the add image hidden; other rows
 * show an add label and image. A tap on the icon of an uncached row hands its url to the cache
 * manager.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.music.MusicCacheManager;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.ui.UiUtils;

public class MusicSimpleItemHolder extends MultiTypeAdapter.BaseViewHolder<MusicInfo> {
    private MusicItemHeaderView headerView;
    private View iconLayout;
    private ImageView addImage;
    private TextView addText;

    public MusicSimpleItemHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_simple_item, parent, false));
        addImage = (ImageView) itemView.findViewById(R.id.add_image);
        addText = (TextView) itemView.findViewById(R.id.add_text);
        headerView = (MusicItemHeaderView) this.itemView.findViewById(R.id.header_view);
        iconLayout = this.itemView.findViewById(R.id.icon_layout);
    }

    @Override
    public void bind(final MusicInfo item, int position) {
        // Even positions use color_list_bg and odd ones color_list_bg_light, so row 3 gets the
        // light color.
        if (position %2 == 0) {
            this.itemView.setBackgroundColor(UiUtils.resolveThemeColor(this.itemView.getContext(), R.attr.color_list_bg));
        } else {
            this.itemView.setBackgroundColor(UiUtils.resolveThemeColor(this.itemView.getContext(), R.attr.color_list_bg_light));
        }
        headerView.setMusicInfo(item);
        // Both branches set the same four properties, so a recycled holder never keeps the
        // previous row's selection, image or label.
        if (MusicCacheManager.getInstance().isCached(item)) {
            iconLayout.setSelected(true);
            addImage.setVisibility(View.GONE);
            addText.setText(R.string.music_list_item_exists);
            addText.setTextColor(this.itemView.getResources().getColor(R.color.music_line_color));
        } else {
            iconLayout.setSelected(false);
            addImage.setVisibility(View.VISIBLE);
            addText.setTextColor(this.itemView.getResources().getColor(R.color.v_theme_yellow_yellow_a));
            addText.setText(R.string.music_list_item_add);
        }
        // The click checks isCached again at tap time instead of reusing the bind result, so a
        // track cached after binding is not handed over again.
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a cached track does nothing. Otherwise the cache manager is asked to
                // add it to the library by its url.
                if (!MusicCacheManager.getInstance().isCached(item)) {
                    MusicCacheManager.getInstance().play(item.getUrl());
                }
            }
        });

    }
}
