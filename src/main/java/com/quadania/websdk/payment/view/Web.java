/*
 * Drives the activity's WebView for a web payment page. It configures the view, exposes this
 * object to page scripts as "giant", and watches each navigation. App-launch links go to installed
 * apps. URLs starting with the exit scheme become a result callback through SDKLibPlatform and end
 * the session through GammPayFactory. http(s) links load in the view, and other schemes go through
 * loadUrl with an offline fallback page. The isClose and isFinish flags carry state between
 * navigation callbacks, and a script URL queued with loadMethod runs when page progress reaches
 * 100.
 */
package com.quadania.websdk.payment.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.DeviceInfo;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Logger;
import com.quadania.websdk.payment.util.NetUtil;
import com.quadania.websdk.payment.util.ParseOrderUtils;
import com.quadania.websdk.payment.util.ReflectUtils;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Web {

	/**
	 * The exit URL with and without its trailing slash. A URL equal to either one counts as a
	 * plain exit, and any longer URL is scanned for a result marker.
	 */
	public static final String EXIT_MOBPAY = "pay://exit.pay-sdk.example";
	public static final String EXIT_MOBPAY1 = "pay://exit.pay-sdk.example/";
	public static final String ALIPAY_INSTALL_FLAG = "pay://sdk.install.pay-sdk.example";
	public static final String WX_PAY = "";

	public interface InstallAlipay {
		void install(Map<String, String> args);
	}

	private WebView mWebView;
	/**
	 * Set once a load starts at the fixed pay URL checked in onPageStarted. A later start of the
	 * pay-list URL then sends callback 50 and exits.
	 */
	private boolean isFinish = false;
	/**
	 * Set when an app is launched for a weixin link. While it is true, onPageFinished leaves the
	 * loading layout visible.
	 */
	private boolean isClose = false;
	private InstallAlipay installAlipay;
	/**
	 * A javascript or other URL queued by loadMethod. onProgressChanged loads it each time
	 * progress reaches 100, and clears it only if clearMethod is set.
	 */
	private String method = null;
	private LinearLayout mLoadingLayout;
	private Activity activity;

	/**
	 * The activity's layout must already contain views named webView and ll_loading_dialog,
	 * because initWebView looks them up and uses them right away.
	 */
	public Web(Activity activity) {
		super();
		this.activity = activity;
		initWebView();
	}

	/**
	 * Binds the two views, applies the settings and installs both the chrome client and the view
	 * client. It runs once, from the constructor.
	 */
	@SuppressWarnings("deprecation")
	private void initWebView() {
		mWebView = (WebView) activity.findViewById(ReflectUtils.getId(activity,
				"webView"));
		mLoadingLayout = (LinearLayout) activity.findViewById(ReflectUtils
				.getId(activity, "ll_loading_dialog"));
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.requestFocus();
		WebSettings settings = mWebView.getSettings();
		// A fixed mobile browser user agent replaces the device default, so pages see the same
		// string on every device.
		settings.setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; MX6 Build/MRA58K; wv)"
				+ " AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/44.0.2403.130"
				+ " Mobile Safari/537.36");
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
		settings.setAllowFileAccess(false);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		mWebView.setVerticalScrollbarOverlay(true);
		// Every @JavascriptInterface method of this object becomes callable from page scripts as
		// giant.<method name>.
		mWebView.addJavascriptInterface(this, "giant");
		// 处理alert 对话框
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Replaces the page's alert with a dialog that only its button can close, since
				// the key listener swallows every key including back. result.confirm is what lets
				// the page's script continue.
				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				builder.setMessage(message)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										result.confirm();
									}
								});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return true;
					}
				});
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();

				return true;
			}

			public void onProgressChanged(WebView view, int progress) {
				// The queued URL is loaded on every progress report of 100, and is cleared only
				// when setMethod(true) was called.
				if (progress >= 100) {
					if (method != null) {
						mWebView.loadUrl(method);
					}

					if (clearMethod) {
						method = null;
					}

					Logger.getLogger().i(
							"-----web load finish ------> " + progress);
				}

				super.onProgressChanged(view, progress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.getLogger().i(
						isClose + "-----onPageFinished------------> " + url);
				// After an app launch sets isClose, the loading layout stays shown over the
				// finished page.
				if (!isClose) {
					mLoadingLayout.setVisibility(View.GONE);
				}

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				mLoadingLayout.setVisibility(View.VISIBLE);

				Logger.getLogger().i("onPageStarted------------> " + url);
				// This is a two-step check. First, reaching the pay URL arms isFinish. Then a
				// later start of the pay-list URL ends the session.
				if ("https://m.jdpay.com/wepay/web/pay".equals(url.trim())
						&& !isFinish) {
					isFinish = true;
				}

				if (isFinish
						&& "http://sdk.pay-portal.example/app/paylist"
								.equals(url.trim())) {
					SDKLibPlatform.callback(50, new PayCallbackInfo());
					GammPayFactory.getInstance().exit();
				}

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {

				handler.cancel(); // Refuse pages with invalid SSL certificates
			}

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.getLogger().i(
						"shouldOverrideUrlLoading-------------->" + url);

				// 拦截支付宝的跳转连接
				if (url.contains("platformapi/startapp")
						|| url.contains("platformapi/startApp")) {
					if (url.startsWith("alipays")) {
						try {
							if (isExistMsp(activity))
								activity.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					} else if (url.startsWith("intent")) {
						if (isExistMsp(activity)) {
							try {
								Intent intent = Intent.parseUri(url,
										Intent.URI_INTENT_SCHEME);
								// The BROWSABLE category and null component make the parsed intent
								// resolve to activities that accept browser links, rather than to
								// a component named in the URL.
								intent.addCategory("android.intent.category.BROWSABLE");
								intent.setComponent(null);
								// A request code of -1 asks for no result.
								activity.startActivityIfNeeded(intent, -1);
							} catch (URISyntaxException e) {
								e.printStackTrace();
							}
						}
						return true;
					}
				}

				// 拦截微信的跳转连接
				if (url.contains("weixin://wap/pay")) {
					if (url.startsWith("weixin")) {
						try {
							if (isExistPackage("com.tencent.mm")) {
								// Set before the launch so that a later onPageFinished does not
								// hide the loading layout.
								isClose = true;
								mLoadingLayout.setVisibility(View.VISIBLE);
								activity.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri.parse(url)));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					} else if (url.startsWith("intent")) {
						if (isExistMsp(activity)) {
							try {
								Intent intent = Intent.parseUri(url,
										Intent.URI_INTENT_SCHEME);
								intent.addCategory("android.intent.category.BROWSABLE");
								intent.setComponent(null);
								activity.startActivityIfNeeded(intent, -1);
							} catch (URISyntaxException e) {
								e.printStackTrace();
							}
						}
						return true;
					}
				}

				// Install requests are consumed without loading them
				if (url.contains("pay://sdk.install.pay-sdk.example/?arg=")) {
					return true;
				} else if (url != null && url.startsWith(EXIT_MOBPAY)) {
					PayCallbackInfo info = new PayCallbackInfo();
					// The order id is read from the shared GammPayFactory store under the key
					// order3rd.
					info.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
					if (url.contains("result=success")
							|| url.contains("respCode=0000")
							|| url.contains("hret=0")) {
						info.setExceptionMsg("支付成功");
						SDKLibPlatform.callback(10, info);
					} else {
						if (!url.trim().equals(EXIT_MOBPAY)
								&& !url.trim().equals(EXIT_MOBPAY1)) {
							info.setExceptionMsg("支付失败");
							SDKLibPlatform.callback(20, info);
						} else {
							info.setExceptionMsg("退出支付");
							SDKLibPlatform.callback(50, info);
						}

					}
					// exit follows the callback in every branch.
					GammPayFactory.getInstance().exit();

					return true;
				}

				// Returning false lets the WebView load plain web links itself.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}

				// Any remaining scheme is loaded through loadUrl, which substitutes the bundled
				// page when offline.
				loadUrl(view, url);

				return true;
			}
		});
	}

	/**
	 * Returns true only when getPackageInfo finds the fixed package. A missing package throws
	 * NameNotFoundException, which yields false.
	 */
	public boolean isExistMsp(Context context) {
		boolean installed = false;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo("com.eg.android.AlipayGphone",
							PackageManager.GET_META_DATA);
			if (packageInfo != null) {
				installed = true;
			} else {
				installed = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	/**
	 * Same test as isExistMsp, but for any given package name and always using the activity's
	 * PackageManager.
	 */
	private boolean isExistPackage(String packageName) {
		boolean installed = false;
		try {
			activity.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	private void loadUrl(WebView view, String url) {
		if (NetUtil.isConnectInternet(activity)) {
			view.loadUrl(url);
		} else {
			Logger.getLogger().i("-------------------> no web ");
			view.loadUrl("file:///android_asset/default.html");
		}
	}

	/**
	 * Same as above, but sends extra request headers. weixinPay uses it to add a Referer.
	 */
	private void loadUrl(WebView view, String url, Map<String, String> header) {
		if (NetUtil.isConnectInternet(activity)) {
			view.loadUrl(url, header);
		} else {
			Logger.getLogger().i("-------------------> no web ");
			view.loadUrl("file:///android_asset/default.html");
		}
	}

	/**
	 * Only stores the URL, which runs at the next progress report of 100. It must therefore be set
	 * before or during a page load.
	 */
	public void loadMethod(String url) {
		Logger.getLogger().i(url);
		method = url;
	}

	private boolean clearMethod;

	/**
	 * Passing true makes the queued URL run once. Passing false keeps it running on every later
	 * full-progress report.
	 */
	public void setMethod(boolean clearMethod) {
		this.clearMethod = clearMethod;
	}

	public void loadUrl(String url) {
		loadUrl(mWebView, url);
	}

	/**
	 * Splits on & and then only at the first =. So a=1&b=x=y&c gives a→1, b→x=y and c→an empty
	 * string. A repeated key keeps its last value.
	 */
	public Map<String, String> parseUrl(String url) {
		Map<String, String> args = new HashMap<String, String>();
		String[] temp = url.split("&");
		for (String t : temp) {
			String[] t2 = t.split("=", 2);
			args.put(t2[0], t2.length > 1 ? t2[1] : "");
		}

		return args;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public boolean isClose() {
		return isClose;
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	public void setInstallAlipay(InstallAlipay installAlipay) {
		this.installAlipay = installAlipay;
	}

	@JavascriptInterface
	public String getmachineinfo() {
		Logger.getLogger().i("------------getmachineinfo");
		return String.format("%s,%s", DeviceInfo.getIMSI(activity),
				DeviceInfo.getMac(activity));
	}

	@JavascriptInterface
	public void showLoading() {
		try {
			// Script interface calls do not arrive on the UI thread, so the view change is posted
			// to it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public void closeLoading() {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadingLayout.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@JavascriptInterface
	public boolean isInstallWX() {
		// 根据微信判断处理
		if (!isExistPackage("com.tencent.mm")) {
			try {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mLoadingLayout.setVisibility(View.GONE);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("提示");
						builder.setMessage("系统检测到未安装微信客户端，请选择其他支付方式。");
						builder.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								});
						builder.show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		return true;

	}

	/**
	 * Shows a notice whose button sends callback 50 with the missing-client message and then ends
	 * the session.
	 */
	private void downloadApk(String msg, final Map<String, String> args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("知道了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PayCallbackInfo info = new PayCallbackInfo();
						info.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
						info.setExceptionMsg("没有安装微信客户端");
						SDKLibPlatform.callback(50, info);
						dialog.dismiss();
						GammPayFactory.getInstance().exit();
					}
				});
		builder.show();
	}

	/**
	 * Like downloadApk, but the callback carries the given exceptionMsg.
	 */
	private void noSupport(String msg, final String exceptionMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("知道了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						PayCallbackInfo info = new PayCallbackInfo();
						info.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
						info.setExceptionMsg(exceptionMsg);
						SDKLibPlatform.callback(50, info);
						dialog.dismiss();
						GammPayFactory.getInstance().exit();
					}
				});
		builder.show();
	}

	/**
	 * Sends callback 50 with msg and ends the session without showing any dialog.
	 */
	private void finish(String msg) {
		PayCallbackInfo info = new PayCallbackInfo();
		info.setOrder3rd(GammPayFactory.getInstance().get("order3rd"));
		info.setExceptionMsg(msg);
		SDKLibPlatform.callback(50, info);
		GammPayFactory.getInstance().exit();
	}

	@JavascriptInterface
	public void reRecharge() {
		SDKLibPlatform.callback(70, new PayCallbackInfo());
		GammPayFactory.getInstance().exit();
	}

	private void weixinPay(Map<String, String> args) {
		String pkg = args.get("wxstr");
		Logger.getLogger().i("------------weixin h5 package");
		// wxstr is Base64 text of &-joined key="value" items parsed by ParseOrderUtils. If
		// URL-decoding mwebUrl as UTF-8 fails, the raw value is used.
		if (pkg != null && pkg.length() > 0) {
			String decodePkg = new String(Base64.decode(pkg, Base64.DEFAULT));
			Map<String, String> okmap = ParseOrderUtils.parse(decodePkg);

			String mweb_url = okmap.get("mwebUrl");
			if (!TextUtils.isEmpty(mweb_url)) {
				try {
					mweb_url = URLDecoder.decode(mweb_url, "utf-8");
				} catch (Exception e2) {
					e2.printStackTrace();
				}

				// On API level 20 the URL goes to an external ACTION_VIEW handler. Every other
				// level loads it in this view with a fixed Referer header.
				if (Build.VERSION.SDK_INT == 20) {
					Intent action = new Intent(Intent.ACTION_VIEW);
					action.setData(Uri.parse(mweb_url));
					activity.startActivity(action);
				} else {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer",
							"https://sdk.pay-portal.example");
					loadUrl(mWebView, mweb_url, extraHeaders);
				}
			}
		} else {
			// An empty or missing wxstr only shows a long toast. Nothing is loaded and no callback
			// is sent.
			Toast.makeText(activity, "订单失效，请退出重新尝试",
					Toast.LENGTH_LONG).show();
		}
	}

	public void wxHTMLPay(Map<String, String> args) {
		// Only the schemename wxh5 proceeds. If the package is present, landscape mode sets type
		// 10 and weixinPay runs. If the package is missing, downloadApk shows a notice. Any other
		// scheme ends through noSupport.
		if ("wxh5".equals(args.get("schemename"))) {
			Logger.getLogger().i("------------weixin h5 start");
			if (isExistPackage("com.tencent.mm")) {
				if (GammPayFactory.getInstance().getmIsHorizontalScreen()) {
					GammPayFactory.getInstance().setType(10);
				}
				weixinPay(args);
			} else {
				downloadApk("您还没有安装微信客户端,请先下载安装或选择其他支付方式", args);
			}
		} else {
			noSupport("支付版本不匹配", "支付版本不匹配,请检查支付版本号");
		}
	}

}
