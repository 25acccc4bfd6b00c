/*
 * Defines the calls between the rank list screen and its presenter, plus the plain data holders
 * passed between them. The holders' fields are package-private, and the fragment and presenter in
 * this package read and write them directly.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public interface RankContract {

	interface RankPresenterView extends Releasable {
		void loadRank(int refType, int limit);
	}

	interface RankListView extends LoadingView {
		void showRank(List items, RankSummary atack);

		void showError(String error);
	}

	/**
	 * The current user's own value and rank, shown as a text line above the list. The fragment
	 * uses different text when the rank is above 1000 and when it is 0 or below.
	 */
	class RankSummary {
		public RankSummary(BaseInfo user, int value, int rank) {
			this.user = user;
			this.value = value;
			this.rank = rank;
		}

		BaseInfo user;
		int value;
		int rank;
	}

	class RankItem {
		BaseInfo user;
		int value;
		int rank;
	}

	/**
	 * Groups the first three ranked entries so the adapter can draw them as a single top row.
	 */
	class RankList {
		ArrayList<RankItem> items = new ArrayList<>();

		public ArrayList<RankItem> getItems() {
			return items;
		}

		public void addItem(RankItem data) {
			items.add(data);
		}
	}
}
