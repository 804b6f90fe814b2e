/*
 * Stand-in for the app's HTTP API server: a room's PK (room/pk/*), held in memory. The room's owner
 * or a manager opens PK mode (the room's roomModeType becomes 3, told to the room as a room info
 * update) and closes it (back to 0, with the close notice 31/314). A PK is created (status 1, told
 * to the room's others as 31/313) and begun with its members (status 2, told to all in the room as
 * 31/315); once its duration is over it has ended (status 3). Its teams (1 blue, 2 red) score by the
 * gifts their members received in the room while it ran: their gold value (voteMode 1) or the
 * number of different senders each member had (voteMode 2); the result is the team ahead, 0 for a
 * draw. Users wait for a team in the room's PK queue. PKs that began and ended are the room's PK records.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Pks {

    static final int NO_PK = 2401;

    private static final int PK_MODE = 3, NORMAL_MODE = 0;
    private static final int CREATED = 1, IN_PK = 2, ENDED = 3;
    private static final int VOTE_BY_PEOPLE = 2;

    private final Accounts accounts;
    private final Rooms rooms;
    private final Gifts gifts;
    private final RoomOptions roomOptions;
    /** pkId → the PK (RoomPkData fields; "members": uid → team) */
    private final Map<String, Map<String, Object>> pks = new LinkedHashMap<>();
    /** owner uid → the room's latest PK id */
    private final Map<Long, String> current = new HashMap<>();
    /** owner uid → waiting users (uid → groupType), in the order they joined */
    private final Map<Long, Map<Long, Integer>> queues = new HashMap<>();
    private long nextPkId = 1;

    Pks(Accounts accounts, Rooms rooms, Gifts gifts, RoomOptions roomOptions) {
        this.accounts = accounts;
        this.rooms = rooms;
        this.gifts = gifts;
        this.roomOptions = roomOptions;
    }

    void register(ApiStubServer server) {
        // POST opens PK mode, DELETE closes it (and stops the PK that runs)
        server.on("room/pk/enable", r -> {
            Map<String, Object> room = managedRoom(r);
            long owner = (Long) room.get("uid");
            if ("DELETE".equals(r.method)) {
                room.put("roomModeType", NORMAL_MODE);
                queues.remove(owner);
                Map<String, Object> pk = pks.get(current.remove(owner));
                if (pk != null) {
                    pk.put("pkStatus", Math.max((Integer) pk.get("pkStatus"), ENDED));
                }
                notice(room, 314, pk == null ? new LinkedHashMap<>() : view(pk), true, accounts.caller(r));
            } else {
                room.put("roomModeType", PK_MODE);
            }
            rooms.changed(room, accounts.caller(r));
            return "";
        });
        // PKRespQueuingMicListInfo: POST joins a team's queue (groupType 1 blue, 2 red), DELETE leaves it
        server.on("room/pk/join", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            Map<Long, Integer> queue = queues.computeIfAbsent((Long) room.get("uid"), k -> new LinkedHashMap<>());
            if ("DELETE".equals(r.method)) {
                queue.remove(uid);
            } else {
                queue.put(uid, (int) r.longParam("groupType"));
            }
            return queue(queue, uid, 1, Integer.MAX_VALUE);
        });
        server.on("room/pk/queue/size", r -> String.valueOf(
                queues.getOrDefault((Long) rooms.find(r.longParam("roomUid")).get("uid"), new HashMap<>()).size()));
        server.on("room/pk/queue/list", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            return queue(queues.getOrDefault((Long) room.get("uid"), new LinkedHashMap<>()), uid,
                    (int) Math.max(1, r.longParam("page")), (int) Math.max(1, r.longParam("pageSize")));
        });
        // PKRecordListInfo: the room's ended PKs, newest first
        server.on("room/pk/recored", r -> {
            long owner = (Long) rooms.find(r.longParam("roomUid")).get("uid");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> pk : pks.values()) {
                Map<String, Object> record = view(pk);
                if (pk.get("roomUid").equals(owner) && pk.get("beginTime") != null && (Integer) record.get("pkStatus") >= ENDED) {
                    record.put("roomUid", String.valueOf(owner));
                    record.put("operUid", String.valueOf(pk.get("operUid")));
                    records.add(0, record);
                }
            }
            int page = (int) Math.max(1, r.longParam("page"));
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(records.size(), (page - 1) * pageSize);
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("records", new ArrayList<>(records.subList(from, Math.min(records.size(), from + pageSize))));
            list.put("count", records.size());
            return list;
        });
        // RoomPkData: a new PK of the room, not begun
        server.on("room/pk/create", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = managedRoom(r);
            if (!Integer.valueOf(PK_MODE).equals(room.get("roomModeType"))) {
                throw new Failure(NO_PK, "房间未开启PK模式");
            }
            long owner = (Long) room.get("uid");
            Map<String, Object> old = pks.get(current.get(owner));
            if (old != null && (Integer) view(old).get("pkStatus") < ENDED) {
                old.put("pkStatus", 4);
            }
            Map<String, Object> pk = new LinkedHashMap<>();
            String pkId = String.valueOf(nextPkId++);
            pk.put("pkId", pkId);
            pk.put("pkMode", (int) r.longParam("pkMode"));
            pk.put("voteMode", (int) r.longParam("voteMode"));
            pk.put("roomUid", owner);
            pk.put("operUid", uid);
            pk.put("duration", r.longParam("duration"));
            pk.put("createTime", System.currentTimeMillis());
            pk.put("pkStatus", CREATED);
            pk.put("members", new LinkedHashMap<Long, Integer>());
            pks.put(pkId, pk);
            current.put(owner, pkId);
            notice(room, 313, view(pk), false, uid);
            return view(pk);
        });
        // RoomPkData: the PK begun with its members (joinUsers: [{uid, type}], type 1 blue, 2 red)
        server.on("room/pk/begin", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> pk = pk(r.require("pkId"));
            Map<String, Object> room = rooms.find((Long) pk.get("roomUid"));
            if ((Integer) pk.get("pkStatus") != CREATED) {
                throw new Failure(NO_PK, "PK状态异常");
            }
            List<Map<String, Object>> joinUsers = new Gson().fromJson(r.require("joinUsers"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            @SuppressWarnings("unchecked")
            Map<Long, Integer> members = (Map<Long, Integer>) pk.get("members");
            for (Map<String, Object> user : joinUsers) {
                members.put(Long.parseLong(String.valueOf(user.get("uid"))), ((Number) user.get("type")).intValue());
            }
            long now = System.currentTimeMillis();
            pk.put("beginTime", now);
            pk.put("endTime", now + (Long) pk.get("duration") * 1000);
            pk.put("pkStatus", IN_PK);
            notice(room, 315, view(pk), true, uid);
            return view(pk);
        });
        server.on("room/pk/query", r -> view(pk(r.require("pkId"))));
        // RespPKData: the server's time and the room's latest PK (none: null)
        server.on("room/pk/get", r -> {
            long owner = (Long) rooms.find(r.longParam("roomUid")).get("uid");
            Map<String, Object> pk = pks.get(current.get(owner));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("now", System.currentTimeMillis());
            data.put("roomPK", pk == null ? null : view(pk));
            return data;
        });
    }

    /** The room named by roomUid, when the caller owns or manages it. */
    private Map<String, Object> managedRoom(Request r) throws Failure {
        long uid = accounts.caller(r);
        Map<String, Object> room = rooms.find(r.longParam("roomUid"));
        long owner = (Long) room.get("uid");
        if (owner != uid && !roomOptions.isManager(owner, uid)) {
            throw new Failure(Rooms.NOT_OWNER, "没有权限");
        }
        return room;
    }

    private Map<String, Object> pk(String pkId) throws Failure {
        Map<String, Object> pk = pks.get(pkId);
        if (pk == null) {
            throw new Failure(NO_PK, "PK不存在");
        }
        return pk;
    }

    /** The PK as of now (RoomPkData): ended once its time is over, with its teams' scores and the result. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> view(Map<String, Object> pk) throws Failure {
        if ((Integer) pk.get("pkStatus") == IN_PK && System.currentTimeMillis() >= (Long) pk.get("endTime")) {
            pk.put("pkStatus", ENDED);
        }
        Map<String, Object> data = new LinkedHashMap<>(pk);
        data.remove("members");
        Map<Long, Integer> members = (Map<Long, Integer>) pk.get("members");
        List<Map<String, Object>> teams = new ArrayList<>();
        long best = -1;
        int result = 0;
        for (int team : new int[]{1, 2}) {
            Map<String, Object> info = team(pk, members, team);
            teams.add(info);
            long score = (Long) info.get("score");
            if (score > best) {
                best = score;
                result = team;
            } else if (score == best) {
                result = 0;
            }
        }
        data.put("teams", teams);
        data.put("result", result);
        return data;
    }

    /** PKTeamInfo: the team's members, its score, its mvp (the member who got most) and its protector (who gave most). */
    private Map<String, Object> team(Map<String, Object> pk, Map<Long, Integer> members, int team) throws Failure {
        Map<Long, Long> got = new LinkedHashMap<>();
        Map<Long, Set<Long>> senders = new LinkedHashMap<>();
        Map<Long, Long> gave = new LinkedHashMap<>();
        List<Map<String, Object>> teamMembers = new ArrayList<>();
        for (Map.Entry<Long, Integer> member : members.entrySet()) {
            if (member.getValue() != team) {
                continue;
            }
            Map<String, Object> user = accounts.user(member.getKey());
            Map<String, Object> teamMember = new LinkedHashMap<>();
            teamMember.put("uid", String.valueOf(member.getKey()));
            teamMember.put("erbanNo", String.valueOf(user.get("erbanNo")));
            teamMember.put("nick", user.get("nick"));
            teamMember.put("gender", user.get("gender"));
            teamMember.put("avatar", user.get("avatar"));
            teamMembers.add(teamMember);
            got.put(member.getKey(), 0L);
        }
        if (pk.get("beginTime") != null) {
            for (Map<String, Object> share : gifts.received) {
                long time = (Long) share.get("time");
                Long receiver = ((Number) share.get("uid")).longValue();
                if (got.containsKey(receiver) && String.valueOf(pk.get("roomUid")).equals(share.get("roomUid"))
                        && time >= (Long) pk.get("beginTime") && time < (Long) pk.get("endTime")) {
                    long value = (Long) share.get("totalGoldNum");
                    long sender = (Long) share.get("senderUid");
                    got.merge(receiver, value, Long::sum);
                    senders.computeIfAbsent(receiver, k -> new LinkedHashSet<>()).add(sender);
                    gave.merge(sender, value, Long::sum);
                }
            }
        }
        long score = 0;
        for (long receiver : got.keySet()) {
            score += (Integer) pk.get("voteMode") == VOTE_BY_PEOPLE
                    ? senders.getOrDefault(receiver, new LinkedHashSet<>()).size() : got.get(receiver);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("team", team);
        info.put("score", score);
        info.put("teamMembers", teamMembers);
        Long mvp = null;
        for (Map.Entry<Long, Long> each : got.entrySet()) {
            if (each.getValue() > 0 && (mvp == null || each.getValue() > got.get(mvp))) {
                mvp = each.getKey();
            }
        }
        info.put("mvp", mvp == null ? null : String.valueOf(mvp));
        Long protector = null;
        for (Map.Entry<Long, Long> each : gave.entrySet()) {
            if (protector == null || each.getValue() > gave.get(protector)) {
                protector = each.getKey();
            }
        }
        if (protector != null) {
            Map<String, Object> user = accounts.user(protector);
            Map<String, Object> protectorInfo = new LinkedHashMap<>();
            protectorInfo.put("uid", protector);
            protectorInfo.put("nick", user.get("nick"));
            protectorInfo.put("avatar", user.get("avatar"));
            info.put("protector", protectorInfo);
            info.put("protecScore", gave.get(protector));
        }
        return info;
    }

    /** PKRespQueuingMicListInfo: a page of the queue, its size and the caller's place (0: not in it). */
    private Map<String, Object> queue(Map<Long, Integer> queue, long uid, int page, int pageSize) throws Failure {
        List<Map<String, Object>> list = new ArrayList<>();
        int myPos = 0;
        int pos = 0;
        for (Map.Entry<Long, Integer> waiting : queue.entrySet()) {
            pos++;
            if (waiting.getKey() == uid) {
                myPos = pos;
            }
            Map<String, Object> user = accounts.user(waiting.getKey());
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("uid", waiting.getKey());
            member.put("erbanNo", String.valueOf(user.get("erbanNo")));
            member.put("nick", user.get("nick"));
            member.put("avatar", user.get("avatar"));
            member.put("gender", user.get("gender"));
            member.put("groupType", waiting.getValue());
            list.add(member);
        }
        int from = (int) Math.min(list.size(), (long) (page - 1) * pageSize);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("queue", new ArrayList<>(list.subList(from, (int) Math.min(list.size(), (long) from + pageSize))));
        info.put("count", list.size());
        info.put("myPos", myPos);
        return info;
    }

    /** A PK notice of the room (first 31) with the RoomPkData, to all in it or to all but the caller. */
    private void notice(Map<String, Object> room, int second, Map<String, Object> data, boolean toAll, long from) {
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("first", 31);
        attachment.put("second", second);
        attachment.put("data", data);
        String json = new Gson().toJson(attachment);
        if (toAll) {
            chatroomstub.ChatRoomServer.get().pushCustom((Long) room.get("roomId"), from, json);
        } else {
            chatroomstub.ChatRoomServer.get().pushCustomToOthers((Long) room.get("roomId"), from, json);
        }
    }
}
