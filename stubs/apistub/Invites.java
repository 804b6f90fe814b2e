/*
 * Stand-in for the app's HTTP API server: the account's standing beyond its profile. Each account
 * has an invite code (its erbanNo); the returning-user check finds nobody lost (the stand-in keeps
 * accounts only while it runs, so none has been away); nobody signed up through an invite (sign-up
 * takes no code), so there is no inviter's package. Gold agents are made by the operator, which no
 * call of the app does: appointAgent(uid) plays that part (a test or a person at the stand-in); an
 * agent gives gold packages (company/agent/send) from its gold, checked against its payment
 * password (1409 when wrong, 2103 when short); anyone else's agent check answers 2201.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Invites {

    static final int NOT_AGENT = 2201;
    static final int WRONG_PAYMENT_PASSWORD = 1409;

    private static Invites current;

    private final Accounts accounts;
    private final Wallets wallets;
    /** the operator's gold agents */
    private final Set<Long> agents = new HashSet<>();

    Invites(Accounts accounts, Wallets wallets) {
        this.accounts = accounts;
        this.wallets = wallets;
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
        // FollowEnterInfo: with no inviter, type 0 (neither follow into the inviter's room, 1, nor open the inviter's page, 2)
        server.on("user/invite/follow-enter-room", r -> { accounts.caller(r); return java.util.Collections.singletonMap("type", 0); });
        server.on("user/invite/package", r -> {
            accounts.caller(r);
            return null;
        });
        server.on("user/checkLostUser", r -> {
            accounts.caller(r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("lostUser", false);
            info.put("claimedAward", false);
            return info;
        });
        // LuckMoneyInfo: the agent's uid and gold
        server.on("company/agent/isAgent", r -> agent(r));
        // a gold package from an agent to another user; answers the agent's gold left
        server.on("company/agent/send", r -> {
            Map<String, Object> info = agent(r);
            long uid = (Long) info.get("uid");
            long target = r.longParam("reciveUid");
            int gold = (int) Double.parseDouble(r.require("amount"));
            if (!r.require("paymentPwd").equals(wallets.paymentPasswords.get(uid))) {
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
}
