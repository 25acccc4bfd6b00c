/*
 * Search screen for music. The edit box drives three exclusive areas: saved search history when
 * the box is empty, a tappable search row when it has text, and the result list or an empty view
 * after a search. User actions call the presenter (search, loadMore, loadHistory, deleteHistory),
 * and the presenter answers through showSearchResults, showMusicList, showError and showLoading.
 * Pressing Enter or tapping the search row goes through submitSearch, which checks the network
 * before calling doSearch. Results are paged by sending the last loaded item's id to loadMore.
 */
package com.quadania.bigbang.app.hey.ui.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.user.MusicSearchHistory;
import com.quadania.bigbang.app.hey.model.MusicInfo;
import com.quadania.bigbang.app.hey.ui.relation.friend.add.contact.FriendContactListActivity;
import com.quadania.bigbang.app.hey.ui.widget.BEditText;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter.BaseViewHolder;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter.ViewHolderCreator;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class MusicSearchActivity extends BaseActivity<MusicPlayContract.Presenter> implements View.OnClickListener, XRecyclerView.LoadingListener, MusicPlayContract.View2 {

    public static final void start(Context context) {
        Intent intent = new Intent(context, MusicSearchActivity.class);
        context.startActivity(intent);
    }

    private View cancelView;
    private View closeView;
    private BEditText searchEditText = null;
    private TextView searchLayoutText;
    private View searchLayout;
    private View emptyView;
    private XRecyclerView resultList;
    /**
     * The result adapter maps MusicInfo items to MusicSimpleItemHolder. Registration runs in the
     * anonymous subclass's instance initializer, before onCreate attaches the adapter.
     */
    private MultiTypeAdapter resultAdapter = new MultiTypeAdapter() {
        {
            register(MusicInfo.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new MusicSimpleItemHolder(parent);
                }
            });
        }
    };

    private View historyLayout;
    private View historyClearLayout;
    private RecyclerView historyRecyclerView;
    /**
     * The history adapter maps MusicSearchHistory items to SearchHistoryViewHolder and passes the
     * activity, so each row can start a search or remove itself. Field initializers run during
     * construction, so MusicSearchActivity.this is already valid here even though no views exist
     * yet.
     */
    protected MultiTypeAdapter historyAdapter = new MultiTypeAdapter() {
        {
            register(MusicSearchHistory.class, new ViewHolderCreator<BaseViewHolder>() {
                @Override
                public BaseViewHolder create(ViewGroup parent) {
                    return new SearchHistoryViewHolder(parent, MusicSearchActivity.this);
                }
            });
        }
    };

    /**
     * A static holder that keeps only a SoftReference to the activity. Both click handlers check
     * that reference and do nothing once it has been cleared.
     */
    public static class SearchHistoryViewHolder extends BaseViewHolder<MusicSearchHistory> {
        private TextView textView;
        private ImageView closeIcon;
        private SoftReference<MusicSearchActivity> activityRef;

        public SearchHistoryViewHolder(ViewGroup parent, MusicSearchActivity activity) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_search_history_item, parent, false));
            this.activityRef = new SoftReference<MusicSearchActivity>(activity);
            closeIcon = (ImageView) itemView.findViewById(R.id.close);
            textView = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(final MusicSearchHistory nameInfo, int position) {
            // Row backgrounds alternate by position: even rows (0, 2, 4) use color_list_bg and odd
            // rows use color_list_bg_light.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
            } else {
                itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
            }
            textView.setText(nameInfo.getNickname());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityRef != null && activityRef.get() != null) {
                        // Tapping a row runs the saved keyword through doSearch directly, so
                        // submitSearch's network check is not applied.
                        activityRef.get().doSearch(nameInfo.getNickname());
                    }
                }
            });

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityRef != null && activityRef.get() != null) {
                        // The close icon removes only this entry; addHistory wraps it in a
                        // one-item list for presenter.deleteHistory.
                        activityRef.get().addHistory(nameInfo);
                    }
                }
            });
        }
    }

    /**
     * Sends a single history entry, in a new list, to presenter.deleteHistory.
     */
    private void addHistory(MusicSearchHistory nameInfo) {
        ArrayList<MusicSearchHistory> dataList = new ArrayList<>();
        dataList.add(nameInfo);
        presenter.deleteHistory(dataList);
    }

    /**
     * Starts the search, then writes the keyword into the box. That write fires afterTextChanged
     * and updateSearchState. The result list and the empty view stay hidden until showMusicList
     * decides which one to show.
     */
    private void doSearch(String keyword) {
        presenter.search(keyword);
        searchEditText.setText(keyword);
        // Moves the cursor to the end of the text. Any exception from setSelection is ignored so
        // the rest of the method still runs.
        try {
            searchEditText.setSelection(keyword.length());
        } catch (Exception e) {
        }
        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The last call hides the soft keyboard for the edit box's window, so the keyboard ends
        // closed after a search.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_search_activity);

        resultList = (XRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layoutManager);
        resultList.setOnClickListener(this);
        // Only load-more is enabled and pull-to-refresh is off, so the empty onRefresh has no pull
        // gesture to trigger it.
        resultList.setLoadingMoreEnabled(true);
        resultList.setPullRefreshEnabled(false);
        resultList.setLoadingListener(this);
        resultList.setAdapter(resultAdapter);

        historyLayout = findViewById(R.id.history_layout);
        historyClearLayout = findViewById(R.id.history_clear_layout);
        findViewById(R.id.clear_history).setOnClickListener(this);
        historyRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyRecyclerView.setAdapter(historyAdapter);
        emptyView = findViewById(R.id.empty);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        searchLayoutText = (TextView) findViewById(R.id.search_layout_text);

        searchEditText = (BEditText) findViewById(R.id.search);

        // The presenter is set before the listeners below are attached, because the text and focus
        // callbacks call presenter methods.
        setPresenter(new MusicSearchPresenter(this));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSearchState();
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter starts a search, so one press searches once. Returning
                // false lets the edit box handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    submitSearch();
                }
                return false;
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus re-applies the panel state for the current text; with an empty box
                // this reloads the history.
                if (v == searchEditText && hasFocus) {
                    updateSearchState();
                }
            }
        });
    }

    /**
     * Sets the panels from the box text. When the box is empty, history is shown and reloaded, and
     * the search row and clear button are hidden. With text such as "abc", the search row shows
     * "abc", the clear button appears and history is hidden. Results and the empty view are hidden
     * in both cases, so any text change clears a displayed result list.
     */
    private void updateSearchState() {
        boolean isEmpty = TextUtils.isEmpty(searchEditText.getText().toString());

        searchLayoutText.setText(searchEditText.getText());
        searchLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        closeView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        historyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        if (isEmpty) {
            presenter.loadHistory();
        }
    }

    /**
     * Searches only when the network is available; otherwise it shows a toast and leaves the
     * panels unchanged. The keyword is passed on as typed, even when empty.
     */
    private void submitSearch() {
        String keyword = searchEditText.getText().toString();

        if (!NetworkInfo2.isAvailable()) {
            ToastUtil.show(R.string.bad_net_info);
            return;
        }
        doSearch(keyword);
    }

    @Override
    public void showError(String errorMsg) {
        resultList.loadMoreComplete();
        resultList.refreshComplete();
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showSearchResults(List<MusicSearchHistory> items) {
        historyAdapter.setItems(items);

        if (items.isEmpty()) {
            historyClearLayout.setVisibility(View.GONE);
        } else {
            historyClearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMusicList(List<MusicInfo> items, boolean append) {
        resultList.loadMoreComplete();
        resultList.refreshComplete();
        if (append) {
            resultAdapter.addAll(items);
        } else {
            resultAdapter.setItems(items);
        }

        if (resultAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStateChanged(int event) {
        // Events 11 and 12 redraw every result row; every event is then passed to the base class.
        if (event == 11 || event == 12) {
            resultAdapter.notifyDataSetChanged();
        }
        super.onStateChanged(event);
    }

    @Override
    public void hideLoading() {
        // Retry only closes the loading dialog that showLoading opened.
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (resultAdapter.getItemCount() > 0) {
            MusicInfo nameInfo = (MusicInfo) resultAdapter.getItem(resultAdapter.getItemCount() - 1);
            presenter.loadMore(nameInfo.getId());
        } else {
            // With no results there is no id to page from, so no request is sent.
            resultList.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_friend_phone_layout:
                FriendContactListActivity.start(this);
                break;

            case R.id.cancel:
                finish();
                break;

            case R.id.close:
                // Clearing the text runs updateSearchState through the watcher, which brings the
                // history back.
                searchEditText.setText("");
                break;

            case R.id.search_layout:
                submitSearch();
                break;

            case R.id.clear_history:
                // Clear-all sends every history item currently held by the adapter to
                // deleteHistory.
                presenter.deleteHistory((List) historyAdapter.getItems());
                break;
            default:
                break;
        }
    }
}
