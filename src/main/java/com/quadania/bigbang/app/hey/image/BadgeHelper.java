package com.quadania.bigbang.app.hey.image;

import android.view.Gravity;
import android.view.View;

import d.a.a.a_2;
import d.a.a.e_2;

public class BadgeHelper {

	public static a_2 createTopRightBadge(View tab) {
		a_2 badge = new e_2(tab.getContext()).a(tab);
		badge.b(Gravity.TOP | Gravity.END);
		badge.a(4.0f, true);
		badge.a(false);
		badge.a(0.0f, 0.0f, true);
		return badge;
	}

	public static a_2 createCenterRightBadge(View tab) {
		a_2 badge = new e_2(tab.getContext()).a(tab);
		badge.b(Gravity.CENTER_VERTICAL | Gravity.END);
		badge.a(4.0f, true);
		badge.a(false);
		badge.a(0.0f, 0.0f, true);
		return badge;
	}

}
