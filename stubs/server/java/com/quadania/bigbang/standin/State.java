package com.quadania.bigbang.standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's back-end: the server's shared in-memory state. Accounts by phone
 * number, verification codes sent, HTTP sessions and the gateway tokens handed out at login.
 * Every method locks the state, so HTTP and gateway threads see one another's changes.
 */
public class State {
    public static class Account {
        public final long uid;
        public volatile long phone;
        /** Changes when the user picks a number of an event (Events). */
        public long heyId;
        public String name = "";
        public String password;
        public String icon = "";
        /** The profile as the user edits it (user/edit); sex -1 is not given, birthday in seconds. */
        public String signature = "";
        public int sex = -1;
        public int birthday;
        public String area = "";
        public String backIcon = "";
        public String iconPlus = "";
        public String love = "";
        /** Frozen until this time (ms), for the reason given; the account's requests get 20106. */
        public volatile long frozenUntil;
        public volatile String frozenReason = "";
        /** How many likes the profile has had (user/likeu). */
        public long likeNum;
        /** What the user's Hey level is reckoned from (Levels). */
        public int score;

        Account(long uid, long phone, long heyId) {
            this.uid = uid;
            this.phone = phone;
            this.heyId = heyId;
        }

        public boolean isFrozen() {
            return frozenUntil > System.currentTimeMillis();
        }
    }

    public static class Session {
        public final String id;
        public final String gwToken;
        public final long uid;

        Session(String id, String gwToken, long uid) {
            this.id = id;
            this.gwToken = gwToken;
            this.uid = uid;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accountsByPhone = new HashMap<>();
    private final Map<Long, Account> accountsByUid = new HashMap<>();
    private final Map<Long, Integer> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> sessionsByGwToken = new HashMap<>();
    private long nextUid = 10001;

    public synchronized Account findByPhone(long phone) {
        return accountsByPhone.get(phone);
    }

    public synchronized Account findByUid(long uid) {
        return accountsByUid.get(uid);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accountsByUid.values());
    }

    public synchronized Account findByHeyId(long heyId) {
        for (Account account : accountsByUid.values()) {
            if (account.heyId == heyId) {
                return account;
            }
        }
        return null;
    }

    /** The account moves to a number that no account has (login/exchange); false when one has. */
    public synchronized boolean changePhone(Account account, long phone) {
        if (accountsByPhone.containsKey(phone)) {
            return false;
        }
        accountsByPhone.remove(account.phone);
        account.phone = phone;
        accountsByPhone.put(phone, account);
        return true;
    }

    public synchronized Account createAccount(long phone) {
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            long uid = nextUid++;
            account = new Account(uid, phone, 100000 + uid);
            accountsByPhone.put(phone, account);
            accountsByUid.put(uid, account);
        }
        return account;
    }

    /**
     * A new four-digit code for the phone (the app's code field has four boxes); the last one sent
     * is the one that counts.
     */
    public synchronized int sendCode(long phone) {
        int code = 1000 + random.nextInt(9000);
        codes.put(phone, code);
        return code;
    }

    public synchronized Integer lastCode(long phone) {
        return codes.get(phone);
    }

    /**
     * A code is good once.
     */
    public synchronized boolean checkCode(long phone, int code) {
        Integer sent = codes.get(phone);
        if (sent != null && sent == code) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    public synchronized Session login(long uid) {
        return login(uid, token(), token());
    }

    /** Signs the account in under a session id and gateway token handed out before it had one. */
    public synchronized Session login(long uid, String id, String gwToken) {
        Session session = new Session(id, gwToken, uid);
        sessions.put(session.id, session);
        sessionsByGwToken.put(session.gwToken, session);
        return session;
    }

    public synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public synchronized Session sessionByGwToken(String gwToken) {
        return gwToken == null ? null : sessionsByGwToken.get(gwToken);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
