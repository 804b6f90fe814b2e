/*
 * Stand-in for the app's HTTP API server: the pairing ("fate match") cards, held in memory. A user
 * saves one card (text, voice, constellation, marks from the server's mark list); the card list
 * shows the other users' cards, by gender (1, 2; any other value: all), and is refused until the
 * caller has a card of their own (the home page's list is not). A user with no card yet gets a blank
 * one (id 0) offering every mark. A listed card shows its used marks and its match degree with the
 * caller's card (the share of the marks either uses that both use). A like of a card is a match when
 * its owner liked the caller too; the owner is told by the operator's whoLikeMe account (a 90/903
 * message with the liker's age, gender, place, constellation, the marks both cards use and pictures).
 */
package apistub;

import apistub.ApiStubServer.Failure;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Pairings {

    static final int NEED_COMPLETE_DATA = 47102;

    private final Accounts accounts;
    /** the server's mark list */
    final List<Map<String, Object>> marks = new ArrayList<>();
    /** uid → the user's card */
    final Map<Long, Map<String, Object>> cards = new LinkedHashMap<>();
    /** uid → the uids whose cards the user liked */
    final Map<Long, Set<Long>> likes = new HashMap<>();
    private long nextCardId = 1;

    Pairings(Accounts accounts) {
        this.accounts = accounts;
        String[] names = {"爱唱歌", "游戏达人", "夜猫子", "吃货"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> mark = new LinkedHashMap<>();
            mark.put("id", (long) (i + 1));
            mark.put("markName", names[i]);
            mark.put("status", 1);
            marks.add(mark);
        }
    }

    void register(ApiStubServer server) {
        server.on("fate/match/mark/list", r -> marks);
        server.on("fate/match/get", r -> {
            long uid = accounts.caller(r);
            if (cards.containsKey(uid)) {
                return cards.get(uid);
            }
            Map<String, Object> blank = new LinkedHashMap<>();
            blank.put("id", 0L);
            blank.put("uid", uid);
            List<Map<String, Object>> offered = new ArrayList<>();
            for (Map<String, Object> mark : marks) {
                Map<String, Object> m = new LinkedHashMap<>(mark);
                m.put("used", false);
                offered.add(m);
            }
            blank.put("matchMarks", offered);
            return blank;
        });
        server.on("fate/match/saveOrUpdate", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> card = cards.computeIfAbsent(uid, k -> new LinkedHashMap<>());
            card.putIfAbsent("id", nextCardId++);
            card.put("uid", uid);
            card.put("content", r.get("content"));
            card.put("voiceControl", r.get("voiceControl"));
            card.put("voiceLength", r.get("voiceLength") == null ? 0 : (int) r.longParam("voiceLength"));
            card.put("constellation", r.get("constellation"));
            card.put("status", 1);
            List<Map<String, Object>> chosen = new ArrayList<>();
            String ids = r.get("marks");
            for (Map<String, Object> mark : marks) {
                boolean used = false;
                if (ids != null) {
                    for (String id : ids.split(",")) {
                        used |= id.trim().equals(String.valueOf(mark.get("id")));
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>(mark);
                m.put("used", used);
                chosen.add(m);
            }
            card.put("matchMarks", chosen);
            return null;
        });
        server.on("fate/match/cards", r -> {
            long uid = accounts.caller(r);
            if (!cards.containsKey(uid)) {
                throw new Failure(NEED_COMPLETE_DATA, "请先完善配对卡");
            }
            return cardPage(r, uid);
        });
        // the home page's cards: the same page, also for a caller with no card yet
        server.on("fate/match/getHomeMatchs", r -> cardPage(r, accounts.caller(r)));
        server.on("fate/match/like", r -> {
            long uid = accounts.caller(r);
            long cardId = r.longParam("cardPoolId");
            Long owner = null;
            for (Map<String, Object> card : cards.values()) {
                if (((Number) card.get("id")).longValue() == cardId) {
                    owner = (Long) card.get("uid");
                }
            }
            if (owner == null) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "卡片不存在");
            }
            likes.computeIfAbsent(uid, k -> new HashSet<>()).add(owner);
            tellLiked(owner, uid, r.get("suitablility") == null ? 0 : (int) Double.parseDouble(r.get("suitablility")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("match", likes.getOrDefault(owner, new HashSet<>()).contains(uid));
            return result;
        });
    }

    private Map<String, Object> cardPage(ApiStubServer.Request r, long uid) throws Failure {
        int gender = (int) r.longParam("gender");
        int pageNum = (int) Math.max(1, r.longParam("pageNum"));
        int pageSize = (int) Math.max(1, r.longParam("pageSize"));
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> card : cards.values()) {
            long owner = (Long) card.get("uid");
            Map<String, Object> user = accounts.users.get(owner);
            int userGender = user == null ? 0 : ((Number) user.get("gender")).intValue();
            if (owner == uid || ((gender == 1 || gender == 2) && userGender != gender)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(card);
            row.put("matchMarks", used(card));
            row.put("matchDegree", degree(cards.get(uid), card));
            row.put("name", user == null ? null : user.get("nick"));
            row.put("avatar", user == null ? null : user.get("avatar"));
            row.put("gender", userGender);
            shown.add(row);
        }
        int from = Math.min(shown.size(), (pageNum - 1) * pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", shown.size());
        page.put("totalPageNum", (shown.size() + pageSize - 1) / pageSize);
        page.put("pageNum", pageNum);
        page.put("rows", new ArrayList<>(shown.subList(from, Math.min(shown.size(), from + pageSize))));
        return page;
    }

    /** the card's marks that its owner uses */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> used(Map<String, Object> card) {
        List<Map<String, Object>> used = new ArrayList<>();
        for (Map<String, Object> mark : (List<Map<String, Object>>) card.get("matchMarks")) {
            if (Boolean.TRUE.equals(mark.get("used"))) {
                used.add(mark);
            }
        }
        return used;
    }

    /** percent of the marks either card uses that both use (0 without a card of the caller's) */
    private static int degree(Map<String, Object> mine, Map<String, Object> other) {
        if (mine == null) {
            return 0;
        }
        Set<Object> both = new HashSet<>();
        Set<Object> either = new HashSet<>();
        for (Map<String, Object> mark : used(mine)) {
            either.add(mark.get("id"));
        }
        for (Map<String, Object> mark : used(other)) {
            if (!either.add(mark.get("id"))) {
                both.add(mark.get("id"));
            }
        }
        return either.isEmpty() ? 0 : both.size() * 100 / either.size();
    }

    /** the pairing-like message (PairingLikeAttachment, 90/903) from the whoLikeMe account to the liked owner */
    private void tellLiked(long owner, long liker, int suitability) throws Failure {
        Map<String, Object> user = accounts.user(liker);
        Map<String, Object> card = cards.get(liker);
        Set<Object> ownerMarks = new HashSet<>();
        for (Map<String, Object> mark : cards.containsKey(owner) ? used(cards.get(owner)) : new ArrayList<Map<String, Object>>()) {
            ownerMarks.add(mark.get("id"));
        }
        // the marks both cards use (共同特点), as the match degree counts them
        List<Object> markNames = new ArrayList<>();
        for (Map<String, Object> mark : card == null ? new ArrayList<Map<String, Object>>() : used(card)) {
            if (ownerMarks.contains(mark.get("id"))) {
                markNames.add(mark.get("markName"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("matchMarks", markNames);
        data.put("age", MicQueues.age(user));
        data.put("suitablility", suitability);
        data.put("location", user.get("region"));
        data.put("constellation", card == null ? null : card.get("constellation"));
        List<Object> pics = new ArrayList<>();
        pics.add(user.get("avatar"));
        pics.add(accounts.user(owner).get("avatar"));
        data.put("pics", pics);
        data.put("gender", user.get("gender"));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("first", 90);
        content.put("second", 903);
        content.put("data", data);
        String json = new Gson().toJson(content);
        MsgAttachment attachment = send -> json;
        Im.message(owner, MessageBuilder.createCustomMessage(String.valueOf(Settings.systemAccount("whoLikeMeUid")),
                SessionTypeEnum.P2P, attachment));
    }
}
