package com.quadania.bigbang.app.hey.ui.chat;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.keyboard.lib.XhsEmoticonsKeyBoard;
import com.keyboard.lib.utils.EmoticonsKeyboardUtils;
import com.keyboard.lib.widget.FuncLayout;
import com.keyboard.userdef.KeyboardUtils;
import com.keyboard.userdef.widget.ToolsGridView;
import com.quadania.bigbang.lib.base.utils.PermissionUtils;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.ui.UiUtils;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.d.MessageType;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.ChatMessageEvent;
import com.quadania.bigbang.app.hey.event.bind.ConversationEvent;
import com.quadania.bigbang.app.hey.event.bind.ConversationHolder;
import com.quadania.bigbang.app.hey.event.bind.KeyedValue;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.MediaFile;
import com.quadania.bigbang.app.hey.model.chat.ChatGroupInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatMessage;
import com.quadania.bigbang.app.hey.model.chat.ChatTopic;
import com.quadania.bigbang.app.hey.model.chat.Conversation;
import com.quadania.bigbang.app.hey.model.chat.MessageHyperlinkBody;
import com.quadania.bigbang.app.hey.socket.chat.ChatIdRange;
import com.quadania.bigbang.app.hey.socket.chat.MessageConverter;
import com.quadania.bigbang.app.hey.ui.main.account.launcher.AccountLauncher;
import com.quadania.bigbang.app.hey.ui.main.account.level.MyLevelActivity;
import com.quadania.bigbang.app.hey.ui.main.account.other.AccountNavigator;
import com.quadania.bigbang.app.hey.ui.main.dynamic.detail.DynamicDetailActivity;
import com.quadania.bigbang.app.hey.ui.media.camera.CameraActivity;
import com.quadania.bigbang.app.hey.ui.settings.WebViewActivity;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;
import com.quadania.bigbang.app.hey.ui.widget.ChatHorVoiceView;
import com.quadania.bigbang.app.hey.ui.widget.ChatItemAnimator;
import com.quadania.bigbang.app.hey.ui.widget.ChatRecyclerView;
import com.quadania.bigbang.app.hey.ui.widget.e.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenuView;

public class ChatActivity extends BaseActivity<ChatContract.Presenter> implements ChatContract.View2 {
    private String chatId;
    private BaseInfo chatUser;
    private ChatGroupInfo chatRoom;
    private ChatTopic chatTopic;

    private BToolBar toolbar;
    private XhsEmoticonsKeyBoard emoticonsKeyBoard;
    private ChatRecyclerView recyclerView;
    private ChatAdapter messageAdapter;
    private HeaderFooterAdapter headerAdapter;
    private LinearLayoutManager layoutManager;
    private ChatHorVoiceView voiceView;
    private View progressView;
    private boolean hasMore;
    private String draft;
    private boolean funcLayoutShowing = false;
    private boolean initialized = false;

    public static void start(Context context, BaseInfo toUser) {
        startTopic(context, null, toUser);
    }

    public static void startGroup(Context context, ChatGroupInfo roomInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("extras_room_info", roomInfo);
        context.startActivity(intent);
    }

