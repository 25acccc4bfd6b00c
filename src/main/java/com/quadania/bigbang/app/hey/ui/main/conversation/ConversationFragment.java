/*
 * Fills a list with a snapshot of the chat layer's conversations, then keeps it current from the
 * event bus until the view is destroyed. Each event first removes the row with the same room id.
 * It then may put the event's conversation at the top, so a room appears once and its latest
 * activity rises first. The adapter and the subscription set are fields, so they outlive a single
 * view. Each onViewCreated registers the holder again, refills the list when a snapshot exists and
 * subscribes again. onDestroyView ends that subscription.
 */
package com.quadania.bigbang.app.hey.ui.main.conversation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseFragment;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.ConversationEvent;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.image.TimeFormatter;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.socket.chat.ChatIdRange;
import com.quadania.bigbang.app.hey.ui.chat.ChatActivity;
import com.quadania.bigbang.app.hey.ui.interaction.InteractionActivity;
import com.quadania.bigbang.app.hey.ui.widget.e.MultiTypeAdapter;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The conversation tab of the main screen: the conversations that the chat layer keeps, newest
 * first, kept current by the ConversationEvents that ChatManager and ChatActivity publish (0 an
 * edited conversation, 1 a new message, 2 the id of a deleted conversation). A row opens its chat,
 * the interactions' row (ChatIdRange.second) the interactions screen.
 */
public class ConversationFragment extends BaseFragment {

    /**
     * Created with the fragment rather than the view, so its items survive a view rebuild unless a
     * new snapshot replaces them.
     */
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Holds the event-bus subscription of the current view only; it is cleared in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.conversation_empty);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.conversation_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.register(Conversation.class, new MultiTypeAdapter.ViewHolderCreator<ConversationHolder>() {
            @Override
            public ConversationHolder create(ViewGroup parent) {
                return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_list_item, parent, false));
            }
        });
        listView.setAdapter(adapter);

        List<Conversation> conversations = ChatManager.getInstance().getConversations();
        // A null snapshot leaves the adapter's items as they were, which after a view rebuild are
        // the rows of the previous view.
        if (null != conversations) {
            adapter.setItems(conversations);
        }
        updateEmpty();

        subscriptions.add(EventBus.getInstance().observe(ConversationEvent.class).subscribe(new Action1<ConversationEvent>() {
            @Override
            public void call(ConversationEvent event) {
                // Events of other types that carry no conversation change no row, but the empty
                // state is still checked. Example: rows [A, B, C] and an event for C give [C, A,
                // B].
                if (event.getType() == 2) {
                    removeConversation(event.getText());
                } else if (null != event.getConversation()) {
                    removeConversation(event.getConversation().getRoomId());
                    adapter.insertItem(0, event.getConversation());
                    adapter.notifyDataSetChanged();
                }
                updateEmpty();
            }
        }));
    }

    /**
     * Scans the rows in order and removes only the first whose room id equals id, then stops. If
     * no row matches, nothing changes. Every item is cast to Conversation, so the adapter must
     * hold only conversations. TextUtils.equals treats two nulls as equal.
     */
    private void removeConversation(String id) {
        List<Object> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(((Conversation) items.get(i)).getRoomId(), id)) {
                adapter.removeItemAt(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void updateEmpty() {
        // Called after every change so the empty text shows exactly when the adapter has no rows.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // CompositeSubscription.clear unsubscribes the event stream but leaves the set usable, so
        // the next onViewCreated can add a new subscription to it.
        subscriptions.clear();
    }

    /**
     * Binds one conversation row: avatar, name, last message or draft, time and unread count, plus
     * the click that opens it.
     */
    static class ConversationHolder extends MultiTypeAdapter.BaseViewHolder<Conversation> {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView messageView;
        private final TextView timeView;
        private final TextView countView;

        ConversationHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.name);
            messageView = (TextView) itemView.findViewById(R.id.message);
            timeView = (TextView) itemView.findViewById(R.id.time);
            countView = (TextView) itemView.findViewById(R.id.count);
        }

        @Override
        public void bind(final Conversation item, int position) {
            // Loads the avatar with the loader's default image in the avatar view.
            ImageLoader.loadWithDefault(itemView.getContext(), item.getAvatar(), avatarView);
            nameView.setText(item.getName());
            // A draft left in the chat is shown in place of the last message.
            messageView.setText(TextUtils.isEmpty(item.getDraft()) ? item.getMessage() : "[草稿]" + item.getDraft());
            timeView.setText(TimeFormatter.formatTime(item.getTime()));
            // The badge is hidden for a count of zero or less, and its text is set in either case.
            countView.setVisibility(item.getMessageCount() > 0 ? View.VISIBLE : View.GONE);
            countView.setText(String.valueOf(item.getMessageCount()));
            // A new listener is set on every bind and captures this item, so a recycled row opens
            // the conversation it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Group info takes priority. Otherwise getBaserInfo is read without a null
                    // check, so a conversation without group info must carry it. A uid equal to
                    // ChatIdRange.second opens the interactions screen instead of a chat.
                    if (null != item.getGroupInfo()) {
                        ChatActivity.startGroup(v.getContext(), item.getGroupInfo());
                    } else if (item.getBaserInfo().getUid() == ChatIdRange.second) {
                        InteractionActivity.start(v.getContext(), item.getBaserInfo());
                    } else {
                        ChatActivity.start(v.getContext(), item.getBaserInfo());
                    }
                }
            });
        }
    }
}
