/*
 * Stand-in for the app's HTTP API server: the task center (missions). The app has no call that
 * makes missions, so the catalogue is the small fixed table below (daily missions, achievements);
 * each mission's progress is counted from what the stand-in keeps (sign-ins, dynamics, comments),
 * and a finished one's prize is paid once (a daily one once a day): gold into the wallet, or radish
 * (米豆, prizeType 12) to the ledger in its currency (RADISH_CURRENCY, as wallet/get sums it). An
 * unfinished one tells the app how to get it done: skipType 2, a guide picture (stepPic), served as a
 * plain one-colour picture (mission/step-N.png). A new
 * account (made today) is offered the new-user package (the fixed items below) until it takes it.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Missions {

    static final int NOT_FINISHED = 1901;
    static final int RECEIVED_ALREADY = 1902;
    static final int NO_MISSION = 1903;
    /** a new user: an account made today */
    private static final long NEW_USER_MS = 24L * 3600 * 1000;

    /** TaskInfo.prizeType: gold, radish (the app refreshes its radish wallet after claiming one) */
    static final int PRIZE_GOLD = 1;
    static final int PRIZE_RADISH = 12;
    /** the radish wallet's currencyType (RadishModel) */
    static final int RADISH_CURRENCY = 1;

    /** configId, name, target, prize, daily (1) or achievement (0), what counts, prize type */
    private static final Object[][] CATALOGUE = {
            {1L, "每日签到", 1, 10, 1, "sign", PRIZE_RADISH},
            {2L, "发布一条动态", 1, 20, 1, "dynamic", PRIZE_RADISH},
            {3L, "评论一条动态", 1, 10, 1, "comment", PRIZE_RADISH},
            {101L, "首次发布动态", 1, 50, 0, "dynamic", PRIZE_GOLD},
            {102L, "累计签到7天", 7, 100, 0, "sign", PRIZE_GOLD},
    };

    /** the new-user package: name, number, gold paid into the wallet when taken */
    private static final Object[][] NEW_USER_PACKAGE = {
            {"新人金币", 1, 100},
    };

    private final Accounts accounts;
    private final SignIns signIns;
    private final Dynamics dynamics;
    private final DynamicPages pages;
    /** "uid:configId" (achievements) or "uid:configId:day" (daily missions) that were received */
    private final Set<String> received = new HashSet<>();

    Missions(Accounts accounts, SignIns signIns, Dynamics dynamics, DynamicPages pages) {
        this.accounts = accounts;
        this.signIns = signIns;
        this.dynamics = dynamics;
        this.pages = pages;
    }

    void register(ApiStubServer server) {
        for (Object[] mission : CATALOGUE) {
            server.files.stored.put("/mission/step-" + mission[0] + ".png", new Files.Stored("image/png", Files.plainPicture(0x7ED321, 600, 400)));
        }
        server.on("mission/list", r -> list(accounts.caller(r), 1));
        server.on("mission/achievement/list", r -> list(accounts.caller(r), 0));
        server.on("mission/receive", r -> {
            long uid = accounts.caller(r);
            long configId = r.longParam("configId");
            for (Object[] mission : CATALOGUE) {
                if ((Long) mission[0] == configId) {
                    Map<String, Object> task = task(uid, mission);
                    if ((Integer) task.get("status") == 0) {
                        throw new Failure(NOT_FINISHED, "任务未完成");
                    } else if ((Integer) task.get("status") == 2) {
                        throw new Failure(RECEIVED_ALREADY, "奖励已领取");
                    }
                    received.add(key(uid, mission));
                    if ((Integer) mission[6] == PRIZE_RADISH) {
                        accounts.ledger(uid, Accounts.BILL_GOLD_IN, (Integer) mission[3], "任务奖励", "currencyType", RADISH_CURRENCY);
                        return null;
                    }
                    Map<String, Object> wallet = accounts.wallet(uid);
                    wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + (Integer) mission[3]);
                    accounts.ledger(uid, Accounts.BILL_GOLD_IN, (Integer) mission[3], "任务奖励");
                    return null;
                }
            }
            throw new Failure(NO_MISSION, "任务不存在");
        });
        server.on("mission/check/new/user", r -> {
            long uid = accounts.caller(r);
            Object created = accounts.user(uid).get("createTime");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("hasNewUser", created != null && System.currentTimeMillis() - ((Number) created).longValue() < NEW_USER_MS
                    && !received.contains(uid + ":package"));
            return info;
        });
        // the package's items; none once taken
        server.on("user/new-user/package", r -> {
            long uid = accounts.caller(r);
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < NEW_USER_PACKAGE.length && !received.contains(uid + ":package"); i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", i + 1);
                item.put("name", NEW_USER_PACKAGE[i][0]);
                item.put("num", NEW_USER_PACKAGE[i][1]);
                item.put("price", NEW_USER_PACKAGE[i][2]);
                items.add(item);
            }
            return items;
        });
        server.on("user/new-user/receive-package", r -> {
            long uid = accounts.caller(r);
            if (!received.add(uid + ":package")) {
                throw new Failure(RECEIVED_ALREADY, "新人礼包已领取");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            for (Object[] item : NEW_USER_PACKAGE) {
                wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + (Integer) item[2]);
                accounts.ledger(uid, Accounts.BILL_GOLD_IN, (Integer) item[2], "新人礼包");
            }
            return "领取成功";
        });
    }

    private List<Map<String, Object>> list(long uid, int daily) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] mission : CATALOGUE) {
            if ((Integer) mission[4] == daily) {
                list.add(task(uid, mission));
            }
        }
        return list;
    }

    private Map<String, Object> task(long uid, Object[] mission) {
        boolean daily = (Integer) mission[4] == 1;
        int target = (Integer) mission[2];
        int current = Math.min(target, count(uid, (String) mission[5], daily));
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("configId", mission[0]);
        task.put("name", mission[1]);
        task.put("current", current);
        task.put("target", target);
        task.put("status", received.contains(key(uid, mission)) ? 2 : current >= target ? 1 : 0);
        task.put("prizeName", mission[3] + ((Integer) mission[6] == PRIZE_RADISH ? "米豆" : "金币"));
        task.put("prizeNum", mission[3]);
        task.put("prizeType", mission[6]);
        task.put("support", 1);
        task.put("skipType", 2);
        task.put("routerType", 0);
        task.put("stepPic", ApiStubServer.url() + "mission/step-" + mission[0] + ".png");
        return task;
    }

    /** what counts for a mission, today only for a daily one */
    private int count(long uid, String what, boolean daily) {
        String today = day(System.currentTimeMillis());
        int n = 0;
        if (what.equals("sign")) {
            Set<String> days = signIns.signedDays.getOrDefault(uid, new HashSet<>());
            return daily ? (days.contains(today) ? 1 : 0) : days.size();
        }
        for (Map<String, Object> item : what.equals("dynamic") ? dynamics.dynamics : pages.comments) {
            if (item.get("uid").equals(uid) && (!daily || today.equals(day((Long) item.get("publishTime"))))) {
                n++;
            }
        }
        return n;
    }

    private static String key(long uid, Object[] mission) {
        return uid + ":" + mission[0] + ((Integer) mission[4] == 1 ? ":" + day(System.currentTimeMillis()) : "");
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
