/*
 * Shares an invitation to a room through WeChat and QQ. Both paths build the same link from the
 * account store's base URL plus the user's hey id and the room id, and use the cached share title
 * and summary, putting the user's name into the title when it has a %s slot. WeChat gets a webpage
 * message with the launcher icon as thumbnail, through an API object registered once when the
 * singleton is created; QQ gets a bundle sent through a new Tencent instance for the given
 * activity.
 */
package com.quadania.bigbang.app.hey.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.analytics.AnalyticsHelper;
import com.quadania.bigbang.app.hey.resource.share.ShareInfoCache;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.quadania.bigbang.base.core.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;

public class WeixinConfig {
	public static String appId = "YOUR_WECHAT_APP_ID";

	private static WeixinConfig instance;
	private IWXAPI wxApi;

	private WeixinConfig() {
		wxApi = WXAPIFactory.createWXAPI(
				AppContextHolder.context, appId, true);
		wxApi.registerApp(appId);
	}

	public static WeixinConfig getInstance() {
		if (instance == null) {
			instance = new WeixinConfig();
		}
		return instance;
	}

	/**
	 * Prefixes the current time in milliseconds with the type, or uses the time alone when type is
	 * null; shareWebpageToWeChat passes "webpage".
	 */
	private String buildTransactionId(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}



	public void shareWebpageToWeChat(long room) {
		if (wxApi == null)
			return;

		// Any exception while building or sending, such as a missing user or share info, ends in a
		// failure toast instead of propagating.
		try {
			BaseInfo user = com.quadania.bigbang.app.hey.service.AppContext.getInstance().getUser();
			ShareInfoCache.ShareInfo shareInfoCache = ShareInfoCache
					.getInstance().getShareInfo();
			WXWebpageObject webpage = new WXWebpageObject();
			// Locale.ENGLISH keeps the ids as ASCII digits; heyId 42 and room 7 give
			// "/Share?heyID=42&roomID=7" after the base URL.
			webpage.webpageUrl = AccountStore.getInstance().getBaseUrl()
					+ String.format(Locale.ENGLISH, "/Share?heyID=%d&roomID=%d",
							user.getHeyId(), room);
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// Any title containing %s is formatted with the user's name as its argument; others
			// pass unchanged.
			msg.title = shareInfoCache.getTitle().contains("%s") ? String
					.format(Locale.ENGLISH, shareInfoCache.getTitle(),
							user.getName()) : shareInfoCache.getTitle();
			msg.description = shareInfoCache.getSummary();
			Bitmap thumb = BitmapFactory.decodeResource(AppContextHolder.context
					.getResources(),
					com.quadania.bigbang.app.hey.R.mipmap.ic_launcher_small);
			// Encoding with recycle set frees the decoded icon once its PNG bytes are taken.
			msg.thumbData = ImageUtils.toPngBytes(thumb, true);
			thumb.recycle();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("webpage");
			req.message = msg;
			req.scene = 0;
			wxApi.sendReq(req);
		} catch (Exception e) {
			ToastUtil.show(R.string.shared_failed);
		}
	}
	public void shareToQQ(final Activity activity, long room) {
		// Only the Tencent calls below are guarded; an exception while building the bundle here
		// reaches the caller.
		BaseInfo user = com.quadania.bigbang.app.hey.service.AppContext.getInstance().getUser();
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		ShareInfoCache.ShareInfo shareInfoCache = ShareInfoCache
				.getInstance().getShareInfo();
		bundle.putString(
				"title",
				shareInfoCache.getTitle().contains("%s") ? String.format(
						Locale.ENGLISH, shareInfoCache.getTitle(),
						user.getName()) : shareInfoCache.getTitle());
		bundle.putString("summary", shareInfoCache.getSummary());
		bundle.putString("targetUrl", AccountStore.getInstance().getBaseUrl()
				+ String.format(Locale.ENGLISH, "/Share?heyID=%d&roomID=%d",
						user.getHeyId(), room));
		bundle.putString("imageUrl", user.getIcon());
		try {
			Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					activity);
			// QQ's answer to the share: its error is shown to the user.
			tencent.shareToQQ(activity, bundle, new IUiListener() {
				@Override
				public void onComplete(Object response) {
				}

				@Override
				public void onError(UiError uiError) {
					ToastUtil.show(uiError.errorMessage);
				}

				@Override
				public void onCancel() {
				}
			});
		} catch (Exception e) {
			// A failed QQ call is reported to analytics with the exception message and base URL
			// before the toast.
			HashMap param = new HashMap();
			param.put("reason", e.getMessage());
			param.put("url", AccountStore.getInstance().getBaseUrl());
			AnalyticsHelper.getInstance().onEventWithParams(
					"android_event_shared_failed", param);
			ToastUtil.show(R.string.shared_failed);
		}

	}

}
