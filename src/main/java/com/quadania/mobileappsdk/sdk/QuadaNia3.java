/*
 * Implements version 3 of the QuadaNiaListener contract, covering two flows: a login conversion
 * that sends device data and caller extras to the V3 login endpoint, and an order creation call to
 * the V3 pay endpoint. Each public entry point builds a RequestParams, shows a progress dialog and
 * hands off to a private helper that carries an attempt count. On a network error the helper
 * switches domain through DomainUtil and calls itself again until the count passes
 * DomainUtil.maxLoginDomain. Results go back through listener callbacks and numbered sendMessage
 * calls, and both flows share the single mProgress field.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.text.TextUtils;

import com.quadania.mobileappsdk.common.DomainUtil;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTConsts;
import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils.ZTLog;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTProgressUtil;
import com.quadania.mobileappsdk.common.ZTPromoterUtils;
import com.quadania.mobileappsdk.common.ZTSharedPrefs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QuadaNia3 implements QuadaNiaListener {

	/**
	 * Holds the most recent dialog from either flow. Each show replaces the reference, and dismiss
	 * only closes the dialog stored here.
	 */
	private ProgressDialog mProgress;

	@Override
	public int getCurrentVersion() {
		// Reports 3, matching the V3 login and order URLs used below.
		return 3;
	}

	/**
	 * Builds the login parameters and makes the first attempt. extraMap must be non-null, because
	 * containsKey is called on it before any null check.
	 */
	@Override
	public void convertAccount(final Activity mActivity,
			final IZTLibBase ztBase, HashMap<String, Object> extraMap,
			HashMap<String, Boolean> controlSuccessMap,
			final ZTConvertSimple listener) {
		ZTLog.d("convertAccount", "开始登陆。。。");
		RequestParams params = new RequestParams();
		// The adapter is sent only when it is non-empty.
		if (!TextUtils.isEmpty((IZTLibBase.getInstance().getAdapter())))
			params.put("adapter", IZTLibBase.getInstance().getAdapter());

		params.put("channel", String.valueOf(IZTLibBase.getInstance()
				.getPlatform()));
		params.put("device_type", ZTDeviceInfo.getInstance().getDeviceModel());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		params.put("game_id", IZTLibBase.getUserInfo().get("game_id"));
		params.put("os_type", "android");
		// When a non-null "params_self" entry is present, every extra is copied under its own key
		// and token/openid are not renamed.
		if (extraMap.containsKey("params_self")
				&& extraMap.get("params_self") != null) {
			Iterator extraMapIterator = extraMap.keySet().iterator();
			while (extraMapIterator.hasNext()) {
				Object keyObject = extraMapIterator.next();
			    // Concatenating with "" turns a null value into the text "null". That text is
			    // non-empty, so null entries are still sent.
			    if(!TextUtils.isEmpty(""+extraMap.get(""+keyObject))){
				  params.put("" + keyObject, "" + extraMap.get("" + keyObject));
			    }
			}
			// Removes the marker key that the loop just copied, so it is not sent as a parameter.
			params.remove("params_self");
		} else {
			// Example: extras {token:"abc", openid:"u1", sid:"7"} become session_id=abc,
			// account=u1 and sid=7.
			if (extraMap.containsKey("token"))
				params.put("session_id", "" + extraMap.get("token"));

			if (extraMap.containsKey("openid"))
				params.put("account", "" + extraMap.get("openid"));

			if (extraMap != null && extraMap.size() > 0) {
				Iterator extraMapIterator = extraMap.keySet().iterator();
				while (extraMapIterator.hasNext()) {
					Object keyObject = extraMapIterator.next();
					if (!"token".equals(keyObject) && !"openid".equals(keyObject)&&!TextUtils.isEmpty(""+extraMap.get(""+keyObject))) {
						params.put("" + keyObject,
								"" + extraMap.get("" + keyObject));
					}
				}

			}
		}
		final Activity mActivity1 = mActivity;
		final IZTLibBase ztBase1 = ztBase;
		final HashMap<String, Object> extraMap1 = extraMap;
		final HashMap<String, Boolean> controlSuccessMap1 = controlSuccessMap;
		final ZTConvertSimple listener1 = listener;

		// A dialog is shown only when controlSuccessMap is non-null and lacks
		// "isVisiableProgress". If show throws, login continues without a dialog.
		if (controlSuccessMap != null
				&& !controlSuccessMap.containsKey("isVisiableProgress")) {
			try {
				ZTLog.d("convertAccount ", " mProgress 是否在主线程： "
						+ (Thread.currentThread() == Looper.getMainLooper()
								.getThread()));
				mProgress = ZTProgressUtil.show(mActivity, "",
						"登录中...");
				ZTLog.d("convertAccount ", " mProgress success ");
			} catch (Exception e) {
				ZTLog.d("convertAccount ", " mProgress exception");
			}
		}
		// Starts at attempt 1, which the retry limit below counts from.
		convertAccount(mActivity1, ztBase1, extraMap1, controlSuccessMap1,
				listener1, params, 1);
	}

	/**
	 * Sends one GET per call. count is the attempt number, and it grows only through the
	 * network-error retry.
	 */
	private void convertAccount(final Activity mActivity,
			final IZTLibBase ztBase1,
			final HashMap<String, Object> extraMap1,
			final HashMap<String, Boolean> controlSuccessMap1,
			final ZTConvertSimple listener1, final RequestParams params1,
			final int count) {
		AsyncHttpClient client = new AsyncHttpClient();
		ZTLog.d("convertAccount", "请求参数：" + params1.toString());
		client.get(getConvertUrl(), params1,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					public void onSuccess(String response) {
						ZTLog.e("convertAccount", "登陆返回数据： " + response);
						// Dismissing first means every response path closes the dialog.
						dismiss(mActivity);
						// An empty or null body dismisses the dialog and is reported to the
						// listener as a failure.
						if (response == null || response.length() < 0
								|| response.equals("")) {
							if (listener1 != null)
								listener1.onFailure(null, response, ztBase1);
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							// A body without "code" keeps -1 and takes the non-zero branch.
							int errorCode = -1;
							if (jsonObject.has("code"))
								errorCode = jsonObject.getInt("code");

							// On code 0, account and auth_code are stored in shared prefs.
							// payQuadaNia later reads auth_code back.
							if (errorCode == 0) {
								ZTSDK sdk = ParseJson.parseJson3(jsonObject);
								ZTSharedPrefs.putPair(mActivity,
										"account", sdk.account);
								ZTSharedPrefs.putPair(mActivity,
										"auth_code", sdk.auth_code);
								// sdk.uid becomes accid unless the caller marked "accid" in
								// controlSuccessMap. The message reads accid back from user info,
								// so it carries whichever value is there.
								if (controlSuccessMap1 == null
										|| !controlSuccessMap1.containsKey("accid"))
									IZTLibBase.getUserInfo().set("accid",
											sdk.uid);

								ZTMessage message = new ZTMessage();
								message.errcode = 0;
								message.put("action", "login");
								message.put("channel", IZTLibBase.getInstance()
										.getPlatform());
								message.put("accid", IZTLibBase.getUserInfo()
										.get("accid"));
								message.put("account", "默认账号");
								message.put("token", sdk.token);

								// If encoding fails, mobile_type is simply left out of the
								// message.
								try {
									message.put("mobile_type", URLEncoder.encode(
											ZTDeviceInfo.getInstance()
													.getDeviceModel(), "UTF-8"));
								} catch (Exception e) {}

								String gaplaySignSwitch = IZTLibBase
										.getUserInfo().get("gaplaySignSwitch");
								// gaplaySign and viewName are added only when the switch is
								// exactly "1" and the response has gaplaySign.
								if (!TextUtils.isEmpty(gaplaySignSwitch)
										&& gaplaySignSwitch.equals("1")) {
									if (jsonObject.has("gaplaySign")) {
										message.put("gaplaySign",
												jsonObject.optString("gaplaySign"));
										message.put("viewName",
												sdk.account);
									}
								}
								message.put("imei", ZTDeviceInfo.getInstance()
										.getDeviceId());
								message.put("ip", ZTDeviceInfo.getInstance()
										.getAppIp());
								message.put("mac", ZTDeviceInfo.getInstance()
										.getAppMac());
								message.put("account_3rd", sdk.account_3rd);

								// Without "send_message", the listener gets sdk and then message 1
								// is sent through ztBase1. With it, the message rides on
								// sdk.message and is not sent here.
								if (controlSuccessMap1 == null || !controlSuccessMap1
										.containsKey("send_message")) {
									if (listener1 != null)
										listener1
												.onSuccess(sdk, ztBase1);

									ztBase1
											.sendMessage(
													1,
													message);
								} else {
									sdk.message=message;
									if (listener1 != null)
										listener1
												.onSuccess(sdk, ztBase1);

								}
								ZTLog.e("convertAccount",
										"登陆成功，发送ZTGAME_LOGIN成功信息 ");
							} else {
								// A non-zero or missing code goes to the int overload of
								// onSuccess, not to onFailure.
								if (listener1 != null)
									listener1
											.onSuccess(errorCode, ztBase1);

								ZTLog.e("convertAccount",
										"登陆失败，发送ZTGAME_LOGIN失败信息 ："
												+ jsonObject.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ZTLog.e("convertAccount",
									"登陆异常： " + e.getMessage());
							if (listener1 != null)
								listener1.onFailure(e, response, ztBase1);
						}
					}

					// This failure path does not retry or switch domain.
					@Override
					public void onFailure(Throwable error, String content) {
						ZTLog.e("convertAccount", "登陆失败");
						dismiss(mActivity);
						if (listener1 != null)
							listener1.onFailure(error, content,
									ztBase1);
						
					}

					public void onNetErrorResponse(Throwable error,
							String content) {
						// The domain is switched before the next attempt, so the retry goes to a
						// different login domain. For a limit of 3, attempts 1 to 3 run and the
						// error after attempt 3 fails, since 4 > 3.
						DomainUtil.getInstance().switchLogindomain();
						try {
							dismiss(mActivity);
						} catch (Exception err) {
						}
						if (count + 1 > DomainUtil.maxLoginDomain) {
							if (listener1 != null)
								listener1.onFailure(error, content,
										ztBase1);
							
						ZTLog.e("convertAccount onNetErrorResponse","登陆失败");
						} else {
							convertAccount(mActivity, ztBase1,
									extraMap1, controlSuccessMap1,
									listener1, params1, count + 1);
						}
					}
				});
	}

	/**
	 * Skips when there is no dialog or the activity is finishing, and swallows dismiss errors.
	 * mProgress is not cleared, so later calls try the same dialog again.
	 */
	private void dismiss(Activity mActivity) {
		if (mProgress != null && mActivity != null
				&& !mActivity.isFinishing()) {
			try {
				mProgress.dismiss();
		} catch (Exception e) {
			}
		}
	}

	@Override
	public String getPayUrl() {
		return ZTConsts.Config.CONFIG_V3_CREATE_ORDER_URL + "/service/create";
	}

	@Override
	public void payQuadaNia(Activity mActivity, ZTPayInfo payInfo,
			IZTLibBase iztLibBase, ZTPayIntf ztPayIntf) {
		RequestParams params = new RequestParams();

		params.put("adapter", payInfo.getAdapter());
		params.put("channel", payInfo.getChannelId());
		params.put("os_type", "android");

		params.put("server_name", payInfo.getServerName());
		params.put("character", payInfo.getCharName());
		params.put("game_id", payInfo.getGameId());
		params.put("zone_id", payInfo.getZoneId());
		params.put("uid", payInfo.getOpenid());
		params.put("account", payInfo.getAccount());

		// The amount is divided by 100 as a float, so 600 becomes "6.0".
		params.put("amount", String.valueOf(payInfo.getAmount() / 100.0f));
		params.put("product_name", payInfo.getProductName());
		params.put("product_id", payInfo.getProductId());
		params.put("extra", payInfo.getExtra());
		params.put("ip", ZTDeviceInfo.getInstance().getAppIp());
		params.put("mac", ZTDeviceInfo.getInstance().getAppMac());
		params.put("imei", ZTDeviceInfo.getInstance().getDeviceId());
		// This is the value stored by a successful login in convertAccount.
		params.put("auth_code",
				ZTSharedPrefs.getString(mActivity, "auth_code"));
		ZTPromoterUtils.getInstance();
		ZTPromoterUtils.init();
		String promoterId = ZTPromoterUtils.getPromoterId();
		// The promoter id is sent only when it is non-null and non-empty.
		if (promoterId != null && !"".equals(promoterId))
			params.put("promoter_id", promoterId);


			String adid = IZTLibBase.getUserInfo().get("config.ad_id");
			// ad_id is sent only when the config value is non-null.
			if (adid != null)
				params.put("ad_id", adid);

			// Optional platform hook that may add its own order parameters
			Method addparams3 = null;
			// getMethod finds only a public PreOrder(RequestParams). If it is absent, or invoking
			// it throws, the order goes ahead with the parameters built so far.
			try {
				addparams3 = IZTLibBase.getInstance().getClass()
						.getMethod("PreOrder", RequestParams.class);
			} catch (NoSuchMethodException e) {
			}

			if (addparams3 != null) {
				try {
					addparams3.invoke(IZTLibBase.getInstance(), params);
				} catch (IllegalAccessException | IllegalArgumentException
						| InvocationTargetException e) {
				}
			}

			// payStart runs once, before the first attempt. payEnd(0) runs only on a successful
			// order, and failure does not call payEnd.
			ztPayIntf.payStart();
			payQuadaNia(mActivity, iztLibBase, ztPayIntf, params, 1);
	}

	/**
	 * Every attempt, retries included, shows a new dialog and stores it in mProgress.
	 */
	private void payQuadaNia(final Activity mActivity, final IZTLibBase libBase,
			final ZTPayIntf payIntf, final RequestParams params, final int count) {
		AsyncHttpClient client = new AsyncHttpClient();
		mProgress = ZTProgressUtil.show(mActivity, "",
				"前往充值,请稍等...");
		ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "支付参数: "
				+ getPayUrl() + "?" + params.toString());
		client.get(getPayUrl(), params,
				new AsyncHttpResponseHandler() {
					public void onFailure(Throwable error, String content) {
						dismiss(mActivity);
						// The paying state is cleared on every outcome before failure is reported.
						libBase.clearPaying();
						failure();
					}

					// Each failure is reported as message 3 with errcode -1.
					private void failure() {
						ZTMessage message = new ZTMessage();
						message.errcode = -1;
						libBase.sendMessage(3,
								message);
					}

					public void onNetErrorResponse(Throwable error,
							String content) {
						ZTLog.e("onNetErrorResponse", "网络无法访问：" + content);
						dismiss(mActivity);
						// The pay domain is switched before a retry. The count is bounded by the
						// same DomainUtil.maxLoginDomain limit as login.
						DomainUtil.getInstance().switchPayDomain();
						try {
							libBase.clearPaying();
						} catch (Exception err) {
						}
						if (count + 1 > DomainUtil.maxLoginDomain) {
							failure();
							ZTLog.e("payQuadaNia","支付失败");
						} else {
							payQuadaNia(mActivity, libBase, payIntf, params,
									count + 1);
						}
					}

					public void onSuccess(String response) {
						ZTLog.i("payQuadaNia(ZTPayInfo payInfo)", "网络返回数据: "
								+ response);
						dismiss(mActivity);
						libBase.clearPaying();
						try {
							JSONObject jsonObject = new JSONObject(response);
							int errCode = -1;
							if (jsonObject.has("code")) {
								errCode = jsonObject.getInt("code");
							}

							// A non-zero code reports the rejected order through message 3.
							if (errCode == 0) {

								// The optional "extra" object is kept on the shared pay info for
								// later use.
								if (jsonObject.has("extra")) {
									IZTLibBase.getPayInfo().setJsonExtra(
											jsonObject.getJSONObject("extra"));
								}
								// If order_id is missing, getString throws, and the catch shows an
								// alert and reports failure.
								final String order_id = jsonObject
										.getString("order_id");


								// An empty order_id also shows an alert and reports failure.
								if (order_id == null || order_id.length() == 0) {
									ZTGiantCommonUtils.showDialogAlert(
											mActivity, "错误", "创建订单失败");
									failure();

									return;
								}
								IZTLibBase.getPayInfo().setOrderId(order_id);
								// Posting to the base handler runs message 19 and payEnd(0) on
								// that handler's thread rather than inside the response callback.
								IZTLibBase.getInstance().getBaseHandler()
										.post(new Runnable() {
											public void run() {
												ZTMessage message = new ZTMessage();
												message.errcode = 0;
												message.put("order_id", order_id);
												libBase.sendMessage(
														19,
														message);
												payIntf.payEnd(0);
											}
										});
							} else {
								failure();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ZTGiantCommonUtils.showDialogAlert(mActivity,
									"错误", "Json解析失败");
							failure();
						}
					}
				});
	}

	@Override
	public String getConvertUrl() {
		return ZTConsts.Config.CONFIG_V3_LOGIN_URL + "/api/account/login";
	}

}
