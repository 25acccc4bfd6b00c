package greendao;

import com.quadania.bigbang.app.hey.local.friend.FriendInfoDB;
import com.quadania.bigbang.app.hey.local.music.MusicSearchHistoryDB;
import com.quadania.bigbang.app.hey.local.search.SearchHistoryDB;
import com.quadania.bigbang.app.hey.socket.chat.entity.ChatGroupInfo;
import com.quadania.bigbang.app.hey.socket.chat.entity.ChatInteraction2;
import com.quadania.bigbang.app.hey.socket.chat.entity.ChatMessage2;
import com.quadania.bigbang.app.hey.socket.chat.entity.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.chat.entity.Conversation2;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageAudioBody2;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageFileBody;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageHyperlinkBody2;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageImageBody2;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageTextBody2;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageTipBody;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageTopicBody2;
import com.quadania.bigbang.app.hey.socket.chat.entity.MessageVideoBody2;
import com.quadania.bigbang.app.hey.socket.relation.entity.AttentionAdd2;
import com.quadania.bigbang.app.hey.socket.relation.entity.FriendRequest2;

import java.util.Map;

import org.a.a.b.d_2;
import org.a.a.c_2;

/**
 * Holds one DAO per table and registers each under its entity class so generic calls can find the
 * right DAO.
 */
public class DaoSession extends c_2 {

    private final org.a.a.c.a_2 attentionAddConfig;
    private final org.a.a.c.a_2 friendRequestConfig;
    private final org.a.a.c.a_2 messageVideoBodyConfig;
    private final org.a.a.c.a_2 chatUserInfoConfig;
    private final org.a.a.c.a_2 messageTipBodyConfig;
    private final org.a.a.c.a_2 messageFileBodyConfig;
    private final org.a.a.c.a_2 chatMessageConfig;
    private final org.a.a.c.a_2 messageTopicBodyConfig;
    private final org.a.a.c.a_2 messageImageBodyConfig;
    private final org.a.a.c.a_2 conversationConfig;
    private final org.a.a.c.a_2 chatGroupInfoConfig;
    private final org.a.a.c.a_2 messageHyperlinkBodyConfig;
    private final org.a.a.c.a_2 messageTextBodyConfig;
    private final org.a.a.c.a_2 chatInteractionConfig;
    private final org.a.a.c.a_2 messageAudioBodyConfig;
    private final org.a.a.c.a_2 musicSearchHistoryConfig;
    private final org.a.a.c.a_2 searchHistoryConfig;
    private final org.a.a.c.a_2 friendInfoConfig;

    private final AttentionAddDBDao attentionAddDao;
    private final FriendRequestDBDao friendRequestDao;
    private final MessageVideoBodyDBDao messageVideoBodyDao;
    private final ChatUserInfoDBDao chatUserInfoDao;
    private final MessageTipBodyDBDao messageTipBodyDao;
    private final MessageFileBodyDBDao messageFileBodyDao;
    private final ChatMessageDBDao chatMessageDao;
    private final MessageTopicBodyDBDao messageTopicBodyDao;
    private final MessageImageBodyDBDao messageImageBodyDao;
    private final ConversationDBDao conversationDao;
    private final ChatGroupInfoDBDao chatGroupInfoDao;
    private final MessageHyperlinkBodyDBDao messageHyperlinkBodyDao;
    private final MessageTextBodyDBDao messageTextBodyDao;
    private final ChatInteractionDBDao chatInteractionDao;
    private final MessageAudioBodyDBDao messageAudioBodyDao;
    private final MusicSearchHistoryDBDao musicSearchHistoryDao;
    private final SearchHistoryDBDao searchHistoryDao;
    private final FriendInfoDBDao friendInfoDao;

