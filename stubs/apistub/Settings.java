/*
 * Stand-in for the app's HTTP API server: the settings screens' calls, held in memory. Teen
 * (patriarch) mode is switched on with a password (as the app encodes it) and switched off only
 * with the same password; the user's info then carries parentMode, and rooms are closed to the
 * user (room/inRoomForParent answers 30000). Feedback is kept; client/prop names the operator's
 * system accounts (whose names the IM servers and user/get know, as they know the customer service
 * the app names itself). The version check compares the version the
 * app sends (appVersion) with the newest the operator has published from a small fixed table
 * (VERSIONS). The operator's publishing is not here: publish(version) plays that part (a test or
 * a person at the stand-in). At first only this build's version is out, so the check answers with
 * no newer version. A newer one is answered with status 3 (forced) when any version published
 * after the app's is forced, else 4 (recommended). The stand-in holds no installation package, so
 * the answer carries no download link.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Settings {

    static final int WRONG_PATRIARCH_PASSWORD = 1005;
    /** the app's code for "not allowed in teen mode" (RxHelper.handleRoomPmLimit) */
    static final int PATRIARCH_LIMIT = 30000;

    /** the operator's system accounts (SysAccount): the official secretary, system messages, the helper; their names */
    private static final String[][] SYSTEM_ACCOUNTS = {{"secretaryUid", "10499850", "官方小秘书"},
            {"systemMessageUid", "10499851", "系统消息"}, {"helperUid", "10499849", "小助手"},
            {"whoLikeMeUid", "10499848", "喜欢我的人"}};
    /** the official customer service, whom the app names itself (Mine's 客服, About's contact) */
    private static final String[] SERVICE_ACCOUNT = {"10499856", "客服"};

    /** versions in the order the operator publishes them: version, updateStatus, description; the first is this build's */
    private static final Object[][] VERSIONS = {{"1.0.0", 1, "首个版本"}, {"1.0.1", 4, "修复了一些问题，体验更流畅"},
            {"1.1.0", 3, "重要更新，请升级后继续使用"}};

    private static Settings current;

    private final Accounts accounts;
    /** how many versions of VERSIONS are out */
    private int published = 1;
    /** the feedback users sent: uid, feedbackDesc, contact, time (ms) */
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** uid → the password teen mode was switched on with */
    final Map<Long, String> patriarchPasswords = new HashMap<>();

    Settings(Accounts accounts) {
        this.accounts = accounts;
        current = this;
        // the system accounts' names, as the IM servers and user/get know them
        for (String[] account : SYSTEM_ACCOUNTS) {
            name(account[1], account[2]);
        }
        name(SERVICE_ACCOUNT[0], SERVICE_ACCOUNT[1]);
    }

    private void name(String uid, String nick) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", Long.parseLong(uid));
        user.put("nick", nick);
        Im.user(user);
        accounts.systemUsers.put(Long.parseLong(uid), user);
    }

    /**
     * Makes the table's versions up to this one the published ones, as the operator does when
     * publishing it (or when withdrawing the later ones).
     */
    public static void publish(String version) {
        synchronized (ApiStubServer.start()) {
            for (int i = 0; i < VERSIONS.length; i++) {
                if (VERSIONS[i][0].equals(version)) {
                    current.published = i + 1;
                    return;
                }
            }
            throw new IllegalArgumentException("no version " + version + " in the table");
        }
    }

    /** The uid of the system account client/prop names by key. */
    static long systemAccount(String key) {
        for (String[] account : SYSTEM_ACCOUNTS) {
            if (account[0].equals(key)) {
                return Long.parseLong(account[1]);
            }
        }
        throw new IllegalArgumentException("no system account " + key);
    }

    /** -1, 0 or 1 as version a is before, the same as or after b (dotted numbers). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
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
        // NewestVersionInfo, or success without data ("已是最新版本") when the app has the newest
        server.on("version/getNewestVersion", r -> {
            String app = r.get("appVersion") == null || r.get("appVersion").isEmpty() ? "0" : r.get("appVersion");
            Object[] newest = VERSIONS[published - 1];
            if (compareVersions(app, (String) newest[0]) >= 0) {
                return null;
            }
            int status = 4;
            for (int i = 0; i < published; i++) {
                if (compareVersions(app, (String) VERSIONS[i][0]) < 0 && (Integer) VERSIONS[i][1] == 3) {
                    status = 3;
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("updateVersion", newest[0]);
            info.put("updateStatus", status);
            info.put("updateVersionDesc", newest[2]);
            info.put("updateOs", "android");
            return info;
        });
    }
}
