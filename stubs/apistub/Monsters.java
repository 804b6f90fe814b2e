/*
 * Stand-in for the app's HTTP API server: the monsters that appear in voice rooms (v1/monster/*),
 * kept in memory. Monsters are sent into rooms by the operator's schedule, which the app never
 * calls and which is not here: appear(roomUid) plays that part (a test or a person at the
 * stand-in). A monster is from a small fixed table (MONSTERS: name, blood, seconds it stays);
 * while it has blood and time left its status is 2 (fighting), with no blood left 3 (defeated),
 * and once its time is up 4 (escaped). Attacking is paid with gift magic, which the stand-in does
 * not have, so no path here lowers a monster's blood.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Monsters {

    /** no monster in the room, or no such monster */
    static final int NO_MONSTER = 6501;

    /** name, total blood, seconds it stays */
    private static final Object[][] MONSTERS = {{"年兽", 10000, 300}, {"火焰魔龙", 50000, 600}};

    private static Monsters current;

    private final Rooms rooms;
    /** monsterId → fields; the newest last */
    private final Map<Integer, Map<String, Object>> monsters = new LinkedHashMap<>();
    private int nextMonsterId = 1;

    Monsters(Rooms rooms) {
        this.rooms = rooms;
    }

    /** Sends the next monster of the table into an open room, as the operator's schedule does. */
    public static int appear(long roomUid) {
        synchronized (ApiStubServer.start()) {
            Monsters self = current;
            Object[] kind = MONSTERS[(self.nextMonsterId - 1) % MONSTERS.length];
            Map<String, Object> monster = new LinkedHashMap<>();
            int id = self.nextMonsterId++;
            monster.put("monsterId", id);
            monster.put("monsterName", kind[0]);
            monster.put("appearRoomUid", roomUid);
            monster.put("appearTime", System.currentTimeMillis());
            monster.put("appearDuration", kind[2]);
            monster.put("totalBlood", kind[1]);
            monster.put("remainBlood", kind[1]);
            self.monsters.put(id, monster);
            return id;
        }
    }

    void register(ApiStubServer server) {
        current = this;
        // MonsterInfo: the room's latest monster still fighting
        server.on("v1/monster/ongoing", r -> {
            long roomUid = (Long) rooms.find(r.longParam("roomUid")).get("uid");
            Map<String, Object> found = null;
            for (Map<String, Object> monster : monsters.values()) {
                if ((Long) monster.get("appearRoomUid") == roomUid && status(monster) == 2) {
                    found = monster;
                }
            }
            if (found == null) {
                throw new Failure(NO_MONSTER, "房间里没有怪兽");
            }
            return view(found);
        });
        server.on("v1/monster/query", r -> view(monster((int) r.longParam("monsterIds"))));
        server.on("v1/monster/list", r -> {
            long roomUid = (Long) rooms.find(r.longParam("roomId")).get("uid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> monster : monsters.values()) {
                if ((Long) monster.get("appearRoomUid") == roomUid) {
                    list.add(view(monster));
                }
            }
            return list;
        });
        // MonsterHuntingResult: nobody has hurt it (see the header), so no ranking, lucky one or awards
        server.on("v1/monster/draw/result", r -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("monster", view(monster((int) r.longParam("monsterId"))));
            result.put("ranking", new ArrayList<>());
            result.put("awards", new ArrayList<>());
            return result;
        });
    }

    private Map<String, Object> monster(int id) throws Failure {
        Map<String, Object> monster = monsters.get(id);
        if (monster == null) {
            throw new Failure(NO_MONSTER, "怪兽不存在");
        }
        return monster;
    }

    private static int status(Map<String, Object> monster) {
        if ((int) monster.get("remainBlood") <= 0) {
            return 3;
        }
        long end = (long) monster.get("appearTime") + (int) monster.get("appearDuration") * 1000L;
        return System.currentTimeMillis() < end ? 2 : 4;
    }

    /** MonsterInfo as of now */
    private static Map<String, Object> view(Map<String, Object> monster) {
        Map<String, Object> info = new LinkedHashMap<>(monster);
        long now = System.currentTimeMillis();
        long end = (long) monster.get("appearTime") + (int) monster.get("appearDuration") * 1000L;
        info.put("monsterStatus", status(monster));
        info.put("serverTime", now);
        info.put("disappearTime", end);
        info.put("beforeAppearSeconds", 0);
        info.put("beforeDisappearSeconds", Math.max(0, (end - now) / 1000));
        return info;
    }
}