    /**
     * Every DAO class listed in DaoMaster must be in daoConfigMap; a missing entry makes get
     * return null and the a() call throws NullPointerException.
     */
    public DaoSession(org.a.a.a.a_2 db, d_2 type, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2> daoConfigMap) {
        super(db);

        // a() gives this session its own config copy, and setting the scope type on the copy
        // leaves the shared config unchanged.
        attentionAddConfig = daoConfigMap.get(AttentionAddDBDao.class).a();
        attentionAddConfig.a(type);

        friendRequestConfig = daoConfigMap.get(FriendRequestDBDao.class).a();
        friendRequestConfig.a(type);

        messageVideoBodyConfig = daoConfigMap.get(MessageVideoBodyDBDao.class).a();
        messageVideoBodyConfig.a(type);

        chatUserInfoConfig = daoConfigMap.get(ChatUserInfoDBDao.class).a();
        chatUserInfoConfig.a(type);

        messageTipBodyConfig = daoConfigMap.get(MessageTipBodyDBDao.class).a();
        messageTipBodyConfig.a(type);

        messageFileBodyConfig = daoConfigMap.get(MessageFileBodyDBDao.class).a();
        messageFileBodyConfig.a(type);

        chatMessageConfig = daoConfigMap.get(ChatMessageDBDao.class).a();
        chatMessageConfig.a(type);

        messageTopicBodyConfig = daoConfigMap.get(MessageTopicBodyDBDao.class).a();
        messageTopicBodyConfig.a(type);

        messageImageBodyConfig = daoConfigMap.get(MessageImageBodyDBDao.class).a();
        messageImageBodyConfig.a(type);

        conversationConfig = daoConfigMap.get(ConversationDBDao.class).a();
        conversationConfig.a(type);

        chatGroupInfoConfig = daoConfigMap.get(ChatGroupInfoDBDao.class).a();
        chatGroupInfoConfig.a(type);

        messageHyperlinkBodyConfig = daoConfigMap.get(MessageHyperlinkBodyDBDao.class).a();
        messageHyperlinkBodyConfig.a(type);

        messageTextBodyConfig = daoConfigMap.get(MessageTextBodyDBDao.class).a();
        messageTextBodyConfig.a(type);

        chatInteractionConfig = daoConfigMap.get(ChatInteractionDBDao.class).a();
        chatInteractionConfig.a(type);

        messageAudioBodyConfig = daoConfigMap.get(MessageAudioBodyDBDao.class).a();
        messageAudioBodyConfig.a(type);

        musicSearchHistoryConfig = daoConfigMap.get(MusicSearchHistoryDBDao.class).a();
        musicSearchHistoryConfig.a(type);

        searchHistoryConfig = daoConfigMap.get(SearchHistoryDBDao.class).a();
        searchHistoryConfig.a(type);

        friendInfoConfig = daoConfigMap.get(FriendInfoDBDao.class).a();
        friendInfoConfig.a(type);

        // DAOs are built only after all configs are ready, because each constructor takes its
        // finished config and this session.
        attentionAddDao = new AttentionAddDBDao(attentionAddConfig, this);
        friendRequestDao = new FriendRequestDBDao(friendRequestConfig, this);
        messageVideoBodyDao = new MessageVideoBodyDBDao(messageVideoBodyConfig, this);
        chatUserInfoDao = new ChatUserInfoDBDao(chatUserInfoConfig, this);
        messageTipBodyDao = new MessageTipBodyDBDao(messageTipBodyConfig, this);
        messageFileBodyDao = new MessageFileBodyDBDao(messageFileBodyConfig, this);
        chatMessageDao = new ChatMessageDBDao(chatMessageConfig, this);
        messageTopicBodyDao = new MessageTopicBodyDBDao(messageTopicBodyConfig, this);
        messageImageBodyDao = new MessageImageBodyDBDao(messageImageBodyConfig, this);
        conversationDao = new ConversationDBDao(conversationConfig, this);
        chatGroupInfoDao = new ChatGroupInfoDBDao(chatGroupInfoConfig, this);
        messageHyperlinkBodyDao = new MessageHyperlinkBodyDBDao(messageHyperlinkBodyConfig, this);
        messageTextBodyDao = new MessageTextBodyDBDao(messageTextBodyConfig, this);
        chatInteractionDao = new ChatInteractionDBDao(chatInteractionConfig, this);
        messageAudioBodyDao = new MessageAudioBodyDBDao(messageAudioBodyConfig, this);
        musicSearchHistoryDao = new MusicSearchHistoryDBDao(musicSearchHistoryConfig, this);
        searchHistoryDao = new SearchHistoryDBDao(searchHistoryConfig, this);
        friendInfoDao = new FriendInfoDBDao(friendInfoConfig, this);

        // Registers each entity class with its DAO; an entity not listed here cannot be used
        // through the session's generic methods.
        a(AttentionAdd2.class, attentionAddDao);
        a(FriendRequest2.class, friendRequestDao);
        a(MessageVideoBody2.class, messageVideoBodyDao);
        a(ChatUserInfo.class, chatUserInfoDao);
        a(MessageTipBody.class, messageTipBodyDao);
        a(MessageFileBody.class, messageFileBodyDao);
        a(ChatMessage2.class, chatMessageDao);
        a(MessageTopicBody2.class, messageTopicBodyDao);
        a(MessageImageBody2.class, messageImageBodyDao);
        a(Conversation2.class, conversationDao);
        a(ChatGroupInfo.class, chatGroupInfoDao);
        a(MessageHyperlinkBody2.class, messageHyperlinkBodyDao);
        a(MessageTextBody2.class, messageTextBodyDao);
        a(ChatInteraction2.class, chatInteractionDao);
        a(MessageAudioBody2.class, messageAudioBodyDao);
        // MusicSearchHistoryDB and SearchHistoryDB are separate entities with separate tables, so
        // each needs its own registration.
        a(MusicSearchHistoryDB.class, musicSearchHistoryDao);
        a(SearchHistoryDB.class, searchHistoryDao);
        // FriendInfoDB is registered here, but this class has no getter for its DAO.
        a(FriendInfoDB.class, friendInfoDao);
    }
    
