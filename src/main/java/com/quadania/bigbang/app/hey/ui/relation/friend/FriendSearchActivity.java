/*
 * Shows a search box above a vertical result list and hands the tapped BaseInfo back to the
 * activity that started it. onCreate inflates the layout, then initViews wires the RecyclerView,
 * adapter and SearchView. Each row's click listener puts its BaseInfo in an Intent under
 * EXTRA_SEARCH_RESULT, sets that Intent as the result with code 0 and finishes. Closing the search
 * view also finishes the activity.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends BaseActivity {

    /**
     * Holds the icon and name views of one result row, so binding does not repeat the findViewById
     * lookups.
     */
    public static class SearchResultHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public SearchResultHolder(View itemView){
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * An inner, non-static class because the row click handler calls the enclosing activity's
     * setResult and finish. The row count is the size of items, so an empty list draws no rows.
     */
    public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultHolder> {

        private List<BaseInfo> items = new ArrayList<>();

        @Override
        public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SearchResultHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * info is final so the click listener can capture it. A new listener is set on every bind,
         * so a recycled holder always reports the item it now shows, not an earlier one.
         */
        public void bindHolder(final SearchResultHolder holder, int position){
            final BaseInfo info = items.get(position);
            holder.name.setText(info.getName());
            ImageLoader.loadRoundedCorners(holder.icon.getContext(), info.getIcon(), holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SEARCH_RESULT, info);
                    setResult(0, intent);
                    finish();
                }
            });
        }

        public SearchResultHolder createHolder(ViewGroup parent, int viewType){
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            // Passing parent still lets the item layout's own layout params apply.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.relation_friend_search_list_item, parent, false);
            return new SearchResultHolder(v);
        }
    }

    private SearchView searchView;
    private RecyclerView searchList;
    private FriendSearchActivity.SearchResultAdapter adapter;

    /**
     * The caller reads the tapped BaseInfo back from the result Intent with this same key.
     */
    public static String EXTRA_SEARCH_RESULT = "extra_search_result";

    private void initViews(){
        searchList = (RecyclerView) findViewById(R.id.search_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(linearLayoutManager);
        adapter = new FriendSearchActivity.SearchResultAdapter();

        searchList.setAdapter(adapter);
        searchView = (SearchView) findViewById(R.id.search_view);
        // Iconified by default, then expanded and focused at once, so typing can start as soon as
        // the screen opens.
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                throw new RuntimeException("原来是数据库查询的，现在数据库里面没有东西了。");
            }
        });
        // Returning true tells SearchView that this listener has handled the close. Here handling
        // it means ending the activity, not just collapsing the box.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.onActionViewCollapsed();
                finish();
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because its findViewById calls need the
        // inflated layout.
        setContentView(R.layout.relation_friend_search_activity);
        initViews();
    }
}
