/*
 * Stand-in for the app's HTTP API server: users' voice cards, held in memory. A saved recording
 * (its uploaded URL and length) would wait for review; the stand-in has no reviewers, so it passes
 * each one as it is saved (status 1), and the user's info carries it (userVoice, voiceDura,
 * userVoiceId, userVoiceStatus). Saving with the id of one's own voice replaces that recording.
 * Voice matching offers the passed voices of other users that the caller has not yet liked or
 * passed over. The texts offered for reading aloud (pia) are a fixed pair.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Voices {

    static final int PASSED = 1;
    static final int NO_VOICE = 2401;

    private final Accounts accounts;
    /** voiceId → voice fields (UserVoiceInfo) and its owner under "uid" */
    final Map<Long, Map<String, Object>> voices = new LinkedHashMap<>();
    private long nextVoiceId = 1;
    /** uid → the voices that user liked or passed over in voice matching */
    final Map<Long, Set<Long>> judged = new HashMap<>();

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
            voice.put("status", PASSED);
            Map<String, Object> user = accounts.user(uid);
            user.put("userVoice", voice.get("voiceUrl"));
            user.put("voiceDura", ((Long) voice.get("voiceLength")).intValue());
            user.put("userVoiceId", voice.get("id"));
            user.put("userVoiceStatus", PASSED);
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
                if (owner == uid || (Integer) voice.get("status") != PASSED || user == null
                        || judged.getOrDefault(uid, Collections.emptySet()).contains(voice.get("id"))
                        || (("1".equals(gender) || "2".equals(gender)) && !gender.equals(String.valueOf(user.get("gender"))))) {
                    continue;
                }
                Map<String, Object> match = new LinkedHashMap<>(voice);
                match.put("gender", user.get("gender"));
                match.put("nick", user.get("nick"));
                match.put("avatar", user.get("avatar"));
                match.put("birth", user.get("birth"));
                list.add(match);
            }
            return list;
        });
        // type 1 likes the voice, 0 passes it over
        server.on("voice/like", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> voice = voices.get(r.longParam("voiceId"));
            if (voice == null) {
                throw new Failure(NO_VOICE, "声音不存在");
            }
            if (judged.computeIfAbsent(uid, k -> new HashSet<>()).add((Long) voice.get("id")) && "1".equals(r.get("type"))) {
                voice.put("likeCount", ((Number) voice.get("likeCount")).intValue() + 1);
            }
            return null;
        });
        // a play of a user's voice (voiceUid), or of one voice (voiceId)
        server.on("voice/add/play/count", r -> {
            for (Map<String, Object> voice : voices.values()) {
                if (r.get("voiceId") != null ? voice.get("id").equals(r.longParam("voiceId"))
                        : voice.get("id").equals(accounts.user(r.longParam("voiceUid")).get("userVoiceId"))) {
                    voice.put("playCount", ((Number) voice.get("playCount")).intValue() + 1);
                }
            }
            return null;
        });
        // the caller's voices are all kept in the one table above, so there is no older voice to
        // take over (historyVoice), only whether the caller has one
        server.on("voice/history/query", r -> {
            long uid = accounts.caller(r);
            boolean hasVoice = false;
            for (Map<String, Object> voice : voices.values()) {
                hasVoice |= (Long) voice.get("uid") == uid;
            }
            return Collections.singletonMap("hasVoice", hasVoice);
        });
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
