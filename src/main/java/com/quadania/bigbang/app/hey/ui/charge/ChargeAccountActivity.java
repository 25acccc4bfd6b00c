/*
 * Shows the signed-in user's coin balance, a three-column grid of goods to buy and a toolbar
 * shortcut to the bill screen, and runs the purchase of a chosen item. When the screen is created,
 * the balance is first taken from the user cached in AppContext. The presenter's loadUserInfo then
 * refreshes it, and the answer comes back through showUserInfo. Goods arrive asynchronously from
 * PayService.loadGoods; the list section is hidden on error and shown once the goods are handed to
 * GoodsAdapter. A tapped item goes to purchase, whose result is shown in PayResultDialog; success
 * there reloads the user info and retry calls purchase again.
 */
package com.quadania.bigbang.app.hey.ui.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.model.GoodsInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.service.PayService;
import com.quadania.bigbang.app.hey.ui.charge.bill.BillActivity;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoContract;
import com.quadania.bigbang.app.hey.ui.main.account.UserInfoPresenterImpl;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

import java.util.List;

import org.json.JSONObject;

public class ChargeAccountActivity extends BaseActivity<UserInfoContract.UserInfoPresenter> implements UserInfoContract.UserInfoView {

    private TextView coinView;
    private GoodsAdapter goodsAdapter;
    private View goodsListLayout;

    /**
     * Launches this screen from the given context; no extras are passed, since everything shown
     * comes from AppContext and PayService.
     */
    public static final void start(Context context) {
        context.startActivity(new Intent(context, ChargeAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_account_activity);

        BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        toolBar.setPrimaryMenuIcon(R.mipmap.ic_charge_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillActivity.start(ChargeAccountActivity.this);
            }
        });

        coinView = (TextView) findViewById(R.id.count);
        int coin = AppContext.getInstance().getUser().getCoin();
        // Concatenating with an empty string turns the int into its decimal text; passing the int
        // to setText directly would be read as a string resource id.
        coinView.setText(coin + "");

        goodsListLayout = findViewById(R.id.goods_list_layout);

        goodsAdapter = new GoodsAdapter(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(final GoodsInfo item) {
                purchase(item);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(goodsAdapter);

        // The loading dialog stays up until one of the two loadGoods callbacks dismisses it.
        showLoadingDialog("");
        PayService.getInstance().loadGoods(new PayService.GoodsCallback() {
            @Override
            public void onError() {
                dismissLoadingDialog();
                ToastUtil.show("获取商品清单失败");
                // Hiding the whole list section leaves only the balance visible when the goods
                // cannot be fetched.
                goodsListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onGoodsLoaded(List<GoodsInfo> mList) {
                goodsListLayout.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
                // setGoods only replaces the adapter's backing list; the RecyclerView redraws only
                // after notifyDataSetChanged.
                goodsAdapter.setGoods(mList);
                goodsAdapter.notifyDataSetChanged();
            }
        });

        // The presenter has to be set before loadUserInfo is called on it.
        setPresenter(new UserInfoPresenterImpl(this));
        presenter.loadUserInfo(AppContext.getInstance().getUser().getUid());
    }

    private void purchase(final GoodsInfo goodsInfo) {
        // The goods id is sent as text, together with the name and price of the same item.
        PayService.getInstance().pay(ChargeAccountActivity.this, String.valueOf(goodsInfo.getId()), goodsInfo.getName(), goodsInfo.getMoney(), new PayService.PayCallback() {
            @Override
            public void onPrepared(String type, String goodsId, String goodsName, JSONObject result) {
            }

            @Override
            public void onResult(boolean queryRequired, String type, String goodsId, double price, final String orderId) {
                // The pay result can arrive after the activity has been destroyed; returning here
                // keeps a dialog from being shown on a destroyed activity.
                if (wasDestroyed()) {
                    return;
                }
                // The queryRequired flag and orderId decide inside the dialog whether the payment
                // is checked by order id or shown as failed at once.
                PayResultDialog resultDialog = new PayResultDialog();
                resultDialog.showResult(getSupportFragmentManager(), queryRequired, orderId, goodsInfo, new PayResultDialog.PayResultListener() {
                    @Override
                    public void onRetry() {
                        // Retry restarts the whole payment with the same goods item, along the
                        // same path.
                        purchase(goodsInfo);
                    }

                    @Override
                    public void onSuccess() {
                        // Reloading the user info makes showUserInfo redraw the balance with the
                        // new coin count.
                        presenter.loadUserInfo(AppContext.getInstance().getUser().getUid());
                    }
                });
            }
        });
    }

    /**
     * Left empty: the only loading indicator on this screen belongs to the goods request.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showUserInfo(UserInfo userInfo, int ver) {
        int coin = userInfo.getCoin();
        coinView.setText(coin + "");
    }

    /**
     * Errors from loading user info are ignored, so the balance keeps the last value shown.
     */
    @Override
    public void showUserInfoError(String msg) {

    }

    @Override
    public void hideLoading() {

    }
}
