/*
 * Stand-in for the app's HTTP API server: families, held in memory. The app creates none (its
 * "create a family" entry is a page of the service's web site, which is not here), so the
 * stand-in starts with the families of a small fixed table (FAMILIES), each led by an account the
 * operator made: anyone may log in as a patriarch with its phone (by SMS code; the first login
 * completes the profile like any new account's). A user is in at most one family.
 * The weekly rank (family/charm/rank) lists the families by their charm, highest first: the gold of
 * the gifts their members received this week (since Monday; the ledger's recordTime). A family that asks no
 * verification (verifyType 0) is joined at once on applying; one that does keeps the application
 * (nothing in the app approves it). A member may quit, and the patriarch may rename the family,
 * change its cover and verification, remove members and invite users: the invitee gets a card
 * (23/232) whose 同意/拒绝 call family/invitation/accept. Family pages are answered as their viewer sees them:
 * enterStatus 1 and the viewer's position (10 for the patriarch, 0 for a member) once joined.
 * The family coin (家族币): the family's own balance (what it was made with) is the patriarch's
 * to give to members (family/money/trade); members give theirs back (family/money/donate). Each
 * member's balance is kept when they leave, for when they come back. Every movement is recorded
 * on both sides, and a user's records answer the bill lists and the month's income and cost.
 * The family's customer service is the official service account the app names elsewhere.
 * The family's games (GAMES, the operator's: the family has them switched on, openGame) are answered
 * by family/game/list and in the family's page; each has a plain picture of its colour and a plain
 * page that names it (family/game/N.png, family/game/N.html), both served from this server.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Families {

    static final int NO_FAMILY = 1701;
    static final int ALREADY_IN_FAMILY = 1702;
    static final int NOT_IN_FAMILY = 1703;
    static final int NOT_PATRIARCH = 1704;
    static final int NOT_ENOUGH_MONEY = 1705;

    /** the operator's families: familyId, name, the name of its coin, the phone and nick of the account made for its patriarch */
    private static final String[][] FAMILIES = {{"1", "星光家族", "星光币", "13700000001", "星光族长"},
            {"2", "晨曦家族", "晨曦币", "13700000002", "晨曦族长"}};
    /** the family's customer service (CustomServiceInfo type 1): the official service account */
    private static final String SERVICE_UID = "10499856";
    /** the family's games (FamilyGameInfo): id, name, the colour of its picture */
    private static final Object[][] GAMES = {{1, "家族大转盘", 0xFF7043}, {2, "家族猜拳", 0x42A5F5}};

    static final int PATRIARCH = 10;
    static final int MEMBER = 0;

    private final Accounts accounts;
    /** familyId → family fields (FamilyInfo, without the viewer's fields) */
    final Map<String, Map<String, Object>> families = new LinkedHashMap<>();
    /** familyId → (uid → member fields, FamilyMemberInfo) */
    final Map<String, Map<Long, Map<String, Object>>> members = new LinkedHashMap<>();
    /** familyId → (uid → that member's family coin), kept when they leave */
    final Map<String, Map<Long, Double>> balances = new LinkedHashMap<>();
    /** uid → the family-coin movements of their account (the patriarch's: the family's own), newest last */
    final Map<Long, List<Map<String, Object>>> records = new LinkedHashMap<>();
    /** applications to families that verify them, and invitations: familyId, uid, (inviter), time */
    final List<Map<String, Object>> applications = new ArrayList<>();
    final List<Map<String, Object>> invitations = new ArrayList<>();
    /** the families' group chats (FamilyGroups sets itself here) */
    FamilyGroups groups;

    Families(Accounts accounts) {
        this.accounts = accounts;
        for (String[] row : FAMILIES) {
            Map<String, Object> family = new LinkedHashMap<>();
            family.put("familyId", row[0]);
            family.put("familyName", row[1]);
            family.put("verifyType", 0);
            family.put("openMoney", true);
            family.put("openGame", true);
            family.put("moneyName", row[2]);
            family.put("familyMoney", 1000);
            families.put(row[0], family);
            long patriarchUid = accounts.create(row[3]);
            Map<String, Object> account = accounts.users.get(patriarchUid);
            account.put("nick", row[4]);
            account.put("gender", 1);
            Map<Long, Map<String, Object>> list = new LinkedHashMap<>();
            Map<String, Object> patriarch = new LinkedHashMap<>();
            patriarch.put("uid", patriarchUid);
            patriarch.put("erbanNo", account.get("erbanNo"));
            patriarch.put("name", row[4]);
            patriarch.put("gender", 1);
            patriarch.put("position", PATRIARCH);
            list.put(patriarchUid, patriarch);
            members.put(row[0], list);
            balances.put(row[0], new LinkedHashMap<>());
        }
    }

    void register(ApiStubServer server) {
        for (Object[] row : GAMES) {
            server.files.stored.put("/family/game/" + row[0] + ".png", new Files.Stored("image/png", Files.plainPicture((Integer) row[2], 128, 128)));
            server.files.stored.put("/family/game/" + row[0] + ".html", new Files.Stored("text/html;charset=UTF-8", ApiStubServer.plainPage((String) row[1])));
        }
        server.on("family/square", r -> new LinkedHashMap<>());
        server.on("family/v3/banner", r -> new ArrayList<>());
        server.on("family/customservice", r -> {
            Map<String, Object> service = new LinkedHashMap<>();
            service.put("type", 1);
            service.put("uid", SERVICE_UID);
            return Collections.singletonMap("services", Collections.singletonList(service));
        });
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
            Calendar week = Calendar.getInstance();
            week.setFirstDayOfWeek(Calendar.MONDAY);
            week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            week.set(Calendar.HOUR_OF_DAY, 0);
            week.set(Calendar.MINUTE, 0);
            week.set(Calendar.SECOND, 0);
            week.set(Calendar.MILLISECOND, 0);
            List<Map<String, Object>> ranks = new ArrayList<>();
            for (String familyId : families.keySet()) {
                double charm = 0;
                for (Map<String, Object> entry : accounts.ledger) {
                    if (members.get(familyId).containsKey(entry.get("uid")) && (Integer) entry.get("type") == Accounts.BILL_GIFT_IN
                            && entry.get("currencyType") == null && (Long) entry.get("recordTime") >= week.getTimeInMillis()) {
                        charm += ((Number) entry.get("goldNum")).doubleValue();
                    }
                }
                Map<String, Object> rank = new LinkedHashMap<>();
                rank.put("id", familyId);
                rank.put("name", families.get(familyId).get("familyName"));
                rank.put("familyCharm", charm);
                rank.put("memberCount", members.get(familyId).size());
                ranks.add(rank);
            }
            ranks.sort((a, b) -> Double.compare((Double) b.get("familyCharm"), (Double) a.get("familyCharm")));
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
            if ((Integer) family.get("verifyType") == 1) {
                Map<String, Object> application = new LinkedHashMap<>();
                application.put("familyId", family.get("familyId"));
                application.put("uid", uid);
                application.put("content", r.get("content"));
                application.put("time", System.currentTimeMillis());
                applications.add(application);
                return null;
            }
            join((String) family.get("familyId"), uid);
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
        // the caller's family coin: the family's own for the patriarch, else the member's, with
        // this month's income and cost
        server.on("family/money/summary", r -> {
            long uid = accounts.caller(r);
            String familyId = familyOf(uid);
            if (familyId == null) {
                throw new Failure(NOT_IN_FAMILY, "你还没有加入家族");
            }
            Map<String, Object> family = families.get(familyId);
            int position = (Integer) members.get(familyId).get(uid).get("position");
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("moneyName", family.get("moneyName"));
            summary.put("totalAmount", money(familyId, uid));
            summary.put("position", position);
            Calendar month = monthOf(System.currentTimeMillis());
            summary.put("incomeAndCost", month(family, records(uid), month.getTimeInMillis()));
            return summary;
        });
        // the patriarch gives some of the family's coin to a member
        server.on("family/money/trade", r -> {
            long uid = accounts.caller(r);
            String familyId = patriarchFamily(uid);
            long target = r.longParam("targetUid");
            if (!members.get(familyId).containsKey(target)) {
                throw new Failure(NOT_IN_FAMILY, "对方不在本家族中");
            }
            double amount = amount(r);
            Map<String, Object> family = families.get(familyId);
            if (((Number) family.get("familyMoney")).doubleValue() < amount) {
                throw new Failure(NOT_ENOUGH_MONEY, family.get("moneyName") + "不足");
            }
            family.put("familyMoney", ((Number) family.get("familyMoney")).doubleValue() - amount);
            balances.get(familyId).merge(target, amount, Double::sum);
            record(uid, target, "转让", -amount, 1);
            record(target, uid, "族长转让", amount, 1);
            return null;
        });
        // a member gives some of their coin to the family
        server.on("family/money/donate", r -> {
            long uid = accounts.caller(r);
            String familyId = familyOf(uid);
            if (familyId == null) {
                throw new Failure(NOT_IN_FAMILY, "你还没有加入家族");
            }
            double amount = amount(r);
            Map<String, Object> family = families.get(familyId);
            if (money(familyId, uid) < amount) {
                throw new Failure(NOT_ENOUGH_MONEY, family.get("moneyName") + "不足");
            }
            long patriarch = patriarchOf(familyId);
            if (uid == patriarch) {
                return null;
            }
            balances.get(familyId).merge(uid, -amount, Double::sum);
            family.put("familyMoney", ((Number) family.get("familyMoney")).doubleValue() + amount);
            record(uid, patriarch, "贡献", -amount, 2);
            record(patriarch, uid, "成员贡献", amount, 2);
            return null;
        });
        // FamilyInfo with the fields given changed: name, cover (inputfile) or verification
        server.on("family/modify", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> family = family(r.require("familyId"));
            if (!family.get("familyId").equals(patriarchFamily(uid))) {
                throw new Failure(NOT_PATRIARCH, "只有族长可以修改家族资料");
            }
            if (r.get("familyName") != null && !r.get("familyName").isEmpty()) {
                family.put("familyName", r.get("familyName"));
            }
            if (r.get("inputfile") != null && !r.get("inputfile").isEmpty()) {
                family.put("familyIcon", r.get("inputfile"));
            }
            if (r.get("verifyType") != null && !r.get("verifyType").isEmpty()) {
                family.put("verifyType", (int) r.longParam("verifyType"));
            }
            return view(family, uid);
        });
        // the patriarch removes a member (whose coin is kept for their return)
        server.on("family/kick", r -> {
            long uid = accounts.caller(r);
            String familyId = patriarchFamily(uid);
            long target = r.longParam("targetId");
            if (target == uid || !members.get(familyId).containsKey(target)) {
                throw new Failure(NOT_IN_FAMILY, "对方不在本家族中");
            }
            members.get(familyId).remove(target);
            return null;
        });
        // a member invites a user who is in no family
        server.on("family/invite", r -> {
            long uid = accounts.caller(r);
            String familyId = familyOf(uid);
            if (familyId == null) {
                throw new Failure(NOT_IN_FAMILY, "你还没有加入家族");
            }
            long target = r.longParam("targetId");
            accounts.user(target);
            if (familyOf(target) != null) {
                throw new Failure(ALREADY_IN_FAMILY, "对方已加入家族");
            }
            Map<String, Object> invitation = new LinkedHashMap<>();
            invitation.put("inviteId", invitations.size() + 1);
            invitation.put("familyId", familyId);
            invitation.put("uid", target);
            invitation.put("inviter", uid);
            invitation.put("time", System.currentTimeMillis());
            invitations.add(invitation);
            Map<String, String> params = new LinkedHashMap<>();
            params.put("uid", String.valueOf(target));
            params.put("inviteId", String.valueOf(invitation.get("inviteId")));
            approval(target, "家族邀请", accounts.user(uid).get("nick") + "邀请你加入「"
                    + families.get(familyId).get("familyName") + "」", "family/invitation/accept", params);
            return null;
        });
        // ApproveMsgInfo: the invitee accepts (type 1) or refuses (type 0) an invitation; status 2 joined,
        // 3 refused, 4 out of date (dealt with already)
        server.on("family/invitation/accept", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> invitation = null;
            for (Map<String, Object> kept : invitations) {
                if (String.valueOf(kept.get("inviteId")).equals(r.require("inviteId")) && (Long) kept.get("uid") == uid) {
                    invitation = kept;
                }
            }
            if (invitation == null) {
                return Collections.singletonMap("status", 4);
            }
            boolean accept = "1".equals(r.get("type"));
            if (accept && familyOf(uid) != null) {
                throw new Failure(ALREADY_IN_FAMILY, "你已加入其他家族，不能加入本家族");
            }
            invitations.remove(invitation);
            if (accept) {
                join((String) invitation.get("familyId"), uid);
            }
            return Collections.singletonMap("status", accept ? 2 : 3);
        });
        server.on("family/game/list", r -> {
            family(r.require("familyId"));
            return Collections.singletonMap("games", page(r, games()));
        });
        // TradeMoneyRecord: one page of a member's records up to the end of the month asked for
        // (time, ms), newest first, grouped by month with each month's whole income and cost
        server.on("family/member/money/record", r -> {
            long uid = accounts.caller(r);
            String familyId = familyOf(uid);
            if (familyId == null) {
                throw new Failure(NOT_IN_FAMILY, "你还没有加入家族");
            }
            long target = r.longParam("targetUid");
            Calendar end = monthOf(r.get("time") == null || r.get("time").isEmpty()
                    ? System.currentTimeMillis() : r.longParam("time"));
            end.add(Calendar.MONTH, 1);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> record : records(target)) {
                if (((Number) record.get("time")).longValue() < end.getTimeInMillis()) {
                    mine.add(0, record);
                }
            }
            Map<String, Object> family = families.get(familyId);
            List<Object> months = new ArrayList<>();
            Map<String, Object> current = null;
            for (Map<String, Object> record : page(r, mine)) {
                long month = monthOf(((Number) record.get("time")).longValue()).getTimeInMillis();
                if (current == null || ((Number) current.get("month")).longValue() != month) {
                    current = month(family, records(target), month);
                    months.add(current);
                }
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) current.get("list");
                list.add(record);
            }
            return Collections.singletonMap("recordMonVos", months);
        });
    }

    /**
     * A card that asks an account to agree or refuse (SysMsgAttachment 23/232, ErbanSysMsgInfo with its
     * layout as ErbanSysMsgLayout's JSON): its buttons call the path with type 1 or 0 and the params.
     */
    static void approval(long to, String title, String text, String path, Map<String, String> params) {
        Map<String, Object> layout = new LinkedHashMap<>();
        layout.put("title", Collections.singletonMap("content", title));
        layout.put("contents", Collections.singletonList(Collections.singletonMap("content", text)));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("url", ApiStubServer.url() + path);
        info.put("state", 1);
        info.put("routerType", 0);
        info.put("routerValue", 0);
        info.put("params", params);
        info.put("layout", new com.google.gson.Gson().toJson(layout));
        Im.card(to, 23, 232, info);
    }

    /** Joins a user to a family, with the coin they had there before. */
    private void join(String familyId, long uid) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("uid", uid);
        member.put("erbanNo", user.get("erbanNo"));
        member.put("name", user.get("nick"));
        member.put("icon", user.get("avatar"));
        member.put("gender", user.get("gender"));
        member.put("position", MEMBER);
        members.get(familyId).put(uid, member);
    }

    /** The family that the caller leads, or a failure. */
    private String patriarchFamily(long uid) throws Failure {
        String familyId = familyOf(uid);
        if (familyId == null || uid != patriarchOf(familyId)) {
            throw new Failure(NOT_PATRIARCH, "只有族长可以操作");
        }
        return familyId;
    }

    private long patriarchOf(String familyId) {
        for (Map<String, Object> member : members.get(familyId).values()) {
            if ((Integer) member.get("position") == PATRIARCH) {
                return (Long) member.get("uid");
            }
        }
        return 0;
    }

    /** The coin a member may use: the family's own for its patriarch. */
    private double money(String familyId, long uid) {
        if (uid == patriarchOf(familyId)) {
            return ((Number) families.get(familyId).get("familyMoney")).doubleValue();
        }
        return balances.get(familyId).getOrDefault(uid, 0d);
    }

    private static double amount(Request r) throws Failure {
        double amount;
        try {
            amount = Double.parseDouble(r.require("amount"));
        } catch (NumberFormatException e) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误 amount");
        }
        if (amount <= 0) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "请输入正确的数量");
        }
        return amount;
    }

    private List<Map<String, Object>> records(long uid) {
        return records.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** A movement of uid's coin with another user (MonthlyRecord.RecordItem). */
    private void record(long uid, long other, String source, double amount, int type) throws Failure {
        Map<String, Object> user = accounts.user(other);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("uid", other);
        record.put("avatar", user.get("avatar"));
        record.put("title", user.get("nick"));
        record.put("source", source);
        record.put("amount", amount);
        record.put("time", System.currentTimeMillis());
        record.put("type", type);
        records(uid).add(record);
    }

    private static Calendar monthOf(long time) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(time);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        return month;
    }

    /** MonthlyRecord: a month's income and cost from these records, with an empty list to fill. */
    private static Map<String, Object> month(Map<String, Object> family, List<Map<String, Object>> records, long month) {
        double income = 0;
        double cost = 0;
        for (Map<String, Object> record : records) {
            if (monthOf(((Number) record.get("time")).longValue()).getTimeInMillis() == month) {
                double amount = ((Number) record.get("amount")).doubleValue();
                income += amount > 0 ? amount : 0;
                cost += amount < 0 ? -amount : 0;
            }
        }
        Map<String, Object> monthly = new LinkedHashMap<>();
        monthly.put("month", month);
        monthly.put("moneyName", family.get("moneyName"));
        monthly.put("income", income);
        monthly.put("cost", cost);
        monthly.put("list", new ArrayList<>());
        return monthly;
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

    /** The family's games (FamilyGameInfo), their pictures and pages on this server. */
    private static List<Map<String, Object>> games() {
        List<Map<String, Object>> games = new ArrayList<>();
        for (Object[] row : GAMES) {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("id", row[0]);
            game.put("name", row[1]);
            game.put("icon", ApiStubServer.url() + "family/game/" + row[0] + ".png");
            game.put("link", ApiStubServer.url() + "family/game/" + row[0] + ".html");
            games.add(game);
        }
        return games;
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
        view.put("games", games());
        Map<String, Object> mine = list.get(viewer);
        if (mine != null) {
            view.put("familyMoney", money((String) family.get("familyId"), viewer));
        }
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
