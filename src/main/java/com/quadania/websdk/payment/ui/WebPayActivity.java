/*
 * Hosts the web payment page. onCreate sets orientation from the shared GammPayFactory settings
 * and registers itself so the factory's exit can finish it. It then builds a query string from the
 * factory's parameter map and loads it after a base URL read from string resources. The back key
 * must be pressed twice within two seconds to abandon payment, which reports code 50 with the
 * stored order number and tears the session down through the factory. On resume, a closed Web view
 * reports code 80 and also exits.
 */
package com.quadania.websdk.payment.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.ConstantsUtil.KEY;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Logger;
import com.quadania.websdk.payment.util.ReflectUtils;
import com.quadania.websdk.payment.view.Web;

import java.net.URLEncoder;
import java.util.Map;

/**
 * @Title: WebPayActivity.java
 * @Description: 网页版支付专用Activity
 */
public class WebPayActivity extends BaseActivity {

	/**
	 * Created in onCreate; onKeyDown and onResume dereference it, so they rely on onCreate having
	 * reached that point.
	 */
	private Web mWeb;//WEB
	private static String VERSION;
	private boolean mIsHorizontalScreen;
	static {
		VERSION = "1.5.0";
	}

	/**
	 * Time in milliseconds of the last back press that showed the warning toast; 0 means none yet,
	 * so the first press always warns.
	 */
	private long exitTime=0;
	/**
	 * A press more than 2000 ms after the last warning only shows the toast and records the time.
	 * A press within 2000 ms sends callback 50 with the factory's order number and exit message,
	 * then calls exit, which finishes every registered activity and clears the map. Example:
	 * presses at 10000 and 11500 exit; presses at 10000 and 12500 only warn again.
	 */
	private void exitApp(){
		 try {
			 	if((System.currentTimeMillis()-exitTime) > 2000){
		            Toast.makeText(WebPayActivity.this, "再按一次  退出支付", Toast.LENGTH_LONG).show();
		            exitTime = System.currentTimeMillis(); 
		        } else {
		        	PayCallbackInfo payCallbackInfo = new PayCallbackInfo();
	    			payCallbackInfo.setOrder3rd(GammPayFactory.getInstance().get(KEY.ORDER3RD));
	    			payCallbackInfo.setExceptionMsg("中途退出");
	    			SDKLibPlatform.callback(50,payCallbackInfo);
	    			GammPayFactory.getInstance().exit();
	            
		        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.getLogger().i("---------onCreate------");
		super.onCreate(savedInstanceState);
		 // 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		try{
			// The getter returns a Boolean, and unboxing a null value throws here; the catch then
			// skips the rest of the setup, including loading the page.
			mIsHorizontalScreen =  GammPayFactory.getInstance().getmIsHorizontalScreen();
			if(mIsHorizontalScreen){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			this.setContentView(ReflectUtils.getLayoutId(WebPayActivity.this, "gsdkweb_web"));		
			// Registering lets GammPayFactory.exit finish this activity together with any others
			// in the session.
			GammPayFactory.getInstance().addActivity(WebPayActivity.this);
			mWeb = new Web(WebPayActivity.this);		
			// 网页加载参数
			Map<String, String> map = GammPayFactory.getInstance().getMap();
			// Written into the shared map itself, so the entry stays there for later readers until
			// clear or exit.
			map.put("is_client", "0");
			String params = "?";
			// Each value is URL-encoded as UTF-8 and followed by "&". For example, {a=1, b=x y}
			// gives "?a=1&b=x+y&" before the trim. Key order follows HashMap iteration, not
			// insertion.
			for (String key : map.keySet()) {
				params = params + key+ "=" + URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8") + "&";
			}
			// Drops the trailing "&"; with an empty map only "?" exists, and this leaves an empty
			// string.
			params = params.substring(0, params.length()-1);
			String params1 = params;
			
			// With type 10 the page is not loaded here.
			if (GammPayFactory.getInstance().getType() != 10) {
				String base_url  = getString(ReflectUtils.getStringId(WebPayActivity.this,"base_url"));
				mWeb.loadUrl(base_url + params1);
			   Logger.getLogger().i("----------> " + base_url + params1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//按两次退出支付
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			System.out.println(" keyCode "+keyCode + " event "+event);
			 // Every back-key event is consumed by returning true, so the system never closes the
			 // activity on its own; other keys get the default handling.
			 if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){//表示按返回键 时的操作
				 //按下
		            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
		            		 exitApp();
		            }else  if((keyCode == KeyEvent.KEYCODE_BACK) && mWeb.getWebView().canGoBack()){
	            		exitApp();
		            }
		            return true;
			 }
		           else{
		            return super.onKeyDown(keyCode, event);
		           }
	}
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.getLogger().i("---------onNewIntent------");
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.getLogger().i("---------onResume------");
		try {

			// Code 80 is sent with an empty PayCallbackInfo. Any exception here, including one
			// from a null mWeb, is swallowed.
			if(mWeb.isClose()){
				Logger.getLogger().i("---------onResume---weixin package");

				PayCallbackInfo payCallbackInfo = new PayCallbackInfo();
				SDKLibPlatform.callback(80,payCallbackInfo);
				GammPayFactory.getInstance().exit();
			}
		} catch (Exception e) {
		}
	}
	
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		Logger.getLogger().i("---------startActivityForResult------");
		super.startActivityForResult(intent, requestCode, options);
	}

}
