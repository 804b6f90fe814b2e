/*
 * Stand-in for the app's HTTP API server: the daily sign-in (radish) of each account, held in
 * memory. Each sign adds a fixed number of gold to a shared pool and marks today signed; the
 * detail reports today's state, the days signed so far and the pool. The share picture is the
 * address of the server's sign-in card for the caller (the card itself is not drawn here).
 * A round is the days signed since the user's last draw. Its calendar runs in weeks of seven
 * days from its first signed day; a day of this week before today that was not signed may be
 * made up (sign/replenish) for REPLENISH_PRICE radish, REPLENISH_CHANCES times a round (881201
 * with too little radish). At TOTAL_REWARD_DAYS days of a round its packages (their days times
 * SIGN_GOLD gold) may each be taken once; at DRAW_DAYS the user draws DRAW_PERCENT of the pool
 * (sign/draw), which ends the round; the draws made are the calendar's notices. These numbers
 * are the operator's settings. The reminder switch (sign/remind) turns the daily notice on or
 * off: on an account's first login of a day on which it has not signed, the official secretary
 * sends the sign-in notice (IM 41/411), which opens the calendar, to an account that has the
 * reminder on or has never had one.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class SignIns {

    static final int SIGNED_ALREADY = 20034;
    static final int SIGN_GOLD = 10;
    /** the days of a round at which its packages may be taken; the draw comes at DRAW_DAYS */
    private static final int[] TOTAL_REWARD_DAYS = {3, 7, 14};
    private static final int DRAW_DAYS = 28;
    private static final int DRAW_PERCENT = 1;
    private static final int REPLENISH_PRICE = 10, REPLENISH_CHANCES = 2;
    static final int RADISH_NOT_ENOUGH = 881201, NO_REWARD = 20035, NO_REPLENISH = 20036;
    private static final long DAY_MS = 24L * 3600 * 1000;

    private final Accounts accounts;
    /** uid → days signed, as yyyy-MM-dd */
    final Map<Long, Set<String>> signedDays = new HashMap<>();
    /** uid → the days made up */
    private final Map<Long, Set<String>> madeUp = new HashMap<>();
    /** uid → the day of the last draw and the gold drawn */
    private final Map<Long, Object[]> draws = new HashMap<>();
    /** DrawNoticeInfo of each draw, newest first */
    private final List<Map<String, Object>> drawNotices = new ArrayList<>();
    /** "uid:round's first day:configId" of the packages taken */
    private final Set<String> taken = new HashSet<>();
    /** uids with the reminder on, and those sent a notice (the day last sent) */
    private final Set<Long> reminded = new HashSet<>();
    private final Map<Long, String> noticed = new HashMap<>();
    private long goldPool = 10000;

    SignIns(Accounts accounts) {
        this.accounts = accounts;
        accounts.signIns = this;
    }

    private static String today() {
        return day(0);
    }

    /** the day that many days from today, as yyyy-MM-dd */
    static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static int daysAgo(String day) {
        try {
            return (int) Math.round((new SimpleDateFormat("yyyy-MM-dd").parse(today()).getTime()
                    - new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime()) / (double) DAY_MS);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the days of the user's round: signed after the last draw */
    private List<String> round(long uid) {
        List<String> round = new ArrayList<>();
        Object[] draw = draws.get(uid);
        for (String day : days(uid)) {
            if (draw == null || day.compareTo((String) draw[0]) > 0) {
                round.add(day);
            }
        }
        return round;
    }

    /** how many days ago this week of the round began */
    private int weekStart(long uid) {
        List<String> round = round(uid);
        int first = round.isEmpty() ? 0 : daysAgo(round.get(0));
        return first % 7;
    }

    private int chancesLeft(long uid) {
        int used = 0;
        for (String day : madeUp.getOrDefault(uid, new HashSet<>())) {
            used += round(uid).contains(day) ? 1 : 0;
        }
        return REPLENISH_CHANCES - used;
    }

    /** the day of this week (1 to 7) that may be made up, as yyyy-MM-dd */
    private String missedDay(long uid, long signDay) throws Failure {
        int ago = weekStart(uid) - (int) signDay + 1;
        if (signDay < 1 || ago <= 0 || days(uid).contains(day(-ago))) {
            throw new Failure(NO_REPLENISH, "该天无需补签");
        }
        if (chancesLeft(uid) <= 0) {
            throw new Failure(NO_REPLENISH, "本轮已用完补签机会");
        }
        return day(-ago);
    }

    void notice(long uid) {
        String today = today();
        if (!days(uid).contains(today) && !today.equals(noticed.get(uid)) && (reminded.contains(uid) || !noticed.containsKey(uid))) {
            noticed.put(uid, today);
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("title", "签到提醒");
            notice.put("content", "今天还没有签到哦，快来签到瓜分金币吧~");
            Im.card(uid, 41, 411, notice);
        }
    }

    private Set<String> days(long uid) {
        return signedDays.computeIfAbsent(uid, k -> new TreeSet<>());
    }

    void register(ApiStubServer server) {
        server.on("sign/signDetail", r -> {
            long uid = accounts.caller(r);
            boolean signed = days(uid).contains(today());
            Object[] draw = draws.get(uid);
            boolean drawnToday = draw != null && today().equals(draw[0]);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("isSign", signed ? 1 : 0);
            detail.put("isSignRemind", reminded.contains(uid) ? 1 : 0);
            detail.put("isDrawGold", drawnToday ? 2 : round(uid).size() >= DRAW_DAYS ? 1 : 0);
            detail.put("drawGoldNum", drawnToday ? draw[1] : 0);
            detail.put("showGoldNum", goldPool);
            detail.put("totalDay", round(uid).size());
            detail.put("todaySignDay", weekStart(uid) + 1);
            detail.put("showText", signed ? SIGN_GOLD + "金币" : "");
            detail.put("canReplenishSign", chancesLeft(uid) > 0);
            return detail;
        });
        server.on("sign/sign", r -> {
            Set<String> days = days(accounts.caller(r));
            if (!days.add(today())) {
                throw new Failure(SIGNED_ALREADY, "今日已签到");
            }
            goldPool += SIGN_GOLD;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("signGoldNum", SIGN_GOLD);
            info.put("prizeName", SIGN_GOLD + "金币");
            return info;
        });
        server.on("sign/rewardTotalNotice", r -> {
            long uid = accounts.caller(r);
            List<String> round = round(uid);
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (int i = 0; i < TOTAL_REWARD_DAYS.length; i++) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("signRewardConfigId", i + 1);
                reward.put("signRewardName", "累计签到" + TOTAL_REWARD_DAYS[i] + "天礼包");
                reward.put("signDays", TOTAL_REWARD_DAYS[i]);
                reward.put("isReceive", taken.contains(uid + ":" + (round.isEmpty() ? "" : round.get(0)) + ":" + (i + 1)) ? 1 : 0);
                rewards.add(reward);
            }
            return rewards;
        });
        // this week of the round: each day signed, made up, or missed and open to a make-up
        server.on("sign/rewardTodayNotice", r -> {
            long uid = accounts.caller(r);
            int start = weekStart(uid);
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                String date = day(day - 1 - start);
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("signRewardConfigId", 100 + day);
                reward.put("signRewardName", day * SIGN_GOLD + "金币");
                reward.put("signDays", day);
                reward.put("isReceive", days(uid).contains(date) ? 1 : 0);
                reward.put("signType", madeUp.getOrDefault(uid, new HashSet<>()).contains(date) ? 2 : 1);
                reward.put("canReplenishSign", day - 1 < start && !days(uid).contains(date));
                rewards.add(reward);
            }
            return rewards;
        });
        // a package of the round's total days (configId: its place in TOTAL_REWARD_DAYS from 1), once a round
        server.on("sign/receiveTotalReward", r -> {
            long uid = accounts.caller(r);
            int i = (int) r.longParam("configId") - 1;
            List<String> round = round(uid);
            if (i < 0 || i >= TOTAL_REWARD_DAYS.length || round.size() < TOTAL_REWARD_DAYS[i]) {
                throw new Failure(NO_REWARD, "累计签到天数不足");
            }
            if (!taken.add(uid + ":" + round.get(0) + ":" + (i + 1))) {
                throw new Failure(NO_REWARD, "奖励已领取");
            }
            int gold = TOTAL_REWARD_DAYS[i] * SIGN_GOLD;
            Map<String, Object> wallet = accounts.wallet(uid);
            wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + gold);
            accounts.ledger(uid, Accounts.BILL_GOLD_IN, gold, "累计签到" + TOTAL_REWARD_DAYS[i] + "天奖励");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("prizeName", gold + "金币");
            info.put("num", 1);
            info.put("signDays", TOTAL_REWARD_DAYS[i]);
            info.put("prizeDays", String.valueOf(TOTAL_REWARD_DAYS[i]));
            info.put("showText", "累计签到" + TOTAL_REWARD_DAYS[i] + "天，获得" + gold + "金币");
            return info;
        });
        // at DRAW_DAYS days of a round, DRAW_PERCENT of the pool into the wallet; the round ends
        server.on("sign/draw", r -> {
            long uid = accounts.caller(r);
            if (round(uid).size() < DRAW_DAYS) {
                throw new Failure(NO_REWARD, "累计签到" + DRAW_DAYS + "天才能瓜分");
            }
            long gold = goldPool * DRAW_PERCENT / 100;
            goldPool -= gold;
            draws.put(uid, new Object[]{today(), gold});
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("erbanNo", String.valueOf(accounts.user(uid).get("erbanNo")));
            notice.put("goldNum", gold);
            drawNotices.add(0, notice);
            Map<String, Object> wallet = accounts.wallet(uid);
            wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + gold);
            accounts.ledger(uid, Accounts.BILL_GOLD_IN, gold, "签到瓜分金币");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", uid);
            info.put("goldNum", gold);
            info.put("createTime", System.currentTimeMillis());
            return info;
        });
        // the reminder switch: each call turns it over
        server.on("sign/remind", r -> {
            long uid = accounts.caller(r);
            if (!reminded.remove(uid)) {
                reminded.add(uid);
            }
            return reminded.contains(uid);
        });
        // ReplenishSignInfo: a make-up costs radish (type 2)
        server.on("sign/replenish/info", r -> {
            missedDay(accounts.caller(r), r.longParam("signDay"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type", 2);
            info.put("price", REPLENISH_PRICE);
            return info;
        });
        server.on("sign/replenish", r -> {
            long uid = accounts.caller(r);
            String day = missedDay(uid, r.longParam("signDay"));
            if (accounts.balance(uid, Missions.RADISH_CURRENCY) < REPLENISH_PRICE) {
                throw new Failure(RADISH_NOT_ENOUGH, "米豆不足");
            }
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, REPLENISH_PRICE, "补签", "currencyType", Missions.RADISH_CURRENCY);
            days(uid).add(day);
            madeUp.computeIfAbsent(uid, k -> new HashSet<>()).add(day);
            goldPool += SIGN_GOLD;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("signGoldNum", SIGN_GOLD);
            info.put("prizeName", SIGN_GOLD + "金币");
            info.put("replenishSignNum", REPLENISH_CHANCES - chancesLeft(uid));
            return info;
        });
        server.on("sign/drawNotice", r -> new ArrayList<>(drawNotices));
        server.on("sign/getShareImage", r -> ApiStubServer.url() + "sign/share/" + accounts.caller(r) + "-" + r.get("shareType") + ".png");
        // SignAllRewardVoInfo: the seven days' rewards (received up to the days signed) and the total-day packages
        server.on("sign/rewardAllNotice", r -> {
            Set<String> days = days(accounts.caller(r));
            List<Map<String, Object>> seven = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("signRewardNo", day);
                reward.put("signDays", day);
                reward.put("rewardNum", day * SIGN_GOLD);
                reward.put("isReceive", days.size() >= day ? 1 : 0);
                seven.add(reward);
            }
            List<Map<String, Object>> bags = new ArrayList<>();
            for (int i = 0; i < TOTAL_REWARD_DAYS.length; i++) {
                Map<String, Object> bag = new LinkedHashMap<>();
                bag.put("signRewardNo", i + 1);
                bag.put("signDays", TOTAL_REWARD_DAYS[i]);
                bag.put("goldNum", TOTAL_REWARD_DAYS[i] * SIGN_GOLD);
                bag.put("isReceive", days.size() >= TOTAL_REWARD_DAYS[i] ? 1 : 0);
                bags.add(bag);
            }
            Map<String, Object> all = new LinkedHashMap<>();
            all.put("totalDay", days.size());
            all.put("isSign", days.contains(today()) ? 1 : 0);
            all.put("signSevenRewardList", seven);
            all.put("signBagRewardList", bags);
            return all;
        });
    }
}
