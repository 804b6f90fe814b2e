/*
 * Stand-in for the app's HTTP API server: the game of a bind-date (CP) room, held in memory. Its
 * steps (BindDateRoomFlowTimeInfo.flow): 1 guests take their seats, 2 自我介绍, 3 嘉宾互动,
 * 4 权利反选, 5 牵手成功; each step from 2 on runs on a clock (startTime in millis, time in
 * seconds) of the operator's table below, which 加时 lengthens. Only the room's owner or a manager
 * moves the game on (nextFlow), adds time and ends it (finishFlow, back to step 1). At the start
 * the light of each seated guest (seats 1-6) is lit; a guest puts out their own in steps 2-3, the
 * lead guest (seat 7) any guest's in step 4; in step 5 the lead picks one guest whose light is
 * still lit, or gives up: one of the two a round. The room hears of it as the app's attachments
 * (77/771 the step, its clock, the apply count and the lit seats; 77/772 the hand-in result, an
 * SVGA of the operator's with the two users' avatars and nicks) and of each light as its seat's
 * lightStatus on the chat-room stand-in ("0" out of the game, "1" lit, "2" put out). A successful
 * pick counts in the room's cproomSuccessInhandNum. The apply lists are MicQueues'.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Handler;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CpRooms {

    /** the operator's settings: how long each step runs (seconds; index = flow), and what 加时 adds */
    private static final int[] STEP_SECONDS = {0, 0, 180, 300, 120, 60};
    private static final int ADD_TIME_SECONDS = 60;
    /** the operator's hand-in animations (on this stand-in's own address) and the keys in them that take the lead's and the picked guest's avatar and nick */
    private static final String SVGA_SUCCESS = "svga/cp_hand_in_success.svga";
    private static final String SVGA_FAILED = "svga/cp_hand_in_failed.svga";
    private static final String[] AVATAR_KEYS = {"avatar_lead", "avatar_guest"};
    private static final String[] NICK_KEYS = {"nick_lead", "nick_guest"};

    static final int NOT_CP_ROOM = 1520;
    static final int WRONG_STEP = 1521;
    static final int NO_RIGHT = 1522;
    static final int PICKED = 1523;

    private static final int CP_ROOM_TYPE = 6;
    private static final int LEAD_SEAT = 7;
    private static final String OUT = "0";
    private static final String LIT = "1";
    private static final String PUT_OUT = "2";

    private final Accounts accounts;
    private final Rooms rooms;
    private final RoomOptions options;
    /** owner uid → the room's game */
    private final Map<Long, Game> games = new HashMap<>();
    /** MicQueues' answer of a room's flow info, for its apply count */
    private Handler applies;

    private static final class Game {
        int flow = 1;
        long startTime;
        long time;
        boolean picked;
        /** guest seat → lightStatus, for the seats lit this round */
        final Map<Integer, String> lights = new TreeMap<>();
    }

    CpRooms(Accounts accounts, Rooms rooms, RoomOptions options) {
        this.accounts = accounts;
        this.rooms = rooms;
        this.options = options;
    }

    /** Registered after MicQueues, whose flow info (step 1 and the apply count) it takes over. */
    void register(ApiStubServer server) {
        applies = server.on("room/cp/cpRoomFlowTimeInfo", r -> info(r, cpRoom(r)));
        server.on("room/cp/nextFlow", r -> {
            Map<String, Object> room = options.managed(r, cpRoom(r));
            Game game = game(room);
            if (game.flow >= 5) {
                throw new Failure(WRONG_STEP, "已是最后一个环节，请结束游戏");
            }
            game.flow++;
            game.startTime = System.currentTimeMillis();
            game.time = STEP_SECONDS[game.flow];
            Map<Integer, Map<String, String>> seats = new TreeMap<>();
            if (game.flow == 2) {
                for (Map.Entry<Integer, Long> seat : seated(room).entrySet()) {
                    if (seat.getKey() > 0 && seat.getKey() < LEAD_SEAT) {
                        game.lights.put(seat.getKey(), LIT);
                        seats.put(seat.getKey(), light(LIT));
                    }
                }
            }
            step(r, room, seats);
            return null;
        });
        server.on("room/cp/addTime", r -> {
            Map<String, Object> room = options.managed(r, cpRoom(r));
            Game game = started(room);
            game.time += ADD_TIME_SECONDS;
            step(r, room, new TreeMap<>());
            return null;
        });
        server.on("room/cp/finishFlow", r -> {
            Map<String, Object> room = options.managed(r, cpRoom(r));
            Game game = started(room);
            Map<Integer, Map<String, String>> seats = new TreeMap<>();
            for (int position : game.lights.keySet()) {
                seats.put(position, light(OUT));
            }
            games.remove((Long) room.get("uid"));
            step(r, room, seats);
            return null;
        });
        // a guest's own light (steps 2-3), or any guest's by the lead (step 4)
        server.on("room/cp/lightingOff", r -> {
            Map<String, Object> room = cpRoom(r);
            Game game = started(room);
            long caller = accounts.caller(r);
            int position = (int) r.longParam("position");
            Map<Integer, Long> seated = seated(room);
            boolean own = game.flow <= 3 && caller == r.longParam("uid");
            boolean lead = game.flow == 4 && Long.valueOf(caller).equals(seated.get(LEAD_SEAT));
            if (!(own || lead) || !Long.valueOf(r.longParam("uid")).equals(seated.get(position))) {
                throw new Failure(NO_RIGHT, "没有权限，操作失败");
            }
            if (!LIT.equals(game.lights.get(position))) {
                throw new Failure(NO_RIGHT, "已灭灯");
            }
            game.lights.put(position, PUT_OUT);
            Map<Integer, Map<String, String>> seats = new TreeMap<>();
            seats.put(position, light(PUT_OUT));
            step(r, room, seats);
            return null;
        });
        server.on("room/cp/selectObject", r -> {
            Map<String, Object> room = cpRoom(r);
            Game game = choosing(r, room);
            long picked = r.longParam("uid");
            Integer position = null;
            for (Map.Entry<Integer, Long> seat : seated(room).entrySet()) {
                if (seat.getValue() == picked && LIT.equals(game.lights.get(seat.getKey()))) {
                    position = seat.getKey();
                }
            }
            if (position == null) {
                throw new Failure(NO_RIGHT, "只能选择亮灯的嘉宾");
            }
            game.picked = true;
            Number successes = (Number) room.get("cproomSuccessInhandNum");
            room.put("cproomSuccessInhandNum", (successes == null ? 0 : successes.intValue()) + 1);
            long lead = accounts.caller(r);
            handIn(room, lead, 1, SVGA_SUCCESS, lead, picked);
            rooms.changed(room, lead);
            return null;
        });
        server.on("room/cp/giveUp", r -> {
            Map<String, Object> room = cpRoom(r);
            choosing(r, room).picked = true;
            long lead = accounts.caller(r);
            handIn(room, lead, 2, SVGA_FAILED, lead);
            return null;
        });
    }

    private Map<String, Object> cpRoom(Request r) throws Failure {
        Map<String, Object> room = rooms.find(r.longParam("roomUid"));
        if (!Integer.valueOf(CP_ROOM_TYPE).equals(room.get("type"))) {
            throw new Failure(NOT_CP_ROOM, "不是相亲房");
        }
        return room;
    }

    private Game game(Map<String, Object> room) {
        return games.computeIfAbsent((Long) room.get("uid"), k -> new Game());
    }

    private Game started(Map<String, Object> room) throws Failure {
        Game game = game(room);
        if (game.flow == 1) {
            throw new Failure(WRONG_STEP, "游戏未开始");
        }
        return game;
    }

    /** The game at step 5, the caller on the lead seat, nothing chosen yet this round. */
    private Game choosing(Request r, Map<String, Object> room) throws Failure {
        Game game = game(room);
        if (game.flow != 5) {
            throw new Failure(WRONG_STEP, "还没到牵手环节");
        }
        if (!Long.valueOf(accounts.caller(r)).equals(seated(room).get(LEAD_SEAT))) {
            throw new Failure(NO_RIGHT, "没有权限，操作失败");
        }
        if (game.picked) {
            throw new Failure(PICKED, "本轮已经选择过了");
        }
        return game;
    }

    private static Map<Integer, Long> seated(Map<String, Object> room) {
        return chatroomstub.ChatRoomServer.get().seated((Long) room.get("roomId"));
    }

    private static Map<String, String> light(String status) {
        Map<String, String> ext = new HashMap<>();
        ext.put("lightStatus", status);
        return ext;
    }

    /** BindDateRoomFlowTimeInfo: the step, its clock, how many apply, the seats still lit. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> info(Request r, Map<String, Object> room) throws Failure {
        Game game = game(room);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("flow", game.flow);
        info.put("startTime", game.startTime);
        info.put("time", game.time);
        info.put("applyNum", ((Map<String, Object>) applies.handle(r)).get("applyNum"));
        List<Integer> lit = new ArrayList<>();
        for (Map.Entry<Integer, String> light : game.lights.entrySet()) {
            if (LIT.equals(light.getValue())) {
                lit.add(light.getKey());
            }
        }
        info.put("remainLightingOn", lit);
        return info;
    }

    /** The room hears of the step (77/771), then of the seats' lights that changed. */
    private void step(Request r, Map<String, Object> room, Map<Integer, Map<String, String>> seats) throws Failure {
        long actor = accounts.caller(r);
        push(room, actor, 771, info(r, room));
        if (!seats.isEmpty()) {
            chatroomstub.ChatRoomServer.get().setSeatExt((Long) room.get("roomId"), actor, seats);
        }
    }

    /** BindDateHandInResult (77/772): the result and its animation with the users' avatars and nicks. */
    private void handIn(Map<String, Object> room, long actor, int result, String svga, long... uids) throws Failure {
        List<Map<String, Object>> images = new ArrayList<>();
        List<Map<String, Object>> texts = new ArrayList<>();
        for (int i = 0; i < uids.length; i++) {
            Map<String, Object> user = accounts.user(uids[i]);
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("key", AVATAR_KEYS[i]);
            image.put("value", user.get("avatar"));
            images.add(image);
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("key", NICK_KEYS[i]);
            text.put("text", user.get("nick"));
            text.put("size", 24);
            text.put("color", "#FFFFFF");
            text.put("alignment", 1);
            texts.add(text);
        }
        Map<String, Object> svgaInfo = new LinkedHashMap<>();
        svgaInfo.put("url", ApiStubServer.url() + svga);
        svgaInfo.put("images", images);
        svgaInfo.put("texts", texts);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("result", result);
        data.put("svgaInfoBean", svgaInfo);
        push(room, actor, 772, data);
    }

    private static void push(Map<String, Object> room, long actor, int second, Map<String, Object> data) {
        Map<String, Object> attachment = new LinkedHashMap<>();
        attachment.put("first", 77);
        attachment.put("second", second);
        attachment.put("data", data);
        chatroomstub.ChatRoomServer.get().pushCustom((Long) room.get("roomId"), actor, new Gson().toJson(attachment));
    }
}
