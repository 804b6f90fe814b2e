/*
 * Static cache kept in SharedPreferenceUtils. saveObject stores objects as Gson JSON strings, and
 * readObject turns them back, returning null for missing, empty or unparsable data. Numbers and
 * flags are stored directly and read with typed defaults. Noble configs and rights are saved as
 * raw JSON strings but read back as string-keyed maps, so the saved strings must be JSON objects.
 * Each key constant names one stored entry, except KEY_CLOSE_FOLLOW_BUTTON, which is a prefix.
 */
package com.dratavan.xchat_android_core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.auth.entity.AccountInfo;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.entity.TicketInfo;
import com.dratavan.xchat_android_core.noble.NobleConfig;
import com.dratavan.xchat_android_core.noble.NobleRight;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存：登录账号、ticket、系统账号、贵族资源和一些开关，存在 SharedPreferences 里，对象以 JSON 保存
 */
public class DemoCache {
    private static final String KEY_CURRENT_ACCOUNT_INFO = "current_account_info";
    private static final String KEY_TICKET_INFO = "ticket_info";
    private static final String KEY_THIRD_USER_INFO = "third_user_info";
    private static final String KEY_SYS_ACCOUNT_INFO = "sys_account_info";
    private static final String KEY_NOBLE_VERSION = "noble_version";
    private static final String KEY_NOBLE_CONFIGS = "noble_configs";
    private static final String KEY_NOBLE_RIGHTS = "noble_rights";
    private static final String KEY_UN_READ_NUM = "un_read_num";
    private static final String KEY_USERINFO_TIME = "userinfo_time";
    private static final String KEY_SEND_FLOWER_CONFIRM = "send_flower_confirm";
    private static final String KEY_GOLD_BILLS_SETTING = "gold_bills_setting";
    private static final String KEY_GIFT_ACHIEVEMENT_CLICK_TIPS = "gift_achievement_click_tips";
    /**
     * Prefix joined with an account, e.g. "close_follow_button_" + "123", giving one flag per
     * account.
     */
    private static final String KEY_CLOSE_FOLLOW_BUTTON = "close_follow_button_";
    private static final String KEY_FILTRATE_TYPE = "filtrate_type";
    private static final String KEY_FIRST_MATCH_DIALOG = "first_match_dialog";
    private static final String KEY_RECEIVE_PACKAGE = "receive_package";
    private static final String KEY_INIT_DATA_API_HOST = "init_data_api_host";

    private static void saveObject(String key, Object value) {
        // Null is stored as an empty string, which readObject then treats as absent, so saving
        // null effectively clears the entry for readers.
        SharedPreferenceUtils.put(key, value == null ? "" : new Gson().toJson(value));
    }

