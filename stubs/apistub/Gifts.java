/*
 * Stand-in for the app's HTTP API server: gifts (the gift list, the empty backpack, sending), held
 * in memory. A gift is paid from the sender's gold: its price times the number sent to each
 * receiver; without enough gold the send fails with code 2103 (the app's "balance not enough").
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Gifts {

    static final int NOT_ENOUGH_GOLD = 2103;
    static final int NO_GIFT = 1701;

    /** giftType of the gift panel's ordinary gifts */
    private static final int TYPE_NORMAL = 2;

    private final Accounts accounts;
    /** giftId → GiftInfo fields */
    final Map<Integer, Map<String, Object>> gifts = new LinkedHashMap<>();
    /** each receiver's share of each send: uid, the gift, giftNum, totalGoldNum, time (ms), senderUid, roomUid; read by HallMembers, RoomRankings */
    final List<Map<String, Object>> received = new ArrayList<>();

    Gifts(Accounts accounts) {
        this.accounts = accounts;
        add(1001, "玫瑰", 10);
        add(1002, "棒棒糖", 100);
        add(1003, "跑车", 1000);
    }

    private void add(int giftId, String name, int goldPrice) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftId", giftId);
        gift.put("giftType", TYPE_NORMAL);
        gift.put("giftName", name);
        gift.put("goldPrice", goldPrice);
        gift.put("consumeType", 1);
        gifts.put(giftId, gift);
    }

    void register(ApiStubServer server) {
        server.on("gift/listV3", r -> Collections.singletonMap("gift", new ArrayList<>(gifts.values())));
        server.on("backpack/listUserBackpackV2", r -> new ArrayList<>());
        // LuckbagVo: the gift dialog's lucky bags; the gift list above has none
        server.on("luckybag/all/list", r -> Collections.singletonMap("gift", new ArrayList<>()));
        // GiftMultiReceiverInfo: who sent what to whom
        server.on("gift/sendV4", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> gift = gifts.get((int) r.longParam("giftId"));
            if (gift == null) {
                throw new Failure(NO_GIFT, "礼物不存在");
            }
            int giftNum = (int) r.longParam("giftNum");
            List<Map<String, Object>> receivers = new ArrayList<>();
            for (String target : r.require("targetUids").split(",")) {
                Map<String, Object> user = accounts.user(Long.parseLong(target.trim()));
                Map<String, Object> receiver = new LinkedHashMap<>();
                receiver.put("uid", user.get("uid"));
                receiver.put("nick", user.get("nick"));
                receiver.put("avatar", user.get("avatar"));
                receivers.add(receiver);
            }
            double cost = ((Number) gift.get("goldPrice")).doubleValue() * giftNum * receivers.size();
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            if (gold < cost) {
                throw new Failure(NOT_ENOUGH_GOLD, "金币不足");
            }
            wallet.put("goldNum", gold - cost);
            for (Map<String, Object> receiver : receivers) {
                Map<String, Object> share = new LinkedHashMap<>(gift);
                share.put("uid", receiver.get("uid"));
                share.put("giftNum", giftNum);
                share.put("totalGoldNum", ((Number) gift.get("goldPrice")).longValue() * giftNum);
                share.put("time", System.currentTimeMillis());
                share.put("senderUid", uid);
                share.put("roomUid", r.get("roomUid"));
                received.add(share);
                accounts.ledger(uid, Accounts.BILL_GIFT_OUT, (Long) share.get("totalGoldNum"), "赠送" + gift.get("giftName"), "giftName", gift.get("giftName"), "giftPic", gift.get("giftUrl"), "targetNick", receiver.get("nick"));
                accounts.ledger(((Number) receiver.get("uid")).longValue(), Accounts.BILL_GIFT_IN, (Long) share.get("totalGoldNum"), "收到" + gift.get("giftName"), "giftName", gift.get("giftName"), "giftPic", gift.get("giftUrl"), "targetNick", accounts.user(uid).get("nick"), "objType", 2);
            }
            Map<String, Object> sender = accounts.user(uid);
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("uid", uid);
            sent.put("nick", sender.get("nick"));
            sent.put("avatar", sender.get("avatar"));
            sent.put("giftId", gift.get("giftId"));
            sent.put("giftNum", giftNum);
            sent.put("gift", gift);
            sent.put("targetUsers", receivers);
            sent.put("currentTime", System.currentTimeMillis());
            return sent;
        });
    }
}
