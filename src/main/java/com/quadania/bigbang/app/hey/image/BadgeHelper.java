/*
 * Builds QBadgeView badges attached to a target view, with two placements: the top-right corner,
 * or vertically centred on the end edge. Both builders use the same padding, no shadow and zero
 * gravity offset, and differ only in gravity. create and attach give the top-right badge, while
 * createBadge gives the centre-right one.
 */
package com.quadania.bigbang.app.hey.image;

import android.view.Gravity;
import android.view.View;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class BadgeHelper {

	public static Badge createTopRightBadge(View tab) {
		Badge badge = new QBadgeView(tab.getContext()).bindTarget(tab);
		badge.setBadgeGravity(Gravity.TOP | Gravity.END);
		badge.setBadgePadding(4.0f, true);
		badge.setShowShadow(false);
		badge.setGravityOffset(0.0f, 0.0f, true);
		return badge;
	}

	public static Badge create(View tab) {
		return createTopRightBadge(tab);
	}

	public static Badge attach(View tab) {
		return createTopRightBadge(tab);
	}

	/**
	 * Despite its generic name, this gives the centre-right placement, not the top-right one that
	 * create and attach give.
	 */
	public static Badge createBadge(View tab) {
		return createCenterRightBadge(tab);
	}

	public static Badge createCenterRightBadge(View tab) {
		Badge badge = new QBadgeView(tab.getContext()).bindTarget(tab);
		badge.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END);
		badge.setBadgePadding(4.0f, true);
		badge.setShowShadow(false);
		badge.setGravityOffset(0.0f, 0.0f, true);
		return badge;
	}

}
