/*
 * Static entry points that start the app's screens. Most methods build an Intent for a target
 * activity, attach any extras that screen reads under fixed string keys, and start it either
 * directly or for a result, so the caller's onActivityResult receives the outcome. Web pages go
 * through CommonWebViewActivity.start with a URL made by appending a path and query text to a base
 * address from UriProvider. Two methods launch other installed apps by explicit package and
 * component name through a shared private helper. The voice screens also log a statistics event
 * before starting.
 */
package com.dratavan.erban;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dratavan.erban.audio.MyVoiceActivity;
import com.dratavan.erban.audio.RecordingVoiceActivity;
import com.dratavan.erban.home.fragment.CommunityNoticeAct;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.login.ForgetPswActivity;
import com.dratavan.erban.ui.login.ModifyInfoActivity;
import com.dratavan.erban.ui.login.RegisterActivity;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.erban.ui.setting.SettingActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.user.UserInfoModifyActivity;
import com.dratavan.erban.ui.user.UserModifyPhotosActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

public class ActivityNavigator {

    /**
     * Starts through context.startActivity without FLAG_ACTIVITY_NEW_TASK, so callers should pass
     * an Activity context; the same holds for the other plain-Context screen methods here.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void openForgetPassword(Context context) {
        Intent intent = new Intent(context, ForgetPswActivity.class);
        context.startActivity(intent);
    }

    public static void openAddUserInfo(Context context) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        context.startActivity(intent);
    }

    public static void openUserInfoModify(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        // The "userId" key is the contract with the target screen; the id is stored as a long, so
        // it must be read back as a long.
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void openUserInfoModifyForResult(Fragment f, int requestCode, long userId) {
        // f.getActivity() is null while the fragment is detached, so call this only while it is
        // attached; the result returns to the fragment's own onActivityResult with requestCode.
        Intent intent = new Intent(f.getActivity(), UserInfoModifyActivity.class);
        intent.putExtra("userId", userId);
        f.startActivityForResult(intent, requestCode);
    }

    public static void openImGuide(Context context) {
        CommonWebViewActivity.start(context, UriProvider.IM_SERVER_URL + "/modules/guide/guide.html");
    }

    public static void openUserInfo(Context context, long userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void openRecordingVoice(Activity activity, int requestCode, long voiceId) {
        Intent intent = new Intent(activity, RecordingVoiceActivity.class);
        intent.putExtra("voice_id", voiceId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openRecordingVoiceFromPairing(Activity activity, int requestCode, long voiceId, boolean isFromPairing){
        Intent intent = new Intent(activity, RecordingVoiceActivity.class);
        intent.putExtra("voice_id", voiceId);
        // Same as openRecordingVoice plus is_from_pairing; a false flag is still written as an
        // explicit false extra rather than left absent.
        intent.putExtra("is_from_pairing", isFromPairing);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openMyVoiceFromFragment(Fragment fragment, int requestCode, String uudeatil){
        // Logs EVENT_MY_SOUND with a label made of a fixed prefix plus uudeatil before launching;
        // MyVoiceActivity receives no extras.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND,"我的-我的声音-"+uudeatil);
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MyVoiceActivity.class),requestCode);
    }
    public static void openMyVoice(Activity activity, int requestCode,  String uudeatil){
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND,"我的-我的声音-"+uudeatil);
        activity.startActivityForResult(new Intent(activity, MyVoiceActivity.class),requestCode);
    }

    public static void openModifyInfo(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, ModifyInfoActivity.class);
        // type travels under "modify_type", and the outcome comes back to the activity's
        // onActivityResult with requestCode.
        intent.putExtra("modify_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openModifyPhotos(Activity activity, long userId) {
        Intent intent = new Intent(activity, UserModifyPhotosActivity.class);
        intent.putExtra("userId",userId);
        activity.startActivity(intent);
    }

    public static void openMonsterPage(Context context, String monsterId) {
        // monsterId is appended verbatim; "42" gives IM_SERVER_URL +
        // "/modules/monster/index.html?monsterId=42".
        CommonWebViewActivity.start(context, UriProvider.IM_SERVER_URL + "/modules/monster/index.html?monsterId=" + monsterId);
    }

    public static void openUserReport(Context context, long reportUid, String pushId) {
        // Concatenation example: reportUid 1001 and pushId "abc" give the report URL +
        // "?reportUid=1001&source=abc", so pushId is sent as the source parameter.
        CommonWebViewActivity.start(context, UriProvider.getUserReportUrl() + "?reportUid=" + reportUid + "&source=" + pushId);
    }

    public static void openRecommendCard(Context context) {
        // Uses JAVA_WEB_URL as base, unlike the guide, monster and contact pages, which use
        // IM_SERVER_URL.
        CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/modules/recommend-card/index.html");
    }

    /**
     * Targets another app's component by explicit package and class name; FLAG_ACTIVITY_NEW_TASK
     * lets any Context start it and puts it in its own task. If that component is not installed,
     * startActivity throws ActivityNotFoundException, which is not caught here, so callers must
     * handle it.
     */
    private static void startExternalApp(Context context, String packageName, String path) {
        ComponentName cn = new ComponentName(packageName, path);
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWechat(Context context) {
        startExternalApp(context, "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    }

    public static void openQq(Context context) {
        startExternalApp(context, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
    }

    public static void openContact(Context context) {
        CommonWebViewActivity.start(context, UriProvider.IM_SERVER_URL + "/modules/contact/contact.html");
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // This entry point always asks SearchActivity to show history.
        intent.putExtra("show_history", true);
        context.startActivity(intent);
    }

    public static void openBindPhone(Context context) {
        context.startActivity(new Intent(context, BinderPhoneActivity.class));
    }

    public static void openCommunityNotice(Context context) {
        context.startActivity(new Intent(context, CommunityNoticeAct.class));
    }

    public static void openRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

}
