/*
 * Stand-in for the app's HTTP API server: a user page's gift wall (礼物) and charm course (魅力),
 * worked out from the gifts others sent the user (as kept by Gifts). The wall has one category
 * holding every gift of the gift list: a gift is lit (status 1) once the user has received it,
 * with the number received. The charm value is the gold value of all the gifts received, and the
 * course lists each gift received, newest first.
 */
package apistub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiftWalls {

    /** the wall's one category */
    private static final String CATEGORY = "全部礼物";

    private final Accounts accounts;
    private final Gifts gifts;

    GiftWalls(Accounts accounts, Gifts gifts) {
        this.accounts = accounts;
        this.gifts = gifts;
    }

    void register(ApiStubServer server) {
        // UserDetailGiftAchievementInfo: total is the number of gifts received
        server.on("giftwall/getAchievementList", r -> {
            long uid = r.longParam("targetUid");
            accounts.user(uid);
            Map<Integer, Integer> sums = new LinkedHashMap<>();
            int total = 0;
            for (Map<String, Object> share : received(uid)) {
                int num = ((Number) share.get("giftNum")).intValue();
                sums.merge(((Number) share.get("giftId")).intValue(), num, Integer::sum);
                total += num;
            }
            List<Object> giftList = new ArrayList<>();
            for (Map<String, Object> gift : gifts.gifts.values()) {
                int sum = sums.getOrDefault(((Number) gift.get("giftId")).intValue(), 0);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("giftName", gift.get("giftName"));
                item.put("picUrl", gift.get("giftUrl"));
                item.put("goldPrice", gift.get("goldPrice"));
                item.put("consumeType", gift.get("consumeType"));
                item.put("giftSum", sum);
                item.put("status", sum > 0 ? 1 : 0);
                giftList.add(item);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("typeName", CATEGORY);
            category.put("attainNum", sums.size());
            category.put("totalNum", giftList.size());
            category.put("giftList", giftList);
            List<Object> categories = new ArrayList<>();
            categories.add(category);
            Map<String, Object> wall = new LinkedHashMap<>();
            wall.put("total", total);
            wall.put("giftAchievementTypeVoList", categories);
            return wall;
        });
        // CharmInfo
        server.on("charmcourse/get", r -> {
            long uid = r.longParam("uid");
            accounts.user(uid);
            long charm = 0;
            List<Object> course = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (Map<String, Object> share : received(uid)) {
                long gold = ((Number) share.get("totalGoldNum")).longValue();
                charm += gold;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dateStr", day.format(new Date(((Number) share.get("time")).longValue())));
                item.put("description", "收到" + accounts.user(((Number) share.get("senderUid")).longValue()).get("nick")
                        + "赠送的" + share.get("giftName") + "x" + share.get("giftNum") + "，魅力值+" + gold);
                course.add(0, item);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("charmValue", charm);
            info.put("charmCourse", course);
            return info;
        });
    }

    private List<Map<String, Object>> received(long uid) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> share : gifts.received) {
            if (((Number) share.get("uid")).longValue() == uid) {
                mine.add(share);
            }
        }
        return mine;
    }
}
