/*
 * Stand-in for the app's HTTP API server: module halls (a hall's info, members and managers, the
 * menus and rights each role has, joining by a hall's secret code, the hall's gift income), held in
 * memory. Halls are made by the operator's back office, which the app never calls, so the stand-in
 * starts with a small fixed table of halls (HALLS: id, name, secret code) and, as that back office
 * is not here to name an owner, the first user to join an ownerless hall becomes its owner (role 1);
 * later ones join as members (role 3), and the owner may make members managers (role 2) and grant
 * them rights. The menus and rights are fixed tables too (MENUS, AUTHS). Income is the gifts the
 * hall's members received (as kept by Gifts) between two days (one day when no end is given).
 * A hall's member may hand out an emoji code (暗号, valid three days; the menus decide who is
 * offered to) that a user who copies it can check and join the hall with, as with the hall's own
 * code. A request to join or to leave is kept and sent as a hall card (32/321, 32/323) to the
 * owner and the managers granted that right; an invitation as a card (32/322) to the invitee. A
 * card's 同意/拒绝 call its url (hall/dealApply), and the one who asked is told the answer (32/324).
 * The owner may remove a member (who also leaves the hall's group chats) and rename the hall. A
 * user's page shows their hall and its public group chats.
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HallMembers {

    static final int NO_HALL = 1801;
    static final int WRONG_CODE = 1802;
    static final int ALREADY_IN_HALL = 1803;
    static final int NOT_HALL_OWNER = 1804;
    static final int NOT_IN_HALL = 1805;
    static final int OWNER_CANNOT_QUIT = 1806;
    /** CheckCodeResult.CODE_OUT_OF_DATA_OR_NOEXIST: an emoji code that has expired */
    static final int CODE_EXPIRED = 90131;
    /** ApplyResult codes of a hall card: expired (the user is in a hall now), dealt with already */
    static final int CARD_EXPIRED = 90121;
    static final int CARD_HANDLED = 90122;
    /** the hall cards' second types (CustomAttachment's CUSTOM_MSG_SUB_HALL_*) */
    private static final int APPLY_JOIN = 321;
    private static final int MANAGER_INVITE = 322;
    private static final int APPLY_EXIT = 323;
    private static final int NOTICE = 324;

    /** how long an emoji code may be shared */
    private static final long CODE_VALID_MS = 3L * 24 * 3600 * 1000;
    private static final String[] EMOJIS = {"🌙", "⭐", "🌸", "🍀", "🎈", "🎵", "🐱", "🍉", "🌈", "🔥"};

    private static final int OWNER = 1;
    private static final int MANAGER = 2;
    private static final int NORMAL = 3;

    /** hallId, name, secret code */
    private static final Object[][] HALLS = {{1L, "星光厅", "8888"}, {2L, "月亮厅", "6666"}, {3L, "彩虹厅", "5555"}};
    /** code, name, roles that see it (OptionInfo of the hall home page) */
    private static final Object[][] MENUS = {
            {"look_hall_income", "收益统计", new int[]{OWNER}},
            {"member_join_manager", "添加成员", new int[]{OWNER, MANAGER}},
            {"hall_build", "厅建设", new int[]{OWNER, MANAGER, NORMAL}}};
    /**
     * each menu's small (96x96) and big (160x96) picture as the operator uploads it: a plain picture of its own colour
     * with its word in Latin letters (PNG, base64)
     */
    private static final String[][] MENU_PICTURES = {
            {"iVBORw0KGgoAAAANSUhEUgAAAGAAAABgAQMAAADYVuV7AAAABlBMVEX1fAD////cpBq5AAAAZklEQVR4XmNgGAWjABMkwFlMCEE0DjMDg7H3wx8HJJZ0tIBlmhQ6FNoEWRgYGBkYkpVf6VyXXnr5F0hlMluChDGP8T+cpjFBOQItDkBjoJzznwsY/tVAOQ8qHjD8/wfXMApGATEAAMI8F8NXf7FXAAAAAElFTkSuQmCC",
                    "iVBORw0KGgoAAAANSUhEUgAAAKAAAABgAQMAAACg6evaAAAABlBMVEX1fAD////cpBq5AAAAcklEQVR4XmNgGAWjYBTQEiSg8JhQeFCAVZAZQhl7P/xxQGJJRwuYB1PZpNCh0CbIAuEwQqhk5Vc616WXXv4FVQMRZEuQMOYx/gfhYbUIVRDKgwsKtDgArUMTPP+5gOFfDZrgg4oHDP+hFo2CUTAKBhwAAFkAF8PmWHxgAAAAAElFTkSuQmCC"},
            {"iVBORw0KGgoAAAANSUhEUgAAAGAAAABgAQMAAADYVuV7AAAABlBMVEUZdtL///97z6jzAAAAhUlEQVR4XmNgGAWjAAPwM/AwNkCYTMjiKBwWBq6i7ECGhHRJifyZQBkmAScGBg5BFgmgMgUXhRQGhr9KXB+BnO//P9xjYGAu+PEByOEH6/2RADbAQQHE+TmhNwEo87BRQImBkeNAE9iePw/mMMix76sBcRLOfdjHsP/H+38Iy0fBKCACAAAhNh8M//RbpAAAAABJRU5ErkJggg==",
                    "iVBORw0KGgoAAAANSUhEUgAAAKAAAABgAQMAAACg6evaAAAABlBMVEUZdtL///97z6jzAAAAkklEQVR4XmNgGAWjYBTQEPAz8DA2ILhMCCYCYBVkAZNcRdmBDAnpkhL5M0FcqEomAScGBg5BFgkID0wquCikMDD8VeL6iCT4/f+HewwMzAU/PiAJ8oPJHwlgCmaRgwKI/DmhFyIMUfmwUUCJgZHjQBOYB7P9z4M5DHLs+2qQBRPOfdjHsP/H+38QwVEwCkbBgAMAwr0fDNfKl/0AAAAASUVORK5CYII="},
            {"iVBORw0KGgoAAAANSUhEUgAAAGAAAABgAQMAAADYVuV7AAAABlBMVEU4jjz////521P3AAAAZUlEQVR4XmNgGAWjAAvg/8Ag2WAAZDCBeDxIMjwyDIxgGWYgZvux2+J36AqoMgEGBg4HBgiH+Q4DA28DlAMCfw5AOX9FoCIwGSQOEwOLA5TD/MGG4XMDTOZLHcOPA1Clo2AUEAkAnOwRT7MFjUAAAAAASUVORK5CYII=",
                    "iVBORw0KGgoAAAANSUhEUgAAAKAAAABgAQMAAACg6evaAAAABlBMVEU4jjz////521P3AAAAcUlEQVR4XmNgGAWjYBTQFPB/YJBsMIBymGCiPDAGEuCRYWCEq2SG0mw/dlv8Dl0B4cC1CzAwcDhA2TBB5jsMDLwNaIIg8OcAmuBfESgDWRAFIASZGFgc0ASZP9gwfG5AE2T4Usfw4wCMMwpGwSgYaAAA2yYRTzpfbOcAAAAASUVORK5CYII="}};
    /** where a menu's small and big pictures are served */
    private static final String MENU_PICTURE = "/file/hall-menu-%s-%s.png";
    /** code, name, description (AuthInfo); the owner holds all, a member only hall_exit */
    private static final String[][] AUTHS = {
            {"member_join_manager", "审核加入厅", "审核用户加入本厅"},
            {"member_exit_manager", "审核退出", "审核成员退出本厅"},
            {"hall_manager_set", "设置厅管理员", "设置或取消厅管理员"},
            {"hall_name_set", "设置厅名字", "修改厅的名字"},
            {"hall_exit", "退厅申请", "申请退出本厅"}};
    /** the rights an owner may grant a manager */
    private static final List<String> GRANTABLE = Arrays.asList("member_join_manager", "member_exit_manager");

    private final Accounts accounts;
    private final Halls halls;
    private final Gifts gifts;
    /** hallId → uid → role, in joining order */
    private final Map<Long, Map<Long, Integer>> members = new LinkedHashMap<>();
    /** manager uid → rights granted by the owner */
    private final Map<Long, Set<String>> granted = new HashMap<>();
    /** hallId → its name now (HALLS holds the names it was made with) */
    private final Map<Long, String> names = new HashMap<>();
    /** emoji code → hallId, the uid who got it, its expiry (ms) */
    private final Map<String, long[]> emojiCodes = new LinkedHashMap<>();
    /** hallId → uids who asked to leave, to join, and who were invited (for the owner to deal with) */
    private final Map<Long, Set<Long>> quitRequests = new HashMap<>();
    private final Map<Long, Set<Long>> joinRequests = new HashMap<>();
    private final Map<Long, Set<Long>> invited = new HashMap<>();

    HallMembers(Accounts accounts, Halls halls, Gifts gifts) {
        this.accounts = accounts;
        this.halls = halls;
        this.gifts = gifts;
        for (Object[] hall : HALLS) {
            members.put((Long) hall[0], new LinkedHashMap<>());
            names.put((Long) hall[0], (String) hall[1]);
            quitRequests.put((Long) hall[0], new LinkedHashSet<>());
            joinRequests.put((Long) hall[0], new LinkedHashSet<>());
            invited.put((Long) hall[0], new LinkedHashSet<>());
        }
    }

    void register(ApiStubServer server) {
        for (int i = 0; i < MENUS.length; i++) {
            server.files.stored.put(String.format(MENU_PICTURE, MENUS[i][0], "min"),
                    new Files.Stored("image/png", Base64.getDecoder().decode(MENU_PICTURES[i][0])));
            server.files.stored.put(String.format(MENU_PICTURE, MENUS[i][0], "max"),
                    new Files.Stored("image/png", Base64.getDecoder().decode(MENU_PICTURES[i][1])));
        }
        // the hall's own code, or an emoji code one of its members handed out
        server.on("hall/joinByCode", r -> {
            long uid = accounts.caller(r);
            String code = r.require("code");
            Long hallId = null;
            for (Object[] hall : HALLS) {
                if (hall[2].equals(code)) {
                    hallId = (Long) hall[0];
                }
            }
            long[] issued = emojiCodes.get(code);
            if (issued != null && issued[2] > System.currentTimeMillis()) {
                hallId = issued[0];
            }
            if (hallId == null) {
                throw new Failure(WRONG_CODE, "暗号错误");
            }
            if (hallOf(uid) != null) {
                throw new Failure(ALREADY_IN_HALL, "你已经加入了厅");
            }
            Map<Long, Integer> roles = members.get(hallId);
            roles.put(uid, roles.isEmpty() ? OWNER : NORMAL);
            accounts.user(uid).put("hallId", hallId);
            return null;
        });
        // SecretCodeInfo: an emoji code for the caller's hall, with the text to share it by
        server.on("hall/getEmojiCode", r -> {
            long uid = r.longParam("uid");
            Long hallId = hallOf(uid);
            if (hallId == null) {
                throw new Failure(NOT_IN_HALL, "你不在厅里");
            }
            String code;
            java.util.Random random = new java.util.Random();
            do {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    b.append(EMOJIS[random.nextInt(EMOJIS.length)]);
                }
                code = b.toString();
            } while (emojiCodes.containsKey(code));
            long expire = System.currentTimeMillis() + CODE_VALID_MS;
            emojiCodes.put(code, new long[]{hallId, uid, expire});
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("emojiCode", code);
            info.put("shareContent", "复制这条消息打开App，加入「" + names.get(hallId) + "」：" + code);
            info.put("expireDate", expire);
            info.put("expireDateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(expire)));
            return info;
        });
        // CheckCodeResult: whether a copied text holds an emoji code, whose and for which hall
        server.on("hall/checkCode", r -> {
            long uid = r.longParam("uid");
            String text = r.require("code");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("type", 0);
            result.put("showDialog", false);
            for (Map.Entry<String, long[]> issued : emojiCodes.entrySet()) {
                if (text.contains(issued.getKey())) {
                    long[] code = issued.getValue();
                    result.put("emojiCode", issued.getKey());
                    if (code[2] <= System.currentTimeMillis()) {
                        result.put("code", CODE_EXPIRED);
                        result.put("msg", "暗号已过期");
                        return result;
                    }
                    String nick = String.valueOf(accounts.user(code[1]).get("nick"));
                    result.put("type", 1);
                    result.put("nick", nick);
                    result.put("hallName", names.get(code[0]));
                    result.put("code", ApiStubServer.OK);
                    result.put("showDialog", hallOf(uid) == null);
                    result.put("msg", nick + "邀请你加入「" + names.get(code[0]) + "」，是否加入？");
                }
            }
            return result;
        });
        // a member asks to leave; the owner deals with it (an owner can't leave)
        server.on("hall/quit", r -> {
            long uid = r.longParam("uid");
            Long hallId = hallOf(uid);
            if (hallId == null) {
                throw new Failure(NOT_IN_HALL, "你不在厅里");
            }
            if (members.get(hallId).get(uid) == OWNER) {
                throw new Failure(OWNER_CANNOT_QUIT, "厅主不能退出厅");
            }
            if (quitRequests.get(hallId).add(uid)) {
                toDealers(hallId, "member_exit_manager", APPLY_EXIT, "退厅申请", nick(uid) + "申请退出「" + names.get(hallId) + "」", uid);
            }
            return null;
        });
        // a user asks to join a hall
        server.on("hall/apply", r -> {
            long uid = r.longParam("uid");
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            if (hallOf(uid) != null) {
                throw new Failure(ALREADY_IN_HALL, "你已经加入了厅");
            }
            if (joinRequests.get(hallId).add(uid)) {
                toDealers(hallId, "member_join_manager", APPLY_JOIN, "入厅申请", nick(uid) + "申请加入「" + names.get(hallId) + "」", uid);
            }
            return null;
        });
        // the owner or a manager invites a user who is in no hall
        server.on("hall/invite", r -> {
            long uid = r.longParam("uid");
            Long hallId = hallOf(uid);
            if (hallId == null || members.get(hallId).get(uid) == NORMAL) {
                throw new Failure(NOT_HALL_OWNER, "只有厅主和管理员可以邀请");
            }
            long target = r.longParam("targetUid");
            accounts.user(target);
            if (hallOf(target) != null) {
                throw new Failure(ALREADY_IN_HALL, "对方已经加入了厅");
            }
            if (invited.get(hallId).add(target)) {
                card(target, MANAGER_INVITE, "入厅邀请", nick(uid) + "邀请你加入「" + names.get(hallId) + "」", hallId, target);
            }
            return null;
        });
        // ApplyResult: a hall card's 同意 (type 1) or 拒绝 (type 0), by the invitee of an invitation, or by the
        // owner or a manager with the right of a request to join or leave; the one who asked is told
        server.on("hall/dealApply", r -> {
            long uid = r.longParam("uid");
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            long target = r.longParam("targetUid");
            int second = (int) r.longParam("second");
            boolean agree = "1".equals(r.get("type"));
            Set<Long> pending = second == APPLY_JOIN ? joinRequests.get(hallId)
                    : second == APPLY_EXIT ? quitRequests.get(hallId) : invited.get(hallId);
            if (second == MANAGER_INVITE ? uid != target
                    : !mayDeal(hallId, uid, second == APPLY_JOIN ? "member_join_manager" : "member_exit_manager")) {
                throw new Failure(NOT_HALL_OWNER, "没有权限");
            }
            Map<String, Object> result = new LinkedHashMap<>();
            if (!pending.remove(target)) {
                result.put("code", CARD_HANDLED);
                result.put("msg", "消息已处理");
                return result;
            }
            if (agree && second != APPLY_EXIT && hallOf(target) != null) {
                result.put("code", CARD_EXPIRED);
                result.put("msg", "对方已加入了厅");
                return result;
            }
            String hallName = names.get(hallId);
            if (agree && second == APPLY_EXIT) {
                leave(hallId, target);
            } else if (agree) {
                members.get(hallId).put(target, NORMAL);
                accounts.user(target).put("hallId", hallId);
            }
            if (second != MANAGER_INVITE) {
                card(target, NOTICE, second == APPLY_JOIN ? "入厅申请" : "退厅申请", "你" + (second == APPLY_JOIN
                        ? "加入" : "退出") + "「" + hallName + "」的申请" + (agree ? "已通过" : "被拒绝了"), hallId, target);
            }
            result.put("code", ApiStubServer.OK);
            result.put("msg", agree ? "已同意" : "已拒绝");
            return result;
        });
        // the owner removes anyone else, a manager an ordinary member; they leave the hall's group chats too
        server.on("hall/remove", r -> {
            long uid = r.longParam("uid");
            long target = r.longParam("targetUid");
            Long hallId = hallOf(uid);
            if (hallId == null || !members.get(hallId).containsKey(target)) {
                throw new Failure(NOT_IN_HALL, "对方不是本厅成员");
            }
            int role = members.get(hallId).get(uid);
            if (role == NORMAL || members.get(hallId).get(target) <= role) {
                throw new Failure(NOT_HALL_OWNER, "没有权限");
            }
            leave(hallId, target);
            List<Map<String, Object>> list = new ArrayList<>();
            for (long member : members.get(hallId).keySet()) {
                list.add(member(hallId, member));
            }
            return memberList(list, list.size());
        });
        // ListMemberInfo: the members whose nick holds the key or whose number is the key
        server.on("hall/queryMembers", r -> {
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            String key = r.require("key");
            List<Map<String, Object>> list = new ArrayList<>();
            for (long uid : members.get(hallId).keySet()) {
                Map<String, Object> user = accounts.user(uid);
                if (String.valueOf(user.get("nick")).contains(key) || String.valueOf(user.get("erbanNo")).equals(key)) {
                    list.add(member(hallId, uid));
                }
            }
            return memberList(list, list.size());
        });
        // OwnerHallInfo: the hall of the user whose page is seen, with its public group chats as the viewer sees them
        server.on("hall/getOwnerHallInfo", r -> {
            long viewer = r.longParam("uid");
            Long hallId = hallOf(r.longParam("targetUid"));
            Map<String, Object> info = new LinkedHashMap<>();
            if (hallId == null) {
                return info;
            }
            info.put("hallId", hallId);
            info.put("hallName", names.get(hallId));
            info.put("inHall", members.get(hallId).containsKey(viewer));
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> group : halls.groups.values()) {
                if ((Long) group.get("hallId") == (long) hallId && (Integer) group.get("type") == 1) {
                    groups.add(halls.view(group, viewer));
                }
            }
            info.put("groupChats", groups);
            return info;
        });
        // the owner renames the hall
        server.on("hall/updateHallName", r -> {
            long uid = accounts.caller(r);
            Long hallId = hallOf(uid);
            if (hallId == null) {
                throw new Failure(NOT_IN_HALL, "你不在厅里");
            }
            ownerOnly(hallId, uid);
            String name = r.require("hallName").trim();
            if (name.isEmpty()) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "厅名不能为空");
            }
            names.put(hallId, name);
            return null;
        });
        server.on("hall/getHallInfo", r -> {
            Object[] hall = hall(r.longParam("hallId"));
            long uid = r.longParam("uid");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("hallId", hall[0]);
            info.put("hallName", names.get((Long) hall[0]));
            info.put("roleType", members.get((Long) hall[0]).getOrDefault(uid, 0));
            info.put("ownerUid", owner((Long) hall[0]));
            return info;
        });
        server.on("hall/getAllMembers", r -> {
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            List<Map<String, Object>> list = new ArrayList<>();
            for (int role = OWNER; role <= NORMAL; role++) {
                for (Map.Entry<Long, Integer> member : members.get(hallId).entrySet()) {
                    if (member.getValue() == role) {
                        list.add(member(hallId, member.getKey()));
                    }
                }
            }
            return memberList(page(list, r), list.size());
        });
        server.on("hall/getHallManager", r -> {
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> member : members.get(hallId).entrySet()) {
                if (member.getValue() == MANAGER) {
                    list.add(member(hallId, member.getKey()));
                }
            }
            return memberList(list, list.size());
        });
        server.on("hall/setManager", r -> setRole(r, MANAGER));
        server.on("hall/removeManager", r -> setRole(r, NORMAL));
        // the hall's members who are not in one of its group chats
        server.on("hall/getNotExistChat", r -> {
            Map<String, Object> group = halls.groups.get(r.longParam("chatId"));
            if (group == null) {
                throw new Failure(Halls.NO_GROUP, "群聊不存在");
            }
            long hallId = (Long) group.get("hallId");
            Map<?, ?> inChat = (Map<?, ?>) group.get("members");
            List<Map<String, Object>> list = new ArrayList<>();
            for (long uid : members.getOrDefault(hallId, new LinkedHashMap<>()).keySet()) {
                if (!inChat.containsKey(uid)) {
                    list.add(member(hallId, uid));
                }
            }
            return memberList(page(list, r), list.size());
        });
        server.on("hallAuth/getHallMenusByUid", r -> {
            Long hallId = hallOf(r.longParam("uid"));
            List<Map<String, Object>> list = new ArrayList<>();
            if (hallId != null) {
                int role = members.get(hallId).get(r.longParam("uid"));
                for (Object[] menu : MENUS) {
                    if (Arrays.stream((int[]) menu[2]).anyMatch(x -> x == role)) {
                        Map<String, Object> option = new LinkedHashMap<>();
                        option.put("code", menu[0]);
                        option.put("name", menu[1]);
                        option.put("minImage", ApiStubServer.url() + String.format(MENU_PICTURE, menu[0], "min").substring(1));
                        option.put("maxImage", ApiStubServer.url() + String.format(MENU_PICTURE, menu[0], "max").substring(1));
                        list.add(option);
                    }
                }
            }
            return list;
        });
        // the rights of the caller in their hall (the role the app sends is the one it cached)
        server.on("hallAuth/getHallAuths", r -> {
            long uid = r.longParam("uid");
            Long hallId = hallOf(uid);
            int role = hallId == null ? 0 : members.get(hallId).get(uid);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] auth : AUTHS) {
                boolean own = role == OWNER ? !"hall_exit".equals(auth[0])
                        : role == MANAGER ? granted.getOrDefault(uid, new LinkedHashSet<>()).contains(auth[0])
                        || "hall_exit".equals(auth[0])
                        : role == NORMAL && "hall_exit".equals(auth[0]);
                list.add(auth(auth, own));
            }
            return list;
        });
        server.on("hallAuth/getHallManagerAuths", r -> {
            Set<String> own = granted.getOrDefault(r.longParam("managerUid"), new LinkedHashSet<>());
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] auth : AUTHS) {
                if (GRANTABLE.contains(auth[0])) {
                    list.add(auth(auth, own.contains(auth[0])));
                }
            }
            return list;
        });
        server.on("hallAuth/setHallManagerAuths", r -> {
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            long managerUid = r.longParam("managerUid");
            ownerOnly(hallId, r.longParam("uid"));
            if (members.get(hallId).getOrDefault(managerUid, 0) != MANAGER) {
                throw new Failure(NOT_IN_HALL, "对方不是厅管理员");
            }
            Set<String> own = new LinkedHashSet<>();
            String authStr = r.get("authStr");
            for (String code : authStr == null ? new String[0] : authStr.split(",")) {
                if (GRANTABLE.contains(code.trim())) {
                    own.add(code.trim());
                }
            }
            granted.put(managerUid, own);
            return null;
        });
        // IncomeTotalInfo: each member's gift income in the days given, highest first
        server.on("income/incomeTotal", r -> {
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            long[] range = range(r);
            List<Map<String, Object>> vos = new ArrayList<>();
            long total = 0;
            for (long uid : members.get(hallId).keySet()) {
                long gold = 0;
                for (Map<String, Object> gift : gifts.received) {
                    if (received(gift, uid, range)) {
                        gold += ((Number) gift.get("totalGoldNum")).longValue();
                    }
                }
                Map<String, Object> user = accounts.user(uid);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("reciveUid", uid);
                info.put("totalGoldNum", gold);
                info.put("avatar", user.get("avatar"));
                info.put("nick", user.get("nick"));
                info.put("erbanNo", user.get("erbanNo"));
                vos.add(info);
                total += gold;
            }
            vos.sort((a, b) -> Long.compare((Long) b.get("totalGoldNum"), (Long) a.get("totalGoldNum")));
            for (int i = 0; i < vos.size(); i++) {
                vos.get(i).put("rowNum", String.valueOf(i + 1));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", total);
            result.put("vos", vos);
            return result;
        });
        // IncomeGiftInfo: one member's gifts in the days given, by gift
        server.on("income/incomeDetail", r -> {
            long hallId = (Long) hall(r.longParam("hallId"))[0];
            long uid = r.longParam("memberId");
            if (!members.get(hallId).containsKey(uid)) {
                throw new Failure(NOT_IN_HALL, "对方不是本厅成员");
            }
            long[] range = range(r);
            Map<Object, Map<String, Object>> byGift = new LinkedHashMap<>();
            for (Map<String, Object> gift : gifts.received) {
                if (received(gift, uid, range)) {
                    Map<String, Object> item = byGift.computeIfAbsent(gift.get("giftId"), id -> {
                        Map<String, Object> info = new LinkedHashMap<>();
                        for (String key : new String[]{"giftId", "giftName", "goldPrice", "picUrl"}) {
                            info.put(key, gift.get(key));
                        }
                        info.put("giftNum", 0);
                        info.put("totalGoldNum", 0L);
                        return info;
                    });
                    item.put("giftNum", (int) item.get("giftNum") + ((Number) gift.get("giftNum")).intValue());
                    item.put("totalGoldNum", (long) item.get("totalGoldNum") + ((Number) gift.get("totalGoldNum")).longValue());
                }
            }
            return new ArrayList<>(byGift.values());
        });
    }

    private Object setRole(Request r, int role) throws Failure {
        long hallId = (Long) hall(r.longParam("hallId"))[0];
        ownerOnly(hallId, accounts.caller(r));
        long target = r.longParam("targetUid");
        Integer now = members.get(hallId).get(target);
        if (now == null || now == OWNER) {
            throw new Failure(NOT_IN_HALL, "对方不是本厅成员");
        }
        members.get(hallId).put(target, role);
        if (role != MANAGER) {
            granted.remove(target);
        }
        return null;
    }

    /** A member leaves the hall and its group chats. */
    private void leave(long hallId, long target) {
        members.get(hallId).remove(target);
        granted.remove(target);
        quitRequests.get(hallId).remove(target);
        accounts.users.get(target).remove("hallId");
        for (Map<String, Object> group : halls.groups.values()) {
            Map<?, ?> inChat = (Map<?, ?>) group.get("members");
            if ((Long) group.get("hallId") == hallId && inChat.remove(target) != null) {
                @SuppressWarnings("unchecked")
                java.util.Collection<Long> left = (java.util.Collection<Long>) inChat.keySet();
                Im.team((String) group.get("tid"), (String) group.get("name"), left);
            }
        }
    }

    /** Whether the user may deal with the hall's requests of this right: its owner, or a manager granted it. */
    private boolean mayDeal(long hallId, long uid, String right) {
        int role = members.get(hallId).getOrDefault(uid, 0);
        return role == OWNER || role == MANAGER && granted.getOrDefault(uid, new LinkedHashSet<>()).contains(right);
    }

    /** A request's card to everyone but the asker who may deal with it. */
    private void toDealers(long hallId, String right, int second, String title, String text, long target) {
        for (long uid : members.get(hallId).keySet()) {
            if (uid != target && mayDeal(hallId, uid, right)) {
                card(uid, second, title, text, hallId, target);
            }
        }
    }

    /** A hall card (HallImMsgInfo, its layout as HallMsgLayout's JSON) whose buttons call hall/dealApply. */
    private static void card(long to, int second, String title, String text, long hallId, long target) {
        Map<String, Object> layout = new LinkedHashMap<>();
        layout.put("title", java.util.Collections.singletonMap("content", title));
        layout.put("contents", java.util.Collections.singletonList(java.util.Collections.singletonMap("content", text)));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("url", ApiStubServer.url() + "hall/dealApply?second=" + second + "&hallId=" + hallId + "&targetUid=" + target);
        info.put("type", 0);
        info.put("layout", new com.google.gson.Gson().toJson(layout));
        Im.card(to, 32, second, info);
    }

    private String nick(long uid) throws Failure {
        return String.valueOf(accounts.user(uid).get("nick"));
    }

    private void ownerOnly(long hallId, long uid) throws Failure {
        if (members.get(hallId).getOrDefault(uid, 0) != OWNER) {
            throw new Failure(NOT_HALL_OWNER, "只有厅主可以操作");
        }
    }

    private static Object[] hall(long hallId) throws Failure {
        for (Object[] hall : HALLS) {
            if ((Long) hall[0] == hallId) {
                return hall;
            }
        }
        throw new Failure(NO_HALL, "厅不存在");
    }

    private Long hallOf(long uid) {
        for (Map.Entry<Long, Map<Long, Integer>> hall : members.entrySet()) {
            if (hall.getValue().containsKey(uid)) {
                return hall.getKey();
            }
        }
        return null;
    }

    private long owner(long hallId) {
        for (Map.Entry<Long, Integer> member : members.get(hallId).entrySet()) {
            if (member.getValue() == OWNER) {
                return member.getKey();
            }
        }
        return 0;
    }

    /** MemberInfo */
    private Map<String, Object> member(long hallId, long uid) throws Failure {
        Map<String, Object> user = accounts.user(uid);
        Map<String, Object> member = new LinkedHashMap<>();
        for (String key : new String[]{"uid", "nick", "avatar", "gender", "erbanNo"}) {
            member.put(key, user.get(key));
        }
        member.put("roleType", members.get(hallId).get(uid));
        member.put("hallId", hallId);
        return member;
    }

    private static Map<String, Object> memberList(List<Map<String, Object>> members, int count) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("members", members);
        list.put("count", count);
        return list;
    }

    private static Map<String, Object> auth(String[] auth, boolean own) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("code", auth[0]);
        info.put("name", auth[1]);
        info.put("description", auth[2]);
        info.put("status", own ? 1 : 0);
        return info;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Request r) throws Failure {
        int page = r.get("page") == null ? 1 : Math.max(1, (int) r.longParam("page"));
        int size = r.get("pageSize") == null ? 20 : Math.max(1, (int) r.longParam("pageSize"));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** From the start of startTimeStr's day to the end of endTimeStr's (yyyy-MM-dd; none: the same day), in ms. */
    private static long[] range(Request r) throws Failure {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String end = r.get("endTimeStr") == null || r.get("endTimeStr").isEmpty() ? r.require("startTimeStr") : r.get("endTimeStr");
            return new long[]{day.parse(r.require("startTimeStr")).getTime(), day.parse(end).getTime() + 24L * 3600 * 1000};
        } catch (ParseException e) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "参数错误 日期");
        }
    }

    private static boolean received(Map<String, Object> gift, long uid, long[] range) {
        long time = (Long) gift.get("time");
        return ((Number) gift.get("uid")).longValue() == uid && time >= range[0] && time < range[1];
    }
}
