/*
 * Lets the user look up another account by its numeric Hey ID, then open the match or hand it back
 * to the caller. Each edit runs updateSearchState, which copies the text into a tappable search
 * row. Tapping that row or pressing Enter runs submitSearch, which checks the input and asks
 * SearchPresenter for that ID. The presenter answers through showResult or showError. The matched
 * BaseInfo is stored as the tag of the result view, so a later tap can read it back. Launched
 * through startForResult, that tap returns the match to the caller; otherwise it opens a profile
 * screen.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.contact.FriendContactListActivity;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;

public class HeyIdSearchActivity extends BaseActivity<SearchContract.Presenter>
        implements View.OnClickListener, SearchContract.View2 {

    private BEditText searchInput = null;
    private View emptyView;
    private TextView searchLayoutText;
    private View searchLayout;
    private View contentView;
    private View cancelButton;
    private View closeButton;

    /**
     * The "extra" boolean turns on result mode. getResultInfo reads the chosen account from the
     * result Intent under the same key; the two never clash because they are different Intents.
     */
    public static void startForResult(Activity activity, int reuqest) {
        Intent intent = new Intent(activity, HeyIdSearchActivity.class);
        intent.putExtra("extra", true);
        activity.startActivityForResult(intent, reuqest);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HeyIdSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns null when the result Intent carries no account under "extra".
     */
    public static BaseInfo getResultInfo(Intent intent) {
        return intent.getParcelableExtra("extra");
    }

    private boolean isResultMode() {
        return getIntent().getBooleanExtra("extra", false);
    }

    /**
     * Runs after every edit. The search row and close button show only while the input is
     * non-empty, and any earlier result or empty view is hidden so a stale answer never sits next
     * to edited text.
     */
    private void updateSearchState() {

        boolean isEmpity = TextUtils.isEmpty(searchInput.getText().toString());

        searchLayoutText.setText(searchInput.getText());

        searchLayout.setVisibility(isEmpity ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(isEmpity ? View.GONE : View.VISIBLE);

        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Valid input is a decimal number that fits in an int, such as "12345". Empty text, letters,
     * spaces or a value past the int range such as "3000000000" throw, and the ID-check toast is
     * shown instead. Parsing comes before the network check, so a bad ID is reported even when
     * offline.
     */
    private void submitSearch() {
        String input = searchInput.getText().toString();
        int heyId = 0;
        try {
            heyId = Integer.valueOf(input);
        } catch (Exception e) {
            ToastUtil.show(R.string.check_hey_id_failed);
            return;
        }
        if (!NetworkInfo2.isConnected()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        presenter.searchById(heyId);
        // The old result and empty views are cleared at once; the new state arrives later through
        // showResult or showError.
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);
        contentView = findViewById(R.id.content);
        contentView.setOnClickListener(this);
        emptyView = findViewById(R.id.empty);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        searchLayoutText = findViewById(R.id.search_layout_text);

        searchInput = findViewById(R.id.search);
        // The presenter is set before the listeners that can call submitSearch are attached.
        setPresenter(new SearchPresenter(this));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSearchState();
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acting only on key-up makes one Enter press search once rather than on both down
                // and up. Returning false leaves the event to the edit text's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    submitSearch();
                }
                return false;
            }
        });
    }

    @Override
    public void showResult(BaseInfo baseInfo) {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        TextView name = contentView.findViewById(R.id.name);
        name.setText(baseInfo.getName());
        ImageView icon = contentView.findViewById(R.id.icon);
        ImageLoader.loadRoundedCorners(this, baseInfo.getIcon(), icon);
        // This tag is what onClick reads when the result view is tapped.
        contentView.setTag(baseInfo);
    }

    @Override
    public void showError(String errorMsg) {
        // errorMsg is not displayed; every failure shows the same empty view.
        emptyView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cancel:
                finish();
                break;
            case R.id.close:
                // Clearing the text fires afterTextChanged, and updateSearchState then hides the search
                // row and close button.
                searchInput.setText("");
                break;
            case R.id.search_layout:
                submitSearch();
                break;
            case R.id.add_friend_phone_layout:
                FriendContactListActivity.start(this);
                break;
            case R.id.content:
                Object tag = view.getTag();
                // A tap before any result has arrived finds no tag and does nothing.
                if (tag != null && tag instanceof BaseInfo) {
                    BaseInfo info = (BaseInfo) tag;
                    if (isResultMode()) {
                        Intent intent = new Intent();
                        intent.putExtra("extra", info);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // Tapping your own ID opens your own account screen rather than the
                        // profile page used for other users.
                        if (AppContext.getInstance().getUser().getUid() == info.getUid()) {
                            AccountLauncher.open(this);
                        } else {
                            AccountNavigator.openAccount(this, info);
                        }
                    }
                }
                break;
        }
    }
}
