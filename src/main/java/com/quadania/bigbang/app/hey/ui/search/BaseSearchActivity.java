/*
 * Runs the shared flow of the search screens: typing updates the option row and history, and a
 * search action, an option-row tap or a history tap hides both and asks the loader to search. The
 * loader answers through showResults, showHistory, showError and the loading calls. The views are
 * looked up and wired inside setContentView, so a subclass calls it with its layout first, and
 * setLoader must follow before the first search, load more or history clear, which all use
 * presenter without a null check. onPostCreate then runs updateKeyword once, so the first history
 * load comes after onCreate has set the loader.
 */
package com.quadania.bigbang.app.hey.ui.search;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the search screens. The subclass sets its layout (a search field, the option row
 * search_layout that offers the typed keyword, the history list and the result list), registers
 * the holders of its result types and sets its loader. The history of the loader's type shows
 * while the field is empty.
 */
public abstract class BaseSearchActivity extends BaseActivity<BaseSearchLoader> implements SearchContract.SearchView2 {

    private EditText searchEdit;
    private View searchLayout;
    private TextView searchLayoutText;
    private View historyLayout;
    private XRecyclerView recyclerView;
    private View emptyView;

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final HistoryAdapter historyAdapter = new HistoryAdapter();

    /**
     * Both flags are read only in updateKeyword, so they shape visibility from the next text
     * change or onPostCreate, not at once.
     */
    private boolean optionEnabled = true;
    private boolean historyEnabled = true;

    protected abstract void registerItemTypes(MultiTypeAdapter adapter);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs right after inflation so every later call finds its views; search, search_layout,
        // search_layout_text, recycler_view, empty, close and cancel must exist, while
        // history_layout is optional.
        initViews();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.search);
        searchLayout = findViewById(R.id.search_layout);
        searchLayoutText = (TextView) findViewById(R.id.search_layout_text);
        historyLayout = findViewById(R.id.history_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty);

        if (null != getHint()) {
            searchEdit.setHint(getHint());
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called for each edit, including setText from the clear button and from history
                // rows.
                updateKeyword(s.toString());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch(getKeyword());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher, which hides the option row and reloads
                // the history.
                searchEdit.setText("");
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearch(getKeyword());
            }
        });

        // Without a history layout, search_recycler_view and clear_history are not looked up, so
        // such layouts may leave them out.
        if (null != historyLayout) {
            RecyclerView historyView = (RecyclerView) findViewById(R.id.search_recycler_view);
            historyView.setLayoutManager(new LinearLayoutManager(this));
            historyView.setAdapter(historyAdapter);
            findViewById(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.clearHistory();
                }
            });
        }

        // Types are registered before the adapter is attached, so a subclass's registerItemTypes
        // runs during setContentView.
        registerItemTypes(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Only loading more at the bottom is used; pull to refresh is off and onRefresh is left
        // empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
    }

    protected CharSequence getHint() {
        return null;
    }

    private String getKeyword() {
        // Trimmed, so a field holding only spaces gives an empty keyword that search ignores.
        return searchEdit.getText().toString().trim();
    }

    public void setLoader(BaseSearchLoader loader) {
        setPresenter(loader);
    }

    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
    }

    public void setHistoryEnabled(boolean enabled) {
        historyEnabled = enabled;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateKeyword(getKeyword());
    }

    /**
     * Offers the typed keyword in the option row, or the history while the field is empty.
     */
    protected void updateKeyword(CharSequence text) {
        searchLayoutText.setText(text);
        // Tests the raw text, not the trimmed keyword: typing two spaces shows the option row, but
        // tapping it searches an empty keyword and does nothing.
        searchLayout.setVisibility(optionEnabled && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        if (null != historyLayout) {
            // While no loader is set the history stays hidden and loadHistory is not called.
            boolean showHistory = historyEnabled && TextUtils.isEmpty(text) && null != presenter;
            historyLayout.setVisibility(showHistory ? View.VISIBLE : View.GONE);
            if (showHistory) {
                presenter.loadHistory();
            }
        }
    }

    /**
     * The editor action, the option row and history taps all go through this hook, so a subclass
     * can act before or instead of search.
     */
    public void onSearch(String keyword) {
        search(keyword);
    }

    protected void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Hides the keyboard, the option row and the history before the loader runs, so the
        // results take the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        searchLayout.setVisibility(View.GONE);
        if (null != historyLayout) {
            historyLayout.setVisibility(View.GONE);
        }
        presenter.search(keyword);
    }

    /**
     * Searches the current keyword again with another search type of the loader.
     */
    protected void switchSearchType(int type) {
        // The type is set before searching; with an empty field only the type changes and no
        // search runs.
        presenter.setSearchType(type);
        search(getKeyword());
    }

    @Override
    public void showResults(List data, boolean loadMore) {
        if (loadMore) {
            // Load-more pages are appended; any other result replaces the list.
            adapter.addAll(data);
        } else {
            adapter.setItems(data);
        }
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
        // A page shorter than BaseSearchLoader.PAGE_SIZE ends loading more; a full page leaves it
        // on, so the next load may return an empty page, which then ends it.
        recyclerView.setNoMore(data.size() < BaseSearchLoader.PAGE_SIZE);
        // Counts all items, so an empty load-more page keeps earlier results and the empty view
        // stays hidden.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHistory(List<String> keywords) {
        // The list is kept by reference; it must not be null, as getItemCount reads its size.
        historyAdapter.keywords = keywords;
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        // Resets the load-more footer so it does not stay in its loading state after a failure; an
        // empty message shows no toast.
        recyclerView.loadMoreComplete();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> keywords = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String keyword = keywords.get(position);
            ((TextView) holder.itemView.findViewById(R.id.keyword)).setText(keyword);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text first fires the watcher, which shows the option row;
                    // onSearch then hides it again and searches the tapped keyword as stored,
                    // untrimmed.
                    searchEdit.setText(keyword);
                    searchEdit.setSelection(keyword.length());
                    onSearch(keyword);
                }
            });
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }
    }
}
