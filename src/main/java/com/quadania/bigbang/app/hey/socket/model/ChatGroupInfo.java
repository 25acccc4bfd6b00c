/*
 * Holds a chat group's id and name. Once attach has given it a DaoSession, it loads the group's
 * member list lazily through the session's user-info DAO. The list is fetched only while the field
 * is still null and is then kept, so later calls return the same list even if stored rows change.
 * attach must run before the first getMembers call, or a DaoException is thrown.
 */
package com.quadania.bigbang.app.hey.socket.model;

import greendao.ChatGroupInfoDBDao;
import greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

import java.util.List;

public class ChatGroupInfo {

    /**
     * getMembers passes this id to the user-info query. A later setId does not refresh a members
     * list that is already loaded.
     */
    private Long id;
    private String name;

    private List<ChatUserInfo> members;

    public ChatGroupInfo(){};

    public ChatGroupInfo(Long id, String name){
        this.id = id;
        this.name = name;
    }

    public Long getId(){
        return this.id;
    }

    /**
     * Passing null clears both the session and the DAO, so a later first call to getMembers
     * throws.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatGroupInfoDao() : null;

    }

    public void setId(final Long id){
        this.id = id;
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    /** To-many relationship, resolved on first access and cached afterwards. */
    public List<ChatUserInfo> getMembers() {
        if (members == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race here, the list stored first is
            // kept and the other result is dropped.
            List<ChatUserInfo> membersNew = daoSession.getChatUserInfoDao().queryUserInfoByUid(id);
            synchronized (this) {
                if(members == null) {
                    members = membersNew;
                }
            }
        }
        return members;
    }

    private transient ChatGroupInfoDBDao myDao;
    private transient DaoSession daoSession;
}
