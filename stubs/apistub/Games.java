/*
 * Stand-in for the app's HTTP API server: the home page's game catalogue and the find-a-player
 * matching pool, held in memory. The catalogue is paged by pageNum/pageSize; a player joins the
 * pool of one findType (addPlayer) and leaves it (removePlayer); a room game's player joins the
 * pool of one gameId (match/add) and leaves it (match/remove). A room's owner or manager turns the
 * room's quick-play mode on and off (room/openOrCloseGame: the room's isOpenGame; room/removePoolForRoom answers
 * once the room exists, as no pool of rooms is kept); a room's game
 * status (updateGameStatus) and a played game's result (saveGameResult) are kept as sent. A game
 * is played on its vendor's H5 page, which is not here: the game links point at this stand-in's
 * address under game/, with the players and the game's channel in the query, and answer a plain page that names each.
 * The faces players send each other in a game (FACES, under face/) are plain pictures, each its own colour.
 */
package apistub;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Games {

    /** the faces players send each other during a game (operator's settings): pictures under this stand-in's address */
    static final String[] FACES = {"face/1.png", "face/2.png", "face/3.png"};

    private final Accounts accounts;
    private final Rooms rooms;
    private final RoomOptions roomOptions;
    /** room uid (or the player's uid outside a room) → the game status last sent: status, gameId, gameName, startUid */
    final Map<Long, Map<String, Object>> gameStatus = new HashMap<>();
    /** messageId of the game's invitation → the result the game page gave */
    final Map<String, String> results = new HashMap<>();
    /** invitation messageIds cancelled by their sender */
    final Set<String> cancelled = new LinkedHashSet<>();
    /** the games, in the order the home page lists them */
    final List<Map<String, Object>> catalogue = new ArrayList<>();
    /** findType → uids waiting for a match */
    final Map<Integer, Set<Long>> waiting = new HashMap<>();
    /** gameId → uids waiting for a room game's match */
    final Map<String, Set<Long>> matching = new HashMap<>();

    Games(Accounts accounts, Rooms rooms, RoomOptions roomOptions) {
        this.accounts = accounts;
        this.rooms = rooms;
        this.roomOptions = roomOptions;
        add("1", "你画我猜", "all");
        add("2", "五子棋", "android");
    }

    private Map<String, Object> urls(ApiStubServer.Request r, long uid, long other) throws ApiStubServer.Failure {
        String gameId = r.require("gameId");
        boolean known = false;
        for (Map<String, Object> game : catalogue) {
            known |= game.get("gameId").equals(gameId);
        }
        if (!known) {
            throw new ApiStubServer.Failure(ApiStubServer.BAD_PARAMS, "游戏不存在");
        }
        String page = ApiStubServer.url() + "game/" + gameId + "/index.html?channelId=" + r.get("channelId") + "&uid=";
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("url", page + uid);
        info.put("gameUrl", page + uid);
        info.put("receiveGameUrl", other > 0 ? page + other : null);
        return info;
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
        for (int i = 0; i < FACES.length; i++) {
            server.files.stored.put("/" + FACES[i], new Files.Stored("image/png",
                    Files.plainPicture(Color.HSBtoRGB(i / (float) FACES.length, 0.6f, 0.9f) & 0xFFFFFF, 96, 96)));
        }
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
        // the faces players send during a game (an operator's list): their pictures' links
        server.on("face/getGameFace", r -> {
            List<String> faces = new ArrayList<>();
            for (String face : FACES) {
                faces.add(ApiStubServer.url() + face);
            }
            return faces;
        });
        // the games a room's players may play one against one: the catalogue, paged
        server.on("game/v1/gameInfo/pk1v1", r -> {
            accounts.caller(r);
            int pageNum = (int) Math.max(1, r.longParam("pageNum"));
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(catalogue.size(), (pageNum - 1) * pageSize);
            return new ArrayList<>(catalogue.subList(from, Math.min(catalogue.size(), from + pageSize)));
        });
        server.on("room/openOrCloseGame", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> room = rooms.find(r.longParam("roomUid"));
            long owner = (Long) room.get("uid");
            if (owner != uid && !roomOptions.isManager(owner, uid)) {
                throw new ApiStubServer.Failure(Rooms.NOT_OWNER, "没有权限");
            }
            room.put("isOpenGame", Boolean.parseBoolean(r.require("gameStatus")));
            return "";
        });
        // a CP room leaves the rooms' match pool when a seat frees; no pool is kept: room/addPoolForRoom's caller, GameView, is made by nothing
        server.on("room/removePoolForRoom", r -> {
            accounts.caller(r);
            rooms.find(r.longParam("uid"));
            return "";
        });
        server.on("room/updateGameStatus", r -> {
            accounts.caller(r);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", (int) r.longParam("status"));
            status.put("gameId", r.get("gameId"));
            status.put("gameName", r.get("gameName"));
            status.put("startUid", r.get("startUid"));
            gameStatus.put(r.longParam("roomUid"), status);
            return "";
        });
        server.on("game/v1/gameResult/saveGameResult", r -> {
            accounts.caller(r);
            results.put(r.require("messageId"), r.require("gameResult"));
            return "";
        });
        server.on("game/v2/gameInvite/cancel", r -> {
            accounts.caller(r);
            for (String id : r.require("msgIds").split(",")) {
                cancelled.add(id.trim());
            }
            return "";
        });
        // GameUrlInfo: the game page of a room game for the caller (and, against the AI, none other)
        server.on("game/v1/gameInfo/getGameUrl", r -> urls(r, accounts.caller(r), r.longParam("aiUId")));
        // GameUrlInfo: the game page of a private or hall game for the inviter (uid) and the accepter (receiveUid, the caller)
        server.on("game/v1/gameInfo/getGameUrlV2", r -> {
            accounts.caller(r);
            return urls(r, r.longParam("uid"), r.longParam("receiveUid"));
        });
        server.on("game/v1/gameInfo/watchGameUrl", r -> urls(r, accounts.caller(r), 0));
        server.on("game/v1/gameInfo/watchGameUrlV2", r -> urls(r, accounts.caller(r), 0));
    }
}
