/*
 * Stand-in for the app's HTTP API server: the settings screens' calls, held in memory. Teen
 * (patriarch) mode is switched on with a password (as the app encodes it) and switched off only
 * with the same password; the user's info then carries parentMode, and rooms are closed to the
 * user (room/inRoomForParent answers 30000). The app's version is the
 * newest: the version check answers with no newer version.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Settings {

    static final int WRONG_PATRIARCH_PASSWORD = 1005;
    /** the app's code for "not allowed in teen mode" (RxHelper.handleRoomPmLimit) */
    static final int PATRIARCH_LIMIT = 30000;

    /** the operator's system accounts (SysAccount): the official secretary, system messages, the helper */
    private static final String[][] SYSTEM_ACCOUNTS = {{"secretaryUid", "10499850"},
            {"systemMessageUid", "10499851"}, {"helperUid", "10499849"}};

    private final Accounts accounts;
    /** the feedback users sent: uid, feedbackDesc, contact, time (ms) */
    final List<Map<String, Object>> feedback = new ArrayList<>();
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
        server.on("feedback", r -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", accounts.caller(r));
            item.put("feedbackDesc", r.require("feedbackDesc"));
            item.put("contact", r.get("contact"));
            item.put("time", System.currentTimeMillis());
            feedback.add(item);
            return null;
        });
        server.on("client/prop", r -> {
            Map<String, Object> prop = new LinkedHashMap<>();
            for (String[] account : SYSTEM_ACCOUNTS) {
                prop.put(account[0], account[1]);
            }
            return prop;
        });
        // a room entered in teen mode: rooms are closed to it
        server.on("room/inRoomForParent", r -> {
            if (Boolean.TRUE.equals(accounts.user(accounts.caller(r)).get("parentMode"))) {
                throw new Failure(PATRIARCH_LIMIT, "青少年模式下无法进入房间");
            }
            return null;
        });
        // success without data: "已是最新版本"
        server.on("version/getNewestVersion", r -> null);
    }
}