    private static <T> T readObject(String key, Type type) {
        // The cast assumes the key was written as a String; an entry that was never written comes
        // back as the default "".
        String json = (String) SharedPreferenceUtils.get(key, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        saveObject(KEY_CURRENT_ACCOUNT_INFO, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return readObject(KEY_CURRENT_ACCOUNT_INFO, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        saveObject(KEY_TICKET_INFO, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return readObject(KEY_TICKET_INFO, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        saveObject(KEY_THIRD_USER_INFO, thirdUserInfo);
    }

    public static void saveSysAccountInfo(SysAccount sysAccount) {
        saveObject(KEY_SYS_ACCOUNT_INFO, sysAccount);
    }

    public static SysAccount readSysAccountInfo() {
        return readObject(KEY_SYS_ACCOUNT_INFO, SysAccount.class);
    }

    public static void saveNobleVersion(String version) {
        SharedPreferenceUtils.put(KEY_NOBLE_VERSION, version == null ? "" : version);
    }

    public static String readNobleVersion() {
        return (String) SharedPreferenceUtils.get(KEY_NOBLE_VERSION, "");
    }

    /** 贵族资源配置的原始 JSON */
    public static void saveNobleConfigs(String configs) {
        // A null string is saved as "", which readNobleConfigs then returns as null.
        SharedPreferenceUtils.put(KEY_NOBLE_CONFIGS, configs == null ? "" : configs);
    }

    public static Map<String, NobleConfig> readNobleConfigs() {
        // The anonymous TypeToken keeps the full generic type at runtime, so Gson builds
        // NobleConfig values rather than untyped maps.
        return readObject(KEY_NOBLE_CONFIGS, new TypeToken<Map<String, NobleConfig>>() {
        }.getType());
    }

    /** 贵族权限表的 JSON（等级 → 权限） */
    public static void saveNobleRights(String rights) {
        SharedPreferenceUtils.put(KEY_NOBLE_RIGHTS, rights == null ? "" : rights);
    }

    public static Map<String, NobleRight> readNobleRights() {
        // Same as readNobleConfigs, with NobleRight values keyed by string.
        return readObject(KEY_NOBLE_RIGHTS, new TypeToken<Map<String, NobleRight>>() {
        }.getType());
    }

    public static void saveUnReadNum(int num) {
        SharedPreferenceUtils.put(KEY_UN_READ_NUM, num);
    }

    public static int readUnReadNum() {
        // The Object result is unboxed to int, so the stored value must be an Integer; the default
        // is 0.
        return (int) SharedPreferenceUtils.get(KEY_UN_READ_NUM, 0);
    }

    public static void saveUserinfoTime(long time) {
        SharedPreferenceUtils.put(KEY_USERINFO_TIME, time);
    }

    public static long getUserinfoTime() {
        // The default must be the long literal 0L; an int 0 would come back as an Integer and fail
        // the cast to long when nothing was saved.
        return (long) SharedPreferenceUtils.get(KEY_USERINFO_TIME, 0L);
    }

    public static void saveSendFlowerConfirmInfo(boolean noMoreConfirm) {
        SharedPreferenceUtils.put(KEY_SEND_FLOWER_CONFIRM, noMoreConfirm);
    }

    public static boolean getSendFlowerConfirmInfo() {
        return (boolean) SharedPreferenceUtils.get(KEY_SEND_FLOWER_CONFIRM, false);
    }

    public static void saveGoldBillsSetting(boolean checked) {
        SharedPreferenceUtils.put(KEY_GOLD_BILLS_SETTING, checked);
    }

    public static boolean getGoldBillsSetting() {
        return (boolean) SharedPreferenceUtils.get(KEY_GOLD_BILLS_SETTING, false);
    }

    public static void saveGiftAchievementClickTips(boolean clicked) {
        SharedPreferenceUtils.put(KEY_GIFT_ACHIEVEMENT_CLICK_TIPS, clicked);
    }

    public static boolean getGiftAchievementClickTips() {
        return (boolean) SharedPreferenceUtils.get(KEY_GIFT_ACHIEVEMENT_CLICK_TIPS, false);
    }

    /** 私聊页关掉了对某人的关注按钮 */
    public static void saveCloseFollowButton(String account) {
        // Only ever writes true for the account; nothing here sets it back to false.
        SharedPreferenceUtils.put(KEY_CLOSE_FOLLOW_BUTTON + account, true);
    }

    public static Boolean readCloseFollowButton(String account) {
        // Returns a boxed Boolean that is false when the account has no entry.
        return (Boolean) SharedPreferenceUtils.get(KEY_CLOSE_FOLLOW_BUTTON + account, false);
    }

    /** 游戏匹配的筛选类型 */
    public static void saveFilTrateType(int type) {
        SharedPreferenceUtils.put(KEY_FILTRATE_TYPE, type);
    }

    public static int readFilTrateType() {
        // When nothing has been saved the type read is 1.
        return (int) SharedPreferenceUtils.get(KEY_FILTRATE_TYPE, 1);
    }

    public static void saveFirstMatchDialog() {
        // Stores only true; readFirstMatchDialog stays false until this is first called.
        SharedPreferenceUtils.put(KEY_FIRST_MATCH_DIALOG, true);
    }

    public static boolean readFirstMatchDialog() {
        return (boolean) SharedPreferenceUtils.get(KEY_FIRST_MATCH_DIALOG, false);
    }

    public static void saveReceivePackage(boolean received) {
        SharedPreferenceUtils.put(KEY_RECEIVE_PACKAGE, received);
    }

    public static boolean readReceivePackage() {
        return (boolean) SharedPreferenceUtils.get(KEY_RECEIVE_PACKAGE, false);
    }

    public static void saveInitDataApiHost(List<String> hosts) {
        saveObject(KEY_INIT_DATA_API_HOST, hosts);
    }
}
