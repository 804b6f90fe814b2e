/*
 * Stand-in for the app's HTTP API server: the group chats of a module hall (create, list, get),
 * held in memory. A group belongs to the hallId it was created with; its creator is its owner
 * (role 1) and the members named at creation join it as ordinary members (role 3).
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Halls {

    static final int NO_GROUP = 1601;

    private static final int OWNER = 1;
    private static final int MANAGER = 2;
    private static final int NORMAL = 3;

    private final Accounts accounts;
    /** chatId → group fields; "members" maps uid → role */
    final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    private long nextChatId = 70000001;

    Halls(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("hall/group/create", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> group = new LinkedHashMap<>();
            long chatId = nextChatId++;
            group.put("chatId", chatId);
            group.put("tid", String.valueOf(chatId));
            group.put("hallId", r.longParam("hallId"));
            group.put("name", r.require("name"));
            group.put("icon", r.get("icon"));
            group.put("type", (int) r.longParam("type"));
            group.put("notice", r.get("notice"));
            Map<Long, Integer> members = new LinkedHashMap<>();
            members.put(uid, OWNER);
            String others = r.get("members");
            if (others != null && !others.isEmpty()) {
                for (String member : others.split(",")) {
                    members.putIfAbsent(Long.parseLong(member.trim()), NORMAL);
                }
            }
            group.put("members", members);
            groups.put(chatId, group);
            Im.team((String) group.get("tid"), (String) group.get("name"), members.keySet());
            return view(group, uid);
        });
        server.on("hall/group/getGroupChatList", r -> {
            long hallId = r.longParam("hallId");
            long uid = r.longParam("uid");
            String type = r.get("type");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> group : groups.values()) {
                if ((Long) group.get("hallId") == hallId
                        && (type == null || type.isEmpty() || type.equals(String.valueOf(group.get("type"))))) {
                    list.add(view(group, uid));
                }
            }
            return list;
        });
        server.on("hall/group/getGroupChat", r -> {
            String tid = r.require("tid");
            for (Map<String, Object> group : groups.values()) {
                if (tid.equals(group.get("tid"))) {
                    return view(group, r.longParam("uid"));
                }
            }
            throw new Failure(NO_GROUP, "群聊不存在");
        });
        // HTeamChatLimit: how many public and internal groups a hall may have, and their size
        server.on("hall/group/getGroupChatLimit", r -> {
            Map<String, Object> limit = new LinkedHashMap<>();
            limit.put("publicMax", 5);
            limit.put("privateMax", 5);
            limit.put("memberMax", 500);
            return limit;
        });
        // ListHTeamMember: a page of a group's members (owner, managers, then members by joining)
        server.on("hall/group/getAllMembers", r -> {
            Map<String, Object> group = groups.get(r.longParam("chatId"));
            if (group == null) {
                throw new Failure(NO_GROUP, "群聊不存在");
            }
            @SuppressWarnings("unchecked")
            Map<Long, Integer> members = (Map<Long, Integer>) group.get("members");
            List<Map<String, Object>> list = new ArrayList<>();
            int managers = 0;
            for (int role = OWNER; role <= NORMAL; role++) {
                for (Map.Entry<Long, Integer> member : members.entrySet()) {
                    if (member.getValue() == role) {
                        list.add(member(group, member.getKey(), role));
                        managers += role == MANAGER ? 1 : 0;
                    }
                }
            }
            int page = r.get("page") == null ? 1 : Math.max(1, (int) r.longParam("page"));
            int size = r.get("pageSize") == null ? 20 : Math.max(1, (int) r.longParam("pageSize"));
            int from = Math.min(list.size(), (page - 1) * size);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("members", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
            result.put("count", members.size());
            result.put("muteCount", 0);
            result.put("managerCount", managers);
            return result;
        });
    }

    /** HTeamMember */
    private Map<String, Object> member(Map<String, Object> group, long uid, int role) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        for (String key : new String[]{"uid", "nick", "gender", "avatar", "erbanNo"}) {
            member.put(key, user.get(key));
        }
        member.put("roleType", role);
        member.put("bannedStatus", false);
        member.put("chatId", group.get("chatId"));
        return member;
    }

    /** HTeamInfo as the given user sees it: whether they are in it, and their role. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> view(Map<String, Object> group, long uid) throws Failure {
        Map<Long, Integer> members = (Map<Long, Integer>) group.get("members");
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"tid", "chatId", "name", "icon", "type", "notice"}) {
            info.put(key, group.get(key));
        }
        info.put("inChat", members.containsKey(uid));
        info.put("role", members.containsKey(uid) ? members.get(uid) : 0);
        info.put("promptStatus", false);
        List<String> memberAvatars = new ArrayList<>();
        List<String> managerAvatars = new ArrayList<>();
        for (Map.Entry<Long, Integer> member : members.entrySet()) {
            Object avatar = accounts.users.containsKey(member.getKey())
                    ? accounts.user(member.getKey()).get("avatar") : null;
            String url = avatar == null ? "" : avatar.toString();
            memberAvatars.add(url);
            if (member.getValue() != NORMAL) {
                managerAvatars.add(url);
            }
        }
        info.put("memberAvatars", memberAvatars);
        info.put("managerAvatars", managerAvatars);
        return info;
    }
}
