/*
 * Decides when to prompt a logged-in user to turn on patriarch mode, and records per user id when
 * that prompt was shown. tryShow checks the context and the cached user and skips users already in
 * that mode. checkAndShow then applies an in-memory flag and the stored show times before
 * showDialog opens PatriarchModeDialog and saves the current time. The times live in shared
 * preferences as a JSON map from uid to milliseconds, and the map is emptied once it grows past 20
 * entries.
 */
package com.dratavan.erban.ui.patriarch.guard;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.erban.ui.patriarch.PatriarchModeDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PatriarchModeManager {

    private static PatriarchModeManager instance;

    private PatriarchModeManager() {
    }

    /**
     * Stays true after the first prompt until resetDialogShown is called, so later tryShow calls
     * in that span show nothing.
     */
    private boolean dialogShown = false;//防止重复show

    public static PatriarchModeManager getInstance() {
        if (instance == null) {
            instance = new PatriarchModeManager();
        }
        return instance;
    }

    private void showDialog(Context context) {
        if (!ActivityUtil.isValidContext(context)) return;

        dialogShown = true;
        new PatriarchModeDialog(context).show();
        // Recorded right after showing, keyed by the uid that is current at that moment.
        saveShowTime();
    }

    public void tryShow(WeakReference<Context> contextRef) {
        //检查环境
        if (contextRef.get() == null) {
            return;
        }

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return;
        }

        //已是开启状态
        if (userInfo.isParentMode()) return;

        checkAndShow(contextRef);
    }

    private void checkAndShow(WeakReference<Context> contextRef) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // The context is checked again here because the weak reference may have been cleared since
        // tryShow looked at it.
        if (dialogShown || !ActivityUtil.isValidContext(context)) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        if (uid<=0) {
            return;
        }

        Map<Long, Long> showTimes = loadShowTimes();
        if (showTimes == null) {
            showTimes = new HashMap<>();
        }

        // teenagerMode 为 2 时，缓存中有记录就不再弹出
        if (InitialModel.get().getTeenagerMode() == 2) {
            if (showTimes.containsKey(uid)) {
                return;
            }

            showDialog(context);
            return;
        }

        // With no stored time the check below receives 0. Otherwise the prompt shows only when
        // TimeFormatUtils.isExpired reports the last show time as expired.
        long showTime = 0;
        if (showTimes.containsKey(uid)) {
            Long lastShowTime = showTimes.get(uid);

            if (lastShowTime != null) {
                showTime = lastShowTime.longValue();
            }
        }
        if (!TimeFormatUtils.isExpired(showTime)) {
            return;
        }

        showDialog(context);
    }

    public void resetDialogShown()
    {
        this.dialogShown = false;
    }

    public static void saveShowTime() {
        Map<Long, Long> showTimes = loadShowTimes();
        if (showTimes == null) {
            showTimes = new HashMap<>();
        }

        // Example: a map holding 21 uids is emptied, then the current uid is added, leaving one
        // entry.
        if (showTimes.size() > 20) {
            showTimes.clear();
        }
        showTimes.put(AuthModel.get().getCurrentUid(), System.currentTimeMillis());

        try {
            String json = new Gson().toJson(showTimes);
            if (!TextUtils.isEmpty(json)) {
                SharedPreferenceUtils.put("key_save_patriarch_mode_status", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the preference is empty or parsing fails, and callers replace null with an
     * empty map. The TypeToken turns the JSON object's string keys back into Long uids.
     */
    public static HashMap<Long, Long> loadShowTimes() {
        try {
            String json = (String) SharedPreferenceUtils.get("key_save_patriarch_mode_status", "");
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, new TypeToken<HashMap<Long, Long>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
