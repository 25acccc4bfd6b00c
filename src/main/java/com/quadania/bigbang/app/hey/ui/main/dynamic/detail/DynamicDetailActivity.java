/*
 * Shows one or more posts in a full-screen pager and closes any other open instance of itself. It
 * is opened either by id or with a list. With an id, the presenter loads the single comment and
 * reports back through showItem or onError. With a list, the list itself travels through the
 * static pendingList, since the intent carries only the list's toString as a key plus the selected
 * index. The pager adapter shares the shown list and finishes the activity when the last item is
 * deleted.
 */
package com.quadania.bigbang.app.hey.ui.main.dynamic.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.model.dynamic.RepoDynamicMessage;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.ui.error.ErrorActivity;
import com.quadania.bigbang.app.hey.ui.main.dynamic.DynamicComment;
import com.quadania.bigbang.app.hey.ui.main.dynamic.VideoComment;
import com.quadania.bigbang.app.hey.ui.widget.e.TabPagerAdapter;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;

import rx.Subscription;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DynamicDetailActivity extends BaseActivity<DynamicDetailContract.DynamicDetailPresenter> implements
        DynamicDetailContract.DynamicDetailView {

    private ViewPager viewPager = null;
    private DetailPagerAdapter adapter;
    /**
     * Holds the list handed over by startWithList. Every start method resets or replaces it, and
     * onCreate uses it only if its toString equals the string sent in the intent or saved state.
     */
    private static List<DynamicComment> pendingList;

    /**
     * Opens the screen for one comment id, which the presenter fetches in onCreate; clearing
     * pendingList drops any list left from an earlier list launch.
     */
    public static void start(Context context, String id) {
        pendingList = null;
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("extra", id);
        context.startActivity(intent);
    }

    /**
     * Like start, with the message also put on the intent under the message key.
     */
    public static void startWithMessage(Context context, String commentId, RepoDynamicMessage message) {
        pendingList = null;
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("extra", commentId);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    public static void startWithList(Context context, ArrayList<DynamicComment> dynamicComments,
                                     DynamicComment selected) {
        // The list is copied so later changes to the caller's list do not change what the pager
        // shows; the copy becomes pendingList.
        ArrayList<DynamicComment> list = new ArrayList<>();
        list.addAll(dynamicComments);
        pendingList = list;

        Intent intent = new Intent(context, DynamicDetailActivity.class);
        // Only the copy's toString travels in the intent, as a key that onCreate compares against
        // pendingList.
        intent.putExtra("extra_list", list.toString());
        // indexOf gives -1 when selected is not in the list; showPage then finds no item and marks
        // nothing playable.
        intent.putExtra("extra_index", dynamicComments.indexOf(selected));
        context.startActivity(intent);
    }

    private void showPage(List<DynamicComment> items, int index) {
        // The adapter keeps this list object itself, not a copy, so deletions in the pager also
        // change the list passed in.
        adapter.setItems(items);
        viewPager.setCurrentItem(index);

        DynamicComment comment = null;
        // An index outside the list throws here and is swallowed, leaving comment null so nothing
        // is marked playable.
        try {
            comment = items.get(index);
        } catch (Exception e) {

        }
        // Only the page opened first is made playable; other video pages are not touched here.
        if (comment != null && comment instanceof VideoComment) {
            ((VideoComment)comment).setPlayable(true);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new DetailPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onError(ProgressListener error) {
        // Error code 20009 opens the error screen with fixed arguments, and any other code shows a
        // toast. Either way the loading dialog is closed and the screen finishes, since there is
        // nothing to show.
        if (error.getCode() == 20009) {
            ErrorActivity.start(AppContextHolder.context, 0, 20901);
        } else {
            ToastUtil.show("获取动态失败");
        }

        dismissLoadingDialog();
        finish();
    }

    @Override
    public void showItem(DynamicComment comment) {
        List<DynamicComment> list = new ArrayList<>();
        list.add(comment);
        showPage(list, 0);

        dismissLoadingDialog();
    }

    /**
     * Loading is shown through showLoadingDialog and dismissLoadingDialog instead, so these view
     * callbacks do nothing.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition on every close, including one
        // triggered from the event bus.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detail_activity);
        // Close any other open detail screen once this one announces itself
        Subscription subscription = EventBus.getInstance().observe(KeyedValue.class)
                .subscribe(new rx.functions.Action1<KeyedValue>() {
                    @Override
                    public void call(KeyedValue keyedValue) {
                        // The value check keeps an instance from closing itself when it receives
                        // its own announcement.
                        if (keyedValue.getKey().equals(DynamicDetailActivity.class.getName())
                                && !DynamicDetailActivity.this.toString().equals(keyedValue.getValue())) {
                            finish();
                        }
                    }
                });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The subscription is added to the activity's disposables, so it can be released along
        // with the activity.
        addDisposable(subscription);
        // The subscriber is attached before this publish. If this instance receives its own event,
        // the toString check filters it out, while any other instance finishes.
        KeyedValue keyedValue = new KeyedValue(DynamicDetailActivity.class.getName());
        keyedValue.setValue(this.toString());
        EventBus.getInstance().publish(keyedValue);
        setPresenter(new DynamicDetailPresenter(this));
        initViewPager();

        // There are three ways in. A non-empty id loads one comment through the presenter.
        // Otherwise extra_list, or the copy saved with the instance state, must equal the static
        // list's toString, which ties pendingList to
        // this launch. Anything else closes the screen.
        String extra = "";
        try {
            // A missing extra gives null, which TextUtils.isEmpty treats like empty, so the screen
            // takes the list path.
            extra = getIntent().getStringExtra("extra");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(extra)) {
            String pendings = getIntent().getStringExtra("extra_list");
            // After a restore, the saved string wins over the intent's. It still matches after
            // deletions, because in the list path the adapter's items and pendingList are the same
            // list object.
            if (savedInstanceState != null && savedInstanceState.containsKey("extra_list")) {
                pendings = savedInstanceState.getString("extra_list");
            }
            if (!TextUtils.isEmpty(pendings) && pendingList != null && pendings.equals(pendingList.toString())) {
                // The index always comes from the intent, even after a restore, so the pager
                // reopens on the originally selected item rather than the one last viewed.
                showPage(pendingList, getIntent().getIntExtra("extra_index", 0));
            } else {
                // Reached, for example, when the process was recreated and the static list is
                // null, or when a later list launch replaced it.
                finish();
            }
        } else {
            // The presenter was set just above; its result arrives in showItem or onError.
            presenter.getComment(extra);
            showLoadingDialog("");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity can compare it with pendingList again. For a
        // single-comment launch it never matches, but that path reloads by id anyway.
        outState.putString("extra_list", adapter.items.toString());
    }

    /**
     * Builds one DynamicDetailFragment per item and acts as the delete listener for each of them.
     */
    private static class DetailPagerAdapter extends TabPagerAdapter
            implements DynamicDetailFragment.OnDeleteListener {

        private List<DynamicComment> items = new ArrayList<>();
        /**
         * A soft reference to the activity, checked before each use, lets the adapter close the
         * screen without holding it strongly.
         */
        private SoftReference<DynamicDetailActivity> activityRef;

        public DetailPagerAdapter(android.support.v4.app.FragmentManager fm, DynamicDetailActivity activity) {
            super(fm);
            activityRef = new SoftReference<DynamicDetailActivity>(activity);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // A new fragment is created for each requested position and registered to report
            // deletes back to this adapter.
            DynamicDetailFragment fragment = DynamicDetailFragment.newInstance(items.get
                    (position));
            fragment.setDeleteListener(this);
            return fragment;
        }

        public void removeItem(DynamicComment comment) {
            // notifyDataSetChanged runs only when something was actually removed.
            if (items.remove(comment)) notifyDataSetChanged();
        }

        public void setItems(List<DynamicComment> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onDelete(DynamicComment dynamicItem) {
            if (items.contains(dynamicItem)) removeItem(dynamicItem);
            // Once the last item is gone, the activity is closed if it can still be reached
            // through the soft reference.
            if (items.isEmpty() && activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
