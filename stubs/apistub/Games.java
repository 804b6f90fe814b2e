/*
 * Stand-in for the app's HTTP API server: the home page's game catalogue and the find-a-player
 * matching pool, held in memory. The catalogue is paged by pageNum/pageSize; a player joins the
 * pool of one findType (addPlayer) and leaves it (removePlayer); a room game's player joins the
 * pool of one gameId (match/add) and leaves it (match/remove).
 */
package apistub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Games {

    private final Accounts accounts;
    /** the games, in the order the home page lists them */
    final List<Map<String, Object>> catalogue = new ArrayList<>();
    /** findType → uids waiting for a match */
    final Map<Integer, Set<Long>> waiting = new HashMap<>();
    /** gameId → uids waiting for a room game's match */
    final Map<String, Set<Long>> matching = new HashMap<>();

    Games(Accounts accounts) {
        this.accounts = accounts;
        add("1", "你画我猜", "all");
        add("2", "五子棋", "android");
    }

    private void add(String gameId, String name, String platform) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("gameId", gameId);
        game.put("gameName", name);
        game.put("gameChannel", "channel" + gameId);
        game.put("platform", platform);
        catalogue.add(game);
    }

    void register(ApiStubServer server) {
        server.on("game/v1/gameInfo/list", r -> {
            int pageNum = (int) Math.max(1, r.longParam("pageNum"));
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(catalogue.size(), (pageNum - 1) * pageSize);
            return new ArrayList<>(catalogue.subList(from, Math.min(catalogue.size(), from + pageSize)));
        });
        server.on("game/v4/match/addPlayer", r -> {
            long uid = accounts.caller(r);
            waiting.computeIfAbsent((int) r.longParam("findType"), k -> new LinkedHashSet<>()).add(uid);
            return "";
        });
        server.on("game/v4/match/removePlayer", r -> {
            long uid = accounts.caller(r);
            Set<Long> pool = waiting.get((int) r.longParam("findType"));
            if (pool != null) {
                pool.remove(uid);
            }
            return "";
        });
        // a room game's matching (MatchActivity): the caller waits for a player of one gameId, until removed
        server.on("game/v1/match/add", r -> {
            long uid = accounts.caller(r);
            matching.computeIfAbsent(r.require("gameId"), k -> new LinkedHashSet<>()).add(uid);
            return null;
        });
        server.on("game/v1/match/remove", r -> {
            long uid = accounts.caller(r);
            Set<Long> pool = matching.get(r.require("gameId"));
            if (pool != null) {
                pool.remove(uid);
            }
            return null;
        });
        // the faces players send during a game: the app has no call that makes them, so none
        server.on("face/getGameFace", r -> new ArrayList<>());
    }
}
