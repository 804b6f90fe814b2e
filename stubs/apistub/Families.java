/*
 * Stand-in for the app's HTTP API server: families, held in memory. The app creates none (the
 * service's staff do), so the stand-in starts with one family, led by a stand-in patriarch. A
 * user is in at most one family; this family asks no verification (verifyType 0), so applying
 * joins it at once, and a member may quit. Family pages are answered as their viewer sees them:
 * enterStatus 1 and the viewer's position (10 for the patriarch, 0 for a member) once joined.
 * The family coin (家族币) has no income here: its balance is what the family was made with.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Families {

    static final int NO_FAMILY = 1701;
    static final int ALREADY_IN_FAMILY = 1702;
    static final int NOT_IN_FAMILY = 1703;

    static final int PATRIARCH = 10;
    static final int MEMBER = 0;

    private final Accounts accounts;
    /** familyId → family fields (FamilyInfo, without the viewer's fields) */
    final Map<String, Map<String, Object>> families = new LinkedHashMap<>();
    /** familyId → (uid → member fields, FamilyMemberInfo) */
    final Map<String, Map<Long, Map<String, Object>>> members = new LinkedHashMap<>();
    /** the families' group chats (FamilyGroups sets itself here) */
    FamilyGroups groups;

    Families(Accounts accounts) {
        this.accounts = accounts;
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("familyId", "1");
        family.put("familyName", "星光家族");
        family.put("verifyType", 0);
        family.put("openMoney", true);
        family.put("openGame", false);
        family.put("moneyName", "星光币");
        family.put("familyMoney", 1000);
        families.put("1", family);
        Map<Long, Map<String, Object>> list = new LinkedHashMap<>();
        Map<String, Object> patriarch = new LinkedHashMap<>();
        patriarch.put("uid", 90000001L);
        patriarch.put("erbanNo", 900001);
        patriarch.put("name", "星光族长");
        patriarch.put("gender", 1);
        patriarch.put("position", PATRIARCH);
        list.put(90000001L, patriarch);
        members.put("1", list);
    }

    void register(ApiStubServer server) {
        server.on("family/square", r -> new LinkedHashMap<>());
        server.on("family/v3/banner", r -> new ArrayList<>());
        server.on("family/customservice", r -> Collections.singletonMap("services", new ArrayList<>()));
        server.on("family/list", r -> familyPage(r, new ArrayList<>(families.keySet())));
        server.on("family/family/search", r -> {
            String key = r.require("key");
            List<String> found = new ArrayList<>();
            for (Map<String, Object> family : families.values()) {
                if (family.get("familyId").equals(key) || ((String) family.get("familyName")).contains(key)) {
                    found.add((String) family.get("familyId"));
                }
            }
            return familyPage(r, found);
        });
        server.on("family/charm/rank", r -> {
            List<Object> ranks = new ArrayList<>();
            for (String familyId : families.keySet()) {
                Map<String, Object> rank = new LinkedHashMap<>();
                rank.put("id", familyId);
                rank.put("name", families.get(familyId).get("familyName"));
                rank.put("familyCharm", 0);
                rank.put("memberCount", members.get(familyId).size());
                ranks.add(rank);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("count", ranks.size());
            page.put("familys", ranks);
            return page;
        });
        server.on("family/detail", r -> view(family(r.require("familyId")), viewer(r)));
        server.on("family/familyInfo", r -> view(family(r.require("familyId")), viewer(r)));
        // the family of a user, or no data when they are in none
        server.on("family/userFamily", r -> {
            String familyId = familyOf(r.longParam("uid"));
            return familyId == null ? null : view(families.get(familyId), viewer(r));
        });
        server.on("family/apply", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> family = family(r.require("familyId"));
            if (familyOf(uid) != null) {
                throw new Failure(ALREADY_IN_FAMILY, "你已加入家族");
            }
            Map<String, Object> user = accounts.user(uid);
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("uid", uid);
            member.put("erbanNo", user.get("erbanNo"));
            member.put("name", user.get("nick"));
            member.put("icon", user.get("avatar"));
            member.put("gender", user.get("gender"));
            member.put("position", MEMBER);
            members.get(family.get("familyId")).put(uid, member);
            return null;
        });
        server.on("family/quit", r -> {
            long uid = accounts.caller(r);
            String familyId = r.require("familyId");
            Map<Long, Map<String, Object>> list = members.get(familyId);
            if (list == null || !list.containsKey(uid)) {
                throw new Failure(NOT_IN_FAMILY, "你不在该家族中");
            }
            list.remove(uid);
            return null;
        });
        server.on("family/allFamilymembers", r -> memberPage(r, r.require("familyId"), null));
        server.on("family/familymember", r -> memberPage(r, r.require("familyId"), r.get("key")));
        // the caller's family coin: the family's balance, with no income or cost recorded
        server.on("family/money/summary", r -> {
            long uid = accounts.caller(r);
            String familyId = familyOf(uid);
            if (familyId == null) {
                throw new Failure(NOT_IN_FAMILY, "你还没有加入家族");
            }
            Map<String, Object> family = families.get(familyId);
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("moneyName", family.get("moneyName"));
            summary.put("totalAmount", family.get("familyMoney"));
            summary.put("position", members.get(familyId).get(uid).get("position"));
            return summary;
        });
        server.on("family/game/list", r -> Collections.singletonMap("games", new ArrayList<>()));
        // TradeMoneyRecord: no family coin has moved here
        server.on("family/member/money/record", r -> Collections.singletonMap("recordMonVos", new ArrayList<>()));
    }

    private Map<String, Object> family(String familyId) throws Failure {
        Map<String, Object> family = families.get(familyId);
        if (family == null) {
            throw new Failure(NO_FAMILY, "家族不存在");
        }
        return family;
    }

    private String familyOf(long uid) {
        for (Map.Entry<String, Map<Long, Map<String, Object>>> entry : members.entrySet()) {
            if (entry.getValue().containsKey(uid)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The caller, or 0 when the call carries no ticket. */
    private Long viewer(Request r) {
        Long uid = r.ticket() == null ? null : accounts.uidByTicket.get(r.ticket());
        return uid == null ? 0L : uid;
    }

    /** FamilyInfo as the viewer sees it. */
    private Map<String, Object> view(Map<String, Object> family, long viewer) {
        Map<String, Object> view = new LinkedHashMap<>(family);
        Map<Long, Map<String, Object>> list = members.get(family.get("familyId"));
        List<Object> all = new ArrayList<>(list.values());
        view.put("memberCount", all.size());
        view.put("members", all);
        for (Map<String, Object> member : list.values()) {
            if ((Integer) member.get("position") == PATRIARCH) {
                view.put("leader", member);
            }
        }
        view.put("groups", groups.ofFamily(family.get("familyId"), viewer));
        view.put("games", new ArrayList<>());
        Map<String, Object> mine = list.get(viewer);
        view.put("enterStatus", mine == null ? 0 : 1);
        view.put("position", mine == null ? MEMBER : mine.get("position"));
        return view;
    }

    private Map<String, Object> familyPage(Request r, List<String> familyIds) throws Failure {
        List<Object> list = new ArrayList<>();
        for (String familyId : page(r, familyIds)) {
            list.add(view(families.get(familyId), viewer(r)));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", familyIds.size());
        page.put("familys", list);
        return page;
    }

    private Map<String, Object> memberPage(Request r, String familyId, String key) throws Failure {
        family(familyId);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> member : members.get(familyId).values()) {
            if (key == null || key.isEmpty() || String.valueOf(member.get("name")).contains(key)
                    || String.valueOf(member.get("erbanNo")).equals(key)) {
                found.add(member);
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", found.size());
        page.put("members", new ArrayList<>(page(r, found)));
        return page;
    }

    private static <T> List<T> page(Request r, List<T> all) throws Failure {
        int page = r.get("page") == null || r.get("page").isEmpty() ? 1 : (int) r.longParam("page");
        int pageSize = r.get("pageSize") == null || r.get("pageSize").isEmpty() ? all.size() : (int) r.longParam("pageSize");
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }
}
