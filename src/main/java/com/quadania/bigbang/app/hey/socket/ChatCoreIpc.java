/*
 * Defines a chat service contract together with its hand-written Binder plumbing. The stub,
 * subclassed in the serving process, decodes each incoming transaction, calls the matching method
 * and writes the result; the nested proxy, returned by asInterface for a remote binder, encodes
 * each call into a parcel and blocks on transact until the reply arrives. Both sides number the
 * methods from FIRST_CALL_TRANSACTION in one fixed order, 0 for getConversation up to 23 for
 * unregisterCallback, and must write and read arguments in the same order. Nullable parcelables
 * travel behind a 1/0 presence int, lists as typed lists and callbacks as binders.
 */
package com.quadania.bigbang.app.hey.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.model.chat.MessageAudioBody;
import com.quadania.bigbang.app.hey.model.chat.MessageHyperlinkBody;
import com.quadania.bigbang.app.hey.model.chat.MessageImageBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTextBody;
import com.quadania.bigbang.app.hey.model.chat.MessageTopicBody;
import com.quadania.bigbang.app.hey.model.chat.MessageVideoBody;

import java.util.List;

/**
 * Chat core service passed across processes through Binder: the chat process serves it
 * (ChatCallbackHub) and ChatManager calls it from the app process.
 */
public interface ChatCoreIpc extends IInterface {
	/**
	 * Code 0. A null result crosses as a single 0 int and comes back as null on the proxy side.
	 */
	Conversation getConversation(String targetId) throws RemoteException;

	/**
	 * Code 1. A null list is written by writeTypedList as length -1, and the proxy's
	 * createTypedArrayList turns that back into null.
	 */
	List<ChatInteraction> getAllInteractions(String targetId) throws RemoteException;

	/**
	 * Code 2; uses the same null-flag encoding as getConversation.
	 */
	Conversation findConversation(String targetId) throws RemoteException;

	List<ChatInteraction> getInteractions(String targetId, int interactionType) throws RemoteException;

	/**
	 * Code 4. targetId, loadType and limit are written in that order and passed through unchanged
	 * to the implementation.
	 */
	List<ChatMessage> getMessages(String targetId, int loadType, int limit) throws RemoteException;

	/**
	 * Code 5. It takes no arguments and returns nothing, yet the caller still waits for the reply,
	 * because the call is not one-way.
	 */
	void init() throws RemoteException;

	/**
	 * Code 6, with arguments in the order type, from, to, message.
	 */
	void updateMessageState(int type, long from, long to, String message) throws RemoteException;

	void updateMessage(long from, long to, String message) throws RemoteException;

	/**
	 * Code 8; baseInfo may be null and is sent behind a presence flag.
	 */
	void setUserInfo(BaseInfo baseInfo) throws RemoteException;

	/**
	 * Code 9. The callback crosses as its binder and is rebuilt on the serving side with
	 * ChatCoreCallback.ChatCoreCallbackStub.asInterface.
	 */
	void registerCallback(ChatCoreCallback call) throws RemoteException;

	void markRead(String targetId, long maxMessageId) throws RemoteException;

	/**
	 * Codes 11 to 16 share one layout: targetId, msgId, serverId, then the body behind a presence
	 * flag; only the body type differs.
	 */
	void sendAudioMessage(String targetId, long msgId, long serverId, MessageAudioBody body) throws RemoteException;

	void sendHyperlinkMessage(String targetId, long msgId, long serverId, MessageHyperlinkBody body) throws RemoteException;

	void sendImageMessage(String targetId, long msgId, long serverId, MessageImageBody body) throws RemoteException;

	void sendTextMessage(String targetId, long msgId, long serverId, MessageTextBody body) throws RemoteException;

	void sendTopicMessage(String targetId, long msgId, long serverId, MessageTopicBody body) throws RemoteException;

	void sendVideoMessage(String targetId, long msgId, long serverId, MessageVideoBody body) throws RemoteException;

	/**
	 * Code 17; draft is sent as a plain string and may be null.
	 */
	void updateConversation(String targetId, String draft) throws RemoteException;

	void clearConversation(String targetId) throws RemoteException;

	Conversation loadConversation(String targetId) throws RemoteException;

	void deleteConversation(String targetId) throws RemoteException;

	/**
	 * Code 21; code 22, getConversations, uses the same list encoding.
	 */
	List<Conversation> getRecentConversations() throws RemoteException;

	List<Conversation> getConversations() throws RemoteException;

	/**
	 * Code 23, with the same binder encoding as registerCallback.
	 */
	void unregisterCallback(ChatCoreCallback call) throws RemoteException;

