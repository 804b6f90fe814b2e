/*
 * Stand-in for the app's HTTP API server: the treasure box (box/*) and the summoning boxes
 * (hitball/*). A box key costs KEY_PRICE gold from the caller's wallet; opening the box spends one
 * key per draw and gives a prize from the prize table, drawn by its weight. A summoning draw is
 * paid in black diamonds, HITBALL_PRICES by box type (1 and 2), a type-10 bill. Watering the flower
 * (wateringFlower/*) is paid in grams of water, WATER_PRICES by type; water is bought in the
 * server's water shop, a web page outside the app, which this stand-in has not: a test puts it in
 * with ApiStubServer.addWater. Keys, water, prizes won and the
 * records of draws are kept in memory. The honour box (box/diamond/*) works the same with its own
 * keys (HONOUR_KEY_PRICE gold each) and its own fixed prize table (HONOUR_PRIZES). The pictures the
 * operator uploads, one for each prize level (PRIZE_COLOURS) and the boxes' rule picture
 * (box/configimgurl), are plain pictures this stand-in serves itself. A draw record carries its
 * time as epoch millis (createTime) and as text (date); box/drawrecord sorts by time or, for
 * sortType "worth", by prize value. The hours each box opens (box/open/status, by type: 1 ordinary, 2 honour) are the operator's
 * setting too: a fixed table, OPEN_HOURS. Each prize drawn in a room (roomUid) is told to everyone in
 * that room as the app's box-prize notice (first 26, second 262: RoomBoxPrize, activityType 2 for
 * the flower) on the chat-room stand-in, as Gifts tells a room of its gifts.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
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
    /** a summoning or watering draw the caller cannot pay for */
    static final int DRAW_NOT_PAID = 10006;
    static final int[] HITBALL_PRICES = {200, 2000};
    static final int[] WATER_PRICES = {1, 6};

    /** name, value in gold, level, weight */
    private static final Object[][] PRIZES = {
            {"玫瑰", 10, 1, 60}, {"棒棒糖", 52, 2, 30}, {"跑车", 520, 3, 9}, {"城堡", 5200, 4, 1}};

    static final int HONOUR_KEY_PRICE = 100;
    /** box type → opening and closing time of day (HH:mm) */
    private static final String[][] OPEN_HOURS = {{"00:00", "23:59"}, {"00:00", "23:59"}};
    private static final Object[][] HONOUR_PRIZES = {
            {"荣耀徽章", 100, 1, 60}, {"钻石戒指", 520, 2, 30}, {"皇冠", 1314, 3, 9}, {"星际战舰", 10000, 4, 1}};
    /** the colour of each prize level's picture (levels 1 to 4) */
    private static final int[] PRIZE_COLOURS = {0xE57373, 0xFFB74D, 0x64B5F6, 0xBA68C8};
    private static final String PRIZE_PICTURE = "/file/box-prize-%d.png";
    private static final String RULE_PICTURE = "/file/box-rule.png";

    /** RoomBoxPrize.activityType of the flower's prizes (the boxes' are 0) */
    private static final int FLOWER = 2;

    private final Accounts accounts;
    private final Rooms rooms;
    private final Map<Long, Integer> honourKeys = new HashMap<>();
    private final Random random = new Random();
    private final Map<Long, Integer> keys = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> records = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> hitballRecords = new HashMap<>();
    private final Map<Long, Long> water = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> flowerRecords = new HashMap<>();

    Boxes(Accounts accounts, Rooms rooms) {
        this.accounts = accounts;
        this.rooms = rooms;
    }

    /** Water bought in the server's water shop, a web page outside the app (ApiStubServer.addWater). */
    void addWater(long uid, long grams) {
        water.merge(uid, grams, Long::sum);
    }

    void register(ApiStubServer server) {
        for (int level = 1; level <= PRIZE_COLOURS.length; level++) {
            server.files.stored.put(String.format(PRIZE_PICTURE, level),
                    new Files.Stored("image/png", Files.plainPicture(PRIZE_COLOURS[level - 1], 96, 96)));
        }
        server.files.stored.put(RULE_PICTURE, new Files.Stored("image/png", Files.plainPicture(0xFFF3E0, 360, 640)));
        server.on("box/userkey", r -> keyInfo(accounts.caller(r)));
        server.on("box/buykey", r -> {
            long uid = accounts.caller(r);
            buyKeys(uid, (int) r.longParam("keyNum"), KEY_PRICE, keys, "购买钥匙 x");
            return keyInfo(uid);
        });
        server.on("box/draw", r -> announce(r, drawWithKeys(accounts.caller(r), (int) r.longParam("keyNum"), keys, PRIZES), "prizeItemList", 0));
        server.on("box/prizes/withRate", r -> withRate(PRIZES));
        server.on("box/configimgurl", r -> Collections.singletonMap("ruleUrl", picture(RULE_PICTURE)));
        // BoxOpenStatusInfo: whether the box of that type is open now, and its hours
        server.on("box/open/status", r -> {
            int type = (int) r.longParam("type");
            if (type < 1 || type > OPEN_HOURS.length) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误 type");
            }
            String now = new SimpleDateFormat("HH:mm").format(new Date());
            String[] hours = OPEN_HOURS[type - 1];
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("opening", now.compareTo(hours[0]) >= 0 && now.compareTo(hours[1]) <= 0);
            status.put("startTime", hours[0]);
            status.put("endTime", hours[1]);
            return status;
        });
        server.on("box/diamond/userkey", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("keyNum", honourKeys.getOrDefault(accounts.caller(r), 0));
            info.put("keyPrice", HONOUR_KEY_PRICE);
            return info;
        });
        server.on("box/diamond/buykey", r -> {
            long uid = accounts.caller(r);
            double gold = buyKeys(uid, (int) r.longParam("keyNum"), HONOUR_KEY_PRICE, honourKeys, "购买锤子 x");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("keyNum", honourKeys.get(uid));
            result.put("goldNum", (int) gold);
            return result;
        });
        server.on("box/diamond/draw", r -> {
            int keyNum = (int) r.longParam("keyNum");
            Map<String, Object> result = drawWithKeys(accounts.caller(r), keyNum, honourKeys, HONOUR_PRIZES);
            result.put("spendGold", keyNum * HONOUR_KEY_PRICE);
            return announce(r, result, "prizeItemList", 0);
        });
        server.on("box/diamond/prizes/withRate", r -> withRate(HONOUR_PRIZES));
        server.on("hitball/prizes", r -> pools());
        // DrawHitbal: the prizes and the black diamonds left
        server.on("hitball/drawHitball", r -> {
            long uid = accounts.caller(r);
            int keyNum = (int) r.longParam("keyNum");
            int type = (int) r.longParam("type");
            if (keyNum <= 0 || type < 1 || type > HITBALL_PRICES.length) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            double diamonds = ((Number) wallet.get("blackDiamondNum")).doubleValue();
            int cost = keyNum * HITBALL_PRICES[type - 1];
            if (diamonds < cost) {
                throw new Failure(DRAW_NOT_PAID, "星光值不足");
            }
            wallet.put("blackDiamondNum", diamonds - cost);
            accounts.ledger(uid, Accounts.BILL_GEMS_OUT, 0, "砸蛋", "amount", (double) cost, "targetNick", accounts.user(uid).get("nick"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("prizeItemVoList", drawPrizes(keyNum, hitballRecords.computeIfAbsent(uid, u -> new ArrayList<>())));
            result.put("remainKeyNum", (long) (diamonds - cost));
            return announce(r, result, "prizeItemVoList", 0);
        });
        server.on("hitball/hitball_record/v2", r -> hitballRecords.getOrDefault(accounts.caller(r), new ArrayList<>()));
        server.on("wateringFlower/prizes", r -> pools());
        server.on("wateringFlower/userKey", r -> water.getOrDefault(accounts.caller(r), 0L));
        server.on("wateringFlower/drawHitball", r -> {
            long uid = accounts.caller(r);
            int keyNum = (int) r.longParam("keyNum");
            int type = (int) r.longParam("type");
            if (keyNum <= 0 || type < 1 || type > WATER_PRICES.length) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误");
            }
            long owned = water.getOrDefault(uid, 0L);
            long cost = (long) keyNum * WATER_PRICES[type - 1];
            if (owned < cost) {
                throw new Failure(DRAW_NOT_PAID, "水不足");
            }
            water.put(uid, owned - cost);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("prizeItemVoList", drawPrizes(keyNum, flowerRecords.computeIfAbsent(uid, u -> new ArrayList<>())));
            result.put("remainKeyNum", owned - cost);
            return announce(r, result, "prizeItemVoList", FLOWER);
        });
        server.on("wateringFlower/hitball_record", r -> flowerRecords.getOrDefault(accounts.caller(r), new ArrayList<>()));
        server.on("box/drawrecord", r -> {
            List<Map<String, Object>> list = new ArrayList<>(records.getOrDefault(accounts.caller(r), new ArrayList<>()));
            if ("worth".equals(r.get("sortType"))) {
                list.sort((a, b) -> (int) b.get("prizeValue") - (int) a.get("prizeValue"));
            }
            int page = Math.max(1, (int) r.longParam("page"));
            int pageSize = Math.max(1, (int) r.longParam("pageSize"));
            int from = Math.min(list.size(), (page - 1) * pageSize);
            return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
        });
    }

    /** Pays keyNum keys of a box from the caller's gold into its key store; answers the gold left. */
    private double buyKeys(long uid, int keyNum, int price, Map<Long, Integer> store, String note) throws Failure {
        if (keyNum <= 0) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误 keyNum");
        }
        Map<String, Object> wallet = accounts.wallet(uid);
        double gold = ((Number) wallet.get("goldNum")).doubleValue();
        if (gold < keyNum * price) {
            throw new Failure(GOLD_NOT_ENOUGH, "余额不足");
        }
        wallet.put("goldNum", gold - keyNum * price);
        accounts.ledger(uid, Accounts.BILL_GOLD_OUT, keyNum * price, note + keyNum);
        store.put(uid, store.getOrDefault(uid, 0) + keyNum);
        return gold - keyNum * price;
    }

    /** Spends keyNum keys of the store on draws from the table; the prizes go to the draw record. */
    private Map<String, Object> drawWithKeys(long uid, int keyNum, Map<Long, Integer> store, Object[][] table) throws Failure {
        int owned = store.getOrDefault(uid, 0);
        if (keyNum <= 0 || owned < keyNum) {
            throw new Failure(KEY_NOT_ENOUGH, "锤子不足");
        }
        store.put(uid, owned - keyNum);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("prizeItemList", drawPrizes(table, keyNum, records.computeIfAbsent(uid, u -> new ArrayList<>())));
        result.put("remainKeyNum", owned - keyNum);
        return result;
    }

    /** Tells the room the caller drew in (roomUid, if it is a room) of each prize of the draw's result, as 26/262. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> announce(Request r, Map<String, Object> result, String prizesKey, int activityType) throws Failure {
        long uid = accounts.caller(r);
        Map<String, Object> room;
        try {
            room = rooms.find(r.longParam("roomUid"));
        } catch (Failure noRoom) {
            return result;
        }
        for (Map<String, Object> prize : (List<Map<String, Object>>) result.get(prizesKey)) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", uid);
            data.put("nick", accounts.user(uid).get("nick"));
            data.put("roomUid", room.get("uid"));
            data.put("roomTitle", room.get("title"));
            data.put("prizeName", prize.get("prizeName"));
            data.put("prizeValue", prize.get("prizeValue"));
            data.put("prizeNum", prize.get("prizeNum"));
            data.put("activityType", activityType);
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("first", 26);
            attachment.put("second", 262);
            attachment.put("data", data);
            chatroomstub.ChatRoomServer.get().pushCustom((Long) room.get("roomId"), uid, new Gson().toJson(attachment));
        }
        return result;
    }

    /** Draws count prizes, same prizes added up, and puts them at the head of the record. */
    private List<Map<String, Object>> drawPrizes(int count, List<Map<String, Object>> record) {
        return drawPrizes(PRIZES, count, record);
    }

    private List<Map<String, Object>> drawPrizes(Object[][] table, int count, List<Map<String, Object>> record) {
        Map<String, Map<String, Object>> won = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            Object[] prize = draw(table);
            Map<String, Object> item = won.computeIfAbsent((String) prize[0], name -> prize(prize));
            item.put("prizeNum", (int) item.get("prizeNum") + 1);
        }
        List<Map<String, Object>> list = new ArrayList<>(won.values());
        long now = System.currentTimeMillis();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        for (Map<String, Object> item : list) {
            Map<String, Object> entry = new LinkedHashMap<>(item);
            entry.put("createTime", now);
            entry.put("date", date);
            record.add(0, entry);
        }
        return list;
    }

    /** HitbalPrizeInfo: the table split into the pools the prize page lists. */
    private static Map<String, Object> pools() {
        Map<String, Object> pools = new LinkedHashMap<>();
        pools.put("hitballNormalPool", pool(1, 2));
        pools.put("hitballGoldPool", pool(3, 3));
        pools.put("hitballTreasurePool", pool(4, 4));
        return pools;
    }

    /** The prizes of the table whose level lies between the two. */
    private static List<Map<String, Object>> pool(int fromLevel, int toLevel) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] prize : PRIZES) {
            if ((int) prize[2] >= fromLevel && (int) prize[2] <= toLevel) {
                list.add(prize(prize));
            }
        }
        return list;
    }

    private Map<String, Object> keyInfo(long uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("keyNum", keys.getOrDefault(uid, 0));
        info.put("goldNum", ((Number) accounts.wallet(uid).get("goldNum")).intValue());
        info.put("keyPrice", KEY_PRICE);
        return info;
    }

    private Object[] draw(Object[][] table) {
        int total = 0;
        for (Object[] prize : table) {
            total += (int) prize[3];
        }
        int pick = random.nextInt(total);
        for (Object[] prize : table) {
            pick -= (int) prize[3];
            if (pick < 0) {
                return prize;
            }
        }
        return table[0];
    }

    /** The table's prizes, each with its chance (PrizeInfo.showRate). */
    private static List<Map<String, Object>> withRate(Object[][] table) {
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0;
        for (Object[] prize : table) {
            total += (int) prize[3];
        }
        for (Object[] prize : table) {
            Map<String, Object> item = prize(prize);
            item.put("showRate", (int) prize[3] * 100 / total + "%");
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> prize(Object[] prize) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("prizeName", prize[0]);
        item.put("prizeValue", prize[1]);
        item.put("platformValue", prize[1]);
        item.put("prizeLevel", prize[2]);
        item.put("prizeNum", 0);
        item.put("prizeImgUrl", picture(String.format(PRIZE_PICTURE, (int) prize[2])));
        return item;
    }

    /** The address of a picture this stand-in serves. */
    private static String picture(String path) {
        return ApiStubServer.url() + path.substring(1);
    }
}
