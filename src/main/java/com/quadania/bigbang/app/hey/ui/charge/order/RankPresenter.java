/*
 * Loads a ranking from the API and turns it into the list the fragment shows. loadRank runs the
 * request and the mapping on an io thread and delivers the result on the main thread. The mapped
 * list starts with one RankList holding the first three nodes, followed by a RankItem for each
 * later node. The second part of the pair summarises the current user's own entry. Each
 * subscription is added to disposables, which the base presenter holds.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import android.util.Pair;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankPresenter extends BasePresenter<RankContract.RankListView> implements RankContract.RankPresenterView {
	public RankPresenter(RankContract.RankListView view) {
		super(view);
	}

	@Override
	public void loadRank(int refType, int limit) {
		view.showLoading();
		Subscription subscription = api.getRankList(refType, limit, 0, 100)
				.map(new Func1<HttpUser.RetRankList, Pair<List, RankContract.RankSummary>>() {
					@Override
					public Pair<List, RankContract.RankSummary> call(HttpUser.RetRankList retRankList) {
						List<HttpUser.RetRankList.RankNode> list = retRankList.getListList();
						List result = new ArrayList<>();
						RankContract.RankList headers = new RankContract.RankList();
						// Each rank is taken from the node's position in the response, not from
						// the server.
						for (int i = 0, c = list.size(); i < c; i++) {
							RankContract.RankItem data = new RankContract.RankItem();
							HttpUser.RetRankList.RankNode item = list.get(i);
							data.user = ProtoConverter.toBaseInfo(item.getUser());
							data.rank = i + 1;
							data.value = item.getValue();
							// the first three entries form the header row, the rest are single rows
							if (headers.getItems().size() < 3) {
								headers.addItem(data);
							} else {
								result.add(data);
							}

						}
						// Inserted even when the response is empty, so the list always contains at
						// least the group row.
						result.add(0, headers);
						return new Pair<>(result, new RankContract.RankSummary(ProtoConverter.toBaseInfo(retRankList.getAtack().getUser()), retRankList.getAtack().getValue(), retRankList.getAtack().getRank()));
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(createCallback(new BaseCallback<Pair<List, RankContract.RankSummary>>() {
					@Override
					public void onSuccess(Pair<List, RankContract.RankSummary> data) {
						// Runs on the main thread because of observeOn, so the view can update
						// widgets directly.
						view.showRank(data.first, data.second);
					}

					// showError is called from onError with the listener's message.
					@Override
					public void onError(ProgressListener progressListener) {
						// The base handling runs first, then the view stops its refresh state.
						super.onError(progressListener);
						view.showError(progressListener.getMessage());
					}
				}));

		disposables.add(subscription);
	}
}
