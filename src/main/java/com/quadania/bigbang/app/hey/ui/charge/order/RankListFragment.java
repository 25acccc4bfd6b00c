/*
 * Shows one ranking in an XRecyclerView. onViewCreated attaches a RankPresenter and calls
 * recyclerView.refresh(), which reaches onRefresh through the registered loading listener.
 * onRefresh asks the presenter to load, passing the subclass's initDisposables() value and the
 * order type from the hosting activity. The presenter answers through showRank or showError; both
 * stop the refresh animation and update the empty view. The adapter draws a RankList as a
 * three-slot top row and each RankItem as a single row, while subclasses choose the ranking and
 * its value label.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.main.account.ActionCallback;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;
import com.quadania.bigbang.app.hey.ui.widget.e.ThemedRefreshHeader;
import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.ui.UiUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class RankListFragment extends BaseFragment<RankContract.RankPresenterView> implements XRecyclerView.LoadingListener, RankContract.RankListView, ActionCallback {

	private XRecyclerView recyclerView = null;
	private View emptyView;

	/**
	 * Holder creators are keyed by item class. The presenter's list holds one RankList followed by
	 * RankItems, so both classes must be registered here.
	 */
	protected MultiTypeAdapter adapter = new MultiTypeAdapter() {
		{

			register(RankContract.RankItem.class, new ViewHolderCreator<BaseViewHolder>() {
				@Override
				public BaseViewHolder create(ViewGroup viewGroup) {
					return new RankItemViewHolder(viewGroup, RankListFragment.this);
				}
			});

			register(RankContract.RankList.class, new ViewHolderCreator<BaseViewHolder>() {
				@Override
				public BaseViewHolder create(ViewGroup viewGroup) {
					return new GroupViewHolder(viewGroup, RankListFragment.this);
				}
			});

		}
	};

	private TextView orderText;

	/**
	 * Reads emptyView, so it may only run after onViewCreated has looked that view up.
	 */
	private void updateEmptyView() {
		if (adapter.getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.order_child_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		emptyView = view.findViewById(R.id.empty);

		recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setRefreshHeader(new ThemedRefreshHeader(getContext()));
		recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
		recyclerView.setLoadingListener(this);
		// Load-more stays off because onLoadMore is empty and the presenter fetches the whole list
		// in one request.
		recyclerView.setLoadingMoreEnabled(false);
		recyclerView.setAdapter(adapter);

		emptyView = view.findViewById(R.id.empty);
		orderText = (TextView) view.findViewById(R.id.my_order);
		// The presenter must exist before refresh() runs, because onRefresh calls
		// presenter.loadRank straight away.
		setPresenter(new RankPresenter(this));
		recyclerView.refresh();
	}

	@Override
	public void showRank(List items, RankContract.RankSummary atack) {

		// Ends both the pull-to-refresh and load-more states before replacing the items, so the
		// header stops spinning.
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();

		adapter.setItems(items);

		// Picks the summary text from the rank. For example, rank 1500 gives the far-away wording
		// with no number, rank 0 gives the no-rank wording, and rank 37 shows 37.
		if (atack.rank > 1000) {
			orderText.setText("我的" + getValueLabel() + "为" + atack.value + "，目前排名在千里之外");
		} else if (atack.rank <= 0) {
			orderText.setText("我的" + getValueLabel() + "为" + atack.value + "，目前没有排名");
		} else {
			orderText.setText("我的" + getValueLabel() + "为" + atack.value + "，目前排名" + atack.rank);
		}

		updateEmptyView();
	}

	/**
	 * Becomes the first (refType) argument of loadRank. The base class returns 0, and the charm
	 * and fortune subclasses return 2 and 3.
	 */
	protected int initDisposables() {
		return 0;
	}

	/**
	 * Becomes the second argument of loadRank. The value comes from OrderActivity when that
	 * activity hosts the fragment, and is 1 for any other host or when detached.
	 */
	protected int getOrderType() {
		if (getActivity() != null && getActivity() instanceof OrderActivity) {
			return ((OrderActivity) getActivity()).getRankType();
		} else {
			return 1;
		}
	}

	/**
	 * Default label, used when a subclass does not override it. RankItemViewHolder also shows it
	 * next to each value.
	 */
	public String getValueLabel() {
		return "魅力值";
	}

	/**
	 * Only ends the refresh state and rechecks the empty view. Items from an earlier successful
	 * load stay on screen.
	 */
	@Override
	public void showError(String error) {
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
		updateEmptyView();
	}

	/**
	 * Left empty because the XRecyclerView refresh header already shows progress while a load
	 * runs.
	 */
	@Override
	public void hideLoading() {

	}

	/**
	 * The presenter calls this before every request. It does nothing here, for the same reason as
	 * hideLoading.
	 */
	@Override
	public void showLoading() {

	}

	/**
	 * Fills three OrderGroupView slots from a RankList. Slots with no entry get null. For example,
	 * with two ranked users the third slot receives setData(null).
	 */
	private static class GroupViewHolder extends MultiTypeAdapter.BaseViewHolder<RankContract.RankList> {
		private SoftReference<RankListFragment> activityRef;

		private OrderGroupView firstItem, secondItem, thirdItem;

		public GroupViewHolder(ViewGroup parent, RankListFragment activity) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_group, parent, false));
			activityRef = new SoftReference<>(activity);
			firstItem = (OrderGroupView) itemView.findViewById(R.id.order_group_1);
			secondItem = (OrderGroupView) itemView.findViewById(R.id.order_group_2);
			thirdItem = (OrderGroupView) itemView.findViewById(R.id.order_group_3);
		}

		@Override
		public void bind(RankContract.RankList data, int position) {
			// Alternates the row background by the adapter position: odd positions use
			// color_list_bg and even positions use color_list_bg_light.
			if (position % 2 == 1) {
				itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
			} else {
				itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
			}

			RankContract.RankItem firstData = data.getItems().size() > 0 ? data.getItems().get(0) : null;
			RankContract.RankItem secondData = data.getItems().size() > 1 ? data.getItems().get(1) : null;
			RankContract.RankItem thirdData = data.getItems().size() > 2 ? data.getItems().get(2) : null;

			firstItem.setData(firstData);
			secondItem.setData(secondData);
			thirdItem.setData(thirdData);

		}
	}

	/**
	 * Draws one ranked user from rank 4 onward. It holds the fragment through a SoftReference and
	 * uses it only to read the value label.
	 */
	private static class RankItemViewHolder extends MultiTypeAdapter.BaseViewHolder<RankContract.RankItem> {

		private SoftReference<RankListFragment> activityRef;

		private ImageView icon, levelIcon,sexIcon;
		private TextView rankText;
		private TextView nameText, typeNameText, typeValueText, signText;

		public RankItemViewHolder(ViewGroup parent, RankListFragment activity) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false));

			activityRef = new SoftReference<>(activity);

			icon = (ImageView) itemView.findViewById(R.id.icon);
			nameText = (TextView) itemView.findViewById(R.id.name);
			rankText = (TextView) itemView.findViewById(R.id.order);
			typeNameText = (TextView) itemView.findViewById(R.id.type_name);
			typeValueText = (TextView) itemView.findViewById(R.id.type_values);
			signText = (TextView) itemView.findViewById(R.id.sign);
			levelIcon = (ImageView) itemView.findViewById(R.id.level_icon);
			sexIcon = (ImageView) itemView.findViewById(R.id.sex);
		}

		@Override
		public void bind(final RankContract.RankItem data, int position) {
			if (position % 2 == 1) {
				itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg));
			} else {
				itemView.setBackgroundColor(UiUtils.resolveThemeColor(itemView.getContext(), R.attr.color_list_bg_light));
			}
			rankText.setText(String.valueOf(data.rank));
			nameText.setText(data.user.getName());
			signText.setText(data.user.getSign());
			// An empty or null sign falls back to the placeholder string resource.
			if(TextUtils.isEmpty(data.user.getSign())){
				signText.setText(R.string.sign_empty);
			} else {
				signText.setText(data.user.getSign());
			}
			// The label is skipped if the fragment has already been cleared from the soft
			// reference.
			if (activityRef != null && activityRef.get() != null) {
				typeNameText.setText(activityRef.get().getValueLabel());
			}

			// Hides the level icon when the level name is empty. This requires getLevel() to
			// return non-null.
			if (TextUtils.isEmpty(data.user.getLevel().getName())) {
				levelIcon.setVisibility(View.GONE);
			} else {
				levelIcon.setVisibility(View.VISIBLE);
				ImageLoader.loadOrDefault(itemView.getContext(), data.user.getLevel().getIcon(), levelIcon);
			}
			ImageLoader.loadRoundedCorners(itemView.getContext(), data.user.getIcon(), icon);
			typeValueText.setText(ScreenInfo.formatCount(data.value));

			// Set again on every bind, so a recycled row opens the account of the user it
			// currently shows.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountActivity.start(v.getContext(), data.user);
				}
			});
			// Sex 0 and 1 map to the girl and boy icons. Any other value clears the image with
			// resource 0. The null check covers layouts without a sex view.
			if(sexIcon!=null) {
				if (data.user.getSex() == 0) {
					sexIcon.setImageResource(R.mipmap.circle_girl);
				} else if (data.user.getSex() == 1) {
					sexIcon.setImageResource(R.mipmap.circle_boy);
				} else {
					sexIcon.setImageResource(0);
				}
			}
		}
	}

	/**
	 * Fired by pull-to-refresh and by refresh() calls, and each time reloads the whole ranking.
	 */
	@Override
	public void onRefresh() {
		presenter.loadRank(initDisposables(), getOrderType());
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Updated only by onAction, so pull-to-refresh does not reset the one-second window.
	 */
	private long lastRefreshTime = 0;

	/**
	 * Always scrolls to the top but reloads at most once per second. For example, two actions 500
	 * ms apart scroll twice and refresh once. Math.abs keeps the check working if the clock moves
	 * backwards.
	 */
	@Override
	public void onAction() {
		if (recyclerView != null) {
			long now = System.currentTimeMillis();
			recyclerView.scrollToPosition(0);
			// refresh at most once per second
			if (Math.abs(now - lastRefreshTime) > 1000) {
				lastRefreshTime = now;
				recyclerView.refresh();
			}
		}
	}
}
