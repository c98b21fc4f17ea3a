/*
 * Gives one set of DAOs, one per entity, over a single database handle and a single identity-scope
 * type. The constructor works in three passes. It clones each DaoConfig from the map built by
 * DaoMaster and gives the copy its own identity scope. It then builds each DAO from its copy with
 * this session, and registers every DAO under its entity class so the base session's entity-typed
 * methods can find it. clear empties every cache at once, and the getters return the instances
 * created here for the life of the session.
 */
package com.lanvalix.model.po;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each holds the identity scope that its DAO caches
     * entities in and that clear() empties.
     */
    private final DaoConfig chatMessagePODaoConfig;
    private final DaoConfig chatReadPODaoConfig;
    private final DaoConfig conversationPODaoConfig;
    private final DaoConfig groupProfilePODaoConfig;
    private final DaoConfig messagePODaoConfig;
    private final DaoConfig pushDataPODaoConfig;
    private final DaoConfig relationPODaoConfig;
    private final DaoConfig remarkNamePODaoConfig;
    private final DaoConfig sayHiPlazaReplayPODaoConfig;
    private final DaoConfig settingPODaoConfig;
    private final DaoConfig stickerDataDaoConfig;
    private final DaoConfig transChatHistoryPODaoConfig;
    private final DaoConfig transChatPODaoConfig;
    private final DaoConfig translatePODaoConfig;
    private final DaoConfig userProfilePODaoConfig;

    /**
     * Created once in the constructor and returned by the getters, so every caller of one session
     * works with the same DAO objects and caches.
     */
    private final ChatMessagePODao chatMessagePODao;
    private final ChatReadPODao chatReadPODao;
    private final ConversationPODao conversationPODao;
    private final GroupProfilePODao groupProfilePODao;
    private final MessagePODao messagePODao;
    private final PushDataPODao pushDataPODao;
    private final RelationPODao relationPODao;
    private final RemarkNamePODao remarkNamePODao;
    private final SayHiPlazaReplayPODao sayHiPlazaReplayPODao;
    private final SettingPODao settingPODao;
    private final StickerDataDao stickerDataDao;
    private final TransChatHistoryPODao transChatHistoryPODao;
    private final TransChatPODao transChatPODao;
    private final TranslatePODao translatePODao;
    private final UserProfilePODao userProfilePODao;

    /**
     * daoConfigMap must hold an entry for each of the fifteen DAO classes used below, as
     * DaoMaster's constructor registers them; a missing entry makes get return null and the clone
     * call throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope leaves the config held in daoConfigMap untouched, so
        // each session from DaoMaster.newSession gets a separate cache; scoping the map entry
        // itself would let sessions see each other's cached entities.
        chatMessagePODaoConfig = daoConfigMap.get(ChatMessagePODao.class).clone();
        chatMessagePODaoConfig.initIdentityScope(type);

        chatReadPODaoConfig = daoConfigMap.get(ChatReadPODao.class).clone();
        chatReadPODaoConfig.initIdentityScope(type);

        conversationPODaoConfig = daoConfigMap.get(ConversationPODao.class).clone();
        conversationPODaoConfig.initIdentityScope(type);

        groupProfilePODaoConfig = daoConfigMap.get(GroupProfilePODao.class).clone();
        groupProfilePODaoConfig.initIdentityScope(type);

        messagePODaoConfig = daoConfigMap.get(MessagePODao.class).clone();
        messagePODaoConfig.initIdentityScope(type);

        pushDataPODaoConfig = daoConfigMap.get(PushDataPODao.class).clone();
        pushDataPODaoConfig.initIdentityScope(type);

        relationPODaoConfig = daoConfigMap.get(RelationPODao.class).clone();
        relationPODaoConfig.initIdentityScope(type);

        remarkNamePODaoConfig = daoConfigMap.get(RemarkNamePODao.class).clone();
        remarkNamePODaoConfig.initIdentityScope(type);

        sayHiPlazaReplayPODaoConfig = daoConfigMap.get(SayHiPlazaReplayPODao.class).clone();
        sayHiPlazaReplayPODaoConfig.initIdentityScope(type);

        settingPODaoConfig = daoConfigMap.get(SettingPODao.class).clone();
        settingPODaoConfig.initIdentityScope(type);

        stickerDataDaoConfig = daoConfigMap.get(StickerDataDao.class).clone();
        stickerDataDaoConfig.initIdentityScope(type);

        transChatHistoryPODaoConfig = daoConfigMap.get(TransChatHistoryPODao.class).clone();
        transChatHistoryPODaoConfig.initIdentityScope(type);

        transChatPODaoConfig = daoConfigMap.get(TransChatPODao.class).clone();
        transChatPODaoConfig.initIdentityScope(type);

        translatePODaoConfig = daoConfigMap.get(TranslatePODao.class).clone();
        translatePODaoConfig.initIdentityScope(type);

        userProfilePODaoConfig = daoConfigMap.get(UserProfilePODao.class).clone();
        userProfilePODaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its scope from the config it is given.
        chatMessagePODao = new ChatMessagePODao(chatMessagePODaoConfig, this);
        chatReadPODao = new ChatReadPODao(chatReadPODaoConfig, this);
        conversationPODao = new ConversationPODao(conversationPODaoConfig, this);
        groupProfilePODao = new GroupProfilePODao(groupProfilePODaoConfig, this);
        messagePODao = new MessagePODao(messagePODaoConfig, this);
        pushDataPODao = new PushDataPODao(pushDataPODaoConfig, this);
        relationPODao = new RelationPODao(relationPODaoConfig, this);
        remarkNamePODao = new RemarkNamePODao(remarkNamePODaoConfig, this);
        sayHiPlazaReplayPODao = new SayHiPlazaReplayPODao(sayHiPlazaReplayPODaoConfig, this);
        settingPODao = new SettingPODao(settingPODaoConfig, this);
        stickerDataDao = new StickerDataDao(stickerDataDaoConfig, this);
        transChatHistoryPODao = new TransChatHistoryPODao(transChatHistoryPODaoConfig, this);
        transChatPODao = new TransChatPODao(transChatPODaoConfig, this);
        translatePODao = new TranslatePODao(translatePODaoConfig, this);
        userProfilePODao = new UserProfilePODao(userProfilePODaoConfig, this);

        // Maps each entity class to its DAO in the base session, which is how calls that take only
        // an entity object or class, such as insert or load on the session, reach the right DAO.
        registerDao(ChatMessagePO.class, chatMessagePODao);
        registerDao(ChatReadPO.class, chatReadPODao);
        registerDao(ConversationPO.class, conversationPODao);
        registerDao(GroupProfilePO.class, groupProfilePODao);
        registerDao(MessagePO.class, messagePODao);
        registerDao(PushDataPO.class, pushDataPODao);
        registerDao(RelationPO.class, relationPODao);
        registerDao(RemarkNamePO.class, remarkNamePODao);
        registerDao(SayHiPlazaReplayPO.class, sayHiPlazaReplayPODao);
        registerDao(SettingPO.class, settingPODao);
        registerDao(StickerData.class, stickerDataDao);
        registerDao(TransChatHistoryPO.class, transChatHistoryPODao);
        registerDao(TransChatPO.class, transChatPODao);
        registerDao(TranslatePO.class, translatePODao);
        registerDao(UserProfilePO.class, userProfilePODao);
    }

    /**
     * Empties each DAO's cache of loaded entities without touching the database, so later loads
     * read rows again; objects already handed out are unchanged but are no longer returned for
     * their keys.
     */
    public void clear() {
        chatMessagePODaoConfig.getIdentityScope().clear();
        chatReadPODaoConfig.getIdentityScope().clear();
        conversationPODaoConfig.getIdentityScope().clear();
        groupProfilePODaoConfig.getIdentityScope().clear();
        messagePODaoConfig.getIdentityScope().clear();
        pushDataPODaoConfig.getIdentityScope().clear();
        relationPODaoConfig.getIdentityScope().clear();
        remarkNamePODaoConfig.getIdentityScope().clear();
        sayHiPlazaReplayPODaoConfig.getIdentityScope().clear();
        settingPODaoConfig.getIdentityScope().clear();
        stickerDataDaoConfig.getIdentityScope().clear();
        transChatHistoryPODaoConfig.getIdentityScope().clear();
        transChatPODaoConfig.getIdentityScope().clear();
        translatePODaoConfig.getIdentityScope().clear();
        userProfilePODaoConfig.getIdentityScope().clear();
    }

    /**
     * Like every getter below, returns the same instance on each call for this session, sharing
     * its identity scope with all other users of the session.
     */
    public ChatMessagePODao getChatMessagePODao() {
        return chatMessagePODao;
    }

    public ChatReadPODao getChatReadPODao() {
        return chatReadPODao;
    }

    public ConversationPODao getConversationPODao() {
        return conversationPODao;
    }

    public GroupProfilePODao getGroupProfilePODao() {
        return groupProfilePODao;
    }

    public MessagePODao getMessagePODao() {
        return messagePODao;
    }

    public PushDataPODao getPushDataPODao() {
        return pushDataPODao;
    }

    public RelationPODao getRelationPODao() {
        return relationPODao;
    }

    public RemarkNamePODao getRemarkNamePODao() {
        return remarkNamePODao;
    }

    public SayHiPlazaReplayPODao getSayHiPlazaReplayPODao() {
        return sayHiPlazaReplayPODao;
    }

    public SettingPODao getSettingPODao() {
        return settingPODao;
    }

    public StickerDataDao getStickerDataDao() {
        return stickerDataDao;
    }

    public TransChatHistoryPODao getTransChatHistoryPODao() {
        return transChatHistoryPODao;
    }

    public TransChatPODao getTransChatPODao() {
        return transChatPODao;
    }

    public TranslatePODao getTranslatePODao() {
        return translatePODao;
    }

    public UserProfilePODao getUserProfilePODao() {
        return userProfilePODao;
    }

}
