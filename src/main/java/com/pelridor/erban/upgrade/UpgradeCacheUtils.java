/*
 * Persists one JSON record of the last upgrade dialog shown (version, show count, time) in shared
 * preferences, and uses it to decide whether an optional upgrade dialog may appear again. Callers
 * load the record with loadCache, pass it to shouldShowDialog, and then, only if that returns
 * true, pass the same object to recordDialogShow. Every method catches its own exceptions: reads
 * fall back to null, the decision falls back to showing, and writes are skipped.
 */
package com.pelridor.erban.upgrade;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.upgrade.bean.UpgradeCache;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.math.BigInteger;
import java.util.Objects;

/**
 * @filename: UpgradeCacheUtils
 *
 */
public class UpgradeCacheUtils {

    /**
     * Preference key under which the whole UpgradeCache is stored as one JSON string, not just a
     * count.
     */
    private static final String SP_KEY_APP_UPGRADE_DIALOG_COUNT = "app_upgrade_dialog_count";

    /**
     * Compares dot-separated versions segment by segment and pads the shorter one with "0".
     * Example: "1.10" vs "1.9" gives 10 > 9, so the result is positive, and "1.2" equals "1.2.0".
     * All-digit segments go through BigInteger, so long numbers cannot overflow. Mixed segments
     * fall back to String order.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = (x.matches("\\d+") && y.matches("\\d+"))
                    ? new BigInteger(x).compareTo(new BigInteger(y))
                    : x.compareTo(y);
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * 读取升级弹框缓存
     */
    public static UpgradeCache loadCache() {
        try {
            // An empty default means nothing has been saved yet, and the method then returns null.
            String res = (String) SharedPreferenceUtils.get(SP_KEY_APP_UPGRADE_DIALOG_COUNT, "");
            LogUtil.print("getCache=" + res);
            // Malformed JSON throws, is caught below and yields null, which shouldShowDialog
            // treats as "show".
            return TextUtils.isEmpty(res) ? null : new Gson().fromJson(res, UpgradeCache.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按规则判断升级弹框是否要显示
     */
    public static boolean shouldShowDialog(UpgradeCache cache, String netVersion) {
        try {
            if (cache == null || TextUtils.isEmpty(cache.getVersion())) {
                return true;//没有缓存一定要显示
            }
            if (TextUtils.isEmpty(netVersion)) {
                return false;//不明原因，一定不能显示
            }
            //有更新的版本必显示；同一版本最多显示3次，且每天最多一次
            if (compareVersion(netVersion, cache.getVersion()) > 0) {
                Logger.i("more new version and need updateDialog");
                return true;
            } else if (cache.getCount() >= 3) {
                Logger.i("cacheCount more than 3");
                return false;
            } else if (TimeFormatUtils.isTomorrow(cache.getTime())) {
                Logger.i("isTomorrow and need updateDialog");
                return true;
            } else {
                Logger.i("today has show updateDialog");
                return false;
            }
        } catch (Exception e) {
            Logger.e(e, "isNeedDialog fail");
            e.printStackTrace();
            // On any failure the dialog is shown rather than suppressed.
            return true;
        }
    }

    /**
     * 记录升级弹框显示一次
     */
    public static void recordDialogShow(UpgradeCache cache, String netVersion) {
        try {
            if (TextUtils.isEmpty(netVersion)) return;
            if (cache == null) {
                cache = new UpgradeCache();
            }

            // Objects.equals copes with the null version of a freshly created cache. A different
            // version restarts the count, so its first show records 1.
            if (!Objects.equals(cache.getVersion(), netVersion)) {
                //若版本号不同，则次数必须从0开始
                LogUtil.print("[cacheVersion=" + cache.getVersion() + ", netVersion=" + netVersion + ", to set count=0]");
                cache.setCount(0);
            }
            // Example: a same-version record with count 2 becomes 3, after which shouldShowDialog
            // returns false for that version.
            cache.setCount(cache.getCount() + 1);
            cache.setTime(System.currentTimeMillis());
            cache.setVersion(netVersion);
            String json = new Gson().toJson(cache);
            LogUtil.print(json);

            // If serialising or saving throws, the exception is swallowed and the old record stays
            // in place.
            SharedPreferenceUtils.put(SP_KEY_APP_UPGRADE_DIALOG_COUNT, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
