/*
 * Stand-in for the app's HTTP API server: dynamics (the community posts), held in memory. A
 * published dynamic (JSON body of PublishBody) is stamped with the caller's profile and shows
 * first in the square list.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Dynamics {

    static final int EMPTY_DYNAMIC = 2001;

    private final Accounts accounts;
    private final Gson gson = new Gson();
    /** newest first */
    final List<Map<String, Object>> dynamics = new ArrayList<>();
    private long nextDynamicId = 1;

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
            return new ArrayList<>(dynamics.subList(Math.min(from, dynamics.size()), Math.min(from + pageSize, dynamics.size())));
        });
    }
}
