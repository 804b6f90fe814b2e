/*
 * Stand-in for the app's HTTP API server: the rooms the home page shows, from the rooms kept by
 * Rooms. The recommended rooms are the open ones; a room pushed to the home page (its title as the
 * promotion line) shows in the pushed list, newest first, with who pushed it, and is told in the
 * public hall's chat room (54/542, which the app listens to there); a push costs the pusher
 * PUSH_PRICE radish (米豆) from the ledger (the operator's price, fixed here; 2103 with too little).
 * The make-friends page's recommended and followed tabs list the open rooms; its personal rooms
 * (个人房间) tab the open rooms that are a user's own: neither licensed by the operator (isPermitRoom,
 * 牌照房/新秀房) nor a union's (unionVo), nor hidden by a super admin.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRooms {

    /** radish (米豆) a push to the home page costs */
    private static final int PUSH_PRICE = 5;
    static final int RADISH_NOT_ENOUGH = 2103;

    private final Accounts accounts;
    private final Rooms rooms;
    /** newest first: roomUid, title, pusher uid, time */
    private final List<Object[]> pushes = new ArrayList<>();

    HomeRooms(Accounts accounts, Rooms rooms) {
        this.accounts = accounts;
        this.rooms = rooms;
    }

    void register(ApiStubServer server) {
        server.on("home/v5/getRecommendRoom", r -> {
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> room : rooms.rooms.values()) {
                if (Boolean.TRUE.equals(room.get("valid"))) {
                    open.add(rooms.view(room));
                }
            }
            return open;
        });
        // UserRecommendRoomInfo: the room offered to a user who just completed the profile, an open room of
        // someone else (0 when there is none)
        server.on("user/recommend/room", r -> {
            long uid = accounts.caller(r);
            Object recommended = 0L;
            for (Map<String, Object> room : rooms.rooms.values()) {
                if (Boolean.TRUE.equals(room.get("valid")) && !room.get("uid").equals(uid)) {
                    recommended = room.get("uid");
                    break;
                }
            }
            return Collections.singletonMap("recommendRoomUid", recommended);
        });
        // the make-friends page's recommended tab: the open rooms; its followed tab: those whose owner the caller follows
        server.on("home/v5/getHotAndRecommendRoomList", r -> page(open(null), r.get("currentPage"), r.get("pageSize")));
        server.on("home/v5/getAttentionUserRooms", r -> page(open(accounts.caller(r)), r.get("page"), r.get("pageSize")));
        server.on("home/v5/getPersonRooms", r -> {
            List<Map<String, Object>> personal = new ArrayList<>();
            for (Map<String, Object> room : open(null)) {
                if (room.get("isPermitRoom") == null && room.get("unionVo") == null && !Integer.valueOf(1).equals(room.get("hideFlag"))) {
                    personal.add(room);
                }
            }
            return page(personal, r.get("page"), r.get("pageSize"));
        });
        server.on("room/push-room-to-index", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            if (!Boolean.TRUE.equals(room.get("valid"))) {
                throw new Failure(Rooms.ROOM_CLOSED, "房间已关闭");
            }
            if (accounts.balance(uid, Missions.RADISH_CURRENCY) < PUSH_PRICE) {
                throw new Failure(RADISH_NOT_ENOUGH, "米豆余额不足");
            }
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, PUSH_PRICE, "推送房间到首页", "currencyType", Missions.RADISH_CURRENCY);
            pushes.add(0, new Object[]{room.get("uid"), r.get("title"), uid, System.currentTimeMillis()});
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("first", 54);
            attachment.put("second", 542);
            attachment.put("data", pushed(pushes.subList(0, 1)).get(0));
            chatroomstub.ChatRoomServer.get().pushCustom(((Number) ApiStubServer.INIT_SETTINGS.get("indexChatRoomUid")).longValue(),
                    uid, new Gson().toJson(attachment));
            return null;
        });
        server.on("room/push-room-to-index/list", r -> {
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = (int) Math.min(pushes.size(), (Math.max(1, r.longParam("pageNum")) - 1) * pageSize);
            return pushed(pushes.subList(from, Math.min(pushes.size(), from + pageSize)));
        });
        server.on("room/push-room-to-index/getLatest", r -> {
            long since = r.longParam("lastRequestTime");
            List<Object[]> latest = new ArrayList<>();
            for (Object[] push : pushes) {
                if ((Long) push[3] > since) {
                    latest.add(push);
                }
            }
            return pushed(latest);
        });
    }

    /** The open rooms, of the owners follower follows (all when follower is null). */
    private List<Map<String, Object>> open(Long follower) throws Failure {
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> room : rooms.rooms.values()) {
            if (Boolean.TRUE.equals(room.get("valid"))
                    && (follower == null || accounts.follows.contains(follower + ">" + room.get("uid")))) {
                open.add(rooms.view(room));
            }
        }
        return open;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String page, String pageSize) {
        int size = pageSize == null ? 20 : Math.max(1, Integer.parseInt(pageSize));
        int from = Math.min(list.size(), (page == null ? 0 : Math.max(1, Integer.parseInt(page)) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** HomeRoomListInfo: the room, its promotion line and the user who pushed it */
    private List<Map<String, Object>> pushed(List<Object[]> list) throws Failure {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] push : list) {
            Map<String, Object> user = accounts.user((Long) push[2]);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("room", rooms.view(rooms.find((Long) push[0])));
            info.put("promotionTitle", push[1]);
            for (String field : new String[]{"uid", "erbanNo", "gender", "avatar", "nick"}) {
                info.put(field, user.get(field));
            }
            out.add(info);
        }
        return out;
    }
}
