/*
 * Stand-in for the app's HTTP API server: voice rooms (open, get, enter, leave, close, update,
 * list), held in memory. A user has one room, keyed by the owner's uid; the app asks for a room by
 * the owner's uid or by its roomId, so both are looked up. A user who never opened one has a room
 * that is not valid. Changes are carried to the room's chat room (ChatRoomServer): its info on
 * each update, its members put out when it closes. Unions (财团) are made in the operator's back
 * office, which the app never calls: UNIONS is a small fixed table of them, each led by an account
 * the operator made (anyone may log in with its phone by SMS code). A union leader's room carries
 * its union (unionVo) and its room helper (roomHelper, off until its owner or a manager turns and sets it),
 * whose count-down a seat carries in its ext and whose lucky mic is drawn at random among the taken
 * seats. The owner or a manager puts a room in leave mode (leaveMode) and takes it out. A user applies to join a
 * union (the application kept for that union); one already in a union, as its leader is, is refused (34005).
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Rooms {

    /** Answered by room/open when the caller's room is already open (the app counts it as opened). */
    static final int ALREADY_OPEN = 1500;
    static final int NO_ROOM = 1501;
    static final int ROOM_CLOSED = 1502;
    static final int NOT_OWNER = 1503;
    static final int WRONG_ROOM_PASSWORD = 1504;
    /** Answered by union/memberShipApplication when the applicant is already in a union (the app opens its union page). */
    static final int ALREADY_IN_UNION = 34005;

    /**
     * the operator's unions: unionId, name, type (2 大财团, 3 the other), the phone of its leader's account, the
     * union's share of the diamonds of each gift a member receives in its room
     */
    static final Object[][] UNIONS = {{1L, "星河大财团", 2, "13700000101", 0.1}, {2L, "月光大财团", 2, "13700000102", 0.05}};

    private static final Object INIT_HALL = ApiStubServer.INIT_SETTINGS.get("indexChatRoomUid");

    private final Accounts accounts;
    /** owner uid → RoomInfo fields */
    final Map<Long, Map<String, Object>> rooms = new LinkedHashMap<>();
    /** uid → owner uid of the room the user is in */
    final Map<Long, Long> inRoom = new HashMap<>();
    /** uid → owner uids of the rooms the user entered, oldest first */
    final Map<Long, List<Long>> history = new HashMap<>();
    /** unionId → uids of the users who applied to join it, first applicant first */
    final Map<Long, Set<Long>> applications = new HashMap<>();
    /** static: a restarted stand-in gives no room an id that an earlier one gave, as the chat-room stand-in keeps those rooms (ChatRoomServer) */
    private static long nextRoomId = 60000001;

    Rooms(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("room/open", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = rooms.get(uid);
            if (room != null && Boolean.TRUE.equals(room.get("valid"))) {
                throw new Failure(ALREADY_OPEN, "房间已开启");
            }
            if (room == null) {
                room = new LinkedHashMap<>();
                room.put("uid", uid);
                room.put("roomId", nextRoomId++);
                rooms.put(uid, room);
            }
            room.put("type", (int) r.longParam("type"));
            room.put("title", r.get("title"));
            room.put("tagId", r.get("tagId") == null ? 0 : (int) r.longParam("tagId"));
            room.put("roomTag", r.get("roomTag"));
            room.put("roomDesc", r.get("roomDesc"));
            room.put("introduction", r.get("introduction"));
            room.put("backPic", r.get("backPic"));
            room.put("valid", true);
            room.put("openTime", System.currentTimeMillis());
            // the room's chat room on the long link's stand-in, with its owner
            chatroomstub.ChatRoomServer.get().openRoom((Long) room.get("roomId"), uid, r.get("title"));
            chatroomstub.ChatRoomServer.get().setRemoteExt((Long) room.get("roomId"), remoteExt(view(room)));
            return view(room);
        });
        server.on("room/get", r -> {
            long id = r.longParam("uid");
            if (!rooms.containsKey(id) && accounts.users.containsKey(id)) {
                // a user who never opened a room: their room, not valid yet (the app then offers to create it)
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("uid", id);
                none.put("valid", false);
                return view(none);
            }
            return view(find(id));
        });
        server.on("userroom/get", r -> {
            Long owner = inRoom.get(r.longParam("uid"));
            return owner == null ? null : view(rooms.get(owner));
        });
        server.on("userroom/inV2", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = find(r.longParam("roomUid"));
            if (!Boolean.TRUE.equals(room.get("valid"))) {
                throw new Failure(ROOM_CLOSED, "房间已关闭");
            }
            enter(uid, room);
            return view(room);
        });
        // entering: the chat-room token for the long link; a room with a password wants the same encoded password
        server.on("room/apply", r -> {
            long uid = accounts.caller(r);
            // the public hall's chat room (client/init's indexChatRoomUid), which every logged-in user enters
            if (INIT_HALL.equals(r.longParam("roomUid"))) {
                return UUID.randomUUID().toString().replace("-", "");
            }
            Map<String, Object> room = find(r.longParam("roomUid"));
            if (!Boolean.TRUE.equals(room.get("valid"))) {
                throw new Failure(ROOM_CLOSED, "房间已关闭");
            }
            Object pwd = room.get("roomPwd");
            if (pwd != null && !pwd.toString().isEmpty() && !pwd.equals(r.get("roomPwd"))) {
                throw new Failure(WRONG_ROOM_PASSWORD, "房间密码错误");
            }
            enter(uid, room);
            return UUID.randomUUID().toString().replace("-", "");
        });
        ApiStubServer.Handler out = r -> {
            inRoom.remove(accounts.caller(r));
            return null;
        };
        server.on("userroom/out", out);
        server.on("userroom/outV2", out);
        server.on("room/close", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = find(r.longParam("uid"));
            // its owner closes it, or a super admin (platformRole 1) from inside it
            if (!room.get("uid").equals(uid) && !Integer.valueOf(1).equals(accounts.user(uid).get("platformRole"))) {
                throw new Failure(NOT_OWNER, "不是房主");
            }
            room.put("valid", false);
            inRoom.values().removeIf(owner -> owner.equals(room.get("uid")));
            // everyone still in its chat room is put out
            chatroomstub.ChatRoomServer.get().closeRoom((Long) room.get("roomId"));
            return null;
        });
        // the owner or one of the room's managers; the room hears of it as of the owner's own change
        server.on("room/updateByAdmin", r -> update(server.roomOptions.managed(r, find(r.longParam("roomUid"))), r));
        // the owner's settings of the caller's own room
        server.on("room/update", r -> update(find(accounts.caller(r)), r));
        // rooms the user entered, last entered first (RoomHistoryInfo)
        server.on("userroom/getInRoomRecord", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Long owner : history.getOrDefault(r.longParam("uid"), new ArrayList<>())) {
                Map<String, Object> room = view(rooms.get(owner));
                room.put("roomUid", owner);
                list.add(0, room);
            }
            return list;
        });
        server.on("userroom/deleteInRoomRecord", r -> {
            history.remove(accounts.caller(r));
            return null;
        });
        // users whose number is the key or whose nick holds it, with their room if they have one (SearchRoomInfo)
        server.on("search/room", r -> {
            String key = r.require("key");
            List<Map<String, Object>> list = new ArrayList<>();
            // searchType 1 looks for rooms: users without one are left out, and a room's title is searched too
            boolean roomsOnly = "1".equals(r.get("searchType"));
            for (Map<String, Object> user : accounts.users.values()) {
                Object nick = user.get("nick");
                if (roomsOnly && !rooms.containsKey(user.get("uid"))) {
                    continue;
                }
                Object title = roomsOnly ? rooms.get(user.get("uid")).get("title") : null;
                if (String.valueOf(user.get("erbanNo")).equals(key) || (nick != null && nick.toString().contains(key))
                        || (title != null && title.toString().contains(key))) {
                    Map<String, Object> found = rooms.containsKey(user.get("uid")) ? view(rooms.get(user.get("uid"))) : new LinkedHashMap<>();
                    for (String field : new String[]{"uid", "erbanNo", "nick", "avatar", "gender"}) {
                        found.put(field, user.get(field));
                    }
                    list.add(found);
                }
            }
            return list;
        });
        // a union room's helper (RoomHelper): turned on or off, and set, by the room's owner or a manager; the room hears of it
        server.on("roomHelper/helperSwitch", r -> {
            Map<String, Object> room = server.roomOptions.managed(r, find(r.longParam("roomUid")));
            helper(room).put("helperSwitch", Boolean.parseBoolean(r.get("helperSwitch")));
            changed(room);
            return null;
        });
        server.on("roomHelper/save", r -> {
            Map<String, Object> room = server.roomOptions.managed(r, find(r.longParam("roomUid")));
            for (String field : new String[]{"helperNick", "welcomingSpeech", "micWelcomingSpeech", "countdownList"}) {
                helper(room).put(field, r.get(field));
            }
            for (String field : new String[]{"micSpeechSwitch", "countdownSwitch", "luckMicSwitch", "helperSwitch"}) {
                helper(room).put(field, Boolean.parseBoolean(r.get(field)));
            }
            changed(room);
            return null;
        });
        // a seat's count-down (CountDownBean), started by whoever sits there or by the owner or a manager, time in
        // seconds (0 stops it); the seat carries it to the room as its ext beginTime (millis) and intervalTime (seconds)
        server.on("roomHelper/countdown", r -> {
            Map<String, Object> room = helperOn(server, r, "countdownSwitch");
            int position = (int) r.longParam("position");
            if (!chatroomstub.ChatRoomServer.get().seated((Long) room.get("roomId")).containsKey(position)) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "麦上没有人");
            }
            long time = r.longParam("time");
            Map<String, String> ext = new LinkedHashMap<>();
            ext.put("beginTime", String.valueOf(time == 0 ? 0 : System.currentTimeMillis()));
            ext.put("intervalTime", String.valueOf(time));
            chatroomstub.ChatRoomServer.get().setSeatExt((Long) room.get("roomId"), accounts.caller(r), Collections.singletonMap(position, ext));
            Map<String, Object> countDown = new LinkedHashMap<>();
            countDown.put("beginTime", Long.parseLong(ext.get("beginTime")));
            countDown.put("intervalTime", time);
            return countDown;
        });
        // the lucky mic (LuckMicInfo): one of the taken seats drawn at random; the room hears of the draw (63/630)
        server.on("roomHelper/luckMic", r -> {
            Map<String, Object> room = helperOn(server, r, "luckMicSwitch");
            List<Integer> taken = new ArrayList<>(chatroomstub.ChatRoomServer.get().seated((Long) room.get("roomId")).keySet());
            taken.remove(Integer.valueOf(-1));
            if (taken.isEmpty()) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "麦上没有人");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("luckPosition", taken.get(new Random().nextInt(taken.size())));
            info.put("micMemberInfos", taken);
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("first", 63);
            attachment.put("second", 630);
            attachment.put("data", info);
            chatroomstub.ChatRoomServer.get().pushCustom((Long) room.get("roomId"), accounts.caller(r), new Gson().toJson(attachment));
            return info;
        });
        // leave mode (the owner shown on the owner's seat while away), turned on and off by the owner or a manager
        for (String mode : new String[]{"open", "close"}) {
            server.on("room/leave/mode/" + mode, r -> {
                Map<String, Object> room = server.roomOptions.managed(r, find(r.longParam("roomUid")));
                room.put("leaveMode", "open".equals(mode));
                changed(room);
                return null;
            });
        }
        // an application to join the union led by presidentUid, kept for that union; a union's leader is in one already
        server.on("union/memberShipApplication", r -> {
            long uid = accounts.caller(r);
            Object[] union = union(accounts.user(r.longParam("presidentUid")).get("phone"));
            if (union == null) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "公会不存在");
            }
            if (union(accounts.user(uid).get("phone")) != null) {
                throw new Failure(ALREADY_IN_UNION, "你已加入公会");
            }
            applications.computeIfAbsent((Long) union[0], k -> new LinkedHashSet<>()).add(uid);
            return "已申请加入" + union[1] + "，请等待公会长审核";
        });
        // the charm ranking's hats (CharmValueRankingAward) shown over the room's seats: none are awarded here
        server.on("mct/list", r -> new ArrayList<>());
        // the open rooms of a room tab: those with that tag
        server.on("home/v5/getTabRoomList", r -> {
            int page = r.get("currentPage") == null ? 1 : Math.max(1, (int) r.longParam("currentPage"));
            int size = r.get("pageSize") == null ? 20 : Math.max(1, (int) r.longParam("pageSize"));
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> room : rooms.values()) {
                // a room a super admin hid (hideFlag 1) is found only by search or by following its owner
                if (Boolean.TRUE.equals(room.get("valid")) && !Integer.valueOf(1).equals(room.get("hideFlag"))) {
                    open.add(view(room));
                }
            }
            open.removeIf(room -> !String.valueOf(room.get("tagId")).equals(r.get("tabId")));
            int from = Math.min(open.size(), (page - 1) * size);
            return new ArrayList<>(open.subList(from, Math.min(open.size(), from + size)));
        });
    }

    private void enter(long uid, Map<String, Object> room) {
        Long owner = (Long) room.get("uid");
        inRoom.put(uid, owner);
        List<Long> entered = history.computeIfAbsent(uid, k -> new ArrayList<>());
        entered.remove(owner);
        entered.add(owner);
    }

    /** The room as its chat room carries it (the remote ext the app rebuilds RoomInfo from): each field as text. */
    private static Map<String, String> remoteExt(Map<String, Object> room) {
        Map<String, String> ext = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : room.entrySet()) {
            if (field.getValue() instanceof Map) {
                ext.put(field.getKey(), new Gson().toJson(field.getValue()));
            } else if (field.getValue() != null) {
                ext.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        return ext;
    }

    /** By owner uid, else by roomId. */
    /** Sets the room fields the request names; those it leaves out keep their values. */
    private Map<String, Object> update(Map<String, Object> room, Request r) throws Failure {
        for (String field : new String[]{"title", "roomDesc", "introduction", "roomPwd", "roomTag", "limitType"}) {
            if (r.get(field) != null) {
                room.put(field, r.get(field));
            }
        }
        if (r.get("tagId") != null) {
            room.put("tagId", (int) r.longParam("tagId"));
        }
        if (r.get("hasAnimationEffect") != null) {
            room.put("hasAnimationEffect", Boolean.parseBoolean(r.get("hasAnimationEffect")));
        }
        if (r.get("audioQuality") != null) {
            room.put("audioQuality", (int) r.longParam("audioQuality"));
        }
        if (r.get("isPureMode") != null) {
            room.put("isPureMode", Boolean.parseBoolean(r.get("isPureMode")));
        }
        changed(room);
        return view(room);
    }

    /** The room's chat room carries its new info to everyone in it (as from its owner). */
    void changed(Map<String, Object> room) throws Failure {
        changed(room, (Long) room.get("uid"));
    }

    /** Tells the room's chat room of a change the API made to the room (its remote ext, as an info update). */
    void changed(Map<String, Object> room, long actor) throws Failure {
        chatroomstub.ChatRoomServer.get().updateRoomInfo((Long) room.get("roomId"), actor, remoteExt(view(room)));
    }

    Map<String, Object> find(long id) throws Failure {
        Map<String, Object> room = rooms.get(id);
        if (room == null) {
            for (Map<String, Object> each : rooms.values()) {
                if (each.get("roomId").equals(id)) {
                    return each;
                }
            }
            throw new Failure(NO_ROOM, "房间不存在");
        }
        return room;
    }

    /** The room of the request's roomUid, whose helper has this switch on, for a user on one of its seats or its owner or a manager. */
    private Map<String, Object> helperOn(ApiStubServer server, Request r, String feature) throws Failure {
        Map<String, Object> room = find(r.longParam("roomUid"));
        Map<?, ?> helper = (Map<?, ?>) room.getOrDefault("roomHelper", Collections.emptyMap());
        if (!Boolean.TRUE.equals(helper.get("helperSwitch")) || !Boolean.TRUE.equals(helper.get(feature))) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "房间小助手未开启此功能");
        }
        if (!chatroomstub.ChatRoomServer.get().seated((Long) room.get("roomId")).containsValue(accounts.caller(r))) {
            server.roomOptions.managed(r, room);
        }
        return room;
    }

    /** A union room's helper, all off until it is set. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> helper(Map<String, Object> room) {
        return (Map<String, Object>) room.computeIfAbsent("roomHelper", k -> {
            Map<String, Object> helper = new LinkedHashMap<>();
            helper.put("roomUid", room.get("uid"));
            for (String field : new String[]{"micSpeechSwitch", "countdownSwitch", "luckMicSwitch", "helperSwitch"}) {
                helper.put(field, false);
            }
            return helper;
        });
    }

    /** The room as the app reads it: with the owner's nick (also as roomerName, which the home page's room rows show), avatar, gender, how many entered it through the API (onlineNum) and how many are in its chat room now (its 人气, popularValue). */
    Map<String, Object> view(Map<String, Object> room) throws Failure {
        Map<String, Object> copy = new LinkedHashMap<>(room);
        Map<String, Object> owner = accounts.user((Long) room.get("uid"));
        copy.put("nick", owner.get("nick"));
        copy.put("roomerName", owner.get("nick"));
        copy.put("avatar", owner.get("avatar"));
        copy.put("gender", owner.get("gender"));
        copy.put("erbanNo", owner.get("erbanNo"));
        long online = 0;
        for (Long at : inRoom.values()) {
            if (at.equals(room.get("uid"))) {
                online++;
            }
        }
        copy.put("onlineNum", online);
        // its 人气: who is in its chat room now, as the 89/891 push counts them (the app tells the API of no leaving)
        copy.put("popularValue", room.get("roomId") == null ? 0 : chatroomstub.ChatRoomServer.get().headcount((Long) room.get("roomId")));
        copy.put("hasDragonGame", DragonBalls.IN_EVERY_ROOM);
        Object[] union = union(owner.get("phone"));
        if (union != null) {
            copy.put("unionVo", president(union, room.get("uid")));
            copy.put("roomHelper", helper(room));
        }
        return copy;
    }

    /** The union (a row of UNIONS) whose leader's account has this phone, or null. */
    static Object[] union(Object phone) {
        for (Object[] union : UNIONS) {
            if (union[3].equals(phone)) {
                return union;
            }
        }
        return null;
    }

    /** The union's leader (uid) as its president: the app's UnionVo / UnionMemberVo. */
    static Map<String, Object> president(Object[] union, Object uid) {
        Map<String, Object> president = new LinkedHashMap<>();
        president.put("unionId", union[0]);
        president.put("name", union[1]);
        president.put("type", union[2]);
        president.put("presidentUid", uid);
        president.put("uid", uid);
        president.put("role", 1);
        president.put("status", 1);
        return president;
    }
}
