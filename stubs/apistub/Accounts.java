/*
 * Stand-in for the app's HTTP API server: accounts, login (password or SMS code → access token →
 * ticket), SMS codes and user info, held in memory. Passwords arrive already encoded by the app
 * (PwdCodec.encrypt); like the real service, login compares what it receives with what was stored.
 * Whether users may give gold is the operator's setting SEND_GOLD; the amethysts (紫水晶) the operator grants
 * each new wallet are AMETHYST_GRANT (the app has no call that adds any).
 * A user's levels (userLevelVo) grow from the ledger: wealth from the gold spent, charm from the
 * gifts received, by the operator's thresholds in the fixed tables WEALTH_LEVELS and CHARM_LEVELS;
 * each level's badge is a plain picture of the colour its row gives, served under /level/.
 * When a ledger entry lifts a user's wealth or charm level, the official secretary sends that user
 * the level-up card (IM 24/241 wealth, 24/242 charm).
 * Each user's remark names for others (user/remark/edit) come back as rermark on those users' info.
 * Medals are the operator's: MEDALS lists each (its picture a plain one of its colour, served under
 * /medal/), MEDAL_HOLDERS the phones it gave them to; a holder's own order (user/medal/sortUserMedal)
 * is kept and comes back on the medal list and the user's info (userMedalList).
 * The leader of a union (Rooms.UNIONS) carries it on the user's info as its president (unionMemberVo, role 1).
 */
package apistub;

