/*
 * Inflates a keypad layout and turns taps on its keys into callbacks. Each TextView key reports
 * its text, and an ImageView key reports a delete.
 */
package com.quadania.bigbang.app.hey.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;

public class CodeKeyBoard extends LinearLayout implements View.OnClickListener {

	private KeyBoardCallback callback = null;

	public interface KeyBoardCallback {
		void onTextInput(CharSequence text);

		void onDelete();
	}

	public CodeKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.z_code_keyboard, this);
		initClickListeners();
	}

	private void initClickListeners() {
		setChildClick(this);
	}

	/**
	 * Walks nested groups depth-first, so keys can sit in rows at any depth; leaf views that are
	 * neither TextView nor ImageView get no listener.
	 */
	private void setChildClick(ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setChildClick((ViewGroup) child);
			} else if (child instanceof TextView || child instanceof ImageView) {
				child.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any TextView subclass, such as Button, counts as a text key; only ImageView taps reach
		// the delete branch. With no callback set, taps are ignored.
		if (v instanceof TextView) {
			if (callback != null) {
				callback.onTextInput(((TextView) v).getText());
			}
		} else {
			if (callback != null) {
				callback.onDelete();
			}
		}
	}

	public void setCallBack(KeyBoardCallback callback) {
		this.callback = callback;
	}
}
