/*
 * Stand-in for the app's HTTP API server: the shared music library (api/music/*). It holds a
 * small fixed catalogue that users add to; the list can be searched by song name and is paged.
 * Each song's file (music/N.mp3) is served from this stand-in's own address: a second of silence
 * in MPEG-1 layer III frames, so that a song added to the local list is a real file.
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

    /**
     * One second of silence: 38 MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) of 417
     * bytes, each a header and empty side information and data.
     */
    private static byte[] silence() {
        byte[] file = new byte[38 * 417];
        for (int frame = 0; frame < 38; frame++) {
            file[frame * 417] = (byte) 0xFF;
            file[frame * 417 + 1] = (byte) 0xFB;
            file[frame * 417 + 2] = (byte) 0x90;
            file[frame * 417 + 3] = (byte) 0xC0;
        }
        return file;
    }

    void register(ApiStubServer server) {
        for (int musicId = 1; musicId <= CATALOGUE.length; musicId++) {
            server.files.stored.put("/music/" + musicId + ".mp3", new Files.Stored("audio/mpeg", silence()));
        }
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
