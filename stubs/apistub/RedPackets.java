/*
 * Stand-in for the app's HTTP API server: red packets (a room's packet and the whole site's),
 * held in memory. Sending pays the whole amount from the sender's gold at once (2103 when short)
 * and splits it at random into count whole-gold shares of at least 1; each user may claim one
 * share, which goes to the claimer's gold. A packet expires a day after it is sent. The claim
 * statuses are RedPacketModel's: 1 claimed now / claimable, 2 already claimed, 3 expired, 4 all
 * claimed. A new room packet is told to the room's users as the app's red packet message (first
 * 66, second 661) on the chat-room stand-in; a whole-site packet (66/662) to every logged-in user
 * as a broadcast of its system session.
 * Family red packets (lucky money in a family group chat, LuckyMoneyInfo): sent into a group by
 * its id, paid and split the same way; each member may claim one share (status 1 open, 2 claimed;
 * 2302 when every share is gone). The sender's client tells the group itself.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class RedPackets {

    static final int NO_RED_PACKET = 2301;
    static final int ALL_CLAIMED_FAMILY = 2302;

    private static final int TYPE_ROOM = 1;
    private static final int CLAIMED = 1;
    private static final int CLAIMED_BEFORE = 2;
    private static final int EXPIRED = 3;
    private static final int ALL_CLAIMED = 4;
    private static final long LIFETIME_MS = 24L * 60 * 60 * 1000;

    private final Accounts accounts;
    private final Rooms rooms;
    private final Random random = new Random();
    /** redPacketId → the packet (DispatchRedPacketResult fields), newest last */
    final Map<Long, Map<String, Object>> packets = new LinkedHashMap<>();
    /** redPacketId → the shares still to claim */
    private final Map<Long, List<Integer>> shares = new LinkedHashMap<>();
    /** redPacketId → its claims, in claim order: uid, claimedAmount, claimTime */
    private final Map<Long, List<Map<String, Object>>> claims = new LinkedHashMap<>();
    private long nextId = 1;
    /** family red packet id → the packet (LuckyMoneyInfo fields) */
    final Map<String, Map<String, Object>> familyPackets = new LinkedHashMap<>();
    /** family red packet id → its shares still to claim, and its claims (uid, nick, amount, time) */
    private final Map<String, List<Integer>> familyShares = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> familyClaims = new LinkedHashMap<>();

    RedPackets(Accounts accounts, Rooms rooms) {
        this.accounts = accounts;
        this.rooms = rooms;
    }

    void register(ApiStubServer server) {
        server.on("redpacket/room_full/dispatch", r -> {
            long uid = accounts.caller(r);
            int type = (int) r.longParam("type");
            long roomId = r.longParam("roomId");
            if (type == TYPE_ROOM) {
                rooms.find(roomId);
            }
            int amount = (int) Float.parseFloat(r.require("amount"));
            int count = (int) r.longParam("count");
            if (count < 1 || amount < count) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "红包金额或个数错误");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            if (gold < amount) {
                throw new Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            wallet.put("goldNum", gold - amount);
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, amount, "发红包");
            long id = nextId++;
            Map<String, Object> packet = new LinkedHashMap<>();
            packet.put("id", id);
            packet.put("senderUid", uid);
            packet.put("type", type);
            packet.put("roomId", roomId);
            packet.put("amount", amount);
            packet.put("claimedAmount", 0);
            packet.put("fee", 0);
            packet.put("num", count);
            packet.put("claimedNum", 0);
            packet.put("claimStatus", 0);
            packet.put("message", r.get("message"));
            packet.put("createTime", System.currentTimeMillis());
            packet.put("updateTime", System.currentTimeMillis());
            packets.put(id, packet);
            shares.put(id, split(amount, count));
            claims.put(id, new ArrayList<>());
            notice(packet);
            return packet;
        });
        server.on("redpacket/room_full/redpacket-status-detail", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> packet = packet(r);
            Map<String, Object> mine = claimOf(packet, uid);
            return status(packet, mine != null ? CLAIMED_BEFORE : open(packet), mine);
        });
        server.on("redpacket/room_full/claim", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> packet = packet(r);
            Map<String, Object> mine = claimOf(packet, uid);
            if (mine != null) {
                return status(packet, CLAIMED_BEFORE, mine);
            }
            int state = open(packet);
            if (state != CLAIMED) {
                return status(packet, state, null);
            }
            long id = (Long) packet.get("id");
            int share = shares.get(id).remove(0);
            mine = new LinkedHashMap<>();
            mine.put("uid", uid);
            mine.put("claimedAmount", share);
            mine.put("claimTime", System.currentTimeMillis());
            claims.get(id).add(mine);
            packet.put("claimedNum", claims.get(id).size());
            packet.put("claimedAmount", ((Number) packet.get("claimedAmount")).intValue() + share);
            packet.put("updateTime", System.currentTimeMillis());
            Map<String, Object> wallet = accounts.wallet(uid);
            wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + share);
            accounts.ledger(uid, Accounts.BILL_GOLD_IN, share, "领取红包");
            return status(packet, CLAIMED, mine);
        });
        server.on("redpacket/room_full/receive-flag", r -> claimOf(packet(r), accounts.caller(r)) != null);
        // ReceiveRedpacketVo: the caller, the totals and a page of the shares the caller claimed (newest first, each with its sender)
        server.on("redpacket/room_full/receive-redlist", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> vo = detail(uid);
            List<Map<String, Object>> list = new ArrayList<>();
            int total = 0;
            int luckiest = 0;
            for (Map<String, Object> packet : packets.values()) {
                Map<String, Object> mine = claimOf(packet, uid);
                if (mine != null) {
                    Map<String, Object> item = detail((Long) packet.get("senderUid"));
                    item.putAll(mine);
                    item.remove("uid");
                    item.put("uid", packet.get("senderUid"));
                    item.put("luckiest", isLuckiest(packet, mine));
                    list.add(0, item);
                    total += (Integer) mine.get("claimedAmount");
                    luckiest += isLuckiest(packet, mine) ? 1 : 0;
                }
            }
            vo.put("totalReceiveAmount", total);
            vo.put("totalReceiveNum", list.size());
            vo.put("luckisetNum", luckiest);
            vo.put("receiveRedpacketDetailList", page(list, r));
            return vo;
        });
        // SendRedpacketVo: the caller, the totals and a page of the packets the caller sent (newest first)
        server.on("redpacket/room_full/send-redlist", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> vo = detail(uid);
            List<Map<String, Object>> list = new ArrayList<>();
            long total = 0;
            for (Map<String, Object> packet : packets.values()) {
                if (packet.get("senderUid").equals(uid)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("type", (Integer) packet.get("type") == TYPE_ROOM ? "房间红包" : "全服红包");
                    item.put("amount", packet.get("amount"));
                    item.put("num", packet.get("num"));
                    item.put("claimedNum", packet.get("claimedNum"));
                    item.put("createTime", packet.get("createTime"));
                    list.add(0, item);
                    total += (Integer) packet.get("amount");
                }
            }
            vo.put("totalSendAmount", total);
            vo.put("totalSendNum", list.size());
            vo.put("sendRedpacketDetailList", page(list, r));
            return vo;
        });
        server.on("family/red_packet/dispatch", r -> {
            long uid = accounts.caller(r);
            String teamId = r.require("tid");
            int amount = (int) Double.parseDouble(r.require("amount"));
            int count = (int) r.longParam("count");
            if (count < 1 || amount < count) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "红包金额或个数错误");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            if (gold < amount) {
                throw new Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            wallet.put("goldNum", gold - amount);
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, amount, "发家族红包");
            Map<String, Object> sender = accounts.user(uid);
            String id = String.valueOf(nextId++);
            Map<String, Object> packet = new LinkedHashMap<>();
            packet.put("id", id);
            packet.put("senderUid", uid);
            packet.put("nick", sender.get("nick"));
            packet.put("avatar", sender.get("avatar"));
            packet.put("teamId", teamId);
            packet.put("amount", amount);
            packet.put("num", count);
            packet.put("coinName", "金币");
            packet.put("message", r.get("message"));
            packet.put("status", CLAIMED);
            familyPackets.put(id, packet);
            familyShares.put(id, split(amount, count));
            familyClaims.put(id, new ArrayList<>());
            return packet;
        });
        // LuckyMoneyInfo: the packet, with the caller's claim (receiveUid, receiveNick, amount of the share)
        server.on("family/red_packet/claim", r -> {
            long uid = accounts.caller(r);
            String id = r.require("redPacketId");
            Map<String, Object> packet = familyPackets.get(id);
            if (packet == null) {
                throw new Failure(NO_RED_PACKET, "红包不存在");
            }
            Map<String, Object> mine = null;
            for (Map<String, Object> claim : familyClaims.get(id)) {
                if (claim.get("uid").equals(uid)) {
                    mine = claim;
                }
            }
            if (mine == null) {
                if (familyShares.get(id).isEmpty()) {
                    throw new Failure(ALL_CLAIMED_FAMILY, "红包已被领完");
                }
                int share = familyShares.get(id).remove(0);
                mine = new LinkedHashMap<>();
                mine.put("uid", uid);
                mine.put("nick", accounts.user(uid).get("nick"));
                mine.put("avatar", accounts.user(uid).get("avatar"));
                mine.put("amount", share);
                mine.put("claimTime", System.currentTimeMillis());
                familyClaims.get(id).add(mine);
                Map<String, Object> wallet = accounts.wallet(uid);
                wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + share);
                accounts.ledger(uid, Accounts.BILL_GOLD_IN, share, "领取家族红包");
            }
            Map<String, Object> info = new LinkedHashMap<>(packet);
            info.put("receiveUid", uid);
            info.put("receiveNick", mine.get("nick"));
            info.put("amount", mine.get("amount"));
            info.put("status", CLAIMED_BEFORE);
            return info;
        });
        // the packet and who claimed how much, in claim order
        server.on("family/red_packet/record", r -> {
            accounts.caller(r);
            String id = r.require("redPacketId");
            Map<String, Object> packet = familyPackets.get(id);
            if (packet == null) {
                throw new Failure(NO_RED_PACKET, "红包不存在");
            }
            Map<String, Object> records = new LinkedHashMap<>(packet);
            records.put("records", familyClaims.get(id));
            return records;
        });
    }

    /** Tells of a new packet: the app's red packet attachment (66/661 in the room, 66/662 to the whole site) with the RedPacket fields. */
    private void notice(Map<String, Object> packet) throws Failure {
        Map<String, Object> data = detail((Long) packet.get("senderUid"));
        data.put("roomId", packet.get("roomId"));
        data.put("redPacketId", packet.get("id"));
        data.put("message", packet.get("message"));
        data.put("createTime", packet.get("createTime"));
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("first", 66);
        attachment.put("data", data);
        if ((Integer) packet.get("type") == TYPE_ROOM) {
            attachment.put("second", 661);
            chatroomstub.ChatRoomServer.get().pushCustom((Long) packet.get("roomId"), (Long) packet.get("senderUid"),
                    new Gson().toJson(attachment));
        } else {
            attachment.put("second", 662);
            chatroomstub.ChatRoomServer.get().pushSystem((Long) packet.get("senderUid"), new Gson().toJson(attachment));
        }
    }

    private Map<String, Object> packet(Request r) throws Failure {
        Map<String, Object> packet = packets.get(r.longParam("redPacketId"));
        if (packet == null) {
            throw new Failure(NO_RED_PACKET, "红包不存在");
        }
        return packet;
    }

    /** CLAIMED when a share is left to claim, else why not. */
    private int open(Map<String, Object> packet) {
        if (shares.get((Long) packet.get("id")).isEmpty()) {
            return ALL_CLAIMED;
        }
        return System.currentTimeMillis() - (Long) packet.get("createTime") > LIFETIME_MS ? EXPIRED : CLAIMED;
    }

    private Map<String, Object> claimOf(Map<String, Object> packet, long uid) {
        for (Map<String, Object> claim : claims.get((Long) packet.get("id"))) {
            if (claim.get("uid").equals(uid)) {
                return claim;
            }
        }
        return null;
    }

    /** The largest share, once every share is claimed. */
    private boolean isLuckiest(Map<String, Object> packet, Map<String, Object> claim) {
        List<Map<String, Object>> all = claims.get((Long) packet.get("id"));
        if (all.size() < (Integer) packet.get("num")) {
            return false;
        }
        for (Map<String, Object> other : all) {
            if ((Integer) other.get("claimedAmount") > (Integer) claim.get("claimedAmount")) {
                return false;
            }
        }
        return true;
    }

    /** ClaimRedpacketVo: the packet, its sender, the caller's claim and everybody's. */
    private Map<String, Object> status(Map<String, Object> packet, int state, Map<String, Object> mine) throws Failure {
        Map<String, Object> sender = accounts.user((Long) packet.get("senderUid"));
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("redPacketId", packet.get("id"));
        vo.put("senderUid", packet.get("senderUid"));
        vo.put("senderNick", sender.get("nick"));
        vo.put("senderAvatar", sender.get("avatar"));
        vo.put("claimRedpacketStatus", state);
        vo.put("message", packet.get("message"));
        vo.put("totalNum", packet.get("num"));
        vo.put("receivedNum", packet.get("claimedNum"));
        vo.put("type", packet.get("type"));
        vo.put("roomId", packet.get("roomId"));
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> claim : claims.get((Long) packet.get("id"))) {
            Map<String, Object> user = detail((Long) claim.get("uid"));
            user.putAll(claim);
            user.put("luckiest", isLuckiest(packet, claim));
            users.add(user);
            if (claim == mine) {
                vo.put("claimRedpacketUser", user);
            }
        }
        vo.put("claimRedpacketUserList", users);
        return vo;
    }

    /** BaseDetailVo fields of a user. */
    private Map<String, Object> detail(long uid) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> detail = new LinkedHashMap<>();
        for (String field : new String[]{"uid", "erbanNo", "avatar", "nick", "gender"}) {
            detail.put(field, user.get(field));
        }
        return detail;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Request r) throws Failure {
        int pageNo = (int) Math.max(1, r.longParam("pageNo"));
        int pageSize = (int) Math.max(1, r.longParam("pageSize"));
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** count shares of at least 1 gold that add up to amount. */
    private List<Integer> split(int amount, int count) {
        List<Integer> parts = new ArrayList<>();
        int left = amount;
        for (int i = count; i > 1; i--) {
            // at most twice the mean of what is left, leaving 1 for each share after this one
            int most = Math.min(left - (i - 1), Math.max(1, 2 * left / i - 1));
            int share = 1 + random.nextInt(most);
            parts.add(share);
            left -= share;
        }
        parts.add(left);
        return parts;
    }
}
