/*
 * Stand-in for the app's HTTP API server: the settings screens' calls, held in memory. Teen
 * (patriarch) mode is switched on with a password (as the app encodes it) and switched off only
 * with the same password; the user's info then carries parentMode. The app's version is the
 * newest: the version check answers with no newer version.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.HashMap;
import java.util.Map;

final class Settings {

    static final int WRONG_PATRIARCH_PASSWORD = 1005;

    private final Accounts accounts;
    /** uid → the password teen mode was switched on with */
    final Map<Long, String> patriarchPasswords = new HashMap<>();

    Settings(Accounts accounts) {
        this.accounts = accounts;
    }

    void register(ApiStubServer server) {
        // status 1 switches teen mode on, 0 off
        server.on("user/openOrClose", r -> {
            long uid = accounts.caller(r);
            String password = r.require("password");
            Map<String, Object> user = accounts.user(uid);
            if ("1".equals(r.require("status"))) {
                patriarchPasswords.put(uid, password);
                user.put("parentMode", true);
            } else {
                if (!password.equals(patriarchPasswords.get(uid))) {
                    throw new Failure(WRONG_PATRIARCH_PASSWORD, "密码错误");
                }
                patriarchPasswords.remove(uid);
                user.put("parentMode", false);
            }
            return null;
        });
        // success without data: "已是最新版本"
        server.on("version/getNewestVersion", r -> null);
    }
}
