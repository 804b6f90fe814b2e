/*
 * Stand-in for the app's HTTP API server: the shared music library (api/music/*). It holds a
 * small fixed catalogue that users add to; the list can be searched by song name and is paged.
 * Songs point at files served by this stand-in's own address, which it has none of, so playing
 * one goes no further than the app's player stand-in.
 */
package apistub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Musics {

    /** songName, author, album */
    private static final String[][] CATALOGUE = {
            {"晴天", "周杰伦", "叶惠美"}, {"后来", "刘若英", "我等你"}, {"小幸运", "田馥甄", "我的少女时代"},
            {"平凡之路", "朴树", "猎户星座"}, {"成都", "赵雷", "无法长大"}};

    private final Accounts accounts;
    /** uid → musicIds the user added */
    private final Map<Long, Set<Integer>> added = new HashMap<>();

    Musics(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("api/music/list", r -> {
            String name = r.get("songName");
            int pageNum = Math.max(1, (int) r.longParam("pageNum"));
            int pageSize = Math.max(1, (int) r.longParam("pageSize"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (int i = 0; i < CATALOGUE.length; i++) {
                if (name == null || name.isEmpty() || CATALOGUE[i][0].contains(name)) {
                    found.add(song(i + 1));
                }
            }
            int from = Math.min(found.size(), (pageNum - 1) * pageSize);
            return new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
        });
        server.on("api/music/add", r -> {
            long uid = accounts.caller(r);
            int musicId = (int) r.longParam("musicId");
            if (musicId < 1 || musicId > CATALOGUE.length) {
                throw new ApiStubServer.Failure(ApiStubServer.BAD_PARAMS, "歌曲不存在");
            }
            added.computeIfAbsent(uid, u -> new HashSet<>()).add(musicId);
            return null;
        });
    }

    private static Map<String, Object> song(int musicId) {
        String[] entry = CATALOGUE[musicId - 1];
        Map<String, Object> song = new LinkedHashMap<>();
        song.put("musicId", musicId);
        song.put("songName", entry[0]);
        song.put("musicName", entry[0]);
        song.put("author", entry[1]);
        song.put("album", entry[2]);
        song.put("localUri", ApiStubServer.url() + "music/" + musicId + ".mp3");
        return song;
    }
}
