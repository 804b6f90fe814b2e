/*
 * Stand-in for the app's HTTP API server: the daily sign-in (radish) of each account, held in
 * memory. Each sign adds a fixed number of gold to a shared pool and marks today signed; the
 * detail reports today's state, the days signed so far and the pool. The share picture is the
 * address of the server's sign-in card for the caller (the card itself is not drawn here).
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class SignIns {

    static final int SIGNED_ALREADY = 20034;
    static final int SIGN_GOLD = 10;
    private static final int[] TOTAL_REWARD_DAYS = {3, 7, 14, 28};

    private final Accounts accounts;
    /** uid → days signed, as yyyy-MM-dd */
    final Map<Long, Set<String>> signedDays = new HashMap<>();
    private long goldPool = 10000;

    SignIns(Accounts accounts) {
        this.accounts = accounts;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private Set<String> days(long uid) {
        return signedDays.computeIfAbsent(uid, k -> new TreeSet<>());
    }

    void register(ApiStubServer server) {
        server.on("sign/signDetail", r -> {
            Set<String> days = days(accounts.caller(r));
            boolean signed = days.contains(today());
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("isSign", signed ? 1 : 0);
            detail.put("isSignRemind", 0);
            detail.put("isDrawGold", 0);
            detail.put("showGoldNum", goldPool);
            detail.put("totalDay", days.size());
            detail.put("todaySignDay", signed ? days.size() : days.size() + 1);
            detail.put("showText", signed ? "今日签到获得" + SIGN_GOLD + "金币" : "");
            detail.put("canReplenishSign", false);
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
            int signed = days(accounts.caller(r)).size();
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (int i = 0; i < TOTAL_REWARD_DAYS.length; i++) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("signRewardConfigId", i + 1);
                reward.put("signRewardName", "累计签到" + TOTAL_REWARD_DAYS[i] + "天礼包");
                reward.put("signDays", TOTAL_REWARD_DAYS[i]);
                reward.put("isReceive", signed >= TOTAL_REWARD_DAYS[i] ? 1 : 0);
                rewards.add(reward);
            }
            return rewards;
        });
        server.on("sign/rewardTodayNotice", r -> {
            accounts.caller(r);
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("signRewardConfigId", 100 + day);
                reward.put("signRewardName", day * SIGN_GOLD + "金币");
                reward.put("signDays", day);
                reward.put("isReceive", 0);
                rewards.add(reward);
            }
            return rewards;
        });
        server.on("sign/drawNotice", r -> new ArrayList<>());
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
