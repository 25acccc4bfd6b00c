/*
 * Shows which of the user's phone contacts are registered users and lets the user follow them. On
 * creation it wires a RecyclerView to a multi-type adapter, installs a FriendContactListPresenter,
 * and loads relations once the contacts permission is held, asking for it first if needed. The
 * presenter reports back through the view callbacks: showContacts fills the adapter, showError
 * shows a toast, and both refresh the empty view. Tapping a row's button calls addFriend, which
 * keeps the contact in pendingInfo until onAttendSucceeded writes the new relation type into it
 * and redraws the list.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.add.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.lib.base.util.ContactUtils;
import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.model.BaseStatusInfo;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class FriendContactListActivity extends BaseActivity<AddContactContract.AddContactPresenter> implements AddContactContract.AddContactView {
	public static void start(Context context) {
		context.startActivity(new Intent(context, FriendContactListActivity.class));
	}

	/**
	 * Each ContactFriendInfo item is bound by a ContactItemHolder, which holds a soft reference to
	 * this activity for its follow button.
	 */
	private MultiTypeAdapter adapter = new MultiTypeAdapter() {
		{
			register(ContactFriendInfo.class, new ViewHolderCreator<BaseViewHolder>() {
				@Override
				public BaseViewHolder create(ViewGroup parent) {
					return new ContactItemHolder(parent, FriendContactListActivity.this);
				}
			});
		}
	};
	private View emptyView;
	// The contact whose follow request is in flight
	private BaseStatusInfo pendingInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relation_friend_contact_list_activity);
		emptyView = findViewById(R.id.empty);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The presenter is set before the permission check, so both the immediate load and the
		// later one in onRequestPermissionsResult find it.
		setPresenter(new FriendContactListPresenter(this));
		if (!PermissionUtils.hasPermission("android.permission.READ_CONTACTS")) {
			// Request code 1 must match the check in onRequestPermissionsResult; the load waits
			// for that result.
			PermissionUtils.requestPermissions(this, new String[]{"android.permission.READ_CONTACTS"}, 1);
		} else {
			presenter.loadRelations();
		}
	}

	private void updateEmptyView() {
		// Shown whenever the adapter holds no rows, including after an error that arrives before
		// any contacts.
		emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Home closes the screen, but the item still reaches the base handler.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			if (PermissionUtils.hasPermission("android.permission.READ_CONTACTS")) {
				presenter.loadRelations();
			} else {
				// Without the permission there is nothing to list, so the screen closes.
				finish();
			}
		}
	}

	public void addFriend(BaseStatusInfo info) {
		// An offline tap stops here with a toast and leaves pendingInfo unchanged.
		if (!NetworkInfo2.isConnected()) {
			ToastUtil.show(R.string.bad_net_info);
			return;
		}
		// Each call overwrites pendingInfo, so if two requests overlap, only the last tapped
		// contact receives the returned type.
		pendingInfo = info;
		presenter.attend(info.getUid());
	}

	@Override
	public void onAddBlacklistFailed(String errMsg) {

	}

	@Override
	public void onRemoveBlacklistFailed(String errMsg) {

	}

	@Override
	public void onAttendFailed(String errMsg) {
		ToastUtil.show(errMsg);
	}

	@Override
	public void onCancelAttendFailed(String errMsg) {

	}

	@Override
	public void onCancelFansFailed(String errMsg) {

	}

	@Override
	public void onAddBlacklistSucceeded(int type) {

	}

	@Override
	public void onRemoveBlacklistSucceeded(int type) {

	}

	@Override
	public void onAttendSucceeded(int type) {
		if (pendingInfo != null) {
			pendingInfo.setType(type);
			// A full refresh rebinds every row, so each row reads its item's follow status again.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancelAttendSucceeded(int type) {

	}

	@Override
	public void onCancelFansSucceeded(int type) {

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
	public void showError(String msg) {
		ToastUtil.show(msg);
		updateEmptyView();
	}

	@Override
	public void showContacts(List<ContactFriendInfo> contacts) {
		adapter.setItems(contacts);
		updateEmptyView();
	}


	static class ContactItemHolder extends MultiTypeAdapter.BaseViewHolder<ContactFriendInfo> {
		// Display names looked up from the phone contacts, keyed by uid
		private static HashMap<Long, String> nameCache = new HashMap<>();
		protected TextView nameView;
		protected ImageView iconView;
		protected TextView summaryView;
		protected View agreeButton;
		protected TextView agreedView;
		/**
		 * Soft, so a holder does not keep the activity alive; once the reference is cleared,
		 * follow taps are ignored.
		 */
		protected SoftReference<FriendContactListActivity> activityRef;

		public ContactItemHolder(ViewGroup parent, FriendContactListActivity activity) {
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.relation_friend_contact_list_item, parent, false));
			activityRef = new SoftReference<>(activity);
			if (rootView != null) {
				nameView = (TextView) rootView.findViewById(R.id.name);
				iconView = (ImageView) rootView.findViewById(R.id.icon);
				summaryView = (TextView) rootView.findViewById(R.id.summary);
				agreeButton = rootView.findViewById(R.id.agree);
				agreedView = (TextView) rootView.findViewById(R.id.agreed);
			}
		}

		@Override
		public void bind(final ContactFriendInfo info, int position) {
			// Rows alternate backgrounds: position 0 uses color_list_bg, 1 the light variant, 2
			// color_list_bg again.
			if (position % 2 == 0) {
				rootView.setBackgroundColor(UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_list_bg));
			} else {
				rootView.setBackgroundColor(UiUtils.resolveThemeColor(rootView.getContext(), R.attr.color_list_bg_light));
			}
			// The cache stores the normalized phone string per uid; being static, it is shared by
			// all holders. A null result is stored as null, so it is computed again on every bind.
			String formatedPhone = nameCache.get(info.getUid());
			if (formatedPhone == null) {
				formatedPhone = ContactUtils.normalizePhone(info.getPhone());
				nameCache.put(info.getUid(), formatedPhone);
			}

			String name = info.getName();
			// With no usable phone, the row title falls back to the user's name.
			if (TextUtils.isEmpty(formatedPhone)) {
				formatedPhone = name;
			}
			nameView.setText(formatedPhone);
			// Followed contacts show the fixed label and hide the button; the other branch
			// restores both, since a recycled holder may carry the previous row's state.
			if (info.getFriendStatus().isFollow()) {
				agreedView.setVisibility(View.VISIBLE);
				agreeButton.setVisibility(View.GONE);
				agreedView.setText("已关注");
			} else {
				agreeButton.setVisibility(View.VISIBLE);
				agreedView.setVisibility(View.GONE);
			}
			summaryView.setText(rootView.getResources().getString(R.string.relation_friend_request_item_text_header) + info.getName());
			ImageLoader.loadRoundedCorners(rootView.getContext(), info.getIcon(), iconView);
			// Listeners are replaced on every bind so they capture this row's info, not that of an
			// earlier row the holder showed.
			iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AccountActivity.start(v.getContext(), info);
				}
			});
			agreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activityRef.get() != null) {
						activityRef.get().addFriend(info);
					}
				}
			});
		}
	}
}
