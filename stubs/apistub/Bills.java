/*
 * Stand-in for the app's HTTP API server: the bill lists, answered from the gold ledger that the
 * other classes write through Accounts.ledger (gifts sent and received, cars and keys bought, red
 * packets sent and claimed, rewards, top-ups, diamonds withdrawn, black diamonds bought and spent on
 * lucky bags, amethysts given, received and spent on black diamonds). A list is the app's billList:
 * one {day: [bills]} per day (the day's first millisecond as key), newest first, a page of the bills
 * made on or before the asked date's day.
 * Kinds nothing here makes (chat income, radish gifts, nobility) answer empty lists. The leader of a
 * union (Rooms.UNIONS) gets the room income button: the gifts given in the leader's room
 * (Gifts.received) between two times, summed; and, as a union's member, the union profit in the gift
 * income list: on each gift received in a union's room the union's share (unionShare) of its diamonds
 * at the rate of the union's row, and each day's totals of diamonds and shares (totalList). The
 * amethyst and black diamond bills (9, 10) come with each day's amethyst totals (totalList), each
 * entry counted in the total it names (dayTotal).
 * Also the home page's ranking window of gifts given and received.
 */
package apistub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Bills {

    private final Accounts accounts;
    private final Gifts gifts;
    /** uid → billListShowRoomWaterFlag */
    private final Map<Long, Integer> roomWaterFlags = new HashMap<>();

    Bills(Accounts accounts, Gifts gifts) {
        this.accounts = accounts;
        this.gifts = gifts;
    }

    void register(ApiStubServer server) {
        // type: 1 gifts sent, 2 gifts received, 7 gold in, 8 gold out (gifts paid in gold included), 9 and 10 as Accounts.BILL_GEMS_IN says, others: none here
        server.on("billrecord/get", r -> {
            long uid = accounts.caller(r);
            int type = (int) r.longParam("type");
            List<Map<String, Object>> bills = new ArrayList<>();
            for (Map<String, Object> entry : accounts.ledger) {
                int kind = (Integer) entry.get("type");
                if ((Long) entry.get("uid") == uid && entry.get("currencyType") == null
                        && (kind == type || type == Accounts.BILL_GOLD_OUT && kind == Accounts.BILL_GIFT_OUT && !"2".equals(entry.get("giftSource")))) {
                    bills.add(entry);
                }
            }
            boolean member = type == Accounts.BILL_GIFT_IN && Rooms.union(accounts.user(uid).get("phone")) != null;
            bills = member ? withUnionShares(bills) : bills;
            Map<String, Object> list = page(bills, r.get("date"), r.get("pageNo"), r.get("pageSize"));
            boolean gems = type == Accounts.BILL_GEMS_IN || type == Accounts.BILL_GEMS_OUT;
            list.put("totalList", member || gems ? dayTotals(bills, list) : new ArrayList<>());
            return list;
        });
        // GoldBillsshowflag: the union profit and room income button for a union's leader; whether the gift
        // income list shows the room's small bills
        server.on("billrecord/room/water/showflag", r -> {
            Map<String, Object> flag = new LinkedHashMap<>();
            flag.put("showButtonFlag", Rooms.union(accounts.user(accounts.caller(r)).get("phone")) != null ? 1 : 0);
            flag.put("billListShowRoomWaterFlag", roomWaterFlags.getOrDefault(accounts.caller(r), 0));
            return flag;
        });
        // the gold of the gifts given in the caller's room from startDate to endDate (millis of the minutes the
        // user picked: the end's minute counts whole)
        server.on("billrecord/room/water/statistics", r -> {
            String room = String.valueOf(accounts.caller(r));
            long from = r.longParam("startDate");
            long to = r.longParam("endDate") + 60 * 1000 - 1;
            double sum = 0;
            for (Map<String, Object> share : gifts.received) {
                long time = (Long) share.get("time");
                if (room.equals(share.get("roomUid")) && time >= from && time <= to) {
                    sum += (Long) share.get("totalGoldNum");
                }
            }
            return sum;
        });
        server.on("billrecord/room/water/showRoomWaterFlag", r -> {
            roomWaterFlags.put(accounts.caller(r), (int) r.longParam("billListShowRoomWaterFlag"));
            return null;
        });
        // radish (米豆) gifts: no gift here is sold for radish
        server.on("gift/radish/record/get", r -> {
            accounts.caller(r);
            return page(new ArrayList<>(), r.get("date"), r.get("page"), r.get("pageSize"));
        });
        // nobility: nothing here sells it
        server.on("noble/record/get", r -> {
            accounts.caller(r);
            return page(new ArrayList<>(), r.get("date"), r.get("pageNo"), "50");
        });
        // the home page's ranking window (PartyWinData): the three who gave the most in gifts (left)
        // and the three who received the most (right), from the ledger
        server.on("home/v2/getHomeWin", r -> {
            Map<String, Object> rank = new LinkedHashMap<>();
            rank.put("left", top(Accounts.BILL_GIFT_OUT, 3));
            rank.put("right", top(Accounts.BILL_GIFT_IN, 3));
            return Collections.singletonMap("rankWin", rank);
        });
    }

    /** Copies of the user's gift income entries, each gift received in a union's room (the entry's roomUid) with the union's share of its diamonds. */
    private List<Map<String, Object>> withUnionShares(List<Map<String, Object>> bills) throws ApiStubServer.Failure {
        List<Map<String, Object>> shared = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            Map<String, Object> copy = new LinkedHashMap<>(bill);
            Object[] union = bill.get("roomUid") == null ? null : Rooms.union(accounts.user(Long.parseLong((String) bill.get("roomUid"))).get("phone"));
            if (union != null) {
                copy.put("unionShare", ((Number) bill.get("diamondNum")).doubleValue() * (Double) union[4]);
            }
            shared.add(copy);
        }
        return shared;
    }

    /**
     * The totalList (UnionProfitInfo) of the days on the page: each day's diamonds received and the unions' share of
     * them, and the amounts of the entries that name a total (dayTotal) summed in it, from all its bills.
     */
    private static List<Map<String, Object>> dayTotals(List<Map<String, Object>> bills, Map<String, Object> page) {
        List<Map<String, Object>> totals = new ArrayList<>();
        for (Object day : (List<?>) page.get("billList")) {
            long date = Long.parseLong(((Map<?, ?>) day).keySet().iterator().next().toString());
            double diamonds = 0;
            double share = 0;
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("date", date);
            for (Map<String, Object> bill : bills) {
                if (dayStart((Long) bill.get("recordTime")) == date) {
                    diamonds += ((Number) bill.getOrDefault("diamondNum", 0)).doubleValue();
                    share += ((Number) bill.getOrDefault("unionShare", 0)).doubleValue();
                    if (bill.get("dayTotal") != null) {
                        total.merge((String) bill.get("dayTotal"), bill.get("amount"), (a, b) -> ((Number) a).doubleValue() + ((Number) b).doubleValue());
                    }
                }
            }
            total.put("totalDiamond", diamonds);
            total.put("totalUnionShare", share);
            totals.add(total);
        }
        return totals;
    }

    /** The users whose ledger entries of the type add up to the most gold, most first, as {uid, avatar}. */
    private List<Object> top(int type, int count) throws ApiStubServer.Failure {
        Map<Long, Double> sums = new HashMap<>();
        for (Map<String, Object> entry : accounts.ledger) {
            if ((Integer) entry.get("type") == type) {
                sums.merge((Long) entry.get("uid"), ((Number) entry.get("goldNum")).doubleValue(), Double::sum);
            }
        }
        List<Map.Entry<Long, Double>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        List<Object> users = new ArrayList<>();
        for (Map.Entry<Long, Double> user : ranked.subList(0, Math.min(count, ranked.size()))) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.getKey());
            data.put("avatar", accounts.user(user.getKey()).get("avatar"));
            users.add(data);
        }
        return users;
    }

    /** {billList: [{day: [bills]}...]}: the page of the bills (oldest first in) made up to the end of date's day, newest first. */
    static Map<String, Object> page(List<Map<String, Object>> bills, String date, String pageNo, String pageSize) {
        long until = Long.MAX_VALUE;
        if (date != null && !date.isEmpty() && Long.parseLong(date) > 0) {
            until = dayStart(Long.parseLong(date)) + 24L * 3600 * 1000 - 1;
        }
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            if ((Long) bill.get("recordTime") <= until) {
                shown.add(bill);
            }
        }
        Collections.reverse(shown);
        int size = pageSize == null || pageSize.isEmpty() ? 20 : Integer.parseInt(pageSize);
        int from = Math.max(0, (pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo)) - 1) * size;
        List<Map<String, Object>> days = new ArrayList<>();
        String lastDay = null;
        for (Map<String, Object> bill : shown.subList(Math.min(from, shown.size()), Math.min(from + size, shown.size()))) {
            String day = String.valueOf(dayStart((Long) bill.get("recordTime")));
            if (!day.equals(lastDay)) {
                days.add(Collections.singletonMap(day, new ArrayList<>()));
                lastDay = day;
            }
            @SuppressWarnings("unchecked")
            List<Object> ofDay = (List<Object>) days.get(days.size() - 1).get(day);
            ofDay.add(bill);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("billList", days);
        return list;
    }

    private static long dayStart(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
