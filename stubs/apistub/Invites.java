/*
 * Stand-in for the app's HTTP API server: the account's standing beyond its profile. Each account
 * has an invite code (its erbanNo); the code given when the profile is completed at sign-up
 * (inviteCode, kept by Accounts) names the inviter. An invited account is offered the invite
 * package (the operator's fixed items below, gold paid into the wallet) until it takes it, and is
 * sent on to the inviter's page after sign-up. The accounts the operator counts as lost are the
 * phones in LOST_USERS (the stand-in keeps accounts only while it runs, so none has been away by
 * itself); such a user claims the recall gift (RECALL_HEADWEAR, put into 我的装扮) once, with another
 * account's invite code (a code nobody has is refused and may be typed again; 8006 once claimed
 * and 8008 when not lost end the offer, whose message the dialog shows as it closes). Gold agents
 * are made by the operator, which no call of the app does: appointAgent(uid) plays that part (a
 * test or a person at the stand-in); an agent gives gold packages (company/agent/send) from its gold, checked
 * against its payment password (1409 when wrong, 2103 when short); anyone else's agent check
 * answers 2201.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Invites {

    static final int NOT_AGENT = 2201;
    static final int NO_INVITE_PACKAGE = 2202;
    static final int WRONG_PAYMENT_PASSWORD = 1409;
    /** RecallModel.goBack: codes that end the recall offer, whose message the recall dialog shows as it closes */
    static final int RECALLED_ALREADY = 8006, NOT_LOST = 8008;

    /** the phones of the accounts the operator counts as lost */
    private static final String[] LOST_USERS = {"13700000401", "13700000402"};
    /** the recall gift: a head wear of the shop (Decorations' headwearId) and its days */
    private static final long RECALL_HEADWEAR = 2;
    private static final int RECALL_DAYS = 7;

    /** the invite package: name, number, gold paid into the wallet when taken */
    private static final Object[][] INVITE_PACKAGE = {
            {"邀请金币", 1, 200},
    };

    private static Invites current;

    private final Accounts accounts;
    private final Wallets wallets;
    private final Decorations decorations;
    /** uids that claimed the recall gift */
    private final Set<Long> recalled = new HashSet<>();
    /** uids that took their invite package */
    private final Set<Long> received = new HashSet<>();
    /** the operator's gold agents */
    private final Set<Long> agents = new HashSet<>();

    Invites(Accounts accounts, Wallets wallets, Decorations decorations) {
        this.accounts = accounts;
        this.wallets = wallets;
        this.decorations = decorations;
    }

    /** Makes a user a gold agent, as the operator's back office does. */
    public static void appointAgent(long uid) {
        synchronized (ApiStubServer.start()) {
            current.agents.add(uid);
        }
    }

    void register(ApiStubServer server) {
        current = this;
        server.on("user/invite/code", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("inviteCode", String.valueOf(accounts.user(accounts.caller(r)).get("erbanNo")));
            return info;
        });
        // FollowEnterInfo: type 2 opens the inviter's page; with no inviter, type 0 (nothing)
        server.on("user/invite/follow-enter-room", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> inviter = inviter(uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type", inviter == null ? 0 : 2);
            if (inviter != null) {
                info.put("inviterUid", inviter.get("uid"));
                info.put("inviterNick", inviter.get("nick"));
                info.put("inviteeUid", uid);
                info.put("inviteeNick", accounts.user(uid).get("nick"));
            }
            return info;
        });
        // InvitePackageInfo: the inviter and the package's items; none without an inviter or once taken
        server.on("user/invite/package", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> inviter = inviter(uid);
            if (inviter == null || received.contains(uid)) {
                return null;
            }
            Map<String, Object> basic = new LinkedHashMap<>();
            for (String field : new String[]{"uid", "erbanNo", "nick", "avatar", "region", "userDesc", "gender"}) {
                basic.put(field, inviter.get(field));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < INVITE_PACKAGE.length; i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", i + 1);
                item.put("name", INVITE_PACKAGE[i][0]);
                item.put("num", INVITE_PACKAGE[i][1]);
                item.put("price", INVITE_PACKAGE[i][2]);
                items.add(item);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("basicUserVo", basic);
            info.put("activityPackAwardItemList", items);
            return info;
        });
        server.on("user/invite/receive-package", r -> {
            long uid = accounts.caller(r);
            if (inviter(uid) == null || !received.add(uid)) {
                throw new Failure(NO_INVITE_PACKAGE, "没有可领取的邀请大礼包");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            for (Object[] item : INVITE_PACKAGE) {
                wallet.put("goldNum", ((Number) wallet.get("goldNum")).doubleValue() + (Integer) item[2]);
                accounts.ledger(uid, Accounts.BILL_GOLD_IN, (Integer) item[2], "邀请大礼包");
            }
            return "领取成功";
        });
        server.on("user/checkLostUser", r -> {
            long uid = accounts.caller(r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("lostUser", lost(uid));
            info.put("claimedAward", recalled.contains(uid));
            return info;
        });
        // the recall gift, claimed with another account's invite code (its erbanNo)
        server.on("user/goback", r -> {
            long uid = accounts.caller(r);
            if (!lost(uid)) {
                throw new Failure(NOT_LOST, "您不是回归用户");
            }
            if (recalled.contains(uid)) {
                throw new Failure(RECALLED_ALREADY, "您已领取过回归礼");
            }
            Object code = r.get("inviteCode");
            boolean known = false;
            for (Map<String, Object> user : accounts.users.values()) {
                known |= code != null && String.valueOf(user.get("erbanNo")).equals(code.toString().trim()) && !user.get("uid").equals(uid);
            }
            if (!known) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "邀请码错误");
            }
            recalled.add(uid);
            decorations.headWearsOwned.computeIfAbsent(uid, k -> new LinkedHashMap<>()).merge(RECALL_HEADWEAR, RECALL_DAYS, Integer::sum);
            return null;
        });
        // LuckMoneyInfo: the agent's uid and gold
        server.on("company/agent/isAgent", r -> agent(r));
        // a gold package from an agent to another user; answers the agent's gold left
        server.on("company/agent/send", r -> {
            Map<String, Object> info = agent(r);
            long uid = (Long) info.get("uid");
            long target = r.longParam("reciveUid");
            int gold = (int) Double.parseDouble(r.require("amount"));
            // the app sends this password as typed
            if (!Wallets.encoded(r.require("paymentPwd")).equals(wallets.paymentPasswords.get(uid))) {
                throw new Failure(WRONG_PAYMENT_PASSWORD, "支付密码错误");
            }
            Map<String, Object> wallet = accounts.wallet(uid);
            double left = ((Number) wallet.get("goldNum")).doubleValue() - gold;
            if (gold <= 0 || left < 0) {
                throw new Failure(Gifts.NOT_ENOUGH_GOLD, "金币不足");
            }
            Map<String, Object> receiver = accounts.wallet(((Number) accounts.user(target).get("uid")).longValue());
            wallet.put("goldNum", left);
            receiver.put("goldNum", ((Number) receiver.get("goldNum")).doubleValue() + gold);
            accounts.ledger(uid, Accounts.BILL_GOLD_OUT, gold, "金币红包给 " + accounts.user(target).get("nick"));
            accounts.ledger(target, Accounts.BILL_GOLD_IN, gold, "收到 " + accounts.user(uid).get("nick") + " 的金币红包");
            info.put("goldNum", (int) left);
            return info;
        });
    }

    private Map<String, Object> agent(ApiStubServer.Request r) throws Failure {
        long uid = accounts.caller(r);
        if (!agents.contains(uid)) {
            throw new Failure(NOT_AGENT, "您还不是代理");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("goldNum", ((Number) accounts.wallet(uid).get("goldNum")).intValue());
        return info;
    }

    private boolean lost(long uid) throws Failure {
        return Arrays.asList(LOST_USERS).contains(accounts.user(uid).get("phone"));
    }

    /** the account whose invite code (erbanNo) the user gave at sign-up, if any but the user */
    private Map<String, Object> inviter(long uid) throws Failure {
        Object code = accounts.user(uid).get("inviteCode");
        for (Map<String, Object> user : accounts.users.values()) {
            if (code != null && String.valueOf(user.get("erbanNo")).equals(code.toString().trim()) && !user.get("uid").equals(uid)) {
                return user;
            }
        }
        return null;
    }
}
