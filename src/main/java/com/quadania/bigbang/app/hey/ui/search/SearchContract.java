package com.quadania.bigbang.app.hey.ui.search;

import com.quadania.bigbang.app.hey.app.LoadingView;

import java.util.List;

/**
 * Contract between a search screen and its BaseSearchLoader.
 */
public interface SearchContract {

    interface SearchView2 extends LoadingView {
        /**
         * loadMore is false for the first page of a search, which replaces the list.
         */
        void showResults(List data, boolean loadMore);

        void showHistory(List<String> keywords);

        void showError(String msg);
    }
}
