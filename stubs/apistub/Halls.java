/*
 * Stand-in for the app's HTTP API server: the group chats of a module hall, held in memory:
 * create, list, get, update (icon, name, notice), dismiss, join, leave, the member list, adding,
 * kicking and muting members, managers and each member's message prompt. A group belongs to the
 * hallId it was created with; its creator is its owner (role 1) and the members named at creation
 * or added later are ordinary members (role 3) until the owner makes them managers (role 2). Anyone
 * may join a public group (type 1); an internal one (type 2) only the hall's members.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Halls {

    static final int NO_GROUP = 1601;
    static final int NOT_IN_GROUP = 1602;
    static final int NO_RIGHT = 1603;
    static final int ALREADY_IN_GROUP = 1604;
    static final int OWNER_CANNOT_LEAVE = 1605;
    static final int NOT_HALL_MEMBER = 1606;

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
            group.put("banned", new LinkedHashSet<Long>());
            group.put("promptOn", new LinkedHashSet<Long>());
            groups.put(chatId, group);
            Im.team((String) group.get("tid"), (String) group.get("name"), members.keySet());
            return view(group, uid);
        });
        // anyone joins a public group, a hall's member an internal one
        server.on("hall/group/join", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            long uid = r.longParam("uid");
            accounts.user(uid);
            if (members(group).containsKey(uid)) {
                throw new Failure(ALREADY_IN_GROUP, "你已在群里");
            }
            if ((Integer) group.get("type") == 2 && !group.get("hallId").equals(accounts.user(uid).get("hallId"))) {
                throw new Failure(NOT_HALL_MEMBER, "内部群仅厅成员可加入");
            }
            members(group).put(uid, NORMAL);
            changed(group);
            return null;
        });
        server.on("hall/group/leave", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            long uid = r.longParam("uid");
            Integer role = members(group).get(uid);
            if (role == null) {
                throw new Failure(NOT_IN_GROUP, "你不在群里");
            }
            if (role == OWNER) {
                throw new Failure(OWNER_CANNOT_LEAVE, "群主不能退出群，可以解散群");
            }
            members(group).remove(uid);
            banned(group).remove(uid);
            changed(group);
            return null;
        });
        // the owner or a manager adds members (comma-separated uids)
        server.on("hall/group/addMember", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            managerOf(group, r.longParam("uid"));
            for (String member : r.require("targetUids").split(",")) {
                long target = Long.parseLong(member.trim());
                accounts.user(target);
                members(group).putIfAbsent(target, NORMAL);
            }
            changed(group);
            return null;
        });
        // the owner or a manager removes members below them (comma-separated uids)
        server.on("hall/group/kickMember", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            int role = managerOf(group, r.longParam("uid"));
            for (String member : r.require("targetUids").split(",")) {
                long target = Long.parseLong(member.trim());
                Integer targetRole = members(group).get(target);
                if (targetRole == null) {
                    throw new Failure(NOT_IN_GROUP, "该成员不在群里");
                }
                if (targetRole <= role) {
                    throw new Failure(NO_RIGHT, "没有权限");
                }
                members(group).remove(target);
                banned(group).remove(target);
            }
            changed(group);
            return null;
        });
        // the owner or a manager mutes a member below them (mute=true) or lets them speak again
        server.on("hall/group/banned", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            int role = managerOf(group, r.longParam("uid"));
            long target = r.longParam("targetUid");
            Integer targetRole = members(group).get(target);
            if (targetRole == null) {
                throw new Failure(NOT_IN_GROUP, "该成员不在群里");
            }
            if (targetRole <= role) {
                throw new Failure(NO_RIGHT, "没有权限");
            }
            if ("true".equals(r.get("mute"))) {
                banned(group).add(target);
            } else {
                banned(group).remove(target);
            }
            Im.mute((String) group.get("tid"), target, banned(group).contains(target));
            return null;
        });
        server.on("hall/group/setManager", r -> setRole(r, MANAGER));
        server.on("hall/group/unManager", r -> setRole(r, NORMAL));
        // the member's own message prompt
        server.on("hall/group/prompt", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            long uid = r.longParam("uid");
            if (!members(group).containsKey(uid)) {
                throw new Failure(NOT_IN_GROUP, "你不在群里");
            }
            if ("true".equals(r.get("promptStatus"))) {
                promptOn(group).add(uid);
            } else {
                promptOn(group).remove(uid);
            }
            return null;
        });
        // the owner or a manager changes the icon, the name or the notice
        server.on("hall/group/update", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            managerOf(group, r.longParam("uid"));
            if (r.get("icon") != null) {
                group.put("icon", r.get("icon"));
            }
            if (r.get("name") != null) {
                if (r.get("name").trim().isEmpty()) {
                    throw new Failure(ApiStubServer.BAD_PARAMS, "群名称不能为空");
                }
                group.put("name", r.get("name"));
                changed(group);
            }
            if (r.get("notice") != null) {
                group.put("notice", r.get("notice"));
            }
            return null;
        });
        // the owner dismisses the group
        server.on("hall/group/remove", r -> {
            Map<String, Object> group = group(r.longParam("chatId"));
            if (!Integer.valueOf(OWNER).equals(members(group).get(r.longParam("uid")))) {
                throw new Failure(NO_RIGHT, "只有群主可以解散群");
            }
            groups.remove((Long) group.get("chatId"));
            Im.dropTeam((String) group.get("tid"));
            return null;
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
            Map<String, Object> group = group(r.longParam("chatId"));
            Map<Long, Integer> members = members(group);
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
            result.put("muteCount", banned(group).size());
            result.put("managerCount", managers);
            return result;
        });
    }

    private Map<String, Object> group(long chatId) throws Failure {
        Map<String, Object> group = groups.get(chatId);
        if (group == null) {
            throw new Failure(NO_GROUP, "群聊不存在");
        }
        return group;
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, Integer> members(Map<String, Object> group) {
        return (Map<Long, Integer>) group.get("members");
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> banned(Map<String, Object> group) {
        return (Set<Long>) group.get("banned");
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> promptOn(Map<String, Object> group) {
        return (Set<Long>) group.get("promptOn");
    }

    /** The caller's role when they are the owner or a manager. */
    private static int managerOf(Map<String, Object> group, long uid) throws Failure {
        Integer role = members(group).get(uid);
        if (role == null || role == NORMAL) {
            throw new Failure(NO_RIGHT, "没有权限");
        }
        return role;
    }

    private Object setRole(Request r, int role) throws Failure {
        Map<String, Object> group = group(r.longParam("chatId"));
        if (!Integer.valueOf(OWNER).equals(members(group).get(r.longParam("uid")))) {
            throw new Failure(NO_RIGHT, "只有群主可以设置管理员");
        }
        long target = r.longParam("targetUid");
        Integer targetRole = members(group).get(target);
        if (targetRole == null || targetRole == OWNER) {
            throw new Failure(NOT_IN_GROUP, "该成员不在群里");
        }
        members(group).put(target, role);
        return null;
    }

    /** The members or the name changed: the group chat follows. */
    private static void changed(Map<String, Object> group) {
        Im.team((String) group.get("tid"), (String) group.get("name"), members(group).keySet());
    }

    /** HTeamMember */
    private Map<String, Object> member(Map<String, Object> group, long uid, int role) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        for (String key : new String[]{"uid", "nick", "gender", "avatar", "erbanNo"}) {
            member.put(key, user.get(key));
        }
        member.put("roleType", role);
        member.put("bannedStatus", banned(group).contains(uid));
        member.put("chatId", group.get("chatId"));
        return member;
    }

    /** HTeamInfo as the given user sees it: whether they are in it, and their role. */
    @SuppressWarnings("unchecked")
    Map<String, Object> view(Map<String, Object> group, long uid) throws Failure {
        Map<Long, Integer> members = (Map<Long, Integer>) group.get("members");
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"tid", "chatId", "name", "icon", "type", "notice"}) {
            info.put(key, group.get(key));
        }
        info.put("inChat", members.containsKey(uid));
        info.put("role", members.containsKey(uid) ? members.get(uid) : 0);
        info.put("promptStatus", promptOn(group).contains(uid));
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
