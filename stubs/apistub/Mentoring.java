/*
 * Stand-in for the app's HTTP API server: master and apprentice relations, held in memory. A
 * relation is built (master/apprentice/build) and removed by the app's calls; the relations list,
 * the masters' ranking (by apprentices) and the notices of finished apprenticeships are read from
 * them. Whether the caller may take an apprentice: not while they are someone's apprentice, nor
 * within five minutes of their last pick (90014). A pick (收徒) gives the newest account that has no
 * master and is not the caller's own master, and hands both the first mission as the IM's custom
 * notification (delivered now, or at that account's next login); the master greets the apprentice
 * with it. Each later mission follows what the pair did, as the server sends it: after the greeting
 * the master's mission two (344, a gift); after the master's mentoring gift the apprentice's thanks
 * (345) and the master's mission three (346, invite into his room); after the apprentice's stay in
 * that room is reported, the apprentice's gift back (347) and the master's mission four (348); on
 * the master's invitation the apprentice's answer card (349), which builds the relation or refuses
 * it. MISSIONS holds the operator's texts of each notice, MISSION_GIFT the gift missions two and
 * three ask for. The missions of that pair stay open until a relation between them is removed (else
 * 90019, mission expired). A mentoring gift is paid from the sender's gold like any gift (2103
 * without it). An apprentice who already has a master is refused (90020).
 */
package apistub;

