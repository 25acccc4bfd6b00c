package com.quadania.bigbang.standin;

import com.quadania.bigbang.app.hey.proto.HttpGift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the back-end's balances: coins and diamonds (黑钻) per account, and each account's
 * bill. Coins are bought (Pay) or exchanged from diamonds, and spent on gifts; diamonds come from
 * received gifts. Diamonds are counted in tenths, as the app reads them (305 shows as 30.5).
 * A spend larger than the balance is refused and moves nothing.
 */
public class Wallet {
    /** Not enough coins (the app opens its charge prompt). */
    public static final int NOT_ENOUGH_COINS = 21001;
    /** Not enough diamonds (黑钻余额不足). */
    public static final int NOT_ENOUGH_DIAMONDS = 21205;

    private final Map<Long, Long> coins = new HashMap<>();
    private final Map<Long, Long> diamonds = new HashMap<>();
    private final Map<Long, List<HttpGift.BillNode>> bills = new HashMap<>();

    public synchronized long coins(long uid) {
        return coins.getOrDefault(uid, 0L);
    }

    /** In tenths of a diamond. */
    public synchronized long diamonds(long uid) {
        return diamonds.getOrDefault(uid, 0L);
    }

    public synchronized void creditCoins(long uid, long amount) {
        coins.put(uid, coins(uid) + amount);
    }

    /** False, and nothing spent, when the account holds fewer coins. */
    public synchronized boolean spendCoins(long uid, long amount) {
        if (coins(uid) < amount) {
            return false;
        }
        coins.put(uid, coins(uid) - amount);
        return true;
    }

    public synchronized void creditDiamonds(long uid, long tenths) {
        diamonds.put(uid, diamonds(uid) + tenths);
    }

    /** False, and nothing spent, when the account holds fewer diamonds. */
    public synchronized boolean spendDiamonds(long uid, long tenths) {
        if (diamonds(uid) < tenths) {
            return false;
        }
        diamonds.put(uid, diamonds(uid) - tenths);
        return true;
    }

    /**
     * Adds a line, stamped now, to the account's bill (gift/getbill): billType 0 a gift sent
     * (giftName, number, coin), 2 a top-up (money in yuan, coin), 3 an exchange (money in
     * diamonds, coin).
     */
    public synchronized void addBill(long uid, HttpGift.BillNode.Builder bill) {
        bill.setTime(System.currentTimeMillis() / 1000);
        bills.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, bill.build());
    }

    /** The account's bill, newest first. */
    public synchronized List<HttpGift.BillNode> bills(long uid) {
        return new ArrayList<>(bills.getOrDefault(uid, new ArrayList<>()));
    }
}
