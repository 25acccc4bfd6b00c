/*
 * Shows five interaction categories for the conversation between the logged-in user and the user
 * passed to start: gifts, likes, fans, praise and comments. Each category has the latest user's
 * icon and a badge count. onCreate builds the conversation key, marks it as the current chat in
 * ChatManager, subscribes to ChatInteractionEvent and asks the presenter for the initial list,
 * which arrives in showChats. Both that list and later events are drawn through showInteractions
 * or showInteraction. Tapping a category calls loadChatsBefore for it and opens its detail screen,
 * and onDestroy clears the current chat.
 */
package com.quadania.bigbang.app.hey.ui.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quadania.bigbang.lib.base.util.NetworkInfo2;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.event.EventBus;
import com.quadania.bigbang.app.hey.event.bind.ChatInteractionEvent;
import com.quadania.bigbang.app.hey.image.BadgeHelper;
import com.quadania.bigbang.app.hey.image.ImageLoader;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.chat.ChatManager;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.chat.ChatInteraction;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.socket.chat.MessageConverter;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftDetailOwnerActivity;
import com.quadania.bigbang.app.hey.ui.main.account.like.LikeActivity;
import com.quadania.bigbang.app.hey.ui.relation.fans.FansActivity;

import java.util.List;

public class InteractionActivity extends BaseActivity<ChatInteractionContract.ChatPresenter>  implements View.OnClickListener, ChatInteractionContract.ChatView {

    /**
     * Logged-in user from AppContext; also passed on to the likes and fans screens.
     */
    private BaseInfo currentUser;
    /**
     * Built from both user ids in onCreate; it stays null if onCreate finished early.
     */
    private String conversationId;
    /**
     * Intent key under which start stores the other user.
     */
    public static String extraUserInfo = "userinfo";

    private ImageView giftIcon;
    private ImageView likesIcon;
    private ImageView fansIcon;
    private ImageView praiseIcon;
    private ImageView commentIcon;

    /**
     * Badges attached to the matching icons in onCreate through BadgeHelper.
     */
    private q.rorbin.badgeview.Badge giftCounter;
    private q.rorbin.badgeview.Badge likesCounter;
    private q.rorbin.badgeview.Badge fansCounter;
    private q.rorbin.badgeview.Badge praiseCounter;
    private q.rorbin.badgeview.Badge commentCounter;

