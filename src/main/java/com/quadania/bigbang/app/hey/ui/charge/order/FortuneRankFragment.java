/*
 * Subclass of RankListFragment that passes 3 as the presenter's refType and supplies its own value
 * label.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

public class FortuneRankFragment extends RankListFragment {
	@Override
	protected int initDisposables() {
		return 3;
	}

	@Override
	public String getValueLabel() {
		return "财富值";
	}
}
