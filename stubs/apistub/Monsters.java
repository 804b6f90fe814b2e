/*
 * Stand-in for the app's HTTP API server: the monsters that appear in voice rooms (v1/monster/*),
 * kept in memory. Monsters are sent into rooms by the operator's schedule, which the app never
 * calls and which is not here: appear(roomUid) plays that part (a test or a person at the
 * stand-in). A monster is from a small fixed table (MONSTERS: name, blood, seconds it stays);
 * while it has blood and time left its status is 2 (fighting), with no blood left 3 (defeated),
 * and once its time is up 4 (escaped). An attack casts one gift magic (Magics' table) on it: the
 * magic's price is taken from the attacker's gold (2103 when short) and its damage from the
 * monster's blood; the draw result ranks the attackers by the damage they did. Attacking a monster
 * that escaped answers 6503, one already defeated 6502. A room where no monster fights is told so
 * by a MonsterInfo of status 0.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Monsters {

    /** no such monster */
    static final int NO_MONSTER = 6501;
    /** the monster is already defeated / escaped (MonsterHuntingActivity.onAttackFailed) */
    static final int DEFEATED = 6502, ESCAPED = 6503;

    /** name, total blood, seconds it stays */
    private static final Object[][] MONSTERS = {{"年兽", 10000, 300}, {"火焰魔龙", 50000, 600}};

    private static Monsters current;

    private final Rooms rooms;
    private final Accounts accounts;
    /** monsterId → attacker uid → damage done, in attack order */
    private final Map<Integer, Map<Long, Integer>> hurts = new LinkedHashMap<>();
    /** monsterId → fields; the newest last */
    private final Map<Integer, Map<String, Object>> monsters = new LinkedHashMap<>();
    private int nextMonsterId = 1;

    Monsters(Rooms rooms, Accounts accounts) {
        this.rooms = rooms;
        this.accounts = accounts;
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
                // none fights here: a MonsterInfo of the room that is not fighting (status 0), as the room expects on entry
                Map<String, Object> none = new LinkedHashMap<>();
                none.put("appearRoomUid", roomUid);
                none.put("monsterStatus", 0);
                return none;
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
        // MonsterAttackInfo: the attacker, the magic's damage and what is left of the monster
        server.on("v1/monster/attack", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> monster = monster((int) r.longParam("monsterId"));
            if (status(monster) == 4) {
                throw new Failure(ESCAPED, "怪兽已经逃跑了");
            }
            if (status(monster) == 3) {
                throw new Failure(DEFEATED, "怪兽已经被打败了");
            }
            Object[] magic = Magics.magic((int) r.longParam("magicId"));
            if (magic == null) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "魔法不存在");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            int price = (Integer) magic[2];
            if (gold < price) {
                throw new Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            wallet.put("goldNum", gold - price);
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, price, "打怪兽" + magic[1]);
            int remain = (int) monster.get("remainBlood");
            int damage = Math.min(remain, Integer.parseInt((String) magic[3]));
            monster.put("remainBlood", remain - damage);
            Map<Long, Integer> byUser = hurts.computeIfAbsent((Integer) monster.get("monsterId"), k -> new LinkedHashMap<>());
            byUser.merge(uid, damage, Integer::sum);
            monster.put("sequence", (int) monster.getOrDefault("sequence", 0) + 1);
            Map<String, Object> user = accounts.user(uid);
            Map<String, Object> view = view(monster);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", String.valueOf(uid));
            info.put("avatar", user.get("avatar"));
            info.put("nick", user.get("nick"));
            info.put("monsterId", String.valueOf(monster.get("monsterId")));
            info.put("monsterName", monster.get("monsterName"));
            info.put("monsterTotalBlood", String.valueOf(monster.get("totalBlood")));
            info.put("monsterRemainBlood", String.valueOf(monster.get("remainBlood")));
            info.put("monsterStatus", String.valueOf(view.get("monsterStatus")));
            info.put("magicId", String.valueOf(magic[0]));
            info.put("impactValue", damage);
            info.put("remainMills", String.valueOf((Long) view.get("disappearTime") - (Long) view.get("serverTime")));
            info.put("sequence", monster.get("sequence"));
            info.put("beforeDisappearSeconds", view.get("beforeDisappearSeconds"));
            return info;
        });
        // MonsterHuntingResult: the attackers by the damage they did; no lucky one or awards (the operator's prizes are not here)
        server.on("v1/monster/draw/result", r -> {
            Map<String, Object> monster = monster((int) r.longParam("monsterId"));
            List<Map<String, Object>> ranking = new ArrayList<>();
            for (Map.Entry<Long, Integer> hurt : hurts.getOrDefault((Integer) monster.get("monsterId"), new LinkedHashMap<>()).entrySet()) {
                Map<String, Object> user = accounts.user(hurt.getKey());
                Map<String, Object> hunter = new LinkedHashMap<>();
                hunter.put("uid", String.valueOf(hurt.getKey()));
                hunter.put("erbanNo", String.valueOf(user.get("erbanNo")));
                hunter.put("avatar", user.get("avatar"));
                hunter.put("nick", user.get("nick"));
                hunter.put("hurt", String.valueOf(hurt.getValue()));
                ranking.add(hunter);
            }
            ranking.sort((a, b) -> Integer.parseInt((String) b.get("hurt")) - Integer.parseInt((String) a.get("hurt")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("monster", view(monster));
            result.put("ranking", ranking);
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
