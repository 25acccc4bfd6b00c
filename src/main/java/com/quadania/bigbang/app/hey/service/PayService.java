/*
 * Runs a purchase through the payment SDK: it asks the server for an order, initializes the SDK
 * with ids taken from that order, and starts payment only when the SDK reports the init event. SDK
 * result events are turned into PayCallback.onResult calls carrying the product details and order
 * id. It also loads the goods list and asks the server whether an order was paid, delivering those
 * results on the main thread. release deletes the SDK instance that each pay call creates.
 */
package com.quadania.bigbang.app.hey.service;

import android.app.Activity;

import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.app.ErrorTranslator;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.GoodsInfo;
import com.quadania.bigbang.app.hey.proto.HttpPay;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.IZTListener;
import com.quadania.mobileappsdk.common.ZTPayInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PayService {
    private static PayService instance;

    private HeyApiClient client;

    private PayService() {
        client = new HeyApiClient();
    }

    public static PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    /**
     * appId and appKey receive the order's gameId and appName (see pay). Each call creates a fresh
     * SDK instance bound to the activity, turns on debug mode and registers the listener below.
     */
    private void initSdk(Activity activity, final String appId, final String appKey, final String orderId,
                         final JSONObject extra, final PayOutcomeListener listener) {
        IZTLibBase.newInstance(activity);
        IZTLibBase.getInstance().enableDebugMode();
        IZTLibBase.getInstance().initQuadaNia(appId, appKey, false, new IZTListener() {
            @Override
            public void onFinished(int i, int i1, JSONObject jsonObject) {
                // Only events 8 and 3 are handled; any other event type is ignored.
                switch (i) {
                    case 8:
                        // Payment is started only from the SDK callback, so it always follows
                        // initQuadaNia.
                        PayService.this.payOrder(orderId, extra);
                        break;
                    // 支付结果
                    case 3:
                        // Outcomes 0 and 3 both count as success, 1 produces no callback, and any
                        // other value is a failure; for example an outcome of 2 leads to onFailure
                        // and then onResult(false, ...).
                        if (i1 == 0) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else if (i1 == 1){
                            // 不回调
                        }else if(i1 == 3){
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }  else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Results arrive on the main thread. A null order or an extra string that is not valid JSON
     * makes neither callback method run, so the caller of pay receives nothing for that attempt.
     */
    private void createOrder(final String goodsId, final String goodsName, final double price,
                             final OrderCallback callback) {
        client
                .getOrder(goodsId, goodsName, price)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpPay.RetGetOrder>() {
                    @Override
                    public void call(HttpPay.RetGetOrder order) {
                        if (order != null) {
                            try {
                                String gameId = order.getGameID();
                                String appName = order.getAppName();
                                String orderId = order.getOrderID();
                                String jsonStr = order.getExtra();
                                JSONObject extra = new JSONObject(jsonStr);

                                if (callback != null) {
                                    callback.onOrderCreated(gameId, appName, orderId, extra);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * Uses the SDK instance created in initSdk, so it must run only after that instance exists.
     */
    private void payOrder(final String orderId, final JSONObject extra) {
        ZTPayInfo payInfo = new ZTPayInfo();
        payInfo.setJsonExtra(extra);
        payInfo.setOrderId(orderId);
        IZTLibBase.getInstance().payOrderQuadaNia(payInfo);
    }

    /**
     * Full sequence: the order arrives, onPrepared is called, the SDK is initialized, its event 8
     * triggers payOrder, and its event 3 ends in onResult.
     */
    public void pay(final Activity activity,
                    final String productId, // 商品id
                    final String productName, // 商品名称
                    final double price, // 商品价格
                    final PayCallback callback) {
        /*
         * create order -> 1
         * init sdk -> 2
         * payOrder
         */
        createOrder(productId, productName, price, new OrderCallback() {
            @Override
            public void onOrderCreated(String gameId, String appName, final String orderId, JSONObject extra) {
                if (callback != null) {
                    // onPrepared runs before SDK init, so the caller already has the order id
                    // before any payment result arrives.
                    callback.onPrepared(gameId, appName, orderId, extra);
                }

                // orderId and extra are captured here so the SDK listener can start payment and
                // report results for this order.
                initSdk(activity, gameId, appName, orderId, extra, new PayOutcomeListener() {

                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onResult(true, productId, productName, price, orderId);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onResult(false, productId, productName, price, orderId);
                        }
                    }
                });
            }

            @Override
            public void onError() {
                // No order was made: the payment has failed, with no order id.
                if (callback != null) {
                    // The null order id lets the caller tell this case apart from a failed payment
                    // on an existing order.
                    callback.onResult(false, productId, productName, price, null);
                }
            }
        });
    }

    /**
     * The response is converted with ProtoConverter before it reaches the callback; any error
     * becomes onError with no details.
     */
    public void loadGoods(final GoodsCallback callback) {
        client
                .payGoodsList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpPay.RetGetPayGoodsList>() {
                    @Override
                    public void call(HttpPay.RetGetPayGoodsList list) {
                        if (callback != null) {
                            callback.onGoodsLoaded(ProtoConverter.toPayGoodsInfoList(list));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }


    /**
     * Any non-null response counts as paid, since its contents are not inspected. Failures are
     * turned into a readable message through ErrorTranslator.
     */
    public void checkPayResult(String orderId, final PayResultCallback callback) {
        client
                .getPayResult(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpPay.RetGetPayResult>() {
                    @Override
                    public void call(HttpPay.RetGetPayResult result) {
                        if (result != null) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            String errorMsg = ErrorTranslator.toErrorInfo(throwable).getMessage();
                            callback.onError(errorMsg);
                        }
                    }
                });
    }

    /**
     * After this, a later pay call still works because initSdk creates a new SDK instance.
     */
    public void release() {
        IZTLibBase.delInstance();
    }

    public interface PayCallback {
        void onPrepared(String gameId, String appName, String orderId, JSONObject extra);

        void onResult(boolean success, String productId, String productName, double price, String orderId);
    }

    public interface OrderCallback {
        void onOrderCreated(String gameId, String appName, String orderId, JSONObject extra);

        void onError();
    }

    public interface GoodsCallback {
        void onError();

        void onGoodsLoaded(List<GoodsInfo> goods);
    }

    public interface PayResultCallback {
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * Internal bridge between SDK result events and PayCallback.onResult for one order.
     */
    public interface PayOutcomeListener {
        void onSuccess();

        void onFailure();
    }
}
