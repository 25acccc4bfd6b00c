/*
 * Supplies fragments to a ViewPager, creating each through getItem and caching it by item id.
 * instantiateItem and destroyItem gather adds, attaches and removals into one shared transaction
 * that finishUpdate commits, so those calls belong between startUpdate and finishUpdate.
 * setPrimaryItem gives menu visibility and the user-visible hint to the current page only.
 * Destroyed pages are removed rather than detached, and getItemPosition always answers
 * POSITION_NONE.
 */
package com.quadania.bigbang.app.hey.ui.widget.e;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class TabPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
    private Fragment currentPrimary = null;

    /**
     * Holds only fragments that are currently added; destroyItem deletes the entry, so getItem is
     * asked again when that id comes back.
     */
    private Map<Long, Fragment> fragmentsById = new HashMap<>();

    public TabPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    private static String makeFragmentTag(int viewId, long id) {
        // Example: container id 7 and item id 3 give the tag "android:switcher:7:3".
        return "android:switcher:" + viewId + ":" + id;
    }

    public long getItemId(int position) {
        // Ids default to positions; a subclass can override this to tie a cached fragment to
        // something other than its slot.
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The transaction is created lazily and shared by every destroy and instantiate call until
        // finishUpdate.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        long id = getItemId(position);
        currentTransaction.remove((Fragment)object);
        fragmentsById.remove(id);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // commitNow applies the changes at once instead of queuing them, and state loss is
            // tolerated if this runs after the host has saved its state.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        long id = getItemId(position);
        Fragment fragment = fragmentsById.get(id);
        if(fragment != null) {
            // A cached fragment is reattached instead of being created again.
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), id));
            fragmentsById.put(id, fragment);
        }
        if (fragment != currentPrimary) {
            // New or reattached pages start hidden from the menu and marked not visible to the
            // user until setPrimaryItem picks them.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view when that view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, so the id map is not restored along with the pager.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        if (fragment != currentPrimary) {
            // The previous page loses its menu and visible hint before the new page gains them.
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag and is where fragments are added, so a
        // pager without an id is rejected.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