import apistub.ApiStubServer.Failure;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mentoring {

    static final int ALREADY_RELATED = 2101;
    static final int ALREADY_HAS_MASTER = 90020;
    static final int NO_APPRENTICE = 2102;
    static final int LESS_THAN_FIVE_MINUTES = 90014;
    static final int MISSION_EXPIRED = 90019;
    private static final long PICK_INTERVAL_MS = 5 * 60 * 1000L;
    /** the gift of missions two and three (Gifts' 玫瑰) */
    private static final int MISSION_GIFT = 1001;
    /** each mission notice: second (the master's 341/344/346/348, the apprentice's the others), step, title, tips, steps, the message the card sends */
    private static final Object[][] MISSIONS = {
            {341, 1, "和徒弟打个招呼", "徒弟刚来，主动问个好吧", new String[]{"点击打招呼，向徒弟问好"}, "你好，我是你的师父，有问题随时找我"},
            {342, 1, "认识一下你的师父", "师父会带你熟悉这里", new String[]{"等师父打招呼，也可以先和师父聊聊"}, "师父好"},
            {344, 2, "送徒弟一份见面礼", "送出见面礼，徒弟会更亲近你", new String[]{"赠送玫瑰给徒弟"}, "送你一朵玫瑰，欢迎你来"},
            {345, 2, "师父的见面礼", "谢谢师父吧", new String[]{"师父送了你一朵玫瑰"}, "谢谢师父的玫瑰"},
            {346, 3, "邀请徒弟进房", "带徒弟来你的房间玩", new String[]{"邀请徒弟进入你的房间", "徒弟在房间待满三分钟"}, "来我房间玩吧"},
            {347, 3, "回赠师父", "送师父一份礼物表示感谢", new String[]{"回赠玫瑰给师父"}, "谢谢师父"},
            {348, 4, "邀请徒弟拜师", "徒弟同意后就结为师徒", new String[]{"向徒弟发送拜师邀请"}, "做我的徒弟吧"},
            {349, 4, "师父邀请你拜师", "同意后就结为师徒", new String[]{"师父邀请你拜师，同意后结为师徒"}, "师父好"},
    };

    private static final Gson GSON = new Gson();

    private final Accounts accounts;
    private final Gifts gifts;
    /** {masterUid, apprenticeUid}, oldest first */
    final List<long[]> relations = new ArrayList<>();
    /** {masterUid, apprenticeUid, time} of each pick, oldest first */
    private final List<long[]> picks = new ArrayList<>();
    /** "masterUid:apprenticeUid" → the mission the pair was last sent */
    private final Map<String, Integer> steps = new HashMap<>();

    Mentoring(Accounts accounts, Gifts gifts) {
        this.accounts = accounts;
        this.gifts = gifts;
    }

    void register(ApiStubServer server) {
        server.on("master/apprentice/enable", r -> {
            long uid = accounts.caller(r);
            boolean apprentice = false;
            for (long[] relation : relations) {
                apprentice |= relation[1] == uid;
            }
            boolean waiting = !apprentice && System.currentTimeMillis() - lastPick(uid) < PICK_INTERVAL_MS;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("title", "收徒");
            info.put("content", apprentice ? "出师后才能收徒" : waiting ? "五分钟内只能收徒一次" : null);
            info.put("can", !apprentice && !waiting);
            return info;
        });
        // 收徒: the newest account with no master that is not the caller, the caller's master or already picked by the caller
        server.on("master/apprentice/get/apprentice", r -> {
            long uid = Long.parseLong(r.require("operUid"));
            if (System.currentTimeMillis() - lastPick(uid) < PICK_INTERVAL_MS) {
                throw new Failure(LESS_THAN_FIVE_MINUTES, "五分钟内只能收徒一次");
            }
            Long chosen = null;
            long newest = -1;
            for (Map<String, Object> user : accounts.users.values()) {
                long candidate = ((Number) user.get("uid")).longValue();
                long created = user.get("createTime") == null ? 0 : ((Number) user.get("createTime")).longValue();
                if (candidate != uid && !hasMaster(candidate) && !related(candidate, uid) && !picked(uid, candidate) && created >= newest) {
                    chosen = candidate;
                    newest = created;
                }
            }
            if (chosen == null) {
                throw new Failure(NO_APPRENTICE, "暂时没有可以收的徒弟");
            }
            picks.add(new long[]{uid, chosen, System.currentTimeMillis()});
            steps.put(uid + ":" + chosen, 1);
            notice(341, uid, chosen);
            notice(342, uid, chosen);
            return chosen;
        });
        // the master's greeting (mission one) while the pair's missions are open
        server.on("master/apprentice/greet", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            if (!picked(master, apprentice) && !related(master, apprentice)) {
                throw new Failure(MISSION_EXPIRED, "任务已过期");
            }
            advance(master, apprentice, 1, 344);
            return null;
        });
        // the apprentice stayed three minutes in the master's room (mission three)
        server.on("master/apprentice/report", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            if (!picked(master, apprentice) && !related(master, apprentice)) {
                throw new Failure(MISSION_EXPIRED, "任务已过期");
            }
            advance(master, apprentice, 3, 347, 348);
            return null;
        });
        // the master invites the apprentice to become his (mission four)
        server.on("master/apprentice/invite", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            if (!picked(master, apprentice) && !related(master, apprentice)) {
                throw new Failure(MISSION_EXPIRED, "任务已过期");
            }
            advance(master, apprentice, 4, 349);
            return null;
        });
        // the master may invite the apprentice into a room while their missions are open
        server.on("master/apprentice/invite/enable", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            if (!picked(master, apprentice) && !related(master, apprentice)) {
                throw new Failure(MISSION_EXPIRED, "任务已过期");
            }
            return null;
        });
        // GiftReceiveInfo: a mission's gift between master and apprentice, paid from the sender's gold
        server.on("gift/mentoring/send", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> gift = gifts.gifts.get((int) r.longParam("giftId"));
            if (gift == null) {
                throw new Failure(Gifts.NO_GIFT, "礼物不存在");
            }
            int giftNum = (int) r.longParam("giftNum");
            Map<String, Object> target = accounts.user(r.longParam("targetUid"));
            long cost = ((Number) gift.get("goldPrice")).longValue() * giftNum;
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            if (gold < cost) {
                throw new Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            wallet.put("goldNum", gold - cost);
            Map<String, Object> share = new LinkedHashMap<>(gift);
            share.put("uid", target.get("uid"));
            share.put("giftNum", giftNum);
            share.put("totalGoldNum", cost);
            share.put("time", System.currentTimeMillis());
            share.put("senderUid", uid);
            gifts.received.add(share);
            Map<String, Object> sender = accounts.user(uid);
            accounts.ledger(uid, Accounts.BILL_GIFT_OUT, cost, "赠送" + gift.get("giftName"), "giftName", gift.get("giftName"), "giftPic", gift.get("giftUrl"), "targetNick", target.get("nick"));
            accounts.ledger(((Number) target.get("uid")).longValue(), Accounts.BILL_GIFT_IN, cost, "收到" + gift.get("giftName"), "giftName", gift.get("giftName"), "giftPic", gift.get("giftUrl"), "targetNick", sender.get("nick"), "objType", 2,
                    "diamondNum", gifts.creditDiamonds(((Number) target.get("uid")).longValue(), cost));
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("uid", uid);
            sent.put("nick", sender.get("nick"));
            sent.put("avatar", sender.get("avatar"));
            sent.put("targetUid", target.get("uid"));
            sent.put("targetNick", target.get("nick"));
            sent.put("targetAvatar", target.get("avatar"));
            sent.put("giftId", gift.get("giftId"));
            sent.put("giftNum", giftNum);
            sent.put("gift", gift);
            sent.put("currentTime", System.currentTimeMillis());
            advance(uid, r.longParam("targetUid"), 2, 345, 346);
            return sent;
        });
        // the apprentice's answer to the invitation: type 1 builds the relation, 2 refuses it
        server.on("master/apprentice/build", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            accounts.user(master);
            accounts.user(apprentice);
            for (long[] relation : relations) {
                if (relation[1] == apprentice) {
                    throw new Failure(ALREADY_HAS_MASTER, "你已经有师父了");
                }
                if ((relation[0] == apprentice && relation[1] == master) || master == apprentice) {
                    throw new Failure(ALREADY_RELATED, "已有师徒关系");
                }
            }
            if (r.longParam("type") != 2) {
                relations.add(new long[]{master, apprentice});
            }
            return null;
        });
        server.on("master/apprentice/relation/remove", r -> {
            long master = r.longParam("masterUid");
            long apprentice = r.longParam("apprenticeUid");
            relations.removeIf(relation -> relation[0] == master && relation[1] == apprentice);
            picks.removeIf(pick -> pick[0] == master && pick[1] == apprentice);
            steps.remove(master + ":" + apprentice);
            return null;
        });
        // the user's master and apprentices (type 1 master, 2 apprentice), paged from 1
        server.on("master/apprentice/relations", r -> {
            long uid = r.longParam("uid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (long[] relation : relations) {
                if (relation[0] == uid || relation[1] == uid) {
                    Map<String, Object> user = brief(relation[0] == uid ? relation[1] : relation[0]);
                    user.put("type", relation[1] == uid ? 1 : 2);
                    list.add(user);
                }
            }
            return page(list, r.longParam("page"), r.longParam("pageSize"));
        });
        // masters by their number of apprentices, and the caller's own place
        server.on("master/apprentice/master/list", r -> {
            long uid = r.longParam("uid");
            Map<Long, Integer> counts = new LinkedHashMap<>();
            for (long[] relation : relations) {
                counts.merge(relation[0], 1, Integer::sum);
            }
            List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(counts.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> masters = new ArrayList<>();
            for (Map.Entry<Long, Integer> entry : ranked) {
                Map<String, Object> master = brief(entry.getKey());
                master.put("appreniceCount", entry.getValue());
                master.put("rank", masters.size() + 1);
                masters.add(master);
            }
            Map<String, Object> mine = brief(uid);
            mine.put("apprenticeCount", counts.getOrDefault(uid, 0));
            for (Map<String, Object> master : masters) {
                if (master.get("uid").equals(uid)) {
                    mine.put("rank", master.get("rank"));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("myRankVo", mine);
            result.put("masterVos", page(masters, r.longParam("page"), r.longParam("pageSize")));
            return result;
        });
        // the stand-in keeps no finished apprenticeships (no call of the app finishes one): none to show
        server.on("master/apprentice/notice", r -> new ArrayList<>());
    }

    /** the pair's next missions, when the pair has just done mission step */
    private void advance(long master, long apprentice, int step, int... seconds) throws Failure {
        if (steps.getOrDefault(master + ":" + apprentice, -1) != step) {
            return;
        }
        steps.put(master + ":" + apprentice, step + 1);
        for (int second : seconds) {
            notice(second, master, apprentice);
        }
    }

    /** a mission notice to the master (about the apprentice) or to the apprentice (about the master) */
    private void notice(int second, long master, long apprentice) throws Failure {
        for (Object[] mission : MISSIONS) {
            if ((Integer) mission[0] != second) {
                continue;
            }
            boolean toMaster = second == 341 || second == 344 || second == 346 || second == 348;
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("step", mission[1]);
            vo.put("title", mission[2]);
            vo.put("tips", mission[3]);
            vo.put("content", mission[4]);
            vo.put("message", mission[5]);
            vo.put("masterUid", master);
            vo.put("apprenticeUid", apprentice);
            if (second == 341 || second == 342) {
                vo.put("data", brief(toMaster ? apprentice : master));
            } else if (second == 344 || second == 345 || second == 347) {
                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("giftId", MISSION_GIFT);
                gift.put("giftName", gifts.gifts.get(MISSION_GIFT).get("giftName"));
                gift.put("picUrl", gifts.gifts.get(MISSION_GIFT).get("giftUrl"));
                vo.put("data", gift);
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("first", 34);
            content.put("second", second);
            content.put("data", vo);
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(String.valueOf(toMaster ? apprentice : master));
            notification.setSessionType(SessionTypeEnum.P2P);
            notification.setContent(GSON.toJson(content));
            Im.notify(toMaster ? master : apprentice, notification);
        }
    }

    private long lastPick(long master) {
        long last = 0;
        for (long[] pick : picks) {
            last = pick[0] == master ? Math.max(last, pick[2]) : last;
        }
        return last;
    }

    private boolean picked(long master, long apprentice) {
        for (long[] pick : picks) {
            if (pick[0] == master && pick[1] == apprentice) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMaster(long uid) {
        for (long[] relation : relations) {
            if (relation[1] == uid) {
                return true;
            }
        }
        return false;
    }

    /** one of the two is the other's master */
    private boolean related(long a, long b) {
        for (long[] relation : relations) {
            if ((relation[0] == a && relation[1] == b) || (relation[0] == b && relation[1] == a)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> brief(long uid) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> brief = new LinkedHashMap<>();
        for (String field : new String[]{"uid", "erbanNo", "avatar", "nick", "gender"}) {
            brief.put(field, user.get(field));
        }
        return brief;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, long page, long pageSize) {
        int size = (int) Math.max(1, pageSize);
        int from = (int) Math.min(list.size(), (Math.max(1, page) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
