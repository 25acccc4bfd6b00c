package com.quadania.bigbang.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.proto.HttpPay;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the back-end's payments: coin goods and orders, the payment page that the payment
 * SDK's WebPayActivity loads, the exchange of diamonds for coins, and withdrawals of diamonds to
 * a bank card (real name, card, list). Billing is a stand-in that takes no money: the page always
 * answers an order unpaid and pay/getpayresult refuses it, so no coins are credited; only test
 * code marks an order paid (markPaid).
 */
public class Pay {
    /** The app shows any non-zero code of pay/getorder and pay/getpayresult as a failed top-up. */
    static final int NO_GOODS = 21100;
    static final int NO_ORDER = 21101;
    static final int UNPAID = 21102;
    static final int MIN_WITHDRAW = 21206;
    static final int BAD_ID = 21207;
    static final int NO_CARD = 21208;

    /** What the payment page's exit link tells the SDK (its Web view reads "result=success"). */
    private static final String EXIT = "pay://exit.pay-sdk.example/?result=";
    private static final String[] SIGNED = {"appid", "fee", "order3rd", "pid", "subject", "timestamp", "uid", "v", "viewtype"};
    private static final String APP_ID = "1";
    private static final String MERCHANT_KEY = "standin";

    /** A goods entry of the catalogues goods.json (coins for money) and exchange_goods.json (for diamonds). */
    static class Goods {
        int id;
        String name;
        long coin;
        long money;
        String url = "";
    }

    private static class Order {
        final String id;
        final long uid;
        final Goods goods;
        boolean paid;

        Order(String id, long uid, Goods goods) {
            this.id = id;
            this.uid = uid;
            this.goods = goods;
        }
    }

    /** The real name and bank card bound to an account for withdrawals. */
    private static class Card {
        String name;
        String idCard;
        int bank;
        String account;
    }

    private final StandInServer server;
    private final Wallet wallet;
    private final List<Goods> goods = Data.load("goods.json", new TypeToken<List<Goods>>() {}.getType());
    private final List<Goods> exchangeGoods = Data.load("exchange_goods.json", new TypeToken<List<Goods>>() {}.getType());
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<Long, Card> cards = new HashMap<>();
    private final Map<Long, List<HttpUser.WithDrawInfo>> withdrawals = new HashMap<>();
    private long nextOrder = 1000001;