	/**
	 * Serving side: a subclass supplies the interface methods and receives every call through
	 * onTransact on a Binder thread.
	 */
	public abstract class ChatCoreIpcStub extends Binder implements ChatCoreIpc {
		/**
		 * Identity token that every proxy call writes first and that enforceInterface checks; both
		 * processes must use this exact string or each call fails with a SecurityException.
		 */
		private static final String DESCRIPTOR = "com.quadania.bigbang.app.hey.socket.IAIDLChatCore";

		public ChatCoreIpcStub() {
			// Registers this object as the local implementation for DESCRIPTOR, which lets
			// queryLocalInterface return it directly in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Turns a received binder into a usable interface. Null stays null, a binder from the same
		 * process yields the stub itself with no parceling at all, and any other binder is wrapped
		 * in a new Proxy.
		 */
		public static ChatCoreIpc asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iInterface instanceof ChatCoreIpc) {
				return (ChatCoreIpc) iInterface;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			// The stub is its own binder.
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION is the platform's query for the descriptor, so it is answered
			// before any token check.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// With 24 methods the valid codes run from FIRST_CALL_TRANSACTION to
			// FIRST_CALL_TRANSACTION + 23; anything else goes to the default Binder handling
			// before any data is read.
			if (code < FIRST_CALL_TRANSACTION || code >= FIRST_CALL_TRANSACTION + 24) {
				return super.onTransact(code, data, reply, flags);
			}
			// Must run before any argument is read, since the proxy writes the token at the start
			// of the data parcel.
			data.enforceInterface(DESCRIPTOR);
			// The offset picks the case, and each case reads its arguments in the order the
			// matching Proxy method wrote them; the two numbers must stay paired.
			switch (code - FIRST_CALL_TRANSACTION) {
				case 0: {
					String targetId = data.readString();
					Conversation result = getConversation(targetId);
					// writeNoException comes before the payload because the proxy calls
					// readException before it reads any result.
					reply.writeNoException();
					if (result != null) {
						// Presence flag: 1 followed by the parcelable's fields, or 0 alone for
						// null.
						reply.writeInt(1);
						result.writeToParcel(reply, 0);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 1: {
					String targetId = data.readString();
					List<ChatInteraction> result = getAllInteractions(targetId);
					reply.writeNoException();
					// Elements are flattened field by field, so each element class must write
					// exactly what its CREATOR reads back.
					reply.writeTypedList(result);
					return true;
				}
				case 2: {
					String targetId = data.readString();
					Conversation result = findConversation(targetId);
					reply.writeNoException();
					if (result != null) {
						reply.writeInt(1);
						result.writeToParcel(reply, 0);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 3: {
					String targetId = data.readString();
					int interactionType = data.readInt();
					List<ChatInteraction> result = getInteractions(targetId, interactionType);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case 4: {
					String targetId = data.readString();
					int loadType = data.readInt();
					int limit = data.readInt();
					List<ChatMessage> result = getMessages(targetId, loadType, limit);
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case 5: {
					init();
					reply.writeNoException();
					return true;
				}
				case 6: {
					int type = data.readInt();
					long from = data.readLong();
					long to = data.readLong();
					String message = data.readString();
					updateMessageState(type, from, to, message);
					reply.writeNoException();
					return true;
				}
				case 7: {
					long from = data.readLong();
					long to = data.readLong();
					String message = data.readString();
					updateMessage(from, to, message);
					reply.writeNoException();
					return true;
				}
				case 8: {
					// Mirrors the proxy's flag: a zero int means the proxy passed null.
					BaseInfo baseInfo = data.readInt() != 0 ? BaseInfo.CREATOR.createFromParcel(data) : null;
					setUserInfo(baseInfo);
					reply.writeNoException();
					return true;
				}
				case 9: {
					// Reads the binder the proxy wrote with writeStrongBinder and wraps it through
					// the callback stub's asInterface before handing it to the implementation.
					ChatCoreCallback call = ChatCoreCallback.ChatCoreCallbackStub.asInterface(data.readStrongBinder());
					registerCallback(call);
					reply.writeNoException();
					return true;
				}
				case 10: {
					String targetId = data.readString();
					long maxMessageId = data.readLong();
					markRead(targetId, maxMessageId);
					reply.writeNoException();
					return true;
				}
				case 11: {
					String targetId = data.readString();
					long msgId = data.readLong();
					long serverId = data.readLong();
					// A body class's CREATOR must read back exactly what its writeToParcel wrote,
					// or the next transaction data is misread.
					MessageAudioBody body = data.readInt() != 0 ? MessageAudioBody.CREATOR.createFromParcel(data) : null;
					sendAudioMessage(targetId, msgId, serverId, body);
					reply.writeNoException();
					return true;
				}
				case 12: {
					String targetId = data.readString();
					long msgId = data.readLong();
					long serverId = data.readLong();
					MessageHyperlinkBody body = data.readInt() != 0 ? MessageHyperlinkBody.CREATOR.createFromParcel(data) : null;
					sendHyperlinkMessage(targetId, msgId, serverId, body);
					reply.writeNoException();
					return true;
				}
				case 13: {
					String targetId = data.readString();
					long msgId = data.readLong();
					long serverId = data.readLong();
					MessageImageBody body = data.readInt() != 0 ? MessageImageBody.CREATOR.createFromParcel(data) : null;
					sendImageMessage(targetId, msgId, serverId, body);
					reply.writeNoException();
					return true;
				}
				case 14: {
					String targetId = data.readString();
					long msgId = data.readLong();
					long serverId = data.readLong();
					MessageTextBody body = data.readInt() != 0 ? MessageTextBody.CREATOR.createFromParcel(data) : null;
					sendTextMessage(targetId, msgId, serverId, body);
					reply.writeNoException();
					return true;
				}
				case 15: {
					String targetId = data.readString();
					long msgId = data.readLong();
					long serverId = data.readLong();
					MessageTopicBody body = data.readInt() != 0 ? MessageTopicBody.CREATOR.createFromParcel(data) : null;
					sendTopicMessage(targetId, msgId, serverId, body);
					reply.writeNoException();
					return true;
				}
				case 16: {
					String targetId = data.readString();
					long msgId = data.readLong();
					long serverId = data.readLong();
					MessageVideoBody body = data.readInt() != 0 ? MessageVideoBody.CREATOR.createFromParcel(data) : null;
					sendVideoMessage(targetId, msgId, serverId, body);
					reply.writeNoException();
					return true;
				}
				case 17: {
					String targetId = data.readString();
					String draft = data.readString();
					// draft may arrive as null if the proxy sent null.
					updateConversation(targetId, draft);
					reply.writeNoException();
					return true;
				}
				case 18: {
					String targetId = data.readString();
					clearConversation(targetId);
					reply.writeNoException();
					return true;
				}
				case 19: {
					String targetId = data.readString();
					Conversation result = loadConversation(targetId);
					reply.writeNoException();
					if (result != null) {
						reply.writeInt(1);
						result.writeToParcel(reply, 0);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case 20: {
					String targetId = data.readString();
					deleteConversation(targetId);
					reply.writeNoException();
					return true;
				}
				case 21: {
					List<Conversation> result = getRecentConversations();
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case 22: {
					List<Conversation> result = getConversations();
					reply.writeNoException();
					reply.writeTypedList(result);
					return true;
				}
				case 23: {
					ChatCoreCallback call = ChatCoreCallback.ChatCoreCallbackStub.asInterface(data.readStrongBinder());
					unregisterCallback(call);
					reply.writeNoException();
					return true;
				}
			}
			// Fallback for a code in range that has no case; since cases 0 to 23 are all present,
			// no call reaches it.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side for a binder in another process. Each method obtains two pooled parcels,
		 * writes the token and its arguments, transacts synchronously and reads the reply.
		 */
		private static class Proxy implements ChatCoreIpc {
			/**
			 * The remote binder; if the serving process has died, transact throws a
			 * RemoteException (a DeadObjectException).
			 */
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder, so passing this proxy on sends the original binder
				// and not a second wrapper.
				return remote;
			}

			@Override
			public Conversation getConversation(String targetId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token goes first to match enforceInterface on the stub.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					// Flags 0 makes this a two-way call: the thread blocks until the stub has
					// written the reply.
					remote.transact(FIRST_CALL_TRANSACTION + 0, _data, _reply, 0);
					// Rethrows on this side any exception the stub recorded in the reply; it must
					// come before the result is read.
					_reply.readException();
					// Reads the presence flag the stub wrote, and 0 gives null.
					return _reply.readInt() != 0 ? Conversation.CREATOR.createFromParcel(_reply) : null;
				} finally {
					// Both parcels go back to the pool in finally, even when transact or
					// readException throws, so none leak on failure.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<ChatInteraction> getAllInteractions(String targetId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					remote.transact(FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
					_reply.readException();
					// Builds a new ArrayList on each call; changes to it never reach the serving
					// process.
					return _reply.createTypedArrayList(ChatInteraction.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public Conversation findConversation(String targetId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					remote.transact(FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0 ? Conversation.CREATOR.createFromParcel(_reply) : null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<ChatInteraction> getInteractions(String targetId, int interactionType) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeInt(interactionType);
					remote.transact(FIRST_CALL_TRANSACTION + 3, _data, _reply, 0);
					_reply.readException();
					// Returns null when the implementation returned a null list.
					return _reply.createTypedArrayList(ChatInteraction.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<ChatMessage> getMessages(String targetId, int loadType, int limit) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeInt(loadType);
					_data.writeInt(limit);
					// Offset 4 pairs with case 4, which reads targetId, loadType, limit in this
					// order.
					remote.transact(FIRST_CALL_TRANSACTION + 4, _data, _reply, 0);
					_reply.readException();
					return _reply.createTypedArrayList(ChatMessage.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void init() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Even with no payload the reply is awaited, so init has finished on the other
					// side before this returns.
					remote.transact(FIRST_CALL_TRANSACTION + 5, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateMessageState(int type, long from, long to, String message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeLong(from);
					_data.writeLong(to);
					_data.writeString(message);
					remote.transact(FIRST_CALL_TRANSACTION + 6, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateMessage(long from, long to, String message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(from);
					_data.writeLong(to);
					_data.writeString(message);
					remote.transact(FIRST_CALL_TRANSACTION + 7, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setUserInfo(BaseInfo baseInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Presence flag for a nullable parcelable, read back by case 8.
					if (baseInfo != null) {
						_data.writeInt(1);
						baseInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(FIRST_CALL_TRANSACTION + 8, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCallback(ChatCoreCallback call) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is written as a null binder, so the stub's asInterface
					// receives null.
					_data.writeStrongBinder(call != null ? call.asBinder() : null);
					remote.transact(FIRST_CALL_TRANSACTION + 9, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void markRead(String targetId, long maxMessageId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeLong(maxMessageId);
					// Offset 10 pairs with case 10, which reads targetId and then maxMessageId.
					remote.transact(FIRST_CALL_TRANSACTION + 10, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendAudioMessage(String targetId, long msgId, long serverId, MessageAudioBody body) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeLong(msgId);
					_data.writeLong(serverId);
					if (body != null) {
						_data.writeInt(1);
						body.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Offset 11 must stay paired with case 11 in onTransact; renumbering only one
					// side would send the call to a different method.
					remote.transact(FIRST_CALL_TRANSACTION + 11, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendHyperlinkMessage(String targetId, long msgId, long serverId, MessageHyperlinkBody body) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeLong(msgId);
					_data.writeLong(serverId);
					if (body != null) {
						_data.writeInt(1);
						body.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(FIRST_CALL_TRANSACTION + 12, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendImageMessage(String targetId, long msgId, long serverId, MessageImageBody body) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeLong(msgId);
					_data.writeLong(serverId);
					if (body != null) {
						_data.writeInt(1);
						body.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(FIRST_CALL_TRANSACTION + 13, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendTextMessage(String targetId, long msgId, long serverId, MessageTextBody body) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeLong(msgId);
					_data.writeLong(serverId);
					if (body != null) {
						_data.writeInt(1);
						body.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(FIRST_CALL_TRANSACTION + 14, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendTopicMessage(String targetId, long msgId, long serverId, MessageTopicBody body) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeLong(msgId);
					_data.writeLong(serverId);
					if (body != null) {
						_data.writeInt(1);
						body.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(FIRST_CALL_TRANSACTION + 15, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void sendVideoMessage(String targetId, long msgId, long serverId, MessageVideoBody body) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					_data.writeLong(msgId);
					_data.writeLong(serverId);
					if (body != null) {
						_data.writeInt(1);
						body.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(FIRST_CALL_TRANSACTION + 16, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updateConversation(String targetId, String draft) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					// A null draft is written as a null string and arrives as null in case 17.
					_data.writeString(draft);
					remote.transact(FIRST_CALL_TRANSACTION + 17, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void clearConversation(String targetId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					remote.transact(FIRST_CALL_TRANSACTION + 18, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public Conversation loadConversation(String targetId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					remote.transact(FIRST_CALL_TRANSACTION + 19, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0 ? Conversation.CREATOR.createFromParcel(_reply) : null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void deleteConversation(String targetId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(targetId);
					remote.transact(FIRST_CALL_TRANSACTION + 20, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<Conversation> getRecentConversations() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(FIRST_CALL_TRANSACTION + 21, _data, _reply, 0);
					_reply.readException();
					// Each Conversation is rebuilt by its CREATOR from the fields the stub's
					// writeTypedList flattened.
					return _reply.createTypedArrayList(Conversation.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<Conversation> getConversations() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(FIRST_CALL_TRANSACTION + 22, _data, _reply, 0);
					_reply.readException();
					return _reply.createTypedArrayList(Conversation.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCallback(ChatCoreCallback call) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(call != null ? call.asBinder() : null);
					// Offset 23 pairs with case 23, which decodes the binder the same way as
					// registration.
					remote.transact(FIRST_CALL_TRANSACTION + 23, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