    public static void start(Context context, BaseInfo user) {
        Intent intent = new Intent(context, InteractionActivity.class);
        intent.putExtra(extraUserInfo, user);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showChats(List<ChatInteraction> interactions) {
        // Opens the gate for live events: until the first full list arrives, the event subscriber
        // drops every event.
        resumed = true;
        showInteractions(interactions);
    }

    @Override
    public void showMoreChats(List<ChatInteraction> chatMessages) {

    }

    @Override
    public void onClick(View v) {
        // With no connection only a toast is shown; neither the presenter call nor the navigation
        // happens.
        if (!NetworkInfo2.isConnected()) {
			ToastUtil.show(R.string.bad_net_info);
        } else {
            switch (v.getId()) {
                case R.id.interaction_gift_layout:
                    // Each layout passes its own fixed number, 1 for gifts through 5 for comments,
                    // before opening that category's screen.
                    presenter.loadChatsBefore(conversationId, 1);
                    GiftDetailOwnerActivity.start(this);
                    break;
                case R.id.interaction_likes_layout:
                    presenter.loadChatsBefore(conversationId, 2);
                    LikeActivity.start(this, currentUser);
                    break;
                case R.id.interaction_fans_layout:
                    presenter.loadChatsBefore(conversationId, 3);
                    FansActivity.start(this, currentUser);
                    break;
                case R.id.interaction_praise_layout:
                    presenter.loadChatsBefore(conversationId, 4);
                    InteractionLikeActivity.start(this);
                    break;
                case R.id.interaction_comment_layout:
                    presenter.loadChatsBefore(conversationId, 5);
                    InteractionMessageActivity.start(this);
                    break;
            }
        }
    }

    /**
     * Set only by showChats and read by the event subscriber.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_activity);

        // The icon and badge views must exist before the presenter is created, since showChats and
        // events write to them.
        giftIcon = (ImageView) findViewById(R.id.interaction_gift_user_icon);
        likesIcon = (ImageView) findViewById(R.id.interaction_likes_user_icon);
        fansIcon = (ImageView) findViewById(R.id.interaction_fans_user_icon);
        praiseIcon = (ImageView) findViewById(R.id.interaction_praise_user_icon);
        commentIcon = (ImageView) findViewById(R.id.interaction_comment_user_icon);

        giftCounter = BadgeHelper.createBadge(giftIcon);
        likesCounter = BadgeHelper.createBadge(likesIcon);
        fansCounter = BadgeHelper.createBadge(fansIcon);
        praiseCounter = BadgeHelper.createBadge(praiseIcon);
        commentCounter = BadgeHelper.createBadge(commentIcon);

        findViewById(R.id.interaction_gift_layout).setOnClickListener(this);
        findViewById(R.id.interaction_likes_layout).setOnClickListener(this);
        findViewById(R.id.interaction_fans_layout).setOnClickListener(this);
        findViewById(R.id.interaction_praise_layout).setOnClickListener(this);
        findViewById(R.id.interaction_comment_layout).setOnClickListener(this);

        // Both the logged-in user and the intent user are required; if either is missing, the
        // screen closes without a presenter or a subscription.
        currentUser = AppContext.getInstance().getUser();
        BaseInfo user = getIntent().getParcelableExtra(extraUserInfo);
        if (user == null || currentUser == null) {
            finish();
        } else {
            setPresenter(new ChatPresenterImpl(this));
            // Subscribing before loadChats means events that arrive during the load are received,
            // though they are ignored until showChats sets resumed.
            subscribeInteractions();
            // conversationKey receives the logged-in uid first and the other user's uid second.
            conversationId = MessageConverter.conversationKey(AppContext.getInstance().getUser().getUid(), user.getUid());
            // Paired with clearCurrentChat in onDestroy.
            ChatManager.getInstance().setCurrentChatId(conversationId);
            presenter.loadChats(conversationId);
        }
    }

    private void subscribeInteractions() {
        // The subscription is registered through addDisposable rather than kept in a field.
        addDisposable(EventBus.getInstance().observe(ChatInteractionEvent.class).subscribe(new rx.functions.Action1<ChatInteractionEvent>() {
            @Override
            public void call(ChatInteractionEvent chatInteractionEvent) {
                Log.i("jdoe", "call: " + chatInteractionEvent.getKey());
                // A full list in the event redraws every category, while a single interaction
                // updates only its own category. When both are present, the list wins.
                if(resumed){
                    List<ChatInteraction> interactions = chatInteractionEvent.getInteractions();
                    ChatInteraction interaction = chatInteractionEvent.getInteraction();
                    if (interactions != null) {
                        showInteractions(interactions);
                    } else if (interaction != null) {
                        showInteraction(interaction);
                    }
                }
            }
        }));
    }

    /**
     * Matches the type against the five HuDongType values; any other type changes nothing. On a
     * match, the badge gets the interaction's total, the icon gets the sender's image via
     * loadOrDefault, and the icon is made visible.
     */
    private void showInteraction(ChatInteraction interaction) {
        int type = interaction.getType();
        if (type == SocketChatPrivate.HuDongType.HDT_Gift_VALUE) {
            giftCounter.setBadgeNumber(interaction.getTotal());
            ImageLoader.loadOrDefault(this, interaction.getBaserInfo().getIcon(), giftIcon);
            giftIcon.setVisibility(View.VISIBLE);
        } else if (type == SocketChatPrivate.HuDongType.HDT_Like_VALUE) {
            likesCounter.setBadgeNumber(interaction.getTotal());
            ImageLoader.loadOrDefault(this, interaction.getBaserInfo().getIcon(), likesIcon);
            likesIcon.setVisibility(View.VISIBLE);
        } else if (type == SocketChatPrivate.HuDongType.HDT_Attention_VALUE) {
            fansCounter.setBadgeNumber(interaction.getTotal());
            ImageLoader.loadOrDefault(this, interaction.getBaserInfo().getIcon(), fansIcon);
            fansIcon.setVisibility(View.VISIBLE);
        } else if (type == SocketChatPrivate.HuDongType.HDT_CommentLike_VALUE) {
            praiseCounter.setBadgeNumber(interaction.getTotal());
            ImageLoader.loadOrDefault(this, interaction.getBaserInfo().getIcon(), praiseIcon);
            praiseIcon.setVisibility(View.VISIBLE);
        } else if (type == SocketChatPrivate.HuDongType.HDT_Comment_VALUE) {
            commentCounter.setBadgeNumber(interaction.getTotal());
            ImageLoader.loadOrDefault(this, interaction.getBaserInfo().getIcon(), commentIcon);
            commentIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all five categories to hidden with a zero badge, then applies each entry, so a
     * category absent from the list stays hidden. When two entries share a type, the later one
     * overwrites the earlier. For example, a list holding one gift entry with total 3 leaves only
     * the gift icon visible, with badge 3.
     */
    private void showInteractions(List<ChatInteraction> interactions) {
        giftIcon.setVisibility(View.GONE);
        likesIcon.setVisibility(View.GONE);
        fansIcon.setVisibility(View.GONE);
        praiseIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        giftCounter.setBadgeNumber(0);
        likesCounter.setBadgeNumber(0);
        fansCounter.setBadgeNumber(0);
        praiseCounter.setBadgeNumber(0);
        commentCounter.setBadgeNumber(0);
        for (ChatInteraction interaction : interactions) {
            showInteraction(interaction);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setCurrentChatId call made in onCreate.
        ChatManager.getInstance().clearCurrentChat();
    }
}