    public Pay(StandInServer server) {
        this.server = server;
        this.wallet = server.wallet();
        HttpApi api = server.getApi();
        api.on("pay/goodslist/new/", req -> {
            api.caller(req);
            HttpPay.RetGetPayGoodsList.Builder ret = HttpPay.RetGetPayGoodsList.newBuilder();
            for (Goods g : goods) {
                ret.addList(HttpPay.RetGetPayGoodsList.GoodsInf.newBuilder().setId(g.id).setName(g.name)
                        .setCoin(g.coin).setMoney(g.money).setUrl(g.url));
            }
            return ret.build();
        });
        api.on("pay/getorder/", req -> {
            State.Account caller = api.caller(req);
            HttpPay.ReqGetOrder r = HttpPay.ReqGetOrder.parseFrom(req.getData());
            Order order = newOrder(caller.uid, find(goods, r.getGoodsId()));
            return HttpPay.RetGetOrder.newBuilder().setGameID(APP_ID).setAppName("hey")
                    .setOrderID(order.id).setExtra(extra(order)).build();
        });
        api.on("pay/getpayresult/", req -> {
            State.Account caller = api.caller(req);
            HttpPay.ReqGetPayResult r = HttpPay.ReqGetPayResult.parseFrom(req.getData());
            synchronized (this) {
                Order order = orders.get(r.getOrderId());
                if (order == null || order.uid != caller.uid) {
                    throw new HttpApi.Failure(NO_ORDER);
                }
                if (!order.paid) {
                    throw new HttpApi.Failure(UNPAID);
                }
            }
            return HttpPay.RetGetPayResult.getDefaultInstance();
        });
        api.page("pay/web/", this::page);
        api.on("gift/getbill/", req -> HttpGift.RetBill.newBuilder()
                .addAllBillList(wallet.bills(api.caller(req).uid)).build());
        api.on("user/getblackcoin/", req -> HttpUser.RetGetUserBlackCoin.newBuilder()
                .setBlackCoin(wallet.diamonds(api.caller(req).uid)).build());
        api.on("pay/convertgoodslist/", req -> {
            api.caller(req);
            HttpPay.RetGetConvertGoodsList.Builder ret = HttpPay.RetGetConvertGoodsList.newBuilder();
            for (Goods g : exchangeGoods) {
                ret.addList(HttpPay.RetGetConvertGoodsList.GoodsInf.newBuilder().setId(g.id).setName(g.name)
                        .setCoin(g.coin).setMoney(g.money).setUrl(g.url));
            }
            return ret.build();
        });
        api.on("pay/convert/", req -> {
            long uid = api.caller(req).uid;
            HttpPay.ReqConvertGoods r = HttpPay.ReqConvertGoods.parseFrom(req.getData());
            Goods g = find(exchangeGoods, String.valueOf(r.getGoodsId()));
            synchronized (wallet) {
                // a goods' money is whole diamonds
                if (!wallet.spendDiamonds(uid, g.money * 10)) {
                    throw new HttpApi.Failure(Wallet.NOT_ENOUGH_DIAMONDS);
                }
                wallet.creditCoins(uid, g.coin);
                wallet.addBill(uid, HttpGift.BillNode.newBuilder().setBillType(3).setMoney(g.money).setCoin(g.coin));
                return HttpPay.RetConvertGoods.newBuilder().setBcoin(wallet.diamonds(uid)).build();
            }
        });
        api.on("user/setusercard/", req -> {
            long uid = api.caller(req).uid;
            HttpUser.ReqSetUserCardId r = HttpUser.ReqSetUserCardId.parseFrom(req.getData());
            if (r.getName().trim().isEmpty() || !r.getIdCard().matches("[0-9]{17}[0-9Xx]")) {
                throw new HttpApi.Failure(BAD_ID);
            }
            synchronized (this) {
                Card card = cards.computeIfAbsent(uid, k -> new Card());
                card.name = r.getName();
                card.idCard = r.getIdCard();
            }
            return HttpUser.RetSetUserCardID.getDefaultInstance();
        });
        api.on("user/setuserbank/", req -> {
            long uid = api.caller(req).uid;
            HttpUser.ReqSetUserBank r = HttpUser.ReqSetUserBank.parseFrom(req.getData());
            synchronized (this) {
                Card card = cards.get(uid);
                if (card == null) {
                    throw new HttpApi.Failure(BAD_ID);
                }
                card.bank = r.getType();
                card.account = r.getAccount();
            }
            return HttpUser.RetSetUserBank.getDefaultInstance();
        });
        api.on("user/getbankinfo/", req -> {
            long uid = api.caller(req).uid;
            HttpUser.RetGetUserBankInfo.Builder ret = HttpUser.RetGetUserBankInfo.newBuilder();
            synchronized (this) {
                Card card = cards.get(uid);
                if (card != null) {
                    ret.setName(card.name);
                    if (card.account != null) {
                        ret.setOpenBank(String.valueOf(card.bank)).setBankCard(card.account);
                    }
                }
            }
            return ret.build();
        });
        api.on("user/checkverifycode/", req -> {
            State.Account caller = api.caller(req);
            HttpUser.ReqCheckVerifyCode r = HttpUser.ReqCheckVerifyCode.parseFrom(req.getData());
            // the code sent to the caller's own phone (login/verify)
            if (r.getTo() != caller.phone || !server.getState().checkCode(r.getTo(), r.getCode())) {
                throw new HttpApi.Failure(HttpApi.BAD_CODE);
            }
            return HttpUser.RetCheckVerifyCode.getDefaultInstance();
        });
        api.on("user/withdraw/", req -> {
            long uid = api.caller(req).uid;
            HttpUser.ReqWithdraw r = HttpUser.ReqWithdraw.parseFrom(req.getData());
            // a diamond is a yuan; at least 100 yuan at a time, to a bound card
            long tenths = Math.round(r.getMoney() * 10);
            if (r.getMoney() < 100) {
                throw new HttpApi.Failure(MIN_WITHDRAW);
            }
            synchronized (this) {
                Card card = cards.get(uid);
                synchronized (wallet) {
                    if (wallet.diamonds(uid) < tenths) {
                        throw new HttpApi.Failure(Wallet.NOT_ENOUGH_DIAMONDS);
                    }
                    if (card == null || card.account == null) {
                        throw new HttpApi.Failure(NO_CARD);
                    }
                    wallet.spendDiamonds(uid, tenths);
                }
                withdrawals.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, HttpUser.WithDrawInfo.newBuilder()
                        .setTime(System.currentTimeMillis() / 1000).setMoney(r.getMoney()).build());
            }
            return HttpUser.RetUserWithDraw.getDefaultInstance();
        });
        api.on("user/withdrawlist/", req -> {
            long uid = api.caller(req).uid;
            HttpUser.ReqGetWithdrawList r = HttpUser.ReqGetWithdrawList.parseFrom(req.getData());
            synchronized (this) {
                List<HttpUser.WithDrawInfo> all = withdrawals.getOrDefault(uid, new ArrayList<>());
                return HttpUser.RetUserWithDrawList.newBuilder()
                        .addAllList(HttpApi.page(all, r.getPage() * 20, 20)).build();
            }
        });
    }

    /**
     * The billing's notice that an order was paid: credits its coins and bills the top-up. Only
     * test code calls this; the payment page never takes money.
     */
    public void markPaid(String orderId) {
        Order order;
        synchronized (this) {
            order = orders.get(orderId);
            if (order == null || order.paid) {
                return;
            }
            order.paid = true;
        }
        wallet.creditCoins(order.uid, order.goods.coin);
        wallet.addBill(order.uid, HttpGift.BillNode.newBuilder().setBillType(2)
                .setMoney(order.goods.money).setCoin(order.goods.coin));
    }

    private synchronized Order newOrder(long uid, Goods g) {
        Order order = new Order(String.valueOf(nextOrder++), uid, g);
        orders.put(order.id, order);
        return order;
    }

    private static Goods find(List<Goods> catalogue, String id) {
        for (Goods g : catalogue) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        throw new HttpApi.Failure(NO_GOODS);
    }

    /** What the payment SDK is handed for the order: the payment page's parameters, signed. */
    private static String extra(Order order) {
        Map<String, String> values = new HashMap<>();
        values.put("appid", APP_ID);
        values.put("pid", String.valueOf(order.goods.id));
        values.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        values.put("uid", String.valueOf(order.uid));
        values.put("fee", String.valueOf(order.goods.money));
        values.put("order3rd", order.id);
        values.put("subject", order.goods.name);
        values.put("v", "1");
        values.put("viewtype", "1");
        Map<String, Object> json = new HashMap<>(values);
        // no payment notice: the stand-in's billing never pays
        json.put("notify", "");
        json.put("viewtype", 1);
        json.put("sign", sign(values));
        return new Gson().toJson(json);
    }

    /** MD5 over the signed parameters in order, then the merchant key that the app never holds. */
    private static String sign(Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        for (String key : SIGNED) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(values.get(key));
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text + MERCHANT_KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The payment page, from the parameters the SDK puts on its address: the order, its state, and
     * a link back to the app that tells it the result. It takes no money, so an order stays unpaid
     * unless test code has marked it paid.
     */
    private String page(Map<String, String> query) {
        boolean valid;
        boolean paid;
        synchronized (this) {
            Order order = orders.get(query.get("order3rd"));
            valid = order != null && String.valueOf(order.uid).equals(query.get("uid")) && sign(query).equals(query.get("sign"));
            paid = valid && order.paid;
        }
        String state = !valid ? "订单无效" : paid ? "已支付" : "未支付：本机不能付款";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>" + escape(query.get("subject")) + "，" + escape(query.get("fee")) + "元</p>"
                + "<p id=\"state\">" + state + "</p>"
                + "<a id=\"back\" href=\"" + EXIT + (paid ? "success" : "unpaid") + "\">返回</a>"
                + "</body></html>";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
