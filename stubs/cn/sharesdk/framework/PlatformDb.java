// Stand-in for ShareSDK: what a platform keeps of its signed-in user; nobody is signed in here, so it is empty.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getToken() {
        return values.get("token");
    }

    void removeAccount() {
        values.clear();
    }
}
