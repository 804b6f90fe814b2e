/*
 * Stand-in for the app's HTTP API server: gifts (the gift list, the backpack, sending), held
 * in memory. A gift is paid from the sender's gold: its price times the number sent to each
 * receiver; without enough gold the send fails with code 2103 (the app's "balance not enough").
 * Each new account's backpack (背包) holds the operator's BAG_GRANTS; listUserBackpackV2 answers the
 * gifts it still holds (GiftInfo with count). A gift sent from the backpack (giftSource 2) takes the
 * number sent to each receiver from it instead of gold, refused (400) when it holds fewer.
 * A gift sent in a room (sendType 1 or 3) is told to the room's other users as the app's gift
 * service message (first 55: 551 one receiver, 552 the whole mic, 553 several receivers) on the
 * chat-room stand-in; the sender's client shows its own gift from its own room message. A room's
 * gift values (the seats' charm) are what each user received in the room since the value was last
 * cleared; the room's owner turns their showing on and off. Each receiver gets diamonds for a gift
 * (its income entry carries them as diamondNum) at DIAMONDS_PER_GOLD of its gold price: an operator
 * setting of the server, which the app names nowhere.
 * Amethysts (紫水晶, which the operator grants, Accounts.AMETHYST_GRANT) are given in a room from
 * the sender's to each receiver's (amethyst/send), each movement a bill of both (Accounts.ledger),
 * told to the room's users as first 56 (561, 562, 563 as above). Lucky bags (福袋) are the
 * operator's fixed table LUCKYBAGS, bought with black diamonds (2103 when short), the bags to each
 * receiver a bill of the sender's: each bag sent to a receiver gives them one of its prize gifts drawn
 * at random, received as a gift, and the room is told of each prize as a box prize (26/262 with the bag).
 */
package apistub;

