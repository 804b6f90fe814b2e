/*
 * Stand-in for the app's HTTP API server: a room's rankings, worked out from the gifts sent in it
 * (as kept by Gifts): the contribution ranking (room/rankings) sums the gold each sender spent
 * there, the charm ranking (room/recive/rankings) the gold each receiver got there; "day" counts
 * today's gifts, "week" those since Monday, any other type all of them. Largest first. A row's
 * goldAmount is its sum; in the charm ranking, the gap to the sum of the rank above (0 for No.1).
 * A seat's own list (room/rankings/summary/personal) is who gave its user gifts there today,
 * since the owner or a manager last cleared it.
 */
package apistub;

import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomRankings {

    private final Accounts accounts;
    private final Rooms rooms;
    private final Gifts gifts;
    private final RoomOptions options;
    /** "roomUid:uid" → when that user's list in the room was cleared; "roomUid" → when all of the room's were */
    private final Map<String, Long> cleared = new HashMap<>();

    RoomRankings(Accounts accounts, Rooms rooms, Gifts gifts, RoomOptions options) {
        this.accounts = accounts;
        this.rooms = rooms;
        this.gifts = gifts;
        this.options = options;
    }

    void register(ApiStubServer server) {
        server.on("room/rankings", r -> ranking(r, "senderUid"));
        server.on("room/recive/rankings", r -> ranking(r, "uid"));
        server.on("room/rankings/summary/personal", this::personal);
        server.on("room/rankings/personal/delete", r -> {
            Map<String, Object> room = options.managed(r, rooms.find(r.longParam("roomUid")));
            cleared.put(room.get("uid") + ":" + r.longParam("uid"), System.currentTimeMillis());
            return null;
        });
        server.on("room/rankings/personal/deleteAll", r -> {
            Map<String, Object> room = options.managed(r, rooms.find(r.longParam("roomUid")));
            cleared.put(String.valueOf(room.get("uid")), System.currentTimeMillis());
            return null;
        });
    }

    /** RoomContributeDataInfo of one user in a room: who gave them gifts there today (dayRankings) and the gold summed. */
    private Map<String, Object> personal(Request r) throws ApiStubServer.Failure {
        Map<String, Object> room = rooms.find(r.longParam("roomUid"));
        String roomUid = String.valueOf(room.get("uid"));
        long uid = r.longParam("uid");
        long since = Math.max(since("day"), Math.max(cleared.getOrDefault(roomUid, 0L), cleared.getOrDefault(roomUid + ":" + uid, 0L)));
        Map<Long, Long> gold = new LinkedHashMap<>();
        long total = 0;
        for (Map<String, Object> share : gifts.received) {
            if (roomUid.equals(share.get("roomUid")) && ((Number) share.get("uid")).longValue() == uid
                    && ((Number) share.get("time")).longValue() >= since) {
                long amount = ((Number) share.get("totalGoldNum")).longValue();
                gold.merge(((Number) share.get("senderUid")).longValue(), amount, Long::sum);
                total += amount;
            }
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(gold.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Map<String, Object>> rankings = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            rankings.add(rankItem(order.get(i).getKey(), order.get(i).getValue(), i + 1));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("dayRankings", rankings);
        info.put("total", total);
        return info;
    }

    private Map<String, Object> rankItem(long uid, long goldAmount, int ranking) throws ApiStubServer.Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> item = new LinkedHashMap<>();
        for (String field : new String[]{"uid", "erbanNo", "nick", "avatar", "gender"}) {
            item.put(field, user.get(field));
        }
        item.put("goldAmount", goldAmount);
        item.put("ranking", ranking);
        return item;
    }

    /** RoomContributeDataInfo: the room, one page of its ranking by who, and the gold summed over all of it. */
    private Map<String, Object> ranking(Request r, String who) throws ApiStubServer.Failure {
        Map<String, Object> room = rooms.find(r.longParam("roomUid"));
        String roomUid = String.valueOf(room.get("uid"));
        long since = since(r.get("type"));
        Map<Long, Long> gold = new LinkedHashMap<>();
        long total = 0;
        for (Map<String, Object> share : gifts.received) {
            if (roomUid.equals(share.get("roomUid")) && ((Number) share.get("time")).longValue() >= since) {
                long amount = ((Number) share.get("totalGoldNum")).longValue();
                gold.merge(((Number) share.get(who)).longValue(), amount, Long::sum);
                total += amount;
            }
        }
        List<Map.Entry<Long, Long>> order = new ArrayList<>(gold.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int page = r.get("page") == null ? 1 : (int) Math.max(1, r.longParam("page"));
        int size = r.get("pageSize") == null ? 20 : (int) Math.max(1, r.longParam("pageSize"));
        List<Map<String, Object>> rankings = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(order.size(), page * size); i++) {
            long amount = order.get(i).getValue();
            if ("uid".equals(who)) {
                amount = order.get(Math.max(0, i - 1)).getValue() - amount;
            }
            rankings.add(rankItem(order.get(i).getKey(), amount, i + 1));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, Object> roomInfo = new LinkedHashMap<>();
        roomInfo.put("uid", room.get("uid"));
        roomInfo.put("roomId", room.get("roomId"));
        roomInfo.put("title", room.get("title"));
        roomInfo.put("avatar", accounts.user((Long) room.get("uid")).get("avatar"));
        info.put("room", roomInfo);
        info.put("rankings", rankings);
        info.put("total", total);
        return info;
    }

    /** The start (ms) of the period a ranking type counts. */
    private static long since(String type) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if ("day".equals(type)) {
            return start.getTimeInMillis();
        }
        if ("week".equals(type)) {
            start.setFirstDayOfWeek(Calendar.MONDAY);
            start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            return start.getTimeInMillis();
        }
        return 0;
    }
}
