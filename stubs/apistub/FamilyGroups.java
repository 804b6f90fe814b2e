/*
 * Stand-in for the app's HTTP API server: the group chats of a family, held in memory: create,
 * get, update, dismiss, the member list and search, adding, removing, muting and leaving members,
 * managers, the member's own message prompt, the groups a family has and those a user joined.
 * The creator is the group's owner (role 1), the members named at creation or added later are
 * ordinary members (role 3) until the owner makes them managers (role 2). Creating answers with
 * the new group's tid. A group that asks verification (isVerify) keeps a family member's request
 * to join and sends its owner a card (23/232) whose 同意/拒绝 call family/group/member/dealJoin;
 * one that doesn't lets a family member in at once. The weekly bill lists the family
 * coin the patriarch paid to the group's members (as Families records it), the week starting on Monday.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FamilyGroups {

    static final int NO_GROUP = 1701;
    static final int NOT_IN_GROUP = 1711;
    static final int NO_RIGHT = 1712;
    static final int ALREADY_IN_GROUP = 1713;
    static final int OWNER_CANNOT_LEAVE = 1714;
    static final int NOT_IN_FAMILY = 1715;

    private static final int OWNER = 1;
    private static final int MANAGER = 2;
    private static final int NORMAL = 3;

    final Accounts accounts;
    private final Families families;
    /** chatId → group fields; "members" maps uid → role, "disabled" the muted members, "promptOff" those who turned the prompt off, "requests" uid → message */
    final Map<Long, Map<String, Object>> groups = new LinkedHashMap<>();
    /** static: a restarted stand-in gives no group an id that an earlier one gave, as the app's caches keep them (TeamModel) */
    private static long nextChatId = 60000001;

    FamilyGroups(Accounts accounts, Families families) {
        this.accounts = accounts;
        this.families = families;
        families.groups = this;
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
            group.put("disabled", new LinkedHashSet<Long>());
            group.put("promptOff", new LinkedHashSet<Long>());
            group.put("requests", new LinkedHashMap<Long, String>());
            group.put("createTime", System.currentTimeMillis());
            group.put("updateTime", System.currentTimeMillis());
            groups.put(chatId, group);
            Im.team((String) group.get("tid"), (String) group.get("name"), members.keySet());
            return group.get("tid");
        });
        server.on("family/group/get", r -> view(group(r.require("tid")), accounts.caller(r)));
        // RespTeamMemberInfo: a page of members, owner and managers first
        server.on("family/group/member/queryMember", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            Map<Long, Integer> members = members(group);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int role = OWNER; role <= NORMAL; role++) {
                for (Map.Entry<Long, Integer> member : members.entrySet()) {
                    if (member.getValue() == role) {
                        list.add(member(group, member.getKey(), role));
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
        // TeamMemberInfo list: the members whose nick holds the key or whose number is the key
        server.on("family/group/member/queryByErbanNo", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            String key = r.require("key");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> member : members(group).entrySet()) {
                Map<String, Object> user = accounts.user(member.getKey());
                if (String.valueOf(user.get("nick")).contains(key) || String.valueOf(user.get("erbanNo")).equals(key)) {
                    list.add(member(group, member.getKey(), member.getValue()));
                }
            }
            return page(r, list);
        });
        server.on("family/group/member/count", r -> members(group(r.require("chatId"))).size());
        // the owner or a manager adds family members (comma-separated uids)
        server.on("family/group/member/add", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            managerOf(group, accounts.caller(r));
            for (String member : r.require("targetUids").split(",")) {
                long uid = Long.parseLong(member.trim());
                accounts.user(uid);
                members(group).putIfAbsent(uid, NORMAL);
                requests(group).remove(uid);
            }
            changed(group);
            return null;
        });
        // a family member joins; a group that asks verification keeps the request instead
        server.on("family/group/member/join", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            long uid = accounts.caller(r);
            if (members(group).containsKey(uid)) {
                throw new Failure(ALREADY_IN_GROUP, "你已在群里");
            }
            Map<Long, Map<String, Object>> familyMembers = families.members.get(String.valueOf(group.get("familyId")));
            if (familyMembers == null || !familyMembers.containsKey(uid)) {
                throw new Failure(NOT_IN_FAMILY, "加入家族后才能加入家族群");
            }
            if ((Boolean) group.get("verify")) {
                String message = r.get("message") == null ? "" : r.get("message");
                if (requests(group).put(uid, message) == null) {
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("chatId", String.valueOf(group.get("id")));
                    params.put("targetUid", String.valueOf(uid));
                    Families.approval(Long.parseLong(String.valueOf(group.get("uid"))), "入群申请", accounts.user(uid).get("nick")
                            + "申请加入「" + group.get("name") + "」" + (message.isEmpty() ? "" : "：" + message), "family/group/member/dealJoin", params);
                }
                return "已申请，等待群主审核";
            }
            members(group).put(uid, NORMAL);
            changed(group);
            return "加入成功";
        });
        // ApproveMsgInfo: the owner or a manager lets a requester in (type 1) or not (type 0); status 2 joined,
        // 3 refused, 4 out of date (dealt with already, or no longer in the family)
        server.on("family/group/member/dealJoin", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            managerOf(group, accounts.caller(r));
            long target = r.longParam("targetUid");
            Map<Long, Map<String, Object>> familyMembers = families.members.get(String.valueOf(group.get("familyId")));
            if (requests(group).remove(target) == null || familyMembers == null || !familyMembers.containsKey(target)) {
                return java.util.Collections.singletonMap("status", 4);
            }
            if (!"1".equals(r.get("type"))) {
                return java.util.Collections.singletonMap("status", 3);
            }
            members(group).putIfAbsent(target, NORMAL);
            changed(group);
            return java.util.Collections.singletonMap("status", 2);
        });
        server.on("family/group/member/kick", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            int role = managerOf(group, accounts.caller(r));
            long target = r.longParam("targetUid");
            Integer targetRole = members(group).get(target);
            if (targetRole == null) {
                throw new Failure(NOT_IN_GROUP, "该成员不在群里");
            }
            if (targetRole <= role) {
                throw new Failure(NO_RIGHT, "没有权限");
            }
            members(group).remove(target);
            disabled(group).remove(target);
            changed(group);
            return null;
        });
        server.on("family/group/member/leave", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            long uid = accounts.caller(r);
            Integer role = members(group).get(uid);
            if (role == null) {
                throw new Failure(NOT_IN_GROUP, "你不在群里");
            }
            if (role == OWNER) {
                throw new Failure(OWNER_CANNOT_LEAVE, "群主不能退出群，可以解散群");
            }
            members(group).remove(uid);
            disabled(group).remove(uid);
            changed(group);
            return null;
        });
        // the owner or a manager mutes a member below them (mute=true) or lets them speak again
        server.on("family/group/member/disable", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            int role = managerOf(group, accounts.caller(r));
            long target = r.longParam("targetUid");
            Integer targetRole = members(group).get(target);
            if (targetRole == null) {
                throw new Failure(NOT_IN_GROUP, "该成员不在群里");
            }
            if (targetRole <= role) {
                throw new Failure(NO_RIGHT, "没有权限");
            }
            if ("true".equals(r.get("mute"))) {
                disabled(group).add(target);
            } else {
                disabled(group).remove(target);
            }
            Im.mute((String) group.get("tid"), target, disabled(group).contains(target));
            return null;
        });
        // the owner makes a member a manager, or a manager a member again
        server.on("family/group/member/setManager", r -> setRole(r, MANAGER));
        server.on("family/group/member/unManager", r -> setRole(r, NORMAL));
        // the member's own message prompt (ope true: prompt on)
        server.on("family/group/member/mute", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            long uid = accounts.caller(r);
            if (!members(group).containsKey(uid)) {
                throw new Failure(NOT_IN_GROUP, "你不在群里");
            }
            if ("false".equals(r.get("ope"))) {
                promptOff(group).add(uid);
            } else {
                promptOff(group).remove(uid);
            }
            return null;
        });
        // the owner or a manager changes the icon, the name or the verification; answers the group
        server.on("family/group/update", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            long uid = accounts.caller(r);
            managerOf(group, uid);
            if (r.get("icon") != null) {
                group.put("icon", r.get("icon"));
            }
            if (r.get("name") != null) {
                if (r.get("name").trim().isEmpty()) {
                    throw new Failure(ApiStubServer.BAD_PARAMS, "群名称不能为空");
                }
                group.put("name", r.get("name"));
            }
            if (r.get("isVerify") != null) {
                group.put("verify", "true".equals(r.get("isVerify")));
            }
            changed(group);
            return view(group, uid);
        });
        // the owner dismisses the group
        server.on("family/group/remove", r -> {
            Map<String, Object> group = group(r.require("chatId"));
            if (!Integer.valueOf(OWNER).equals(members(group).get(accounts.caller(r)))) {
                throw new Failure(NO_RIGHT, "只有群主可以解散群");
            }
            groups.remove(Long.parseLong(String.valueOf(group.get("id"))));
            // as NetEase does, devices keep a dismissed team, as one nobody is in (its chat tells so)
            Im.team((String) group.get("tid"), (String) group.get("name"), new ArrayList<>());
            return null;
        });
        // TeamInfo list: the family's groups the caller is in
        server.on("family/group/queryJoin", r -> {
            long uid = accounts.caller(r);
            String familyId = r.require("familyId");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> group : groups.values()) {
                if (familyId.equals(String.valueOf(group.get("familyId"))) && members(group).containsKey(uid)) {
                    list.add(view(group, uid));
                }
            }
            return list;
        });
        // TeamTransactionInfo: the family coin the patriarch paid to the group's members (all of them, or the one
        // with the erbanNo given) this week and in all, with a page of this week's payments, newest first
        server.on("family/group/money/record/week", r -> {
            Map<String, Object> group = group(r.require("groupId"));
            String erbanNo = r.get("erbanNo");
            Calendar week = Calendar.getInstance();
            week.setFirstDayOfWeek(Calendar.MONDAY);
            week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            week.set(Calendar.HOUR_OF_DAY, 0);
            week.set(Calendar.MINUTE, 0);
            week.set(Calendar.SECOND, 0);
            week.set(Calendar.MILLISECOND, 0);
            double weekAmount = 0;
            double totalAmount = 0;
            List<Map<String, Object>> records = new ArrayList<>();
            for (long uid : members(group).keySet()) {
                Map<String, Object> user = accounts.user(uid);
                if (erbanNo != null && !erbanNo.isEmpty() && !erbanNo.equals(String.valueOf(user.get("erbanNo")))) {
                    continue;
                }
                for (Map<String, Object> paid : families.records.getOrDefault(uid, new ArrayList<>())) {
                    double amount = ((Number) paid.get("amount")).doubleValue();
                    if ((Integer) paid.get("type") != 1 || amount <= 0) {
                        continue;
                    }
                    totalAmount += amount;
                    if ((Long) paid.get("time") >= week.getTimeInMillis()) {
                        weekAmount += amount;
                        Map<String, Object> record = new LinkedHashMap<>();
                        record.put("uid", uid);
                        record.put("nick", user.get("nick"));
                        record.put("avatar", user.get("avatar"));
                        record.put("source", paid.get("source"));
                        record.put("amount", amount);
                        record.put("time", paid.get("time"));
                        records.add(record);
                    }
                }
            }
            records.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("weekAmount", weekAmount);
            result.put("totalAmount", totalAmount);
            result.put("weekRecords", page(r, records));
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

    @SuppressWarnings("unchecked")
    private static Set<Long> disabled(Map<String, Object> group) {
        return (Set<Long>) group.get("disabled");
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> promptOff(Map<String, Object> group) {
        return (Set<Long>) group.get("promptOff");
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, String> requests(Map<String, Object> group) {
        return (Map<Long, String>) group.get("requests");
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
        Map<String, Object> group = group(r.require("chatId"));
        if (!Integer.valueOf(OWNER).equals(members(group).get(accounts.caller(r)))) {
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

    /** The members changed: the group chat follows. */
    private static void changed(Map<String, Object> group) {
        group.put("updateTime", System.currentTimeMillis());
        Im.team((String) group.get("tid"), (String) group.get("name"), members(group).keySet());
    }

    private static <T> List<T> page(Request r, List<T> all) throws Failure {
        int page = r.get("page") == null ? 1 : Math.max(1, (int) r.longParam("page"));
        int size = r.get("pageSize") == null ? all.size() : Math.max(1, (int) r.longParam("pageSize"));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** FamilyGroupInfo of a family's groups, as a viewer sees them in the family's page. */
    List<Object> ofFamily(Object familyId, long viewer) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> group : groups.values()) {
            if (String.valueOf(familyId).equals(String.valueOf(group.get("familyId")))) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", Long.parseLong(String.valueOf(group.get("id"))));
                info.put("tid", group.get("tid"));
                info.put("name", group.get("name"));
                info.put("uid", Long.parseLong(String.valueOf(group.get("uid"))));
                info.put("icon", group.get("icon"));
                info.put("isVerify", group.get("verify"));
                Map<String, Object> view = view(group, viewer);
                info.put("managerCount", view.get("managerCount"));
                info.put("disabledCount", view.get("disabledCount"));
                info.put("memberCount", view.get("memberCount"));
                info.put("createTime", group.get("createTime"));
                info.put("updateTime", group.get("updateTime"));
                info.put("isExists", members(group).containsKey(viewer));
                list.add(info);
            }
        }
        return list;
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
        info.put("disabledCount", disabled(group).size());
        info.put("promt", !promptOff(group).contains(uid));
        return info;
    }

    /** TeamMemberInfo */
    private Map<String, Object> member(Map<String, Object> group, long uid, int role) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", String.valueOf(uid));
        member.put("uid", uid);
        member.put("account", String.valueOf(uid));
        for (String key : new String[]{"erbanNo", "nick", "avatar"}) {
            member.put(key, user.get(key));
        }
        member.put("role", role);
        member.put("disable", disabled(group).contains(uid));
        return member;
    }
}
