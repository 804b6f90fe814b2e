/*
 * Stand-in for the app's HTTP API server: the treasure box (box/*). A key costs KEY_PRICE gold
 * from the caller's wallet; opening the box spends one key per draw and gives a prize from the
 * prize table, drawn by its weight. Keys, prizes won and the record of draws are kept in memory.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Boxes {

    static final int GOLD_NOT_ENOUGH = 2103;
    static final int KEY_NOT_ENOUGH = 2104;
    static final int KEY_PRICE = 20;

    /** name, value in gold, level, weight */
    private static final Object[][] PRIZES = {
            {"玫瑰", 10, 1, 60}, {"棒棒糖", 52, 2, 30}, {"跑车", 520, 3, 9}, {"城堡", 5200, 4, 1}};

    private final Accounts accounts;
    private final Random random = new Random();
    private final Map<Long, Integer> keys = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> records = new HashMap<>();

    Boxes(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("box/userkey", r -> keyInfo(accounts.caller(r)));
        server.on("box/buykey", r -> {
            long uid = accounts.caller(r);
            int keyNum = (int) r.longParam("keyNum");
            if (keyNum <= 0) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误 keyNum");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            if (gold < keyNum * KEY_PRICE) {
                throw new Failure(GOLD_NOT_ENOUGH, "余额不足");
            }
            wallet.put("goldNum", gold - keyNum * KEY_PRICE);
            keys.put(uid, keys.getOrDefault(uid, 0) + keyNum);
            return keyInfo(uid);
        });
        server.on("box/draw", r -> {
            long uid = accounts.caller(r);
            int keyNum = (int) r.longParam("keyNum");
            int owned = keys.getOrDefault(uid, 0);
            if (keyNum <= 0 || owned < keyNum) {
                throw new Failure(KEY_NOT_ENOUGH, "锤子不足");
            }
            keys.put(uid, owned - keyNum);
            Map<String, Map<String, Object>> won = new LinkedHashMap<>();
            for (int i = 0; i < keyNum; i++) {
                Object[] prize = draw();
                Map<String, Object> item = won.computeIfAbsent((String) prize[0], name -> prize(prize));
                item.put("prizeNum", (int) item.get("prizeNum") + 1);
            }
            List<Map<String, Object>> list = new ArrayList<>(won.values());
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (Map<String, Object> item : list) {
                Map<String, Object> record = new LinkedHashMap<>(item);
                record.put("createTime", time);
                records.computeIfAbsent(uid, u -> new ArrayList<>()).add(0, record);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("prizeItemList", list);
            result.put("remainKeyNum", owned - keyNum);
            return result;
        });
        server.on("box/prizes/withRate", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int total = 0;
            for (Object[] prize : PRIZES) {
                total += (int) prize[3];
            }
            for (Object[] prize : PRIZES) {
                Map<String, Object> item = prize(prize);
                item.put("showRate", (int) prize[3] * 100 / total + "%");
                list.add(item);
            }
            return list;
        });
        server.on("box/drawrecord", r -> {
            List<Map<String, Object>> list = records.getOrDefault(accounts.caller(r), new ArrayList<>());
            int page = Math.max(1, (int) r.longParam("page"));
            int pageSize = Math.max(1, (int) r.longParam("pageSize"));
            int from = Math.min(list.size(), (page - 1) * pageSize);
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
        });
    }

    private Map<String, Object> keyInfo(long uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("keyNum", keys.getOrDefault(uid, 0));
        info.put("goldNum", ((Number) accounts.wallet(uid).get("goldNum")).intValue());
        info.put("keyPrice", KEY_PRICE);
        return info;
    }

    private Object[] draw() {
        int total = 0;
        for (Object[] prize : PRIZES) {
            total += (int) prize[3];
        }
        int pick = random.nextInt(total);
        for (Object[] prize : PRIZES) {
            pick -= (int) prize[3];
            if (pick < 0) {
                return prize;
            }
        }
        return PRIZES[0];
    }

    private static Map<String, Object> prize(Object[] prize) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("prizeName", prize[0]);
        item.put("prizeValue", prize[1]);
        item.put("platformValue", prize[1]);
        item.put("prizeLevel", prize[2]);
        item.put("prizeNum", 0);
        return item;
    }
}
