/*
 * Defines four chat callbacks and carries them across processes in the Android Binder style. A
 * caller wraps a binder with ChatCoreCallbackStub.asInterface. In the same process it gets the
 * stub itself. Elsewhere it gets a Proxy that writes the interface token and the arguments into a
 * Parcel and calls transact with one of the TRANSACTION codes. On the receiving side onTransact
 * checks the token, reads the arguments back in the same order and calls the matching abstract
 * method on the stub's subclass. Both sides must agree on the descriptor string, the codes and the
 * field order.
 */
package com.quadania.bigbang.app.hey.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.Conversation;

import java.util.List;

public interface ChatCoreCallback extends IInterface {
	void onInteraction(String targetId, ChatInteraction interaction) throws RemoteException;

	void onMessage(String conversationId, ChatMessage message) throws RemoteException;

	void onInteractionList(String targetId, List<ChatInteraction> interactions) throws RemoteException;

	void onConversation(boolean isOperation, Conversation conversation) throws RemoteException;

	public abstract class ChatCoreCallbackStub extends Binder implements ChatCoreCallback {
		public ChatCoreCallbackStub() {
			// Registers this object under the descriptor, so queryLocalInterface on this binder
			// returns it and same-process callers skip parceling.
			this.attachInterface(this, "com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
		}

		/**
		 * Returns null for a null binder and the local object when the binder lives in this
		 * process and implements the interface. Otherwise it returns a new Proxy over the remote
		 * binder.
		 */
		public static ChatCoreCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}

			IInterface iInterface = binder.queryLocalInterface("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
			if (iInterface != null && iInterface instanceof ChatCoreCallback) {
				return (ChatCoreCallback) iInterface;
			} else {
				return new Proxy(binder);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					return true;
				case TRANSACTION_onMessage: {
					data.enforceInterface("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					String arg0 = data.readString();
					ChatMessage arg1;
					// A leading int flags presence: zero means the proxy sent a null message, and
					// anything else means a ChatMessage follows.
					if ((0 != data.readInt())) {
						arg1 = ChatMessage.CREATOR.createFromParcel(data);
					} else {
						arg1 = null;
					}
					onMessage(arg0, arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onConversation: {
					data.enforceInterface("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					// The boolean travels as an int, 1 or 0, and is followed by the same presence
					// flag used for the conversation.
					boolean arg0 = data.readInt() != 0;
					Conversation arg1 = data.readInt() != 0 ? Conversation.CREATOR.createFromParcel(data) : null;
					this.onConversation(arg0, arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onInteractionList: {
					data.enforceInterface("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					String str = data.readString();
					// Rebuilds the list written by writeTypedList; a null list on the sending side
					// arrives as null.
					List<ChatInteraction> _arg1 = data.createTypedArrayList(ChatInteraction.CREATOR);
					onInteractionList(str, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onInteraction: {
					data.enforceInterface("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					String arg0 = data.readString();
					ChatInteraction arg1;
					if ((0 != data.readInt())) {
						arg1 = ChatInteraction.CREATOR.createFromParcel(data);
					} else {
						arg1 = null;
					}
					onInteraction(arg0, arg1);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side of a callback living in another process; each method marshals its arguments
		 * and blocks in transact until the remote side returns.
		 */
		private static class Proxy implements ChatCoreCallback {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public void onInteraction(String targetId, ChatInteraction interaction) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					_data.writeString(targetId);
					if (interaction != null) {
						_data.writeInt(1);
						interaction.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 makes a synchronous call; readException then rethrows any exception
					// the receiving side wrote into the reply.
					this.remote.transact(TRANSACTION_onInteraction, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels come from a pool and are returned here even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onMessage(String targetId, ChatMessage message) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					_data.writeString(targetId);
					if (message != null) {
						_data.writeInt(1);
						message.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(TRANSACTION_onMessage, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onInteractionList(String targetId, List<ChatInteraction> interactions) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					_data.writeString(targetId);
					_data.writeTypedList(interactions);
					this.remote.transact(TRANSACTION_onInteractionList, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onConversation(boolean isOperation, Conversation conversation) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.quadania.bigbang.app.hey.socket.IAIDLChatCallBack");
					_data.writeInt(isOperation ? 1 : 0);
					if (conversation != null) {
						_data.writeInt(1);
						conversation.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.remote.transact(TRANSACTION_onConversation, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION and must match on both sides; renumbering
		 * on one side breaks calls between processes built differently.
		 */
		static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onConversation = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onInteractionList = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onInteraction = (IBinder.FIRST_CALL_TRANSACTION + 3);
	}
}
