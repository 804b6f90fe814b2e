/*
 * Stand-in for the app's HTTP API server: users' voice cards, held in memory. A saved recording
 * (its uploaded URL and length) waits for review (status 0); the stand-in has no reviewers, so it
 * stays there, and voice matching (which offers only reviewed voices) finds none. Saving with the
 * id of one's own voice replaces that recording. The texts offered for reading aloud (pia) are a
 * fixed pair.
 */
package apistub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Voices {

    static final int IN_REVIEW = 0;

    private final Accounts accounts;
    /** voiceId → voice fields (UserVoiceInfo) and its owner under "uid" */
    final Map<Long, Map<String, Object>> voices = new LinkedHashMap<>();
    private long nextVoiceId = 1;

    Voices(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("voice/save", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> voice = null;
            if (r.get("voiceId") != null && !r.get("voiceId").isEmpty()) {
                voice = voices.get(r.longParam("voiceId"));
                if (voice != null && (Long) voice.get("uid") != uid) {
                    voice = null;
                }
            }
            if (voice == null) {
                voice = new LinkedHashMap<>();
                voice.put("id", nextVoiceId++);
                voice.put("uid", uid);
                voice.put("playCount", 0);
                voice.put("likeCount", 0);
                voices.put((Long) voice.get("id"), voice);
            }
            voice.put("voiceUrl", r.require("voiceUrl"));
            voice.put("voiceLength", r.longParam("voiceLength"));
            voice.put("status", IN_REVIEW);
            Map<String, Object> saved = new LinkedHashMap<>();
            saved.put("voiceId", voice.get("id"));
            return saved;
        });
        server.on("voice/my", r -> {
            long uid = accounts.caller(r);
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> voice : voices.values()) {
                if ((Long) voice.get("uid") == uid) {
                    mine.add(voice);
                }
            }
            return mine;
        });
        // reviewed (status 1) voices of other users, of the gender asked for when it is 1 or 2
        server.on("voice/list", r -> {
            long uid = accounts.caller(r);
            String gender = r.get("gender");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> voice : voices.values()) {
                long owner = (Long) voice.get("uid");
                Map<String, Object> user = accounts.users.get(owner);
                if (owner == uid || (Integer) voice.get("status") != 1 || user == null
                        || (("1".equals(gender) || "2".equals(gender)) && !gender.equals(String.valueOf(user.get("gender"))))) {
                    continue;
                }
                Map<String, Object> match = new LinkedHashMap<>(voice);
                match.put("gender", user.get("gender"));
                match.put("nick", user.get("nick"));
                match.put("avatar", user.get("avatar"));
                list.add(match);
            }
            return list;
        });
        // the voice last listened to: none is kept here
        server.on("voice/history/query", r -> java.util.Collections.singletonMap("hasVoice", false));
        server.on("voice/pia/get", r -> {
            List<Object> cards = new ArrayList<>();
            String[][] texts = {{"自我介绍", "你好，很高兴认识你，我喜欢音乐和旅行。"}, {"晚安", "今天辛苦了，早点休息，晚安。"}};
            for (int i = 0; i < texts.length; i++) {
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("id", i + 1);
                card.put("title", texts[i][0]);
                card.put("playBook", texts[i][1]);
                cards.add(card);
            }
            return cards;
        });
    }
}