import apistub.ApiStubServer.Failure;
import apistub.ApiStubServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Accounts {

    static final int NO_ACCOUNT = 1001;
    static final int WRONG_PASSWORD = 1002;
    static final int PHONE_TAKEN = 1003;
    static final int NOT_BOUND = 1004;
    /** AuthModel.VERIFY_CODE_ERROR */
    static final int WRONG_SMS_CODE = 3002;
    /** Where Files serves the avatar a profile gets when completed without a picture. */
    static final String DEFAULT_AVATAR = "/file/default-avatar.png";
    /** The operator's setting: users may give their topped-up gold to others (WalletInfo.sendGold). */
    static final boolean SEND_GOLD = true;
    /** The operator's setting: the amethysts (官方赠送) a wallet starts with. */
    static final int AMETHYST_GRANT = 1000;

    /** wealth levels (experLevelSeq): seq, name, gold spent from, the colour of its badge (experUrl) */
    private static final Object[][] WEALTH_LEVELS = {{1, "平民", 0, 0xA1887F}, {2, "富农", 100, 0xFFB300},
            {3, "富豪", 1000, 0xF57C00}, {4, "土豪", 10000, 0xC62828}};
    /** charm levels (charmLevelSeq): seq, name, gold of gifts received from, the colour of its badge (charmUrl) */
    private static final Object[][] CHARM_LEVELS = {{1, "素人", 0, 0xF8BBD0}, {2, "新星", 100, 0xEC407A},
            {3, "明星", 1000, 0xAB47BC}, {4, "巨星", 10000, 0x5E35B1}};

    /** medals: medalId, the colour of its picture */
    private static final Object[][] MEDALS = {{"1", 0xFFC107}, {"2", 0x26A69A}};
    /** the accounts (by phone) the operator gave medals to, and the medals each was given */
    private static final Object[][] MEDAL_HOLDERS = {{"13700000201", new String[]{"1", "2"}}};

    /** Per uid: the user's info as the app reads it (UserInfo fields), and the secrets kept apart. */
    final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
    /** the operator's system accounts (Settings names them): one may chat with them, no list shows them */
    final Map<Long, Map<String, Object>> systemUsers = new HashMap<>();
    final Map<Long, String> passwords = new HashMap<>();
    final Map<Long, Map<String, Object>> wallets = new HashMap<>();
    /** "follower>followed", in the order made */
    final Set<String> follows = new LinkedHashSet<>();
    final Map<String, Long> uidByPhone = new HashMap<>();
    /** "uid>otherUid" → the remark name uid gave otherUid */
    final Map<String, String> remarks = new HashMap<>();
    final Map<String, Long> uidByAccessToken = new HashMap<>();
    final Map<String, Long> uidByTicket = new HashMap<>();
    /** The tickets issued for each access token: each stays good until its access token logs out. */
    final Map<String, List<String>> ticketsByAccessToken = new HashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** the sign-ins, whose secretary greets an account when it logs in (takes a ticket) */
    SignIns signIns;
    /** uid → the medal ids in the order the user saved */
    private final Map<Long, List<String>> medalOrders = new HashMap<>();
    private final Random random = new Random();
    private long nextUid = 10000001;
    private long nextErbanNo = 100001;
    private long nextPhotoId = 1;

    void register(ApiStubServer server) {
        for (Object[][] table : new Object[][][]{WEALTH_LEVELS, CHARM_LEVELS}) {
            for (Object[] row : table) {
                server.files.stored.put(levelPicture(table, row[0]),
                        new Files.Stored("image/png", Files.plainPicture((Integer) row[3], 48, 24)));
            }
        }
        for (Object[] medal : MEDALS) {
            server.files.stored.put("/medal/" + medal[0] + ".png", new Files.Stored("image/png", Files.plainPicture((Integer) medal[1], 48, 24)));
        }
        server.on("acc/verification/code", r -> sendSmsCode(r.require("phone")));
        server.on("sms/code", r -> sendSmsCode(r.require("phone")));
        server.on("sms/login/code", r -> sendSmsCode(r.require("phone")));
        // a phone's code for the wallet and settings screens (checkExists: the phone must have an account)
        server.on("sms/getCode", r -> {
            String phone = r.require("mobile");
            if ("true".equals(r.get("checkExists")) && !uidByPhone.containsKey(phone)) {
                throw new Failure(NO_ACCOUNT, "该手机号未注册");
            }
            return sendSmsCode(phone);
        });
        server.on("sms/verify", r -> {
            checkSmsCode(r.require("mobile"), r.get("code"));
            return null;
        });
        server.on("sms/login/verify", r -> {
            String phone = r.require("phone");
            checkSmsCode(phone, r.get("code"));
            // only checked here: the login that follows uses the code again
            smsCodes.put(phone, r.get("code"));
            return null;
        });
        server.on("acc/register", r -> {
            String phone = r.require("phone");
            if (uidByPhone.containsKey(phone)) {
                throw new Failure(PHONE_TAKEN, "该手机号已注册");
            }
            checkSmsCode(phone, r.get("smsCode"));
            long uid = create(phone);
            passwords.put(uid, r.require("password"));
            return null;
        });
        server.on("oauth/token", r -> {
            Long uid = uidByPhone.get(r.require("username"));
            if (uid == null) {
                throw new Failure(NO_ACCOUNT, "用户不存在");
            }
            String stored = passwords.get(uid);
            if (stored == null || !stored.equals(r.get("password"))) {
                throw new Failure(WRONG_PASSWORD, "账号或密码错误");
            }
            return accountInfo(uid);
        });
        server.on("acc/smsCode/login", r -> {
            String phone = r.require("phone");
            checkSmsCode(phone, r.get("smsCode"));
            Long uid = uidByPhone.get(phone);
            // a phone signs up by its first code login: the app has no other phone sign-up screen
            return accountInfo(uid != null ? uid : create(phone));
        });
        server.on("oauth/ticket", r -> {
            String accessToken = r.require("access_token");
            Long uid = uidByAccessToken.get(accessToken);
            if (uid == null) {
                throw new Failure(ApiStubServer.NO_TICKET, "登录已失效，请重新登录");
            }
            String ticket = UUID.randomUUID().toString().replace("-", "");
            ticketsByAccessToken.computeIfAbsent(accessToken, k -> new ArrayList<>()).add(ticket);
            uidByTicket.put(ticket, uid);
            signIns.notice(uid);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("type", "pass");
            entry.put("ticket", ticket);
            entry.put("expiresIn", 3600);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("issue_type", r.get("issue_type"));
            info.put("uid", uid);
            info.put("tickets", Collections.singletonList(entry));
            return info;
        });
        server.on("acc/logout", r -> {
            String accessToken = r.require("access_token");
            if (uidByAccessToken.remove(accessToken) == null) {
                throw new Failure(ApiStubServer.NO_TICKET, "登录已失效");
            }
            List<String> tickets = ticketsByAccessToken.remove(accessToken);
            if (tickets != null) {
                uidByTicket.keySet().removeAll(tickets);
            }
            return null;
        });
        server.on("acc/pwd/reset", r -> {
            String phone = r.require("phone");
            Long uid = uidByPhone.get(phone);
            if (uid == null) {
                throw new Failure(NO_ACCOUNT, "用户不存在");
            }
            checkSmsCode(phone, r.get("smsCode"));
            passwords.put(uid, r.require("newPwd"));
            return null;
        });
        server.on("acc/pwd/set", r -> {
            passwords.put(caller(r), r.require("newPwd"));
            return null;
        });
        server.on("acc/pwd/modify", r -> {
            long uid = caller(r);
            if (!r.require("pwd").equals(passwords.get(uid))) {
                throw new Failure(WRONG_PASSWORD, "原密码错误");
            }
            passwords.put(uid, r.require("newPwd"));
            return null;
        });
        server.on("user/get", r -> userFor(r, user(r.longParam("uid"))));
        server.on("user/remark/edit", r -> {
            long uid = caller(r);
            remarks.put(uid + ">" + user(r.longParam("otherUid")).get("uid"), r.get("rermark"));
            return null;
        });
        server.on("user/remark/get", r -> remarks.get(r.longParam("uid") + ">" + r.longParam("otherUid")));
        server.on("user/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String uid : r.require("uids").split(",")) {
                Map<String, Object> user = users.get(parseUid(uid.trim()));
                if (user != null) {
                    list.add(userFor(r, user));
                }
            }
            return list;
        });
        server.on("user/getSimpleUser", r -> userFor(r, byErbanNo(r.require("erbanNo"))));
        // the newest accounts first, paged (page from 1)
        server.on("user/list/new", r -> {
            List<Map<String, Object>> newest = new ArrayList<>(users.values());
            Collections.reverse(newest);
            int page = (int) Math.max(1, r.longParam("page"));
            int pageSize = (int) Math.max(1, r.longParam("pageSize"));
            int from = Math.min(newest.size(), (page - 1) * pageSize);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : newest.subList(from, Math.min(newest.size(), from + pageSize))) {
                list.add(userFor(r, user));
            }
            return list;
        });
        // one user: the one with that number, else the first whose nick holds the key
        server.on("search/user", r -> {
            String key = r.require("key");
            if (uidByErbanNo(key) != null) {
                return userFor(r, users.get(uidByErbanNo(key)));
            }
            for (Map<String, Object> user : users.values()) {
                if (user.get("nick") != null && ((String) user.get("nick")).contains(key)) {
                    return userFor(r, user);
                }
            }
            throw new Failure(NO_ACCOUNT, "用户不存在");
        });
        server.on("photo/upload", r -> {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("pid", nextPhotoId++);
            photo.put("photoUrl", r.require("photoStr"));
            photos(user(caller(r))).add(photo);
            return null;
        });
        server.on("photo/delPhoto", r -> {
            long pid = r.longParam("pid");
            if (!photos(user(caller(r))).removeIf(photo -> photo.get("pid").equals(pid))) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "照片不存在");
            }
            return null;
        });
        server.on("user/isBindPhone", r -> {
            if (user(r.longParam("uid")).get("phone") == null) {
                throw new Failure(NOT_BOUND, "未绑定手机号");
            }
            return null;
        });
        // binds (or changes) the caller's phone, with the code sent to the new phone
        server.on("withDraw/phone", r -> {
            long uid = caller(r);
            String phone = r.require("phone");
            Long owner = uidByPhone.get(phone);
            if (owner != null && owner != uid) {
                throw new Failure(PHONE_TAKEN, "该手机号已被绑定");
            }
            checkSmsCode(phone, r.get("code"));
            Map<String, Object> user = user(uid);
            uidByPhone.remove(user.get("phone"));
            uidByPhone.put(phone, uid);
            user.put("phone", phone);
            user.put("isBindPhone", true);
            return null;
        });
        server.on("user/v2/update", r -> {
            long uid = caller(r);
            Map<String, Object> user = user(uid);
            for (String field : new String[]{"nick", "avatar", "signture", "userVoice", "region", "userDesc", "inviteCode"}) {
                if (r.get(field) != null) {
                    user.put(field, r.get(field));
                }
            }
            if (r.get("gender") != null) {
                int gender = (int) r.longParam("gender");
                if ((Integer) user.get("gender") != 0 && (Integer) user.get("gender") != gender) {
                    if (!Boolean.TRUE.equals(user.get("couldChangeGender"))) {
                        throw new Failure(ApiStubServer.BAD_PARAMS, "性别只能修改一次");
                    }
                    user.put("couldChangeGender", false);
                }
                user.put("gender", gender);
            }
            if (r.get("voiceDura") != null) {
                user.put("voiceDura", (int) r.longParam("voiceDura"));
            }
            if (r.get("birth") != null) {
                try {
                    user.put("birth", new SimpleDateFormat("yyyy-MM-dd").parse(r.get("birth")).getTime());
                    user.put("birthStr", r.get("birth"));
                } catch (ParseException e) {
                    throw new Failure(ApiStubServer.BAD_PARAMS, "生日格式错误");
                }
            }
            // a profile completed without a picture gets the service's default avatar
            if (user.get("avatar") == null && user.get("nick") != null) {
                user.put("avatar", ApiStubServer.url() + DEFAULT_AVATAR.substring(1));
            }
            Im.user(user);
            return userFor(r, user);
        });
        // the account's wallet (WalletInfo): a new account holds nothing and the payment stand-ins never pay;
        // chargeGoldNum is the gold from top-ups, which gold/send gives; sendGold is the operator's SEND_GOLD
        server.on("purse/query", r -> wallet(caller(r)));
        // the user's switches, kept in userExpand (UserInfo.Location)
        String[][] switches = {{"user/address/show", "showLocation"}, {"user/showAge", "showAge"},
                {"user/matchChat", "matchChat"}, {"user/sysMsgNotify", "sysMsgNotify"}};
        for (String[] sw : switches) {
            server.on(sw[0], r -> {
                Map<String, Object> user = user(caller(r));
                @SuppressWarnings("unchecked")
                Map<String, Object> expand = (Map<String, Object>) user.computeIfAbsent("userExpand", k -> new LinkedHashMap<>());
                expand.put(sw[1], Boolean.parseBoolean(r.require(sw[1])));
                return null;
            });
        }
        // follows: type 1 follows likedUid, 2 (or fans/fdelete) stops following
        server.on("fans/like", r -> follow(caller(r), r.longParam("likedUid"), "1".equals(r.require("type"))));
        server.on("fans/fdelete", r -> follow(caller(r), r.longParam("likedUid"), false));
        server.on("fans/islike", r -> follows.contains(caller(r) + ">" + r.longParam("isLikeUid")));
        server.on("fans/following", r -> relations(r, true));
        server.on("fans/fanslist", r -> Collections.singletonMap("fansList", relations(r, false)));
        // the @ picker's search: the caller's follows and fans, each once, whose nick holds searchKey or whose number is it
        server.on("fans/search/fans", r -> {
            long uid = caller(r);
            String key = r.require("searchKey");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : users.values()) {
                Object nick = user.get("nick");
                if ((follows.contains(uid + ">" + user.get("uid")) || follows.contains(user.get("uid") + ">" + uid))
                        && (String.valueOf(user.get("erbanNo")).equals(key) || (nick != null && nick.toString().contains(key)))) {
                    list.add(userFor(r, user));
                }
            }
            return list;
        });
        // the user's medals (UserMedal), in the user's order
        server.on("user/medal/getUserMedal", r -> medals(caller(r)));
        // list: the caller's medal ids in the new order, each followed by a comma
        server.on("user/medal/sortUserMedal", r -> {
            long uid = caller(r);
            List<String> held = new ArrayList<>();
            for (Map<String, Object> medal : medals(uid)) {
                held.add((String) medal.get("medalId"));
            }
            List<String> order = new ArrayList<>();
            for (String id : r.require("list").split(",")) {
                if (!id.trim().isEmpty()) {
                    order.add(id.trim());
                }
            }
            if (order.size() != held.size() || !order.containsAll(held)) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "勋章不存在");
            }
            medalOrders.put(uid, order);
            return null;
        });
        server.on("user/v2/randomNick", r -> {
            Map<String, Object> nick = new LinkedHashMap<>();
            nick.put("nick", "用户" + (1000 + random.nextInt(9000)));
            nick.put("invitationCodeOpen", false);
            return nick;
        });
    }

    /** The uid that the request's ticket belongs to. */
    /** The user's wallet (WalletInfo fields), made empty on first use. */
    Map<String, Object> wallet(long uid) {
        Map<String, Object> wallet = wallets.get(uid);
        if (wallet == null) {
            wallet = new LinkedHashMap<>();
            wallet.put("uid", uid);
            for (String field : new String[]{"goldNum", "chargeGoldNum", "nobleGoldNum", "diamondNum",
                    "blackDiamondNum", "amethystNum", "depositNum"}) {
                wallet.put(field, 0);
            }
            wallet.put("amethystNum", AMETHYST_GRANT);
            wallet.put("sendGold", SEND_GOLD);
            wallets.put(uid, wallet);
        }
        return wallet;
    }

    /**
     * Bill types of the ledger (the app's billrecord/get types): gift sent, gift received, gold in, other gold out, and
     * the amethysts' and black diamonds' in and out. The app's 紫水晶记录 and 黑钻记录 both read 9 as 收入 (amethysts
     * received, black diamonds bought) and 10 as 支出 (amethysts given or spent on black diamonds, black diamonds
     * spent on lucky bags and summoning draws), each entry with its number as amount.
     */
    static final int BILL_GIFT_OUT = 1, BILL_GIFT_IN = 2, BILL_GOLD_IN = 7, BILL_GOLD_OUT = 8, BILL_GEMS_IN = 9, BILL_GEMS_OUT = 10;

    /** Every gold movement the stand-in makes, and every amethyst and black diamond movement of the bills (no gold, the number as amount), oldest first (read by Bills). */
    final List<Map<String, Object>> ledger = new ArrayList<>();

    /** The ledger's balance of uid in one currency (currencyType): what came in less what went out. */
    double balance(long uid, int currencyType) {
        double amount = 0;
        for (Map<String, Object> entry : ledger) {
            if (entry.get("uid").equals(uid) && Integer.valueOf(currencyType).equals(entry.get("currencyType"))) {
                int type = (Integer) entry.get("type");
                double num = ((Number) entry.get("goldNum")).doubleValue();
                amount += type == BILL_GOLD_IN || type == BILL_GIFT_IN ? num : -num;
            }
        }
        return amount;
    }

    /** Records one gold movement of uid (amount in gold, note = the bill's text); fields: more name, value pairs of the bill. */
    Map<String, Object> ledger(long uid, int type, double amount, String note, Object... fields) {
        Map<String, Object> entry = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            entry.put((String) fields[i], fields[i + 1]);
        }
        entry.put("uid", uid);
        entry.put("type", type);
        entry.put("goldNum", amount);
        entry.put("showStr", note);
        entry.put("recordTime", System.currentTimeMillis());
        Map<String, Object> before = levels(uid);
        ledger.add(entry);
        Map<String, Object> after = levels(uid);
        for (String[] kind : new String[][]{{"experLevelSeq", "experLevelName", "241"}, {"charmLevelSeq", "charmLevelName", "242"}}) {
            if ((Integer) after.get(kind[0]) > (Integer) before.get(kind[0])) {
                Im.card(uid, 24, Integer.parseInt(kind[2]), Collections.singletonMap("levelName", after.get(kind[1])));
            }
        }
        return entry;
    }

    long caller(Request r) throws Failure {
        Long uid = r.ticket() == null ? null : uidByTicket.get(r.ticket());
        if (uid == null) {
            throw new Failure(ApiStubServer.NO_TICKET, "登录已失效，请重新登录");
        }
        return uid;
    }

    Map<String, Object> user(long uid) throws Failure {
        Map<String, Object> user = users.containsKey(uid) ? users.get(uid) : systemUsers.get(uid);
        if (user == null) {
            throw new Failure(NO_ACCOUNT, "用户不存在");
        }
        return user;
    }

    private Object follow(long uid, long likedUid, boolean like) throws Failure {
        user(likedUid);
        if (uid == likedUid) {
            throw new Failure(ApiStubServer.BAD_PARAMS, "不能关注自己");
        }
        if (like) {
            follows.add(uid + ">" + likedUid);
        } else {
            follows.remove(uid + ">" + likedUid);
        }
        Im.friends(uid, likedUid, follows.contains(uid + ">" + likedUid) && follows.contains(likedUid + ">" + uid));
        return null;
    }

    /** A page of the users the caller follows (following) or who follow the caller, newest first. */
    private List<Map<String, Object>> relations(Request r, boolean following) throws Failure {
        long uid = caller(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String edge : follows) {
            String[] ends = edge.split(">");
            if (Long.parseLong(ends[following ? 0 : 1]) == uid) {
                list.add(0, userFor(r, users.get(Long.parseLong(ends[following ? 1 : 0]))));
            }
        }
        int page = r.get("pageNo") == null ? 1 : Math.max(1, (int) r.longParam("pageNo"));
        int size = r.get("pageSize") == null ? 20 : Math.max(1, (int) r.longParam("pageSize"));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> photos(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("privatePhoto", k -> new ArrayList<>());
    }

    private Long uidByErbanNo(String erbanNo) {
        for (Map<String, Object> user : users.values()) {
            if (String.valueOf(user.get("erbanNo")).equals(erbanNo)) {
                return (Long) user.get("uid");
            }
        }
        return null;
    }

    private Map<String, Object> byErbanNo(String erbanNo) throws Failure {
        Long uid = uidByErbanNo(erbanNo);
        if (uid == null) {
            throw new Failure(NO_ACCOUNT, "用户不存在");
        }
        return users.get(uid);
    }

    long create(String phone) {
        long uid = nextUid++;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("erbanNo", nextErbanNo++);
        user.put("phone", phone);
        user.put("isBindPhone", true);
        user.put("gender", 0);
        user.put("createTime", System.currentTimeMillis());
        // a new account's switches are all on (as the privacy screen takes a missing userExpand),
        // and its gender, once set, may be changed once
        Map<String, Object> expand = new LinkedHashMap<>();
        for (String field : new String[]{"showLocation", "showAge", "matchChat", "sysMsgNotify"}) {
            expand.put(field, true);
        }
        user.put("userExpand", expand);
        user.put("couldChangeGender", true);
        users.put(uid, user);
        uidByPhone.put(phone, uid);
        Im.user(user);
        return uid;
    }

    /** A copy for the caller: the phone only on the caller's own record, plus whether a password is set. */
    private Map<String, Object> userFor(Request r, Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        long uid = (Long) user.get("uid");
        Long callerUid = r.ticket() == null ? null : uidByTicket.get(r.ticket());
        if (callerUid == null || callerUid != uid) {
            copy.remove("phone");
        }
        copy.put("isBindPasswd", passwords.containsKey(uid));
        long followNum = 0;
        long fansNum = 0;
        for (String edge : follows) {
            followNum += edge.startsWith(uid + ">") ? 1 : 0;
            fansNum += edge.endsWith(">" + uid) ? 1 : 0;
        }
        copy.put("followNum", followNum);
        copy.put("fansNum", fansNum);
        copy.put("age", MicQueues.age(user));
        copy.put("userLevelVo", levels(uid));
        copy.put("userMedalList", medals(uid));
        Object[] union = Rooms.union(user.get("phone"));
        if (union != null) {
            copy.put("unionMemberVo", Rooms.president(union, uid));
        }
        if (callerUid != null) {
            copy.put("rermark", remarks.get(callerUid + ">" + uid));
        }
        return copy;
    }

    /** UserLevelVo: the wealth and charm levels the user's ledger has reached */
    private Map<String, Object> levels(long uid) {
        double spent = 0;
        double received = 0;
        for (Map<String, Object> entry : ledger) {
            if (entry.get("uid").equals(uid) && entry.get("currencyType") == null) {
                int type = (Integer) entry.get("type");
                double gold = ((Number) entry.get("goldNum")).doubleValue();
                spent += type == BILL_GIFT_OUT || type == BILL_GOLD_OUT ? gold : 0;
                received += type == BILL_GIFT_IN ? gold : 0;
            }
        }
        Object[] wealth = level(WEALTH_LEVELS, spent);
        Object[] charm = level(CHARM_LEVELS, received);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("experLevelSeq", wealth[0]);
        vo.put("experLevelName", wealth[1]);
        vo.put("experUrl", ApiStubServer.url() + levelPicture(WEALTH_LEVELS, wealth[0]).substring(1));
        vo.put("charmLevelSeq", charm[0]);
        vo.put("charmLevelName", charm[1]);
        vo.put("charmUrl", ApiStubServer.url() + levelPicture(CHARM_LEVELS, charm[0]).substring(1));
        return vo;
    }

    /** the medals the operator gave the user (UserMedal fields), in the order the user saved */
    private List<Map<String, Object>> medals(long uid) {
        List<String> ids = new ArrayList<>();
        for (Object[] holder : MEDAL_HOLDERS) {
            if (holder[0].equals(users.containsKey(uid) ? users.get(uid).get("phone") : null)) {
                ids.addAll(Arrays.asList((String[]) holder[1]));
            }
        }
        List<String> order = medalOrders.get(uid);
        if (order != null) {
            ids.sort(Comparator.comparingInt(order::indexOf));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> medal = new LinkedHashMap<>();
            medal.put("medalId", id);
            medal.put("picUrl", ApiStubServer.url() + "medal/" + id + ".png");
            medal.put("sequenceNum", list.size() + 1);
            list.add(medal);
        }
        return list;
    }

    /** where Files serves a level's badge */
    private static String levelPicture(Object[][] table, Object seq) {
        return "/level/" + (table == WEALTH_LEVELS ? "exper-" : "charm-") + seq + ".png";
    }

    private static Object[] level(Object[][] table, double gold) {
        Object[] reached = table[0];
        for (Object[] row : table) {
            if (gold >= (Integer) row[2]) {
                reached = row;
            }
        }
        return reached;
    }

    private Map<String, Object> accountInfo(long uid) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        uidByAccessToken.put(accessToken, uid);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", uid);
        account.put("access_token", accessToken);
        account.put("token_type", "bearer");
        account.put("netEaseToken", UUID.randomUUID().toString().replace("-", ""));
        String wjhdToken = UUID.randomUUID().toString().replace("-", "");
        // the IM token: the chat-room long link's stand-in (in the app's process) knows the user by it
        chatroomstub.ChatRoomServer.get().addToken(wjhdToken, uid);
        Im.user(users.get(uid));
        account.put("wjhdToken", wjhdToken);
        return account;
    }

    Object sendSmsCode(String phone) {
        // five digits, as the app's code fields take (CodeValidator)
        String code = String.valueOf(10000 + random.nextInt(90000));
        smsCodes.put(phone, code);
        System.out.println("[api-stub] SMS code for " + phone + ": " + code);
        return null;
    }

    void checkSmsCode(String phone, String code) throws Failure {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(WRONG_SMS_CODE, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private static long parseUid(String uid) {
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
