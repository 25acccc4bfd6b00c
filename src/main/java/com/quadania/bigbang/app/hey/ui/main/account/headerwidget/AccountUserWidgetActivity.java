/*
 * Shows the user's avatar with a chosen widget (frame) over it, lists widget groups in a
 * pull-to-refresh list, and lets the user apply a widget or change, view or save the avatar.
 * onCreate calls recyclerView.refresh(), which runs onRefresh and then presenter.loadHeaders; the
 * results come back through showHeaderGroups into the adapter, then into GroupItemLayout and one
 * UserHeaderItemView per item. Tapping an item calls onHeaderItemSelected, which changes the
 * shared fields currentWidget, selectedUrl and selectedItem; item views read these fields back
 * through getSelectedUrl. The action button compares currentWidget with the widget stored on the
 * user and sends an update through the presenter, which finishes in onUpdateSuccess or
 * showUpdateError.
 */
package com.quadania.bigbang.app.hey.ui.main.account.headerwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.e.AppPaths;
import com.quadania.bigbang.app.hey.e.PictureSelectorHelper;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.image.FileUtil;
import com.quadania.bigbang.app.hey.model.UserHeaderGroup;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.DownloadManager2;
import com.quadania.bigbang.app.hey.ui.media.preview.PreviewMediaActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.UserIcon;
import com.quadania.bigbang.app.hey.ui.widget.dialog.DialogUtils;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.ui.UiUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountUserWidgetActivity extends BaseActivity<AccountUserWidgetContract.Presenter>
        implements View.OnClickListener,
        XRecyclerView.LoadingListener, AccountUserWidgetContract.View2 {
    private XRecyclerView recyclerView = null;
    /**
     * Each model class gets its own holder: UserHeaderGroup maps to HeaderGroupViewHolder and
     * DefaultHeaderGroup maps to DefaultGroupViewHolder. The registration runs in an instance
     * initializer, so it is done before onCreate hands the adapter to the list.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter() {
        {
            register(UserHeaderGroup.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new HeaderGroupViewHolder(parent);
                }
            });
            register(DefaultHeaderGroup.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new DefaultGroupViewHolder(parent);
                }
            });
        }
    };

    /**
     * Widget URL shown on the avatar preview. It starts as null, and refreshUserInfo fills it from
     * the stored user only while it is null, so a widget the user has picked but not applied
     * survives later refreshes.
     */
    private String currentWidget = null;
    /**
     * URL of the item the user last tapped. Each UserHeaderItemView compares its own URL with this
     * value to set its selected state.
     */
    private String selectedUrl = null;
    private UserIcon userIcon = null;
    private TextView actionText;
    private View actionBackground;
    private AVLoadingIndicatorView loadingIndicator;

    // Wraps the first group so it gets its own view type (with extra top padding).
    static class DefaultHeaderGroup extends UserHeaderGroup {
        /**
         * Copies only the list and the name, which are the only group fields that
         * HeaderGroupViewHolderBase.bind reads.
         */
        public DefaultHeaderGroup(UserHeaderGroup group) {
            setList(group.getList());
            setName(group.getName());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountUserWidgetActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns true for every id, including ids it does not handle, so the toolbar treats every
     * menu click as consumed.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                break;

            case R.id.update_icon:
                // A list result with several entries uses only the first entry, and an empty list
                // does nothing.
                PictureSelectorHelper.openPickerWithUserId(this, new com.luck.picture.lib.model.PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(List<com.luck.picture.lib.entity.LocalMedia> list) {
                        if (!list.isEmpty()) {
                            onSelectSuccess(list.get(0));
                        }
                    }

                    @Override
                    public void onSelectSuccess(com.luck.picture.lib.entity.LocalMedia localMedia) {
                        String url = localMedia.getPath();
                        // With no network the user only gets a toast. Otherwise the picked local
                        // path becomes the icon of the UserInfo that is sent, and onUpdateSuccess
                        // or showUpdateError closes the loading dialog.
                        if (!NetworkInfo2.isAvailable()) {
                            ToastUtil.show(R.string.bad_net_info);
                        } else {
                            UserInfo info = ProtoConverter.copyUserInfo(AppContext.getInstance().getUser());
                            info.setIcon(url);
                            presenter.updateUserInfo(info);
                            showLoadingDialog("");
                        }
                    }
                });
                break;

            case R.id.watch:
                // Previews the stored icon URL, starting at index 0.
                PreviewMediaActivity.start(this, 0, AppContext.getInstance().getUser().getIcon());
                break;

            case R.id.save:
                // An empty icon URL shows a toast and starts no download.
                if (TextUtils.isEmpty(AppContext.getInstance().getUser().getIcon())) {
                    ToastUtil.show(R.string.account_widget_no_icon);
                } else {
                    saveIcon(AppContext.getInstance().getUser().getIcon());
                }
                break;
        }
        return true;
    }

    /**
     * Downloads to the app's download directory under a timestamped name. On success it sends a
     * media-scanner broadcast for the file so the gallery can index it, then shows the absolute
     * path in a toast. Both success and error close the dialog opened here.
     */
    private void saveIcon(String url) {
        showLoadingDialog("");
        String filename = "image_" + FileUtil.createTimestampName() + ".jpg";
        DownloadManager2.getInstance().downloadFile(AppPaths.getDownloadDir(),
                filename, url, new DownloadManager2.FileCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        sendBroadcast(intent);

                        ToastUtil.show(getResources().getString(R.string.account_widget_icon_save_succ,
                                file.getAbsolutePath()));

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        ToastUtil.show(message);
                    }
                });
    }

    /**
     * The avatar shows the stored icon with currentWidget over it. The plus badge is set only when
     * levelPlusSwitch is 0, and any other value clears it.
     */
    private void refreshUserInfo() {
        UserInfo info = AppContext.getInstance().getUser();
        if (currentWidget == null) {
            currentWidget = info.getWidget();
        }
        userIcon.setHeader(info.getIcon());
        userIcon.setWidget(currentWidget);
        if (info.getLevel().getLevelPlusSwitch() == 0) {
            userIcon.setPlus(info.getLevel().getPlus());
        } else {
            userIcon.setPlus(null);
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * onClick calls this inside a try that swallows any exception, so a failure to open the menu
     * leaves the screen as it was.
     */
    @SuppressLint("RestrictedApi")
    private void showUserIconMenu() {
        getSupportActionBar().openOptionsMenu();
    }

    /**
     * Always hides the inline progress indicator first, so calling it also ends a pending apply.
     * It has three states. If both the current and the stored widget are empty, it shows the tip
     * in white with no background. If they differ, it shows the update prompt; for example,
     * current "a" and stored "b" gives this state. If they are equal, it shows the already-applied
     * style.
     */
    private void updateActionButton() {
        loadingIndicator.hide();
        loadingIndicator.setVisibility(View.GONE);
        if (TextUtils.isEmpty(getCurrentWidget())
                && TextUtils.isEmpty(AppContext.getInstance().getUser().getWidget())) {
            actionText.setText(R.string.account_widget_widget_tip);
            actionText.setTextColor(0xffffffff);
            actionBackground.setBackgroundResource(0);
        } else if (!getCurrentWidget().equals(AppContext.getInstance().getUser().getWidget())) {
            actionText.setText(R.string.account_widget_widget_update);
            actionBackground.setBackgroundResource(R.drawable.z_shape_confirm_color);
            actionText.setTextColor(getResources().getColorStateList(R.color.z_selector_dark_text_color));
        } else {
            actionText.setText(R.string.account_widget_widget_updated);
            actionBackground.setBackgroundResource(R.drawable.z_shape_confirm_color_dark_with_line);
            actionText.setTextColor(getResources().getColorStateList(R.color.z_selector_light_text_color));
        }
    }

    /**
     * The field initializers run after the super constructor has inflated the layout, so itemView
     * is already set when findViewById runs.
     */
    private static abstract class HeaderGroupViewHolderBase<T extends UserHeaderGroup>
            extends MultiTypeAdapter.BaseViewHolder<T> {
        private TextView titleView = itemView.findViewById(R.id.title);
        private GroupItemLayout itemLayout = itemView.findViewById(R.id.item_layout);

        public HeaderGroupViewHolderBase(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.account_user_header_group, parent, false));
        }

        @Override
        public void bind(T header, int position) {
            titleView.setText(header.getName());
            itemLayout.setItems(header.getList());
        }
    }

    static class HeaderGroupViewHolder extends HeaderGroupViewHolderBase<UserHeaderGroup> {
        public HeaderGroupViewHolder(ViewGroup parent) {
            super(parent);
        }
    }

    static class DefaultGroupViewHolder extends HeaderGroupViewHolderBase<DefaultHeaderGroup> {
        public DefaultGroupViewHolder(ViewGroup parent) {
            super(parent);
            // Only the first group gets this 16dp top padding, which is why showHeaderGroups wraps
            // it in DefaultHeaderGroup.
            itemView.setPadding(0, UIUtil.dip2px(parent.getContext(), 16.0), 0, 0);
        }
    }

    @Override
    public void showUpdateError(ProgressListener listener) {
        dismissLoadingDialog();
        updateActionButton();
        if (!listener.isReady()) {
            ToastUtil.show(listener.getMessage());
        }
    }

    /**
     * Selecting an item only previews it; applying it needs the action button. selectedItem is
     * kept so that onClick can check its level.
     */
    public void onHeaderItemSelected(UserHeaderGroup.UserHeaderItem item) {
        setCurrentWidget(item.getUrl());
        setSelectedUrl(item.getUrl());
        selectedItem = item;
    }

    /**
     * The argument must not be null, because equals is called on it. Passing the same URL again
     * does nothing. Otherwise the preview changes, every row is redrawn so that selection marks
     * follow, and the button state is recomputed.
     */
    public void setCurrentWidget(String currentWidget) {
        if (!currentWidget.equals(this.currentWidget)) {
            this.currentWidget = currentWidget;
            userIcon.setWidget(currentWidget);
            adapter.notifyDataSetChanged();
            updateActionButton();
        }
    }

    @Override
    public void showHeaderGroups(List<UserHeaderGroup> list) {
        recyclerView.refreshComplete();

        List<UserHeaderGroup> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            UserHeaderGroup group = list.get(i);
            if (i == 0) {
                newList.add(new DefaultHeaderGroup(group));
            } else {
                newList.add(group);
            }
        }
        adapter.setItems(newList);
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    /**
     * The argument must not be null, because equals is called on it.
     */
    public void setSelectedUrl(String selectedUrl) {
        if (!selectedUrl.equals(this.selectedUrl)) {
            this.selectedUrl = selectedUrl;
        }
    }

    @Override
    public void showError(String err) {
        recyclerView.refreshComplete();
        ToastUtil.show(err);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onRefresh() {
        presenter.loadHeaders();
    }

    @Override
    public void onLoadMore() {
        recyclerView.refreshComplete();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_icon:
                try {
                    showUserIconMenu();
                } catch (Exception e) {
                    // ignored
                }
                break;

            case R.id.center_with_line:
                // Acts only when the previewed widget differs from the stored one and an item has
                // been tapped. If the user's active level is below the item's level, for example
                // active 3 against item 5, it shows a dialog with the required level and sends
                // nothing.
                if (!getCurrentWidget().equals(AppContext.getInstance().getUser().getWidget())) {
                    if (selectedItem != null) {
                        if (AppContext.getInstance().getUser().getActiveLevel() < selectedItem.getLevel()) {
                            DialogUtils.showMessage(this, "等级达到" + selectedItem.getLevel() + "级即可使用该头像挂件");
                            return;
                        }
                        UserInfo info = ProtoConverter.copyUserInfo(AppContext.getInstance().getUser());
                        info.setWidget(getCurrentWidget());
                        presenter.updateUserInfo(info);

                        // The apply request shows the inline indicator instead of the loading
                        // dialog. updateActionButton hides it again once onUpdateSuccess or
                        // showUpdateError runs.
                        loadingIndicator.setVisibility(View.VISIBLE);
                        loadingIndicator.show();
                    }
                }
                break;
        }
    }

    /**
     * The last tapped item, or null until the user taps one. It supplies the level for the check
     * in onClick.
     */
    private UserHeaderGroup.UserHeaderItem selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_user_widget_activity);

        // Menu clicks on the toolbar go to onMenuItemSelected.
        BToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.inflateMenu(R.menu.user_header_menu);
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onMenuItemSelected(menuItem);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        // The presenter must be set before refresh() below, because that call reaches onRefresh,
        // which uses the presenter.
        setPresenter(new AccountUserWidgetPresenter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshHeader(new ThemedRefreshHeader(this));
        recyclerView.addItemDecoration(recyclerView.new DividerItemDecoration(
                getResources().getDrawable(R.drawable.user_header_list_divider)));
        // Starts the first load of the widget groups.
        recyclerView.refresh();

        userIcon = findViewById(R.id.user_icon);
        userIcon.setOnClickListener(this);

        actionText = findViewById(R.id.center_with_line);
        actionText.setOnClickListener(this);
        actionBackground = findViewById(R.id.line_layout);
        loadingIndicator = findViewById(R.id.progress);
        loadingIndicator.setIndicatorColor(UiUtils.resolveThemeColor(this, R.attr.default_black));
        loadingIndicator.setIndicatorColor(0xffffffff);
        // Seeds currentWidget and the avatar from the stored user, then sets the button to match.
        refreshUserInfo();
        updateActionButton();
    }

    @Override
    public void onUpdateSuccess() {
        dismissLoadingDialog();
        refreshUserInfo();
        updateActionButton();
        adapter.notifyDataSetChanged();
    }

    public String getCurrentWidget() {
        return currentWidget;
    }
}
