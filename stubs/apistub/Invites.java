/*
 * Stand-in for the app's HTTP API server: the account's standing beyond its profile. Each account
 * has an invite code (its erbanNo); the returning-user check finds nobody lost (the stand-in keeps
 * accounts only while it runs, so none has been away); nobody signed up through an invite (sign-up
 * takes no code), so there is no inviter's package; and nobody is a gold agent (no call of the
 * app makes one), so the agent check answers with its failure code.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.LinkedHashMap;
import java.util.Map;

final class Invites {

    static final int NOT_AGENT = 2201;

    private final Accounts accounts;

    Invites(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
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
        server.on("company/agent/isAgent", r -> {
            accounts.caller(r);
            throw new Failure(NOT_AGENT, "您还不是代理");
        });
    }
}
