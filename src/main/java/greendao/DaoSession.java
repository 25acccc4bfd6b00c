/*
 * Holds one set of DAO objects for a single unit of work over the database that DaoMaster opened.
 * The constructor takes the master's shared per-DAO configs and copies each one. It gives each
 * copy the requested identity scope, builds the matching DAO from that copy, and registers the DAO
 * under its entity class. The base session's generic methods can then route any entity object to
 * its DAO. All fields are final and set only in the constructor, and every DAO shares this
 * session's database.
 */
package greendao;

import com.quadania.bigbang.app.hey.friend.db.FriendInfo;
import com.quadania.bigbang.app.hey.model.user.MusicSearchHistory;
import com.quadania.bigbang.app.hey.local.search.SearchHistoryDB;
import com.quadania.bigbang.app.hey.socket.model.ChatGroupInfo;
import com.quadania.bigbang.app.hey.socket.model.ChatInteraction2;
import com.quadania.bigbang.app.hey.socket.model.ChatMessage2;
import com.quadania.bigbang.app.hey.socket.model.ChatUserInfo;
import com.quadania.bigbang.app.hey.socket.model.Conversation2;
import com.quadania.bigbang.app.hey.socket.model.MessageAudioBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageFileBody;
import com.quadania.bigbang.app.hey.socket.model.MessageHyperlinkBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageImageBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTextBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageTipBody;
import com.quadania.bigbang.app.hey.socket.model.MessageTopicBody2;
import com.quadania.bigbang.app.hey.socket.model.MessageVideoBody2;
import com.quadania.bigbang.app.hey.socket.model2.AttentionAdd2;
import com.quadania.bigbang.app.hey.socket.model2.FriendRequest2;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each holds this session's identity scope for one
     * table.
     */
    private final org.greenrobot.greendao.internal.DaoConfig attentionAddConfig;
    private final org.greenrobot.greendao.internal.DaoConfig friendRequestConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageVideoBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatUserInfoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageTipBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageFileBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatMessageConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageTopicBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageImageBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig conversationConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatGroupInfoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageHyperlinkBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageTextBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig chatInteractionConfig;
    private final org.greenrobot.greendao.internal.DaoConfig messageAudioBodyConfig;
    private final org.greenrobot.greendao.internal.DaoConfig musicSearchHistoryConfig;
    private final org.greenrobot.greendao.internal.DaoConfig searchHistoryConfig;
    private final org.greenrobot.greendao.internal.DaoConfig friendInfoConfig;

    /**
     * One DAO per table, each built from the matching config above and bound to this session.
     */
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
     * return null and the clone() call throws NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        // Stores db in the base session. The generic insert, load and query helpers inherited from
        // it run against this database.
        super(db);

        // clone() gives this session its own config copy, and setting the scope type on the copy
        // leaves the shared config unchanged.
        attentionAddConfig = daoConfigMap.get(AttentionAddDBDao.class).clone();
        // initIdentityScope must run before the DAO is built from this config, because the DAO
        // constructor takes its entity cache from the config. Reversing the order would leave the
        // DAO without the requested scope.
        attentionAddConfig.initIdentityScope(type);

        friendRequestConfig = daoConfigMap.get(FriendRequestDBDao.class).clone();
        friendRequestConfig.initIdentityScope(type);

        messageVideoBodyConfig = daoConfigMap.get(MessageVideoBodyDBDao.class).clone();
        messageVideoBodyConfig.initIdentityScope(type);

        chatUserInfoConfig = daoConfigMap.get(ChatUserInfoDBDao.class).clone();
        chatUserInfoConfig.initIdentityScope(type);

        messageTipBodyConfig = daoConfigMap.get(MessageTipBodyDBDao.class).clone();
        messageTipBodyConfig.initIdentityScope(type);

        messageFileBodyConfig = daoConfigMap.get(MessageFileBodyDBDao.class).clone();
        messageFileBodyConfig.initIdentityScope(type);

        chatMessageConfig = daoConfigMap.get(ChatMessageDBDao.class).clone();
        chatMessageConfig.initIdentityScope(type);

        messageTopicBodyConfig = daoConfigMap.get(MessageTopicBodyDBDao.class).clone();
        messageTopicBodyConfig.initIdentityScope(type);

        messageImageBodyConfig = daoConfigMap.get(MessageImageBodyDBDao.class).clone();
        messageImageBodyConfig.initIdentityScope(type);

        conversationConfig = daoConfigMap.get(ConversationDBDao.class).clone();
        conversationConfig.initIdentityScope(type);

        chatGroupInfoConfig = daoConfigMap.get(ChatGroupInfoDBDao.class).clone();
        chatGroupInfoConfig.initIdentityScope(type);

        messageHyperlinkBodyConfig = daoConfigMap.get(MessageHyperlinkBodyDBDao.class).clone();
        messageHyperlinkBodyConfig.initIdentityScope(type);

        messageTextBodyConfig = daoConfigMap.get(MessageTextBodyDBDao.class).clone();
        messageTextBodyConfig.initIdentityScope(type);

        chatInteractionConfig = daoConfigMap.get(ChatInteractionDBDao.class).clone();
        chatInteractionConfig.initIdentityScope(type);

        messageAudioBodyConfig = daoConfigMap.get(MessageAudioBodyDBDao.class).clone();
        messageAudioBodyConfig.initIdentityScope(type);

        musicSearchHistoryConfig = daoConfigMap.get(MusicSearchHistoryDBDao.class).clone();
        musicSearchHistoryConfig.initIdentityScope(type);

        searchHistoryConfig = daoConfigMap.get(SearchHistoryDBDao.class).clone();
        searchHistoryConfig.initIdentityScope(type);

        friendInfoConfig = daoConfigMap.get(FriendInfoDBDao.class).clone();
        friendInfoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope. Each gets its own config, so
        // entities it caches are not shared with other DAOs or other sessions.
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

        // registerDao keys a map by entity class. The base session's insert, update, delete and
        // load methods find the DAO there from the object's class, so an entity type left out here
        // fails in those methods. Entity class names differ from DAO names, for example
        // AttentionAdd2 maps to AttentionAddDBDao.
        registerDao(AttentionAdd2.class, attentionAddDao);
        registerDao(FriendRequest2.class, friendRequestDao);
        registerDao(MessageVideoBody2.class, messageVideoBodyDao);
        registerDao(ChatUserInfo.class, chatUserInfoDao);
        registerDao(MessageTipBody.class, messageTipBodyDao);
        registerDao(MessageFileBody.class, messageFileBodyDao);
        registerDao(ChatMessage2.class, chatMessageDao);
        registerDao(MessageTopicBody2.class, messageTopicBodyDao);
        registerDao(MessageImageBody2.class, messageImageBodyDao);
        // A second registration under the same entity class would replace the first in that map.
        // Each entity class appears once in this list.
        registerDao(Conversation2.class, conversationDao);
        registerDao(ChatGroupInfo.class, chatGroupInfoDao);
        registerDao(MessageHyperlinkBody2.class, messageHyperlinkBodyDao);
        registerDao(MessageTextBody2.class, messageTextBodyDao);
        registerDao(ChatInteraction2.class, chatInteractionDao);
        registerDao(MessageAudioBody2.class, messageAudioBodyDao);
        // MusicSearchHistory and SearchHistoryDB are separate entities with separate tables, so
        // each needs its own registration.
        registerDao(MusicSearchHistory.class, musicSearchHistoryDao);
        registerDao(SearchHistoryDB.class, searchHistoryDao);
        // FriendInfo is registered here, but this class has no getter for its DAO.
        registerDao(FriendInfo.class, friendInfoDao);
    }
    
    /**
     * Returns the same instance on every call, since the field is final. Anything loaded through
     * it uses this session's identity scope.
     */
    public AttentionAddDBDao getAttentionAddDao() {
        return attentionAddDao;
    }

    public FriendRequestDBDao getFriendRequestDao() {
        return friendRequestDao;
    }

    /**
     * Handles MessageVideoBody2 objects, the class registered for this DAO above.
     */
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

    /**
     * Entities read through this DAO are ChatMessage2 objects, matching the registration above.
     */
    public ChatMessageDBDao getChatMessageDao() {
        return chatMessageDao;
    }

    public MessageTopicBodyDBDao getMessageTopicBodyDao() {
        return messageTopicBodyDao;
    }

    public MessageImageBodyDBDao getMessageImageBodyDao() {
        return messageImageBodyDao;
    }

    /**
     * Works on Conversation2 objects, the class registered for this DAO above.
     */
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

    /**
     * DAO for MusicSearchHistory entities in MUSIC_SEARCH_HISTORY_DB. It is separate from the DAO
     * for SearchHistoryDB below.
     */
    public MusicSearchHistoryDBDao getMusicSearchHistoryDao() {
        return musicSearchHistoryDao;
    }

    /**
     * DAO for SearchHistoryDB entities, whose rows carry an integer type next to the key text.
     */
    public SearchHistoryDBDao getSearchHistoryDao() {
        return searchHistoryDao;
    }
}