    public AttentionAddDBDao getAttentionAddDao() {
        return attentionAddDao;
    }

    public FriendRequestDBDao getFriendRequestDao() {
        return friendRequestDao;
    }

    public MessageVideoBodyDBDao getMessageVideoBodyDao() {
        return messageVideoBodyDao;
    }

    public ChatUserInfoDBDao getChatUserInfoDao() {
        return chatUserInfoDao;
    }

    public MessageTipBodyDBDao getMessageTipBodyDao() {
        return messageTipBodyDao;
    }

    public MessageFileBodyDBDao getMessageFileBodyDao() {
        return messageFileBodyDao;
    }

    public ChatMessageDBDao getChatMessageDao() {
        return chatMessageDao;
    }

    public MessageTopicBodyDBDao getMessageTopicBodyDao() {
        return messageTopicBodyDao;
    }

    public MessageImageBodyDBDao getMessageImageBodyDao() {
        return messageImageBodyDao;
    }

    public ConversationDBDao getConversationDao() {
        return conversationDao;
    }

    public ChatGroupInfoDBDao getChatGroupInfoDao() {
        return chatGroupInfoDao;
    }

    public MessageHyperlinkBodyDBDao getMessageHyperlinkBodyDao() {
        return messageHyperlinkBodyDao;
    }

    public MessageTextBodyDBDao getMessageTextBodyDao() {
        return messageTextBodyDao;
    }

    public ChatInteractionDBDao getChatInteractionDao() {
        return chatInteractionDao;
    }

    public MessageAudioBodyDBDao getMessageAudioBodyDao() {
        return messageAudioBodyDao;
    }

    public MusicSearchHistoryDBDao getMusicSearchHistoryDao() {
        return musicSearchHistoryDao;
    }

    public SearchHistoryDBDao getSearchHistoryDao() {
        return searchHistoryDao;
    }
}