    public static void startTopic(Context context, ChatTopic topic, BaseInfo toUser) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("extras_topic_info", topic);
        intent.putExtra("extras_user_info", toUser);
        context.startActivity(intent);
    }

    private void showOptionMenu(View view, final ArrayList<me.kareluo.ui.OptionMenu> menus, OptionMenuView.OnOptionMenuClickListener onOptionMenuClickListener) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int y = location[1];
        int height = UiUtils.getScreenHeight(this);

        me.kareluo.ui.PopupMenuView menuPopup = new me.kareluo.ui.PopupMenuView(this);
        if (y < height / 3) {
            menuPopup.setSites(me.kareluo.ui.PopupView.SITE_BOTTOM);
        } else {
            menuPopup.setSites(me.kareluo.ui.PopupView.SITE_TOP);
        }
        menuPopup.setDivider(LinearLayout.SHOW_DIVIDER_MIDDLE,
                getResources().getDrawable(R.drawable.room_seat_menu_divider));

        if (!menus.isEmpty()) {
            menuPopup.setMenuItems(menus);
            menuPopup.setOnMenuClickListener(onOptionMenuClickListener);
            menuPopup.show(view);
        }
    }

    private boolean parseIntent() {
        BaseInfo selfInfo = AppContext.getInstance().getUser();
        chatUser = getIntent().getParcelableExtra("extras_user_info");
        chatRoom = getIntent().getParcelableExtra("extras_room_info");
        chatTopic = getIntent().getParcelableExtra("extras_topic_info");

        if (selfInfo != null && chatUser != null) {
            chatId = MessageConverter.conversationKey(selfInfo.getUid(), chatUser.getUid());
            setPresenter(new ChatMessagePresenter(this, chatId, selfInfo, chatUser, chatTopic));
            return true;
        } else if (selfInfo != null && chatRoom != null) {
            chatId = chatRoom.getRoomId();
            setPresenter(new GroupChatPresenter(this, chatId, selfInfo, chatRoom));
            return true;
        } else {
            finish();
            return false;
        }

    }

    private void loadDraft() {
        Conversation conversation = ChatManager.getInstance().getConversation(chatId);
        if (conversation != null) {
            draft = conversation.getDraft();
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(presenter.getTitle());
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (chatUser != null && chatUser.getUid() != ChatIdRange.first && chatUser.getUid() != ChatIdRange.second) {
                toolbar.setPrimaryMenuIcon(R.mipmap.ic_person, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChatActivity.this, ChatSettingActivity.class);
                        intent.putExtra("extra_room_id", chatId);
                        intent.putExtra("extra_user", chatUser);
                        startActivity(intent);
                    }
                });
            }
        }

        messageAdapter = new ChatAdapter(this, presenter.getMembers());
        messageAdapter.setListener(new ChatAdapter.ChatItemListener() {
            @Override
            public void onItemLongClick(View view, final ChatMessage message) {
                if (message != null) {
                    ArrayList<me.kareluo.ui.OptionMenu> optionMenus = new ArrayList<>();
                    if (message.getType() == MessageType.Text.getCode()) {
                        optionMenus.add(new me.kareluo.ui.OptionMenu(R.string.chat_copy));
                    }
                    optionMenus.add(new me.kareluo.ui.OptionMenu(R.string.chat_delete));
                    showOptionMenu(view, optionMenus, new OptionMenuView.OnOptionMenuClickListener() {
                        @Override
                        public boolean onOptionMenuClick(int position, me.kareluo.ui.OptionMenu menu) {
                            if (menu.getTitleRes() == R.string.chat_copy) {
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("Label", message.getTextBody().getText()));
                                ToastUtil.show("已经复制到黏贴板");
                            } else if (menu.getTitleRes() == R.string.chat_delete) {
                                messageAdapter.removeMessage(message.getMessageId());
                                ChatManager.getInstance().markRead(chatId, message.getMessageId());
                            }
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onAvatarClick(BaseInfo user) {
                if (user.getUid() != ChatIdRange.first &&
                        user.getUid() != ChatIdRange.second) {
                    if (AppContext.getInstance().getUser().getUid() == user.getUid()) {
                        AccountLauncher.open(ChatActivity.this);
                    } else {
                        AccountNavigator.openAccount(ChatActivity.this, user);
                    }
                }
            }

            @Override
            public void onResendClick(ChatMessage message) {
            }

            @Override
            public void onHyperlinkClick(MessageHyperlinkBody body) {
                if (body.getType() == 0) {
                    WebViewActivity.start(ChatActivity.this, body.getTitle(), body.getLink());
                } else if (body.getType() == 1) {
                    BaseInfo user = AppContext.getInstance().toBaseInfo();
                    MyLevelActivity.start(ChatActivity.this, user);
                }
            }

            @Override
            public void onTopicClick(String topicId) {
                DynamicDetailActivity.start(ChatActivity.this, topicId);
            }
        });

        headerAdapter = new HeaderFooterAdapter(messageAdapter);
        layoutManager = new LinearLayoutManager(this);

        recyclerView = (ChatRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(headerAdapter);

        ChatItemAnimator chatItemAnimator = new ChatItemAnimator();
        chatItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(chatItemAnimator);

        progressView = View.inflate(this, R.layout.chat_progressbar, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        progressView.setLayoutParams(layoutParams);

        recyclerView.addItemDecoration(new SpacingItemDecoration(com.luck.picture.lib.tools.ScreenUtils.dip2px(this, 8.0F)));
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnInterceptTouchListener(new ChatRecyclerView.OnInterceptTouchListener() {
            @Override
            public boolean onInterceptTouch(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (funcLayoutShowing) {
                        emoticonsKeyBoard.reset();
                        return true; // should collapse layout
                    }
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreListener(layoutManager,
                new LoadMoreListener.OnPageRequestListener() {
                    @Override
                    public void onPageRequested(int totalItemsCount) {
                        if (hasMore) {
                            headerAdapter.removeHeaderView(progressView);
                            headerAdapter.addHeaderView(progressView);
                            recyclerView.scrollToPosition(0);

                            recyclerView.setLayoutFrozen(true);
                            presenter.loadMore(totalItemsCount);
                        }
                    }
                }));

        emoticonsKeyBoard = (XhsEmoticonsKeyBoard) findViewById(R.id.ek_bar);
        if (isSingleChat()) {
            emoticonsKeyBoard.getKeyboardBar().setVisibility(View.VISIBLE);
            initKeyboard();
        } else {
            emoticonsKeyBoard.getKeyboardBar().setVisibility(View.GONE);
        }
    }

    private void initKeyboard() {
        // init keyboard
        emoticonsKeyBoard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                funcLayoutShowing = true;
                scrollToBottom();
            }

            @Override
            public void OnFuncClose() {
                funcLayoutShowing = false;
                scrollToBottom();
            }
        });
        KeyboardUtils.initEmoticonsEditText(emoticonsKeyBoard.getEtChat());
        emoticonsKeyBoard.setAdapter(KeyboardUtils.getCommonAdapter(this, KeyboardUtils.getCommonEmoticonClickListener(emoticonsKeyBoard.getEtChat())));
        ToolsGridView toolsGridView = new ToolsGridView(this);
        emoticonsKeyBoard.addFuncView(toolsGridView);

        emoticonsKeyBoard.getBtnCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraActivity.launchFromActivity(ChatActivity.this, 100);
            }
        });

        emoticonsKeyBoard.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = emoticonsKeyBoard.getEtChat().getText().toString();
                presenter.sendText(text);
                emoticonsKeyBoard.getEtChat().setText(null);
            }
        });

        emoticonsKeyBoard.getEtChat().setText(draft);
        emoticonsKeyBoard.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                draft = s.toString();
            }
        });

        voiceView = (ChatHorVoiceView) findViewById(R.id.hor_voice_view);
        voiceView.bindButton(emoticonsKeyBoard.getBtnVoice(), new ChatHorVoiceView.RecordCallback() {
            @Override
            public void onRecordFinished(String path, int seconds) {
                presenter.sendVoice(seconds, path);
            }

            @Override
            public void onRecordAborted() {
            }
        });

        emoticonsKeyBoard.getBtnVoiceOrText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || !PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                    PermissionUtils.requestPermissions(ChatActivity.this, permissions, 1);
                    return true;
                }
                return false;
            }
        });
    }

    private void subscribeEvents() {
        addDisposable(EventBus.getInstance().observe(ChatMessageEvent.class).subscribe(new rx.functions.Action1<ChatMessageEvent>() {
            @Override
            public void call(ChatMessageEvent event) {
                if (initialized) {
                    ChatMessage message = event.getMessage();
                    if (chatId.equals(message.getRoomId())) {
                        messageAdapter.addOrUpdateMessage(message);
                        scrollToBottom();
                    }
                }
            }
        }));
        addDisposable(EventBus.getInstance().observe(ConversationHolder.class).subscribe(new rx.functions.Action1<ConversationHolder>() {
            @Override
            public void call(ConversationHolder conversationHolder) {
                finish();
            }
        }));
        addDisposable(EventBus.getInstance().observe(KeyedValue.class).subscribe(new rx.functions.Action1<KeyedValue>() {
            @Override
            public void call(KeyedValue keyedValue) {
                if (keyedValue.getKey().equals(ChatActivity.class.getName())) {
                    finish();
                    EventBus.getInstance().publish(new ConversationEvent(2, chatId));
                    ChatManager.getInstance().deleteConversation(chatId);
                }
            }
        }));
    }

    private void scrollToBottom() {
        int lastItemId = messageAdapter.getItemCount() - 1;
        if (lastItemId > 0) {
            recyclerView.scrollToPosition(lastItemId);
        }
    }

    private boolean isSingleChat() {
        return chatUser != null && chatUser.getUid() != ChatIdRange.first;
    }

    @Override
    public void showMessages(List<ChatMessage> messages, boolean hasMore) {
        initialized = true;
        this.hasMore = hasMore;
        headerAdapter.removeHeaderView(progressView);
        messageAdapter.appendMessages(messages);
        scrollToBottom();
    }

    @Override
    public void appendMessages(List<ChatMessage> messages, boolean hasMore) {
        this.hasMore = hasMore;
        messageAdapter.prependMessages(messages);
        headerAdapter.removeHeaderView(progressView);
        layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);

        recyclerView.setLayoutFrozen(false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (EmoticonsKeyboardUtils.isFullScreen(this)) {
            boolean isConsume = emoticonsKeyBoard.dispatchKeyEventInFullScreen(event);
            return isConsume ? isConsume : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            if (resultCode == CameraActivity.RESULT_VIDEO) {
                ArrayList<MediaFile> videos = (ArrayList<MediaFile>) data.getSerializableExtra(CameraActivity.EXTRA_MEDIA_KEY);
                if (videos != null && !videos.isEmpty()) {
                    presenter.sendVideos(videos);
                }
            } else if (resultCode == CameraActivity.RESULT_IMAGE) {
                ArrayList<MediaFile> images = (ArrayList<MediaFile>) data.getSerializableExtra(CameraActivity.EXTRA_MEDIA_KEY);
                if (images != null && !images.isEmpty()) {
                    presenter.sendImages(images);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtils.getStatusBarHeight(this));
            findViewById(R.id.status_bar).setLayoutParams(layoutParams);
        }

        if (parseIntent()) {
            loadDraft();
            bindViews();
            subscribeEvents();
            presenter.start();

            ChatManager.getInstance().setCurrentChatId(chatId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatManager.getInstance().clearCurrentChat();

        if (!TextUtils.isEmpty(chatId)) {
            if (voiceView != null) {
                voiceView.detach();
            }
            if (emoticonsKeyBoard != null) {
                draft = draft == null ? "" : draft;
                ChatManager.getInstance().updateConversation(chatId, draft);
                Conversation conversation = ChatManager.getInstance().getConversationByUser(chatId);
                if (conversation != null) {
                    conversation.setDraft(draft);
                    EventBus.getInstance().publish(new ConversationEvent(0, conversation));
                }
            }
        }
    }
}
