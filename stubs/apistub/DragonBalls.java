/*
 * Stand-in for the app's HTTP API server: the room's dragon ball game (龙珠游戏, face 40 of the face
 * package, Faces). dragonBall/gen draws the caller's balls in a room at random, one result frame of
 * the face for each of its resultCount balls (DragonBarInfo.value, as "[a, b, c]"), and keeps them
 * until dragonBall/clear; a gen while some are kept answers those again (isIsGen false). Which rooms
 * offer the game (RoomInfo.hasDragonGame) is the operator's setting IN_EVERY_ROOM.
 */
package apistub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class DragonBalls {

    /** The operator's setting: every room offers the dragon ball game. */
    static final boolean IN_EVERY_ROOM = true;

    private final Accounts accounts;
    private final Rooms rooms;
    /** "roomId:uid" → the balls drawn and not cleared */
    final Map<String, String> drawn = new HashMap<>();
    private final Random random = new Random();

    DragonBalls(Accounts accounts, Rooms rooms) {
        this.accounts = accounts;
        this.rooms = rooms;
    }

    void register(ApiStubServer server) {
        // the app names the room by its roomId in roomUid
        server.on("dragonBall/gen", r -> {
            String key = rooms.find(r.longParam("roomUid")).get("roomId") + ":" + accounts.caller(r);
            boolean gen = !drawn.containsKey(key);
            if (gen) {
                List<Integer> balls = new ArrayList<>();
                for (int i = 0; i < Faces.DRAGON_BALLS; i++) {
                    balls.add(random.nextInt(Faces.DRAGON_RESULTS));
                }
                drawn.put(key, balls.toString());
            }
            Map<String, Object> bar = new LinkedHashMap<>();
            bar.put("value", drawn.get(key));
            bar.put("isIsGen", gen);
            return bar;
        });
        server.on("dragonBall/clear", r -> {
            drawn.remove(rooms.find(r.longParam("roomUid")).get("roomId") + ":" + accounts.caller(r));
            return null;
        });
    }
}
