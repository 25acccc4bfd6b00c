/*
 * Shows a room's message stream in a vertical RecyclerView and keeps it pinned to the newest
 * message unless the reader has scrolled up. Every incoming message goes into a local list. While
 * the view is not at the bottom, non-user messages are only stored and the more-message view is
 * shown. Tapping that view, or scrolling back down to the bottom, rebinds the adapter and jumps to
 * the end. User clicks reported by the adapter are passed on to an optional MessageClickListener.
 */
package com.quadania.bigbang.app.hey.ui.room.screen;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.room.RoomMessage;
import com.quadania.bigbang.app.hey.ui.room.RoomMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScreenMessageLayout extends FrameLayout {

    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;

    /**
     * Receives the info the adapter reports for a user click; set through setCallBack, and clicks
     * are dropped while none is set.
     */
    public static interface MessageClickListener{
        void onMessageClick(BaseInfo info);
    }

    private RoomMessageAdapter adapter;
    private View moreMessageView;
    /**
     * Backing list shared by addMessage, setMessages and scrollToLatest; it also holds messages
     * that were added while the adapter was not notified.
     */
    private List<RoomMessage> messages = new ArrayList<>();

    private MessageClickListener callBack;

    public ScreenMessageLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScreenMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreenMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Rebinds the adapter with the whole list and hides the indicator, then jumps to the last item
     * after 100 ms, once the view has had time to process the data change.
     */
    private void scrollToLatest() {
        moreMessageView.setVisibility(GONE);
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lastPosition = adapter.getItemCount() - 1;
                messageList.scrollToPosition(lastPosition);
            }
        },100);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.room_screen_message_layout, this);
        messageList = (RecyclerView) findViewById(R.id.message_list);
        layoutManager = new LinearLayoutManager(getContext());
        messageList.setLayoutManager(layoutManager);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once nothing remains below, so coming to rest at
                // the bottom flushes any messages that arrived while scrolled up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !messageList.canScrollVertically(1)) {
                    scrollToLatest();
                }
            }
        });
        adapter = new RoomMessageAdapter();
        adapter.setOnUserClickListener(new RoomMessageAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(BaseInfo info) {
                if(callBack != null){
                    callBack.onMessageClick(info);
                }
            }
        });
        messageList.setAdapter(adapter);
        moreMessageView = findViewById(R.id.more_message_view);
        moreMessageView.setVisibility(GONE);
        moreMessageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToLatest();
            }
        });
    }

    /**
     * Null messages are ignored. A user's message (type 1) always rebinds and jumps to the end,
     * even while the user is scrolled up.
     */
    public void addMessage(RoomMessage message) {
        if (message != null) {
            /**为了防止消息堆积，超过1500条时删除最早的一条。**/
            if(messages.size() > 1500){
                messages.remove(0);
            }
            messages.add(message);
            boolean isUserMessage = message.getType() == RoomMessage.TYPE_USER;
            // canScrollVertically(1) is true while content lies below the visible area, meaning
            // the reader has scrolled up.
            if(messageList.canScrollVertically(1) && !isUserMessage){
                //用户手动的滚动，禁止自动滚动!!!
                moreMessageView.setVisibility(VISIBLE);
            } else {
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                // Jumps now and again after 100 ms; the delayed call repeats the jump after the
                // view has processed the data change.
                int lastPosition = adapter.getItemCount() - 1;
                messageList.scrollToPosition(lastPosition);
                moreMessageView.setVisibility(GONE);
                messageList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int lastPosition = adapter.getItemCount() - 1;
                        messageList.scrollToPosition(lastPosition);
                    }
                },100);
            }
        }
    }

    public void setMessages(List<RoomMessage> messages) {
        if (adapter != null) {
            this.messages.clear();
            // Copies the caller's items into the internal list, replacing everything held before,
            // so later changes to the passed list do not reach this view.
            this.messages.addAll(messages);
            scrollToLatest();
        }
    }

    public void setCallBack(MessageClickListener callBack) {
        this.callBack = callBack;
    }
}