import apistub.ApiStubServer.Failure;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Gifts {

    static final int NOT_ENOUGH_GOLD = 2103;
    static final int NO_GIFT = 1701;

    /** Operator setting: the diamonds a gift's receiver gets for each gold of its price */
    static final double DIAMONDS_PER_GOLD = 0.5;

    /** giftType of the gift panel's ordinary gifts */
    private static final int TYPE_NORMAL = 2;
    /** giftType and consumeType (黑钻) of a lucky bag */
    private static final int TYPE_LUCKY_BAG = 6, PAID_IN_BLACK_DIAMONDS = 4;
    /** the operator's lucky bags: id, name, price in black diamonds, the gifts (ids) one may hold */
    private static final Object[][] LUCKYBAGS = {{2001, "高级福袋", 100, new int[]{1001, 1002, 1003}}};
    /** the gifts the operator puts in each new account's backpack: giftId, count */
    private static final int[][] BAG_GRANTS = {{1001, 5}};
    /** what a room message of amethysts names as the gift */
    private static final Map<String, Object> AMETHYST = new LinkedHashMap<>();
    static {
        AMETHYST.put("giftName", "紫水晶");
        AMETHYST.put("goldPrice", 1);
        AMETHYST.put("consumeType", 3);
    }

    private final Accounts accounts;
    private final Rooms rooms;
    /** giftId → GiftInfo fields */
    final Map<Integer, Map<String, Object>> gifts = new LinkedHashMap<>();
    /** "roomUid:uid" → when that user's gift value in that room was last cleared (ms) */
    private final Map<String, Long> cleared = new HashMap<>();
    /** uid → giftId → the count in that user's backpack */
    private final Map<Long, Map<Integer, Integer>> bags = new HashMap<>();
    /** each receiver's share of each send: uid, the gift, giftNum, totalGoldNum, time (ms), senderUid, roomUid; read by HallMembers, RoomRankings */
    final List<Map<String, Object>> received = new ArrayList<>();
    private final Random random = new Random();

    Gifts(Accounts accounts, Rooms rooms) {
        this.accounts = accounts;
        this.rooms = rooms;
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
        server.on("backpack/listUserBackpackV2", r -> {
            List<Map<String, Object>> held = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : bag(accounts.caller(r)).entrySet()) {
                if (entry.getValue() > 0) {
                    Map<String, Object> gift = new LinkedHashMap<>(gifts.get(entry.getKey()));
                    gift.put("count", entry.getValue());
                    held.add(gift);
                }
            }
            return held;
        });
        server.on("room/gift/value/get", r -> roomGiftValue(String.valueOf(rooms.find(r.longParam("roomUid")).get("uid"))));
        server.on("room/gift/value/clean", r -> {
            String roomUid = String.valueOf(ownRoom(r).get("uid"));
            cleared.put(roomUid + ":" + r.longParam("micUid"), System.currentTimeMillis());
            return roomGiftValue(roomUid);
        });
        // the room shows its seats' gift values or not (RoomInfo.showGiftValue), told to its chat room
        server.on("room/gift/value/open", r -> {
            Map<String, Object> room = ownRoom(r);
            room.put("showGiftValue", true);
            rooms.changed(room, accounts.caller(r));
            return null;
        });
        server.on("room/gift/value/close", r -> {
            Map<String, Object> room = ownRoom(r);
            room.put("showGiftValue", false);
            rooms.changed(room, accounts.caller(r));
            return null;
        });
        // LuckbagVo: the gift dialog's lucky bags (GiftInfo), from the operator's table
        server.on("luckybag/all/list", r -> {
            List<Map<String, Object>> bags = new ArrayList<>();
            for (Object[] row : LUCKYBAGS) {
                bags.add(luckybag(row));
            }
            return Collections.singletonMap("gift", bags);
        });
        // LuckybagSendVo: the black diamonds left; each receiver gets a prize gift of each bag
        server.on("luckybag/sendLuckyBagToWholeMicro", r -> {
            long uid = accounts.caller(r);
            Object[] bag = null;
            for (Object[] row : LUCKYBAGS) {
                bag = row[0].equals((int) r.longParam("luckybagId")) ? row : bag;
            }
            if (bag == null) {
                throw new Failure(NO_GIFT, "福袋不存在");
            }
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            int num = (int) r.longParam("luckybagNum");
            List<Map<String, Object>> receivers = receivers(r);
            Map<String, Object> wallet = accounts.wallet(uid);
            double blackDiamonds = ((Number) wallet.get("blackDiamondNum")).doubleValue();
            double cost = (Integer) bag[2] * (double) num * receivers.size();
            if (num <= 0 || blackDiamonds < cost) {
                throw new Failure(NOT_ENOUGH_GOLD, "黑钻不足");
            }
            wallet.put("blackDiamondNum", blackDiamonds - cost);
            Map<String, Object> sender = accounts.user(uid);
            for (Map<String, Object> receiver : receivers) {
                accounts.ledger(uid, Accounts.BILL_GEMS_OUT, 0, "赠送" + bag[1], "amount", (Integer) bag[2] * (double) num, "targetNick", receiver.get("nick"));
                Map<Integer, Integer> prizes = new LinkedHashMap<>();
                int[] giftIds = (int[]) bag[3];
                for (int i = 0; i < num; i++) {
                    prizes.merge(giftIds[random.nextInt(giftIds.length)], 1, Integer::sum);
                }
                for (Map.Entry<Integer, Integer> prize : prizes.entrySet()) {
                    Map<String, Object> gift = gifts.get(prize.getKey());
                    receive(uid, receiver, gift, prize.getValue(), String.valueOf(room.get("uid")));
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("uid", receiver.get("uid"));
                    data.put("nick", receiver.get("nick"));
                    data.put("roomUid", room.get("uid"));
                    data.put("roomTitle", room.get("title"));
                    data.put("prizeName", gift.get("giftName"));
                    data.put("prizeId", gift.get("giftId"));
                    data.put("prizeValue", gift.get("goldPrice"));
                    data.put("prizeNum", prize.getValue());
                    data.put("luckyBagId", bag[0]);
                    data.put("luckyBagName", bag[1]);
                    data.put("sendUid", uid);
                    data.put("sendNick", sender.get("nick"));
                    Map<String, Object> attachment = new LinkedHashMap<>();
                    attachment.put("first", 26);
                    attachment.put("second", 262);
                    attachment.put("data", data);
                    chatroomstub.ChatRoomServer.get().pushCustom((Long) room.get("roomId"), uid, new Gson().toJson(attachment));
                }
            }
            return Collections.singletonMap("amount", wallet.get("blackDiamondNum"));
        });
        // WalletInfo: the sender's wallet after sendNum amethysts went to each receiver
        server.on("amethyst/send", r -> {
            long uid = accounts.caller(r);
            long roomUid = (Long) rooms.find(r.longParam("roomUid")).get("uid");
            double sendNum = Double.parseDouble(r.require("sendNum"));
            List<Map<String, Object>> receivers = receivers(r);
            Map<String, Object> wallet = accounts.wallet(uid);
            double amethysts = ((Number) wallet.get("amethystNum")).doubleValue();
            if (sendNum <= 0 || amethysts < sendNum * receivers.size()) {
                throw new Failure(NOT_ENOUGH_GOLD, "紫水晶数量不足！");
            }
            wallet.put("amethystNum", amethysts - sendNum * receivers.size());
            Map<String, Object> sender = accounts.user(uid);
            for (Map<String, Object> receiver : receivers) {
                long receiverUid = ((Number) receiver.get("uid")).longValue();
                Map<String, Object> theirs = accounts.wallet(receiverUid);
                theirs.put("amethystNum", ((Number) theirs.get("amethystNum")).doubleValue() + sendNum);
                accounts.ledger(uid, Accounts.BILL_GEMS_OUT, 0, "赠送紫水晶", "amount", sendNum, "targetNick", receiver.get("nick"), "dayTotal", "totalSendAmethyst");
                accounts.ledger(receiverUid, Accounts.BILL_GEMS_IN, 0, "收到紫水晶", "amount", sendNum, "targetNick", sender.get("nick"), "dayTotal", "totalSendAmethyst");
            }
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("uid", uid);
            sent.put("nick", sender.get("nick"));
            sent.put("avatar", sender.get("avatar"));
            sent.put("giftNum", (long) sendNum);
            sent.put("gift", AMETHYST);
            sent.put("targetUsers", receivers);
            sent.put("currentTime", System.currentTimeMillis());
            notice(sent, roomUid, Boolean.parseBoolean(r.get("wholeMicroFlag")), 56);
            return wallet;
        });
        // GiftMultiReceiverInfo: who sent what to whom
        server.on("gift/sendV4", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> gift = gifts.get((int) r.longParam("giftId"));
            if (gift == null) {
                throw new Failure(NO_GIFT, "礼物不存在");
            }
            int giftNum = (int) r.longParam("giftNum");
            List<Map<String, Object>> receivers = receivers(r);
            boolean fromBag = "2".equals(r.get("giftSource"));
            Map<Integer, Integer> bag = bag(uid);
            if (fromBag && bag.getOrDefault(gift.get("giftId"), 0) < giftNum * receivers.size()) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "礼物数量不够了哦！");
            }
            double cost = fromBag ? 0 : ((Number) gift.get("goldPrice")).doubleValue() * giftNum * receivers.size();
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            if (gold < cost) {
                throw new Failure(NOT_ENOUGH_GOLD, "金币不足");
            }
            wallet.put("goldNum", gold - cost);
            if (fromBag) {
                bag.merge((Integer) gift.get("giftId"), -giftNum * receivers.size(), Integer::sum);
            }
            for (Map<String, Object> receiver : receivers) {
                Map<String, Object> share = receive(uid, receiver, gift, giftNum, r.get("roomUid"));
                accounts.ledger(uid, Accounts.BILL_GIFT_OUT, (Long) share.get("totalGoldNum"), "赠送" + gift.get("giftName"), "giftName", gift.get("giftName"), "giftPic", gift.get("giftUrl"), "targetNick", receiver.get("nick"), "giftSource", r.get("giftSource"));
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
            int sendType = r.get("sendType") == null ? 0 : (int) r.longParam("sendType");
            if ((sendType == 1 || sendType == 3) && r.get("roomUid") != null) {
                sent.put("giftValueVos", giftValues(r.get("roomUid"), receivers));
                notice(sent, Long.parseLong(r.get("roomUid")), Boolean.parseBoolean(r.get("wholeMicroFlag")), 55);
            }
            return sent;
        });
    }

    /** The receiver's share of a send (kept in received), with its income entry (naming the room, roomUid) and diamonds. */
    private Map<String, Object> receive(long senderUid, Map<String, Object> receiver, Map<String, Object> gift, int giftNum, String roomUid) throws Failure {
        Map<String, Object> share = new LinkedHashMap<>(gift);
        share.put("uid", receiver.get("uid"));
        share.put("giftNum", giftNum);
        share.put("totalGoldNum", ((Number) gift.get("goldPrice")).longValue() * giftNum);
        share.put("time", System.currentTimeMillis());
        share.put("senderUid", senderUid);
        share.put("roomUid", roomUid);
        received.add(share);
        long receiverUid = ((Number) receiver.get("uid")).longValue();
        accounts.ledger(receiverUid, Accounts.BILL_GIFT_IN, (Long) share.get("totalGoldNum"), "收到" + gift.get("giftName"), "giftName", gift.get("giftName"), "giftPic", gift.get("giftUrl"), "targetNick", accounts.user(senderUid).get("nick"), "objType", 2,
                "diamondNum", creditDiamonds(receiverUid, (Long) share.get("totalGoldNum")), "roomUid", roomUid);
        return share;
    }

    /** The user's backpack: giftId → count, the operator's BAG_GRANTS when first asked. */
    private Map<Integer, Integer> bag(long uid) {
        return bags.computeIfAbsent(uid, u -> {
            Map<Integer, Integer> bag = new LinkedHashMap<>();
            for (int[] grant : BAG_GRANTS) {
                bag.put(grant[0], grant[1]);
            }
            return bag;
        });
    }

    /** The users named in targetUids: uid, nick, avatar. */
    private List<Map<String, Object>> receivers(ApiStubServer.Request r) throws Failure {
        List<Map<String, Object>> receivers = new ArrayList<>();
        for (String target : r.require("targetUids").split(",")) {
            Map<String, Object> user = accounts.user(Long.parseLong(target.trim()));
            Map<String, Object> receiver = new LinkedHashMap<>();
            receiver.put("uid", user.get("uid"));
            receiver.put("nick", user.get("nick"));
            receiver.put("avatar", user.get("avatar"));
            receivers.add(receiver);
        }
        return receivers;
    }

    /** A lucky bag of the operator's table as the gift panel shows it (GiftInfo). */
    private static Map<String, Object> luckybag(Object[] row) {
        Map<String, Object> bag = new LinkedHashMap<>();
        bag.put("giftId", row[0]);
        bag.put("giftType", TYPE_LUCKY_BAG);
        bag.put("giftName", row[1]);
        bag.put("goldPrice", row[2]);
        bag.put("consumeType", PAID_IN_BLACK_DIAMONDS);
        return bag;
    }

    /** The receiver's diamonds for a gift worth this much gold, put in their wallet; answers them. */
    double creditDiamonds(long receiverUid, long gold) {
        double diamonds = gold * DIAMONDS_PER_GOLD;
        Map<String, Object> wallet = accounts.wallet(receiverUid);
        wallet.put("diamondNum", ((Number) wallet.get("diamondNum")).doubleValue() + diamonds);
        return diamonds;
    }

    /** IndexGiftValue: each receiver's gift value received in the room since it was last cleared (the seats' charm). */
    private List<Map<String, Object>> giftValues(String roomUid, List<Map<String, Object>> receivers) {
        List<Map<String, Object>> values = new ArrayList<>();
        for (Map<String, Object> receiver : receivers) {
            long uid = ((Number) receiver.get("uid")).longValue();
            long since = cleared.getOrDefault(roomUid + ":" + uid, 0L);
            long total = 0;
            for (Map<String, Object> share : received) {
                if (roomUid.equals(share.get("roomUid")) && share.get("uid").equals(receiver.get("uid"))
                        && (Long) share.get("time") >= since) {
                    total += (Long) share.get("totalGoldNum");
                }
            }
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("uid", uid);
            value.put("giftValue", total);
            values.add(value);
        }
        return values;
    }

    /** RoomGiftValue: the gift values of everyone who received in the room, as of now. */
    private Map<String, Object> roomGiftValue(String roomUid) {
        List<Map<String, Object>> receivers = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (Map<String, Object> share : received) {
            if (roomUid.equals(share.get("roomUid")) && seen.add(share.get("uid"))) {
                receivers.add(Collections.singletonMap("uid", share.get("uid")));
            }
        }
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("giftValueVos", giftValues(roomUid, receivers));
        value.put("currentTime", System.currentTimeMillis());
        return value;
    }

    /** The room of roomUid, when the caller owns it. */
    private Map<String, Object> ownRoom(ApiStubServer.Request r) throws Failure {
        Map<String, Object> room = rooms.find(r.longParam("roomUid"));
        if (!room.get("uid").equals(accounts.caller(r))) {
            throw new Failure(Rooms.NOT_OWNER, "不是房主");
        }
        return room;
    }

    /**
     * The room's gift message as the app's client builds it from the send's result, as type 55 (gifts: to the others,
     * the sender's client shows its own) or 56 (amethysts: to everyone, the sender's client makes none).
     */
    @SuppressWarnings("unchecked")
    private void notice(Map<String, Object> sent, long roomUid, boolean wholeMic, int first) throws Failure {
        Map<String, Object> room = rooms.find(roomUid);
        List<Map<String, Object>> receivers = (List<Map<String, Object>>) sent.get("targetUsers");
        Map<String, Object> data = new LinkedHashMap<>(sent);
        int second;
        if (receivers.size() == 1) {
            second = first * 10 + 1;
            data.remove("targetUsers");
            data.put("targetUid", receivers.get(0).get("uid"));
            data.put("targetNick", receivers.get(0).get("nick"));
            data.put("targetAvatar", receivers.get(0).get("avatar"));
        } else if (wholeMic) {
            second = first * 10 + 2;
            data.remove("targetUsers");
            List<Object> uids = new ArrayList<>();
            for (Map<String, Object> receiver : receivers) {
                uids.add(receiver.get("uid"));
            }
            data.put("targetUids", uids);
        } else {
            second = first * 10 + 3;
        }
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("first", first);
        attachment.put("second", second);
        attachment.put("data", data);
        if (first == 55) {
            chatroomstub.ChatRoomServer.get().pushCustomToOthers((Long) room.get("roomId"), (Long) sent.get("uid"),
                    new Gson().toJson(attachment));
        } else {
            chatroomstub.ChatRoomServer.get().pushCustom((Long) room.get("roomId"), (Long) sent.get("uid"), new Gson().toJson(attachment));
        }
    }
}
