/*
 * Stand-in for the app's HTTP API server: the account's standing beyond its profile. Each account
 * has an invite code (its erbanNo); the code given when the profile is completed at sign-up
 * (inviteCode, kept by Accounts) names the inviter. An invited account is offered the invite
 * package (the operator's fixed items below, gold paid into the wallet) until it takes it, and is
 * sent on to the inviter's page after sign-up. The returning-user check finds nobody lost (the
 * stand-in keeps accounts only while it runs, so none has been away); nobody is a gold agent (no
 * call of the app makes one), so the agent check answers with its failure code.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Invites {

    static final int NOT_AGENT = 2201;
    static final int NO_INVITE_PACKAGE = 2202;

    /** the invite package: name, number, gold paid into the wallet when taken */
    private static final Object[][] INVITE_PACKAGE = {
            {"邀请金币", 1, 200},
    };

    private final Accounts accounts;
    /** uids that took their invite package */
    private final Set<Long> received = new HashSet<>();

    Invites(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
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
            accounts.caller(r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("lostUser", false);
            info.put("claimedAward", false);
            return info;
        });
        server.on("company/agent/isAgent", r -> {
            accounts.caller(r);
            throw new Failure(NOT_AGENT, "您还不是代理");
        });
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
