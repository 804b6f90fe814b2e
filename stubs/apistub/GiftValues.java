/*
 * Stand-in for the app's HTTP API server: the gift values shown on a room's seats, held in
 * memory. A user's value counts the gold of the gifts they got in the room (as kept by Gifts)
 * since they went on a seat or since the owner or a manager cleared it; the owner or a manager
 * turns the display on and off (the room's showGiftValue, carried to its chat room).
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiftValues {

    private final Rooms rooms;
    private final Gifts gifts;
    private final RoomOptions options;
    /** owner uid → the users on its seats → since when their value counts */
    private final Map<Long, Map<Long, Long>> seats = new HashMap<>();

    GiftValues(Rooms rooms, Gifts gifts, RoomOptions options) {
        this.rooms = rooms;
        this.gifts = gifts;
        this.options = options;
    }

    void register(ApiStubServer server) {
        server.on("room/gift/value/open", r -> show(r, true));
        server.on("room/gift/value/close", r -> show(r, false));
        server.on("room/gift/value/up/mic", r -> {
            seats(r).putIfAbsent(r.longParam("micUid"), System.currentTimeMillis());
            return null;
        });
        server.on("room/gift/value/down/mic", r -> {
            seats(r).remove(r.longParam("micUid"));
            return null;
        });
        server.on("room/gift/value/get", r -> values(r));
        server.on("room/gift/value/clean", r -> {
            options.managed(r, rooms.find(r.longParam("roomUid")));
            seats(r).put(r.longParam("micUid"), System.currentTimeMillis());
            return values(r);
        });
    }

    private Object show(Request r, boolean show) throws Failure {
        Map<String, Object> room = options.managed(r, rooms.find(r.longParam("roomUid")));
        room.put("showGiftValue", show);
        rooms.changed(room);
        return null;
    }

    private Map<Long, Long> seats(Request r) throws Failure {
        return seats.computeIfAbsent((Long) rooms.find(r.longParam("roomUid")).get("uid"), k -> new LinkedHashMap<>());
    }

    /** RoomGiftValue: each seated user's value, and the time of this answer (the app keeps the newest). */
    private Map<String, Object> values(Request r) throws Failure {
        String roomUid = String.valueOf(rooms.find(r.longParam("roomUid")).get("uid"));
        List<Map<String, Object>> values = new ArrayList<>();
        for (Map.Entry<Long, Long> seat : seats(r).entrySet()) {
            long value = 0;
            for (Map<String, Object> share : gifts.received) {
                if (roomUid.equals(share.get("roomUid")) && ((Number) share.get("uid")).longValue() == seat.getKey()
                        && ((Number) share.get("time")).longValue() >= seat.getValue()) {
                    value += ((Number) share.get("totalGoldNum")).longValue();
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", seat.getKey());
            item.put("giftValue", value);
            values.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("giftValueVos", values);
        info.put("currentTime", System.currentTimeMillis());
        return info;
    }
}
