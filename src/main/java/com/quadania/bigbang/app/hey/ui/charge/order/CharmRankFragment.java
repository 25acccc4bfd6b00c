/*
 * Subclass of RankListFragment that passes 2 as the presenter's refType and supplies its own value
 * label.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

public class CharmRankFragment extends RankListFragment {
	@Override
	protected int initDisposables() {
		return 2;
	}

	@Override
	public String getValueLabel() {
		return "魅力值";
	}
}
