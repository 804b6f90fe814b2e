/*
 * Decides whether to show the daily sign-in prompt and records, per user in shared preferences,
 * when it was shown. showSignInNotice first checks the context and the top activity, then calls
 * shouldShowToday. shouldShowToday reads the stored per-user times through loadSignInTimes and
 * compares the last one with today's calendar date through isBeforeToday. Only when those checks
 * pass does it ask SignInModel for the reward notice, and the answer becomes an EventBus event.
 * The stored value is a JSON map from user id to epoch milliseconds under a single preference key,
 * and saveSignInTime records a time only when the sign-in dialog event is posted.
 */
package com.dratavan.erban.radish.signin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.erban.other.activity.SplashActivity;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.login.LoginActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.ShowSignDialogEvent;
import com.dratavan.xchat_android_core.auth.event.YouthDialogEvent;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.SignAllRewardVoInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ActivityUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @scene 签到帮助类
 */

public class SignInHelper {

    /**
     * When isSplash is true, one more skip rule applies: the prompt is also suppressed while the
     * add-user-info screen is on top.
     */
    public static void showSignInNotice(Context context, boolean isSplash) {
        if (!ActivityUtil.isCanShowAppCompatDialog(context)) {
            return;
        }
        // 欢迎界面/登录界面不处理
        if (ActivityUtils.isTopActivity(context, SplashActivity.class.getName())
                || ActivityUtils.isTopActivity(context, LoginActivity.class.getName())) {
            return;
        }
        if (isSplash && ActivityUtils.isTopActivity(context, AddUserInfoActivity.class.getName())) {
            // 当前栈顶是添加用户信息界面时不处理
            return;
        }
        // Checked before the network request, so a user already shown the prompt today causes no
        // request.
        if (!shouldShowToday()) {
            return;
        }

        (new SignInModel())
                .rewardAllNotice()
                .compose(RxHelper.bindContext(context))
                .subscribe(new DontWarnObserver<SignAllRewardVoInfo>() {
                    @Override
                    public void accept(SignAllRewardVoInfo info, String message) {
                        handleRewardNotice(info, message);
                    }

                    // Runs on each result from rewardAllNotice. The context is checked again
                    // because the request completes asynchronously, and the screen may be gone by
                    // then.
                    public void handleRewardNotice(SignAllRewardVoInfo info, String message) {
                        super.accept(info, message);
                        if (!ActivityUtil.isValidContext(context)) {
                            return;
                        }


                        if (info == null) {
                            return;
                        }

                        // A getIsSign of 0 posts the sign-in dialog event and marks today as shown
                        // for this user. Any other value posts the youth dialog event and records
                        // nothing, so the next call today asks the server again.
                        if (info.getIsSign() == 0) {
                            EventBus.getDefault().post(new ShowSignDialogEvent(info));
                            saveSignInTime();
                        } else {
                            EventBus.getDefault().post(new YouthDialogEvent());
                        }

                    }
                });
    }

    /**
     * Returns the stored uid-to-time map, or null when nothing is stored or the JSON fails to
     * parse. Both callers treat null like an empty map.
     */
    public static HashMap<Long, Long> loadSignInTimes() {
        String signTimes = (String) SharedPreferenceUtils.get("key_sign_in_time", "");
        if (!TextUtils.isEmpty(signTimes)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(signTimes, new TypeToken<HashMap<Long, Long>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveSignInTime() {
        HashMap<Long, Long> hashMap = loadSignInTimes();
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        // Keeps the stored map small: once it holds 11 or more users it is emptied before the
        // current user is added. Every other user then loses their record and will see the prompt
        // again that day.
        if (hashMap.size() > 10) {
            hashMap.clear();
        }
        // One entry per uid, so a repeat save for the same user overwrites the earlier time.
        hashMap.put(AuthModel.get().getCurrentUid(), System.currentTimeMillis());
        String saveTime;
        try {
            saveTime = new Gson().toJson(hashMap);
            if (!TextUtils.isEmpty(saveTime)) SharedPreferenceUtils.put("key_sign_in_time", saveTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True means show the prompt. A missing or empty map, no entry for the current uid, a null or
     * non-positive time, or any exception all give true. Otherwise the answer is whether the
     * stored time falls on an earlier calendar day.
     */
    private static boolean shouldShowToday() {
        try {
            HashMap<Long, Long> hashMap = loadSignInTimes();
            if (hashMap == null || hashMap.size() == 0) {
                return true;
            }
            long currentUid = AuthModel.get().getCurrentUid();
            if (!hashMap.containsKey(currentUid)) {
                return true;
            }
            Long lastTime = hashMap.get(currentUid);
            if (lastTime == null || lastTime <= 0) {
                return true;
            }
            return isBeforeToday(lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Compares calendar dates in the device's default time zone, not elapsed time. A time stored
     * just before midnight yesterday gives true just after midnight today, while one stored just
     * after midnight today gives false late tonight. The parameter holds the stored time, and the
     * current time is read separately.
     */
    private static boolean isBeforeToday(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(now);
        int timeYear = calendar.get(Calendar.YEAR);
        int timeMonth = calendar.get(Calendar.MONTH);
        int timeDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Compares year, then month, then day. A stored time in the last month of the previous
        // year, checked against the first day of this year, returns true at the year step even
        // though its month and day numbers are larger.
        if (nowYear > timeYear) {
            return true;
        } else if (nowYear == timeYear) {
            if (nowMonth > timeMonth) {
                return true;
            } else if (nowMonth == timeMonth) {
                if (nowDay > timeDay) {
                    return true;
                }
            }
            // Reached in the same year when the month is later, or the month is the same and the
            // day is today or later. Such a time is today or in the future, so no prompt is shown.
            return false;
        } else {
            return false;
        }
    }
}
