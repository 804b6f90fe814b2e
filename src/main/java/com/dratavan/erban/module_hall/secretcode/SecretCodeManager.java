/*
 * Process-wide cache and entry point for the hall secret code used when adding members.
 * fetchSecretCodeInfo first restores a JSON copy from shared preferences and serves it if
 * isCacheValid accepts it. Otherwise it clears that copy and requests a fresh code, which is
 * stamped with uid and save time and persisted on success. showShareDialog builds the chooser and,
 * for WeChat or QQ, fetches the code through the same path and then replaces the chooser with
 * SecretCodeDialog.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratavan.erban.module_hall.hall.activity.HallSearchActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.module_hall.secretcode.SecretCodeModel;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.SecretCodeInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

public class SecretCodeManager {
    /**
     * In-memory copy shared by every caller of the singleton; null until it is restored from
     * preferences or a fetch succeeds.
     */
    private SecretCodeInfo cachedInfo = null;

    /**
     * The holder class is initialised on first access to getInstance, which gives lazy,
     * thread-safe creation through Java class loading.
     */
    private static final class InstanceHolder {
        public static final SecretCodeManager INSTANCE = new SecretCodeManager();
    }

    public static SecretCodeManager getInstance() {
        return SecretCodeManager.InstanceHolder.INSTANCE;
    }

    /**
     * Reads preferences only while nothing is held in memory. A parse or cast failure is logged
     * and leaves cachedInfo null, which leads to a fresh fetch.
     */
    private void loadCachedInfo() {
        try {
            if (cachedInfo == null) {
                String json = (String) SharedPreferenceUtils.get("emoji_code_json", "");
                if (!TextUtils.isEmpty(json)) {
                    cachedInfo = new Gson().fromJson(json, SecretCodeInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Single<SecretCodeInfo> fetchSecretCodeInfo() {
        loadCachedInfo();
        if (isCacheValid(cachedInfo)) {
            return Single.just(cachedInfo);
        }
        // Both the memory and the stored copy are cleared before the request, so a failed request
        // leaves no stale code behind.
        cachedInfo = null;
        SharedPreferenceUtils.put("emoji_code_json", "");
        // doOnSuccess runs saveInfo before the subscriber's onSuccess, and an exception thrown
        // there turns the Single into an error.
        return SecretCodeModel.get().getSecretCodeInfo().doOnSuccess(this::saveInfo);
    }

    /**
     * The same object is stamped and then delivered to the subscriber, so the caller sees the uid
     * and save time too.
     */
    private void saveInfo(SecretCodeInfo info) throws Exception {
        info.setUid(AuthModel.get().getCurrentUid());
        info.setSaveTime(System.currentTimeMillis());
        cachedInfo = info;
        SharedPreferenceUtils.put("emoji_code_json", new Gson().toJson(info));
    }

    private boolean isCacheValid(SecretCodeInfo info) {
        // A code saved under another account is never reused.
        if (info == null || info.getUid() != AuthModel.get().getCurrentUid()) {
            return false;
        }
        long now = System.currentTimeMillis();
        long saveTime = info.getSaveTime();
        // 服务器有效期 大于一小时 否则则需要重新获取  缓存保存时间 小于一天使用缓存 否则重新拉取
        if (info.getExpireDate() - now > 1000L * 60 * 60 && now - saveTime < 1000L * 60 * 60 * 24) {
            return true;
        }
        return false;
    }

    /**
     * Each call builds a new chooser; nothing is shared with earlier dialogs.
     */
    public static void showShareDialog(Context context) {
        ShareSecretCodeDialog dialog = new ShareSecretCodeDialog(context);
        dialog.setListener(new ShareSecretCodeDialog.ShareListener() {
            @Override
            public void onErbanClick() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_USERID_CLICK, "添加成员-UMIID");
                dialog.dismiss();
                HallSearchActivity.start(context, 5);
            }

            @Override
            public void onWeixinClick() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_WX_CLICK, "添加成员-微信导入");
                // Share type 1 matches SecretCodeDialog's WeChat branch, and 2 below its QQ
                // branch.
                fetchAndShowCode(context, dialog, 1);
            }

            @Override
            public void onQqClick() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_ADDMEMBERS_QQ_CLICK, "添加成员-QQ导入");
                fetchAndShowCode(context, dialog, 2);
            }
        });
        dialog.show();
    }

    /**
     * The chooser is dismissed only on success; on error a toast is shown and the chooser stays
     * open.
     */
    private static void fetchAndShowCode(Context context, ShareSecretCodeDialog dialog, int shareType) {
        SecretCodeManager.getInstance().fetchSecretCodeInfo()
                .compose(RxHelper.bindContext(context))
                .subscribe(new BeanObserver<SecretCodeInfo>() {
                    @Override
                    public void onSuccess(SecretCodeInfo info) {
                        showCode(info);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        ToastUtils.show(msg);
                    }

                    private void showCode(SecretCodeInfo info) {
                        dialog.dismiss();
                        new SecretCodeDialog(context, info, shareType).show();
                    }
                });
    }
}
