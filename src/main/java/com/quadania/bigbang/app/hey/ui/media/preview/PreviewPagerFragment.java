/*
 * Fragment that pages through a list of PreviewItem, building one child fragment per item, with a
 * dot indicator when there is more than one item. newInstance stores the list and the start index
 * in a bundle. The inflating method a reads them back, puts a PreviewPagerAdapter on the
 * ViewPager, jumps to the start index and links a CircleNavigator to the pager through
 * MagicIndicator.
 */
package com.quadania.bigbang.app.hey.ui.media.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class PreviewPagerFragment extends BaseFragment {

    public static PreviewPagerFragment newInstance(ArrayList<PreviewItem> items, int index) {
        // Rejects indexes past the end. For example, index 1 with one item throws "out of index 1
        // max = 1".
        if (index > items.size() - 1) {//下标越界
            throw new RuntimeException("out of index " + index + "  max = " + items.size());
        }
        PreviewPagerFragment fragment = new PreviewPagerFragment();
        Bundle bundle = new Bundle();
        // The keys "extra" and "extra_index" are the ones the inflating method reads back.
        bundle.putParcelableArrayList("extra", items);
        bundle.putInt("extra_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preview_meida_fragment, container, false);
        ArrayList<PreviewItem> items = getArguments().getParcelableArrayList("extra");
        int index = getArguments().getInt("extra_index", 0);
        pager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // The adapter builds one child fragment per item using the fragment manager passed in
        // here.
        pager.setAdapter(new PreviewPagerAdapter(getChildFragmentManager(), items));
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt on every swipe.
        pager.setOffscreenPageLimit(3);
        // This is set after the adapter so that the index points at an existing page.
        pager.setCurrentItem(index);
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        // A single item needs no dots, so the indicator is hidden.
        if (items.size() > 1) {
            CircleNavigator circleNavigator = new CircleNavigator(getContext());
            circleNavigator.setCircleCount(items.size());
            // Unselected dots are white at alpha 0x44, about 27% opacity. The selected dot is
            // solid white.
            circleNavigator.setNormalCircleColor(Color.parseColor("#44ffffff"));
            circleNavigator.setSelectedCircleColor(Color.WHITE);
            magicIndicator.setNavigator(circleNavigator);
            ViewPagerHelper.bind(magicIndicator, pager);
        } else {
            magicIndicator.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Builds pages on demand from the shared item list, choosing the fragment by type: 0 gives an
     * image page, 1 a video page, and any other type returns null.
     */
    private static class PreviewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<PreviewItem> items;

        public PreviewPagerAdapter(FragmentManager fm, ArrayList<PreviewItem> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int i) {
            PreviewItem item = items.get(i);
            if (item.getType() == 0) {  //image
                return PreviewImageFragment.newInstance(item);
            }
            if (item.getType() == 1) {//video
                return PreviewVideoFragment.newInstance(item);
            }
            return null;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
