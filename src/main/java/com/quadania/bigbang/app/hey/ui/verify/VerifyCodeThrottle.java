/*
 * Remembers, per property key, when a verification last succeeded and answers whether a new one is
 * due. The single instance lives only in memory, so a process restart clears it.
 */
package com.quadania.bigbang.app.hey.ui.verify;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeThrottle {
	private static volatile VerifyCodeThrottle instance = null;
	private Map<Integer, Long> sendTimes = new HashMap<>();

	private VerifyCodeThrottle() {

	}

	public static VerifyCodeThrottle getInstance() {
		if (instance == null) {
			synchronized (VerifyCodeThrottle.class) {
				if (instance == null) {
					instance = new VerifyCodeThrottle();
				}
			}
		}
		return instance;
	}

	public boolean canSend(int property) {
		Long lastTime = sendTimes.get(property);
		// 300 * 1000 ms is five minutes; Math.abs also counts a clock set backwards as elapsed
		// time.
		return (lastTime == null || Math.abs(System.currentTimeMillis() - lastTime) >= (long) (300 * 1000));
	}

	public void markSent(int property) {
		long now = System.currentTimeMillis();
		sendTimes.put(property, now);
	}
}
