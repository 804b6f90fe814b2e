/*
 * Stand-in for the app's HTTP API server: the group chats of a family (create, get, the member
 * list), held in memory. The creator is the group's owner (role 1), the members named at creation
 * join as ordinary members (role 3). Creating answers with the new group's tid.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FamilyGroups {

    static final int NO_GROUP = 1701;

    private static final int OWNER = 1;
    private static final int MANAGER = 2;
    private static final int NORMAL = 3;

    private final Accounts accounts;
    /** chatId → group fields; "members" maps uid → role */
    final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    private long nextChatId = 60000001;

    FamilyGroups(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        server.on("family/group/create", r -> {
            long uid = r.longParam("uid");
            accounts.user(uid);
            Map<String, Object> group = new LinkedHashMap<>();
            long chatId = nextChatId++;
            group.put("id", String.valueOf(chatId));
            group.put("tid", String.valueOf(chatId));
            group.put("uid", String.valueOf(uid));
            group.put("familyId", r.get("familyId"));
            group.put("name", r.require("name"));
            group.put("icon", r.get("icon"));
            group.put("verify", "true".equals(r.get("isVerify")));
            Map<Long, Integer> members = new LinkedHashMap<>();
            members.put(uid, OWNER);
            String others = r.get("members");
            if (others != null && !others.isEmpty()) {
                for (String member : others.split(",")) {
                    long memberUid = Long.parseLong(member.trim());
                    accounts.user(memberUid);
                    members.putIfAbsent(memberUid, NORMAL);
                }
            }
            group.put("members", members);
            groups.put(chatId, group);
            Im.team((String) group.get("tid"), (String) group.get("name"), members.keySet());
            return group.get("tid");
        });
        server.on("family/group/get", r -> view(group(r.require("tid")), accounts.caller(r)));
        // RespTeamMemberInfo: a page of members, owner and managers first
        server.on("family/group/member/queryMember", r -> {
            Map<Long, Integer> members = members(group(r.require("chatId")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int role = OWNER; role <= NORMAL; role++) {
                for (Map.Entry<Long, Integer> member : members.entrySet()) {
                    if (member.getValue() == role) {
                        list.add(member(member.getKey(), role));
                    }
                }
            }
            int page = r.get("page") == null ? 1 : Math.max(1, (int) r.longParam("page"));
            int size = r.get("pageSize") == null ? 10 : Math.max(1, (int) r.longParam("pageSize"));
            int from = Math.min(list.size(), (page - 1) * size);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("count", members.size());
            result.put("memberList", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
            return result;
        });
    }

    private Map<String, Object> group(String chatId) throws Failure {
        Map<String, Object> group = null;
        try {
            group = groups.get(Long.parseLong(chatId));
        } catch (NumberFormatException ignored) {
            // not one of ours
        }
        if (group == null) {
            throw new Failure(NO_GROUP, "群聊不存在");
        }
        return group;
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, Integer> members(Map<String, Object> group) {
        return (Map<Long, Integer>) group.get("members");
    }

    /** TeamInfo as the given user sees it. */
    private Map<String, Object> view(Map<String, Object> group, long uid) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"id", "tid", "uid", "familyId", "name", "icon", "verify"}) {
            info.put(key, group.get(key));
        }
        Map<Long, Integer> members = members(group);
        info.put("role", members.containsKey(uid) ? members.get(uid) : 0);
        info.put("memberCount", members.size());
        int managers = 0;
        for (int role : members.values()) {
            managers += role == MANAGER ? 1 : 0;
        }
        info.put("managerCount", managers);
        info.put("disabledCount", 0);
        info.put("promt", true);
        return info;
    }

    /** TeamMemberInfo */
    private Map<String, Object> member(long uid, int role) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", String.valueOf(uid));
        member.put("uid", uid);
        member.put("account", String.valueOf(uid));
        for (String key : new String[]{"erbanNo", "nick", "avatar"}) {
            member.put(key, user.get(key));
        }
        member.put("role", role);
        member.put("disable", false);
        return member;
    }
}
