/*
 * Stand-in for the app's HTTP API server: the shop of the decoration store (entrance effects, i.e.
 * cars, and head wear), held in memory. Goods are bought with gold from the buyer's wallet (code
 * 2103 when it holds too little), for oneself or as a present to another user; a piece bought again
 * adds its days to the ones left. Each user wears at most one head wear and drives at most one car,
 * which their user info carries (userHeadwear, carport). A car's entrance animation (effect) is the
 * operator's, on this stand-in's own address, and its words (animationTip) are the operator's too.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Decorations {

    /** RxHelper.handleGoods: the wallet holds too little gold */
    static final int BALANCE_NOT_ENOUGH = 2103;
    static final int NO_GOODS = 2104;

    private final Accounts accounts;
    /** carId → car fields (CarInfo) */
    final Map<Long, Map<String, Object>> cars = new LinkedHashMap<>();
    /** headwearId → head wear fields (HeadWearInfo) */
    final Map<Long, Map<String, Object>> headWears = new LinkedHashMap<>();
    /** uid → (carId → days left) */
    final Map<Long, Map<Long, Integer>> carports = new LinkedHashMap<>();
    /** uid → (headwearId → days left) */
    final Map<Long, Map<Long, Integer>> headWearsOwned = new LinkedHashMap<>();
    /** uid → the car driven and the head wear worn */
    final Map<Long, Long> carsUsed = new LinkedHashMap<>();
    final Map<Long, Long> headWearsUsed = new LinkedHashMap<>();

    Decorations(Accounts accounts) {
        this.accounts = accounts;
        car(1, "小黄鸭", 500, 7);
        car(2, "跑车", 3000, 7);
        headWear(1, "猫耳", 200, 7);
        headWear(2, "兔耳", 300, 7);
    }

    private void car(long id, String name, int price, int days) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("id", id);
        car.put("name", name);
        car.put("price", price);
        car.put("renewPrice", price);
        car.put("originalPrice", price);
        car.put("goldSale", true);
        car.put("radishSale", false);
        car.put("priceStr", price + "金币/" + days + "天");
        car.put("enableStatus", true);
        car.put("days", days);
        car.put("labelType", 0);
        car.put("animationTip", "开着" + name + "进场了");
        cars.put(id, car);
    }

    private void headWear(long id, String name, int price, int days) {
        Map<String, Object> headWear = new LinkedHashMap<>();
        headWear.put("headwearId", id);
        headWear.put("headwearName", name);
        headWear.put("name", name);
        headWear.put("price", price);
        headWear.put("goldSale", true);
        headWear.put("radishSale", false);
        headWear.put("priceStr", price + "金币/" + days + "天");
        headWear.put("enableStatus", true);
        headWear.put("enable", true);
        headWear.put("days", days);
        headWears.put(id, headWear);
    }

    void register(ApiStubServer server) {
        server.on("car/goods/v2/list", r -> {
            Map<Long, Integer> owned = carport(accounts.caller(r));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> car : page(r, new ArrayList<>(cars.values()))) {
                list.add(view(car, owned.get((Long) car.get("id"))));
            }
            return list;
        });
        server.on("car/carport/v2/list", r -> {
            long uid = accounts.caller(r);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> owned : carport(uid).entrySet()) {
                Map<String, Object> car = view(cars.get(owned.getKey()), owned.getValue());
                car.put("using", owned.getKey().equals(carsUsed.get(uid)) ? 1 : 0);
                list.add(car);
            }
            return list;
        });
        server.on("car/pay/v2/buy", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> car = cars.get(r.longParam("carId"));
            if (car == null) {
                throw new Failure(NO_GOODS, "该进场动画已下架");
            }
            if (!"0".equals(r.require("currencyType"))) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "该进场动画只能用金币购买");
            }
            pay(uid, (Integer) car.get("price"));
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, (Integer) car.get("price"), "购买座驾 " + car.get("name"));
            Map<Long, Integer> owned = carport(uid);
            long carId = (Long) car.get("id");
            owned.merge(carId, (Integer) car.get("days"), Integer::sum);
            return view(car, owned.get(carId));
        });
        server.on("headwear/v2/list", r -> page(r, new ArrayList<>(headWears.values())));
        server.on("headwear/v2/buy", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> headWear = goldHeadWear(r);
            pay(uid, (Integer) headWear.get("price"));
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, (Integer) headWear.get("price"), "购买头饰 " + headWear.get("headwearName"));
            owned(headWearsOwned, uid).merge(((Number) headWear.get("headwearId")).longValue(), (Integer) headWear.get("days"), Integer::sum);
            return null;
        });
        server.on("headwear/v2/headwear/donate", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> headWear = goldHeadWear(r);
            long target = receiver(uid, r);
            pay(uid, (Integer) headWear.get("price"));
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, (Integer) headWear.get("price"), "赠送头饰 " + headWear.get("headwearName"));
            owned(headWearsOwned, target).merge(((Number) headWear.get("headwearId")).longValue(), (Integer) headWear.get("days"), Integer::sum);
            return null;
        });
        // the caller's head wear (HeadWearInfo): status 1 bought, the days left, the one worn
        server.on("headwear/v2/user/list", r -> {
            long uid = accounts.caller(r);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> owned : owned(headWearsOwned, uid).entrySet()) {
                list.add(worn(uid, owned.getKey()));
            }
            return list;
        });
        // wears an owned head wear, or takes it off with id 0
        server.on("v1/user/headwear/use", r -> {
            long uid = accounts.caller(r);
            long headwearId = r.longParam("headwearId");
            if (headwearId == 0) {
                headWearsUsed.remove(uid);
                accounts.user(uid).remove("userHeadwear");
                return null;
            }
            if (!owned(headWearsOwned, uid).containsKey(headwearId)) {
                throw new Failure(NO_GOODS, "你还没有这个头饰");
            }
            headWearsUsed.put(uid, headwearId);
            accounts.user(uid).put("userHeadwear", worn(uid, headwearId));
            return null;
        });
        // drives an owned car, or stops with id 0
        server.on("car/carport/use", r -> {
            long uid = accounts.caller(r);
            long carId = r.longParam("carId");
            if (carId == 0) {
                carsUsed.remove(uid);
                accounts.user(uid).remove("carport");
                return null;
            }
            Integer daysLeft = carport(uid).get(carId);
            if (daysLeft == null) {
                throw new Failure(NO_GOODS, "你还没有这个进场动画");
            }
            carsUsed.put(uid, carId);
            Map<String, Object> car = view(cars.get(carId), daysLeft);
            car.put("using", 1);
            accounts.user(uid).put("carport", car);
            return null;
        });
        server.on("car/pay/v2/giveCar", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> car = cars.get(r.longParam("carId"));
            if (car == null) {
                throw new Failure(NO_GOODS, "该进场动画已下架");
            }
            if (!"0".equals(r.require("currencyType"))) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "该进场动画只能用金币购买");
            }
            long target = receiver(uid, r);
            pay(uid, (Integer) car.get("price"));
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, (Integer) car.get("price"), "赠送座驾 " + car.get("name"));
            long carId = (Long) car.get("id");
            carport(target).merge(carId, (Integer) car.get("days"), Integer::sum);
            return view(car, carport(target).get(carId));
        });
    }

    private Map<String, Object> goldHeadWear(Request r) throws Failure {
        Map<String, Object> headWear = headWears.get(r.longParam("headwearId"));
        if (headWear == null) {
            throw new Failure(NO_GOODS, "该头饰已下架");
        }
        if (!"0".equals(r.require("currencyType"))) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "该头饰只能用金币购买");
        }
        return headWear;
    }

    /** The user a present goes to: another existing user. */
    private long receiver(long uid, Request r) throws Failure {
        long target = r.longParam("targetUid");
        accounts.user(target);
        if (target == uid) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "不能赠送给自己");
        }
        return target;
    }

    /** A head wear the user owns as they see it: bought (status 1), days left, whether it is worn. */
    private Map<String, Object> worn(long uid, long headwearId) {
        Map<String, Object> view = new LinkedHashMap<>(headWears.get(headwearId));
        view.put("status", 1);
        view.put("expireDays", owned(headWearsOwned, uid).get(headwearId));
        view.put("used", Long.valueOf(headwearId).equals(headWearsUsed.get(uid)));
        return view;
    }

    private static Map<Long, Integer> owned(Map<Long, Map<Long, Integer>> all, long uid) {
        return all.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** Takes price gold from the user's wallet, or refuses when it holds less. */
    private void pay(long uid, int price) throws Failure {
        Map<String, Object> wallet = accounts.wallet(uid);
        double gold = ((Number) wallet.get("goldNum")).doubleValue();
        if (gold < price) {
            throw new Failure(BALANCE_NOT_ENOUGH, "余额不足");
        }
        wallet.put("goldNum", gold - price);
    }

    private Map<Long, Integer> carport(long uid) {
        return carports.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** A car as its viewer sees it: status 3 (usable) with the days left when they own it. */
    private static Map<String, Object> view(Map<String, Object> car, Integer daysLeft) {
        Map<String, Object> view = new LinkedHashMap<>(car);
        view.put("effect", ApiStubServer.url() + "svga/car-" + car.get("id") + ".svga");
        if (daysLeft != null) {
            view.put("status", 3);
            view.put("expireDate", daysLeft);
            view.put("expireDays", daysLeft);
        }
        return view;
    }

    private static List<Map<String, Object>> page(Request r, List<Map<String, Object>> all) throws Failure {
        int page = r.get("page") == null ? 1 : (int) r.longParam("page");
        int pageSize = r.get("pageSize") == null ? all.size() : (int) r.longParam("pageSize");
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }
}
