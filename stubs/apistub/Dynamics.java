/*
 * Stand-in for the app's HTTP API server: dynamics (the community posts), held in memory. A
 * published dynamic (JSON body of PublishBody) is stamped with the caller's profile and shows
 * first in the square list. Likes and flowers are kept per dynamic: a flower costs the sender
 * FLOWER_GOLD gold (2103 without it); only the author deletes a dynamic (2003). The follow page
 * lists the dynamics of the users the caller follows; its unread count is of those published since
 * the caller last read that page.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Dynamics {

    static final int EMPTY_DYNAMIC = 2001;
    static final int NOT_AUTHOR = 2003;
    /** the gold one flower costs (the app's send dialog asks for 1) */
    static final int FLOWER_GOLD = 1;

    private final Accounts accounts;
    private final Gson gson = new Gson();
    /** newest first */
    final List<Map<String, Object>> dynamics = new ArrayList<>();
    private long nextDynamicId = 1;
    /** dynamicId → uids that like it */
    private final Map<Long, Set<Long>> likes = new HashMap<>();
    /** dynamicId → flowers sent, newest first (uid, flowerNum, createTime) */
    private final Map<Long, List<Map<String, Object>>> flowers = new HashMap<>();
    /** uid → time the caller last read the follow page */
    private final Map<Long, Long> followReadUntil = new HashMap<>();

    Dynamics(Accounts accounts) {
        this.accounts = accounts;
    }

    @SuppressWarnings("unchecked")
    void register(ApiStubServer server) {
        server.on("dynamic/square/publish", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> body = r.body == null || r.body.length == 0 ? null : gson.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
            if (body == null) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "缺少动态内容");
            }
            Object content = body.get("content");
            Object resList = body.get("resList");
            if ((content == null || content.toString().trim().isEmpty()) && (resList == null || ((List<?>) resList).isEmpty())) {
                throw new Failure(EMPTY_DYNAMIC, "动态内容不能为空");
            }
            Map<String, Object> user = accounts.user(uid);
            Map<String, Object> dynamic = new LinkedHashMap<>();
            dynamic.put("dynamicId", nextDynamicId++);
            dynamic.put("uid", uid);
            dynamic.put("nick", user.get("nick"));
            dynamic.put("avatar", user.get("avatar"));
            dynamic.put("gender", user.get("gender"));
            dynamic.put("worldId", body.get("worldId"));
            dynamic.put("type", body.get("type"));
            dynamic.put("content", content);
            dynamic.put("dynamicResList", resList);
            dynamic.put("area", body.get("area"));
            dynamic.put("city", body.get("city"));
            dynamic.put("publishTime", System.currentTimeMillis());
            dynamics.add(0, dynamic);
            return null;
        });
        server.on("dynamic/square/more", r -> {
            int page = r.get("page") == null ? 1 : (int) r.longParam("page");
            int pageSize = r.get("pageSize") == null ? 10 : (int) r.longParam("pageSize");
            int from = Math.max(0, (page - 1) * pageSize);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> dynamic : dynamics.subList(Math.min(from, dynamics.size()), Math.min(from + pageSize, dynamics.size()))) {
                list.add(view(dynamic, r));
            }
            return list;
        });
        // the followed users' dynamics, newest first, below the dynamicId cursor (empty = from the newest)
        server.on("dynamic/square/followerDynamics", r -> {
            long uid = accounts.caller(r);
            long below = r.get("dynamicId") == null || r.get("dynamicId").isEmpty() ? Long.MAX_VALUE : r.longParam("dynamicId");
            int pageSize = r.get("pageSize") == null ? 10 : (int) Math.max(1, r.longParam("pageSize"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> dynamic : dynamics) {
                if (page.size() < pageSize && (Long) dynamic.get("dynamicId") < below
                        && accounts.follows.contains(uid + ">" + dynamic.get("uid"))) {
                    page.add(view(dynamic, r));
                }
            }
            followReadUntil.put(uid, System.currentTimeMillis());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("nextDynamicId", page.isEmpty() ? 0 : page.get(page.size() - 1).get("dynamicId"));
            result.put("dynamicList", page);
            return result;
        });
        server.on("dynamic/square/followerUnread", r -> {
            long uid = accounts.caller(r);
            long since = followReadUntil.getOrDefault(uid, 0L);
            int unread = 0;
            for (Map<String, Object> dynamic : dynamics) {
                if ((Long) dynamic.get("publishTime") > since && accounts.follows.contains(uid + ">" + dynamic.get("uid"))) {
                    unread++;
                }
            }
            return unread;
        });
        // status 1 likes, any other status takes the like back
        server.on("dynamic/like", r -> {
            long uid = accounts.caller(r);
            long dynamicId = (Long) dynamic(r.longParam("dynamicId")).get("dynamicId");
            Set<Long> likers = likes.computeIfAbsent(dynamicId, k -> new LinkedHashSet<>());
            if (r.longParam("status") == 1) {
                likers.add(uid);
            } else {
                likers.remove(uid);
            }
            return null;
        });
        server.on("dynamic/delete", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> dynamic = dynamic(r.longParam("dynamicId"));
            if (!dynamic.get("uid").equals(uid)) {
                throw new Failure(NOT_AUTHOR, "只能删除自己的动态");
            }
            dynamics.remove(dynamic);
            return null;
        });
        // a share to a friend or a platform: the dynamic must exist; nothing of it is counted
        server.on("dynamic/share", r -> {
            accounts.caller(r);
            dynamic(r.longParam("dynamicId"));
            return null;
        });
        server.on("dynamic/flower", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> dynamic = dynamic(r.longParam("dynamicId"));
            Map<String, Object> wallet = accounts.wallet(uid);
            double gold = ((Number) wallet.get("goldNum")).doubleValue();
            if (gold < FLOWER_GOLD) {
                throw new Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            wallet.put("goldNum", gold - FLOWER_GOLD);
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, FLOWER_GOLD, "送花");
            Map<String, Object> flower = new LinkedHashMap<>();
            flower.put("uid", uid);
            flower.put("flowerNum", 1);
            flower.put("createTime", System.currentTimeMillis());
            flowers.computeIfAbsent((Long) dynamic.get("dynamicId"), k -> new ArrayList<>()).add(0, flower);
            return null;
        });
        // FlowerRecord: the flowers a dynamic got, newest first, paged from 1
        server.on("dynamic/flower/log", r -> {
            List<Map<String, Object>> all = flowers.getOrDefault((Long) dynamic(r.longParam("dynamicId")).get("dynamicId"), new ArrayList<>());
            Set<Object> senders = new HashSet<>();
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> flower : all) {
                senders.add(flower.get("uid"));
                Map<String, Object> user = accounts.user((Long) flower.get("uid"));
                Map<String, Object> item = new LinkedHashMap<>(flower);
                for (String field : new String[]{"nick", "avatar", "gender"}) {
                    item.put(field, user.get(field));
                }
                data.add(item);
            }
            int page = (int) Math.max(1, r.longParam("page"));
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(data.size(), (page - 1) * pageSize);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("flowerCount", all.size());
            record.put("personCount", senders.size());
            record.put("data", new ArrayList<>(data.subList(from, Math.min(data.size(), from + pageSize))));
            return record;
        });
    }

    Map<String, Object> dynamic(long dynamicId) throws Failure {
        for (Map<String, Object> dynamic : dynamics) {
            if ((Long) dynamic.get("dynamicId") == dynamicId) {
                return dynamic;
            }
        }
        throw new Failure(DynamicPages.NO_DYNAMIC, "动态不存在");
    }

    /** a dynamic as the caller sees it: its likes and flowers, and whether the caller gave them */
    Map<String, Object> view(Map<String, Object> dynamic, Request r) {
        Long uid = r.ticket() == null ? null : accounts.uidByTicket.get(r.ticket());
        Set<Long> likers = likes.getOrDefault((Long) dynamic.get("dynamicId"), new HashSet<>());
        boolean flowered = false;
        List<Map<String, Object>> sent = flowers.getOrDefault((Long) dynamic.get("dynamicId"), new ArrayList<>());
        for (Map<String, Object> flower : sent) {
            flowered |= flower.get("uid").equals(uid);
        }
        Map<String, Object> copy = new LinkedHashMap<>(dynamic);
        copy.put("likeCount", likers.size());
        copy.put("like", likers.contains(uid));
        copy.put("flowerCount", sent.size());
        copy.put("flower", flowered);
        return copy;
    }
}
