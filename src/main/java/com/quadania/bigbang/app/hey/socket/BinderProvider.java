/*
 * Answers binder lookups by class name: the name of ChatCoreIpc gets the binder of
 * ChatMessageService's conversation listener, and any other name gets null.
 */
package com.quadania.bigbang.app.hey.socket;

import android.os.IBinder;

import com.quadania.bigbang.app.hey.socket.chat.ChatMessageService;
import com.quadania.bigbang.lib.ipc.ServiceBinderSource;

public class BinderProvider implements ServiceBinderSource {
	@Override
	public IBinder getBinder(String className) {
		if (className.equals(ChatCoreIpc.class.getName())) {
			return ChatMessageService.getInstance().getConversationListener().getBinder();
		} else {
			return null;
		}
	}
}
