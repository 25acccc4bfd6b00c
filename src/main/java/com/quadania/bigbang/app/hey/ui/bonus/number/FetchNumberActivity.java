/*
 * Lets the user pick a number from a server-provided list, shown as a two-column pull-to-refresh
 * grid, and claim it after a confirmation dialog. onCreate builds the views first. Reading the
 * intent extras then triggers a refresh, whose listener asks the presenter to load numbers for the
 * three ids. The presenter answers through showNumbers or showError for the list, and through
 * showNumberSuccess or showModifyError for a claim. A successful claim writes the number into the
 * shared user record, sends a signal and shows a dialog.
 */
package com.quadania.bigbang.app.hey.ui.bonus.number;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.ui.widget.BImageView;
import com.quadania.bigbang.app.hey.ui.widget.BLinearLayout;
import com.quadania.bigbang.app.hey.ui.widget.BTextView;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.app.hey.ui.widget.recycler.decoration.SpaceDecoration;
import com.quadania.bigbang.app.hey.ui.widget.recycler.decoration.SpaceItemDecoration;

import java.util.List;

public class FetchNumberActivity extends BaseActivity<FetchNumberContract.Presenter> implements FetchNumberContract.View2 {
    private XRecyclerView recyclerView;
    private NumberAdapter adapter;
    private NumberDialog dialog;

    private BTextView numberText;
    private BLinearLayout errorLayout;
    private BImageView errorImage;
    private BTextView errorText;

    /**
     * All three ids default to -1 when the extra is absent and are forwarded unchanged to every
     * presenter call.
     */
    private long activeId;
    private long idx;
    private long topId;

    /**
     * Connectivity is checked first, so with no network only a toast appears and no activity
     * starts.
     */
    public static void start(Context context, long activeId, long idx, long topId) {
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }

        Intent intent = new Intent(context, FetchNumberActivity.class);
        intent.putExtra("activeId", activeId);
        intent.putExtra("idx", idx);
        intent.putExtra("topId", topId);
        context.startActivity(intent);
    }

    /**
     * Only the positive button calls the presenter, with the chosen number and the three ids. The
     * negative listener is empty, so cancelling just closes the dialog.
     */
    private void showConfirm(final int number) {
        DialogUtils.showConfirmDialog(this,
                String.format(getString(R.string.fetch_number_confirm), number),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null)
                            presenter.selectNumber(number, activeId, idx, topId);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        activeId = intent.getLongExtra("activeId", -1L);
        idx = intent.getLongExtra("idx", -1L);
        topId = intent.getLongExtra("topId", -1L);
        // Refreshing here, after the ids are set, is what starts the first load, because the
        // refresh listener reads activeId, idx and topId. onCreate runs initViews first so
        // recyclerView exists; reversing that order would skip the load because recyclerView would
        // still be null.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    private void initViews() {
        numberText = (BTextView) findViewById(R.id.fetch_number_text);
        errorLayout = (BLinearLayout) findViewById(R.id.fetch_number_error_layout);
        errorImage = (BImageView) findViewById(R.id.fetch_number_error_imageview);
        errorText = (BTextView) findViewById(R.id.fetch_number_error_textview);

        adapter = new NumberAdapter();
        // Tapping a number in the grid only opens the confirmation; nothing is sent until the user
        // confirms.
        adapter.setOnNumberClickListener(new NumberAdapter.OnNumberClickListener() {
            @Override
            public void onNumberClick(int number) {
                showConfirm(number);
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.fetch_number_recyclerview);
        // Only pull-to-refresh is enabled, which is why onLoadMore is left empty.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.setAdapter(adapter);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
        // Both providers return 12dp for every position, so horizontal and vertical gaps are
        // uniform regardless of index.
        spaceItemDecoration.setSpaceProvider(new SpaceItemDecoration.SpaceProvider() {
            @Override
            public SpaceDecoration getHorizontalSpace(int position) {
                return new SpaceDecoration.SpaceDecorationBuilder()
                        .setSize(UiUtils.dpToPx(FetchNumberActivity.this, 12.0))
                        .build();
            }

            @Override
            public SpaceDecoration getVerticalSpace(int position) {
                return new SpaceDecoration.SpaceDecorationBuilder()
                        .setSize(UiUtils.dpToPx(FetchNumberActivity.this, 12.0))
                        .build();
            }
        });
        recyclerView.addItemDecoration(spaceItemDecoration);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadNumbers(activeId, idx, topId);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void showNumbers(List<Integer> numberList) {
        // Restores the grid and label that showError may have hidden and hides the error layout.
        // It then stops the refresh spinner and replaces the adapter's data.
        recyclerView.setVisibility(View.VISIBLE);
        numberText.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        recyclerView.refreshComplete();
        if (adapter != null) {
            adapter.setData(numberList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRetry() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(int code) {
        // Any list error hides the grid and its label and stops the spinner. Codes 21402 and
        // default only toast, leaving no error layout shown. Codes 21403 and 21404 fill the error
        // layout with their own text and image. The default toast appends the code: for example,
        // 500 shows the generic message followed by " 500".
        recyclerView.setVisibility(View.GONE);
        numberText.setVisibility(View.GONE);
        recyclerView.refreshComplete();
        switch (code){
            case 21402:
                ToastUtil.show(getString(R.string.fetch_number_failed_has_occupied));
                break;
            case 21403:
                errorText.setText(getString(R.string.fetch_number_failed_no_qualification));
                errorImage.setImageResource(R.drawable.fetch_number_no_qualification);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case 21404:
                errorText.setText(getString(R.string.fetch_number_failed_has_token2));
                errorImage.setImageResource(R.drawable.fetch_number_has_token);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                ToastUtil.show(getString(R.string.error_code_default) + " " + code);
                break;
        }
    }

    @Override
    public void showNumberSuccess(int number) {
        // The claimed number is stored as the user's HeyId in AppContext before signal 8 is sent.
        UserInfo userInfo = AppContext.getInstance().getUser();
        userInfo.setHeyId(number);
        AppContext.getInstance().setUser(userInfo);

        com.app.lib.life.signal.ComponentSignalManager.sendSignal(8);

        // The dialog is created once and reused, with setNumber updating it before each show.
        if (dialog == null) {
            dialog = new NumberDialog(this, R.style.Level_Dialog);
        }
        dialog.setNumber(number);
        dialog.show();
    }

    @Override
    public void showModifyError(int code) {
        // Claim errors leave the grid visible and only toast. Code 21404 here uses
        // fetch_number_failed_has_token, not the token2 string that showError places in its
        // layout.
        switch (code){
            case 21402:
                ToastUtil.show(getString(R.string.fetch_number_failed_has_occupied));
                break;
            case 21403:
                ToastUtil.show(getString(R.string.fetch_number_failed_no_qualification));
                break;
            case 21404:
                ToastUtil.show(getString(R.string.fetch_number_failed_has_token));
                break;
            default:
                ToastUtil.show(getString(R.string.fetch_number_modify_failed) + " " + code);
                break;
        }
    }

    @Override
    public void clearInput() {
        showLoadingDialog("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fetch_number_layout);
        // The presenter is set before readIntentExtras triggers the refresh, since the refresh
        // listener skips loading while presenter is null.
        setPresenter(new FetchNumberPresenterImpl(this));
        initViews();
        readIntentExtras();
    }
}
