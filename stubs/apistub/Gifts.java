/*
 * Stand-in for the app's HTTP API server: gifts (the gift list, the empty backpack, sending), held
 * in memory. A gift is paid from the sender's gold: its price times the number sent to each
 * receiver; without enough gold the send fails with code 2103 (the app's "balance not enough").
 * A gift sent in a room (sendType 1 or 3) is told to the room's other users as the app's gift
 * service message (first 55: 551 one receiver, 552 the whole mic, 553 several receivers) on the
 * chat-room stand-in; the sender's client shows its own gift from its own room message. A room's
 * gift values (the seats' charm) are what each user received in the room since the value was last
 * cleared; the room's owner turns their showing on and off. Each receiver gets diamonds for a gift
 * (its income entry carries them as diamondNum) at DIAMONDS_PER_GOLD of its gold price: an operator
 * setting of the server, which the app names nowhere.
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
import java.util.Set;

final class Gifts {

    static final int NOT_ENOUGH_GOLD = 2103;
    static final int NO_GIFT = 1701;

    /** Operator setting: the diamonds a gift's receiver gets for each gold of its price */
    static final double DIAMONDS_PER_GOLD = 0.5;

    /** giftType of the gift panel's ordinary gifts */
    private static final int TYPE_NORMAL = 2;

    private final Accounts accounts;
    private final Rooms rooms;
    /** giftId → GiftInfo fields */
    final Map<Integer, Map<String, Object>> gifts = new LinkedHashMap<>();
    /** "roomUid:uid" → when that user's gift value in that room was last cleared (ms) */
    private final Map<String, Long> cleared = new HashMap<>();
    /** each receiver's share of each send: uid, the gift, giftNum, totalGoldNum, time (ms), senderUid, roomUid; read by HallMembers, RoomRankings */
    final List<Map<String, Object>> received = new ArrayList<>();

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
        server.on("backpack/listUserBackpackV2", r -> new ArrayList<>());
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
                long receiverUid = ((Number) receiver.get("uid")).longValue();
                accounts.ledger(receiverUid, Accounts.BILL_GIFT_IN, (Long) share.get("totalGoldNum"), "收到" + gift.get("giftName"), "giftName", gift.get("giftName"), "giftPic", gift.get("giftUrl"), "targetNick", accounts.user(uid).get("nick"), "objType", 2,
                        "diamondNum", creditDiamonds(receiverUid, (Long) share.get("totalGoldNum")));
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
                notice(sent, Long.parseLong(r.get("roomUid")), Boolean.parseBoolean(r.get("wholeMicroFlag")));
            }
            return sent;
        });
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

    /** The room's gift message as the app's client builds it from the send's result, as type 55. */
    @SuppressWarnings("unchecked")
    private void notice(Map<String, Object> sent, long roomUid, boolean wholeMic) throws Failure {
        Map<String, Object> room = rooms.find(roomUid);
        List<Map<String, Object>> receivers = (List<Map<String, Object>>) sent.get("targetUsers");
        Map<String, Object> data = new LinkedHashMap<>(sent);
        int second;
        if (receivers.size() == 1) {
            second = 551;
            data.remove("targetUsers");
            data.put("targetUid", receivers.get(0).get("uid"));
            data.put("targetNick", receivers.get(0).get("nick"));
            data.put("targetAvatar", receivers.get(0).get("avatar"));
        } else if (wholeMic) {
            second = 552;
            data.remove("targetUsers");
            List<Object> uids = new ArrayList<>();
            for (Map<String, Object> receiver : receivers) {
                uids.add(receiver.get("uid"));
            }
            data.put("targetUids", uids);
        } else {
            second = 553;
        }
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("first", 55);
        attachment.put("second", second);
        attachment.put("data", data);
        chatroomstub.ChatRoomServer.get().pushCustomToOthers((Long) room.get("roomId"), (Long) sent.get("uid"),
                new Gson().toJson(attachment));
    }
}
