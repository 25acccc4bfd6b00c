/*
 * A toast that shows text on a custom view: a centered, padded white label at the top of the
 * screen, nearly as wide as the display. Each instance lazily builds a second, inner CustomToast
 * that carries that view. showMessage then sets the text and shows the inner toast rather than the
 * outer one.
 */
package com.obbevel.sdk.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbevel.sdk.util.DisplayUtil;
import com.obbevel.sdk.util.ResourceUtil;

public class CustomToast extends Toast {

	private Context context;
	/**
	 * The inner toast that actually appears; initToast creates it once per instance.
	 */
	private CustomToast toast;
	private TextView textView;

	public CustomToast(Context context) {
		super(context);
		this.context = context;
	}

	private void initToast() {

		if (toast == null) {
			toast = new CustomToast(context);
		
			DisplayMetrics metrics = new DisplayMetrics();  
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			
			LinearLayout layout = new LinearLayout(context);
			// The width is the screen width minus 50 dp: 1080 px at density 3 gives 930 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metrics.widthPixels - DisplayUtil.dpToPx(50, context), LinearLayout.LayoutParams.WRAP_CONTENT);
			
			textView = new TextView(context);
			textView.setBackgroundResource(ResourceUtil.getDrawableId(context, "com_ballsdk_toast_bg"));
			textView.setPadding(DisplayUtil.dpToPx(50, context), 
								DisplayUtil.dpToPx(8, context), 
								DisplayUtil.dpToPx(50, context), 
								DisplayUtil.dpToPx(8, context));
			
			textView.setTextColor(0xffffffff);
			
			textView.setGravity(Gravity.CENTER);
			
			layout.addView(textView, params);
			toast.setView(layout);
			toast.setGravity(Gravity.TOP, 0, 0);
			
		}

	}

	private void showWithDuration(CharSequence text, int duration) {
		
		initToast();
		
		// Any duration other than LENGTH_SHORT is shown as LENGTH_LONG.
		if (duration == Toast.LENGTH_SHORT) {
			
			toast.setDuration(Toast.LENGTH_SHORT);
		
		} else {
			
			toast.setDuration(Toast.LENGTH_LONG);
		
		}
		
		textView.setText(text);
		toast.show();

	}

	public void showMessage(CharSequence text) {
		showWithDuration(text, Toast.LENGTH_SHORT);
	}

	/**
	 * Exceptions from showing are printed and swallowed.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
