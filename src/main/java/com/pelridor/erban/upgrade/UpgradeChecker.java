/*
 * Requests the newest version info from UpgradeModel and, depending on the update status and two
 * flags, shows an UpgradeDialog on the given activity. The subscription is bound to the activity
 * lifecycle and ends at DESTROY. Forced updates (status 3) ignore the cache. Optional updates
 * (status 4) are dropped for automatic checks, throttled through UpgradeCacheUtils only when both
 * flags are false, and shown unconditionally otherwise.
 */
package com.pelridor.erban.upgrade;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;
import com.dratavan.xchat_android_core.upgrade.bean.UpgradeCache;
import com.dratavan.xchat_android_core.upgrade.model.UpgradeModel;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * @filename: UpgradeChecker
 * 检查升级工具
 *
 */
public class UpgradeChecker {

    /**
     * The two-argument subscriber receives either the version info or an error, and both go to
     * handleUpgradeResult.
     */
    public static void checkAndShowDialog(RxAppCompatActivity activity, boolean handError, boolean isAuto) {
        UpgradeModel.get().checkUpgrade()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((newestVersionInfo, throwable) -> handleUpgradeResult(activity, isAuto, handError, newestVersionInfo, throwable));
    }

    private static void handleUpgradeResult(RxAppCompatActivity activity, boolean isAuto, boolean handError, NewestVersionInfo newestVersionInfo, Throwable throwable) throws Exception {
        // An error message is toasted only when handError is true and isAuto is false. Otherwise
        // errors are ignored.
        if (throwable != null) {
            if (!handError) {
                return;
            }
            if (isAuto) {
                return;
            }
            ToastUtils.showMessage(throwable.getMessage());
            return;
        }
        // Only statuses 3 and 4 can lead to a dialog. Every other status does nothing.
        if (newestVersionInfo.getUpdateStatus() == 3
                || newestVersionInfo.getUpdateStatus() == 4) {
            //当前页面不能显示弹框时不处理
            if (!ActivityUtil.isCanShowAppCompatDialog(activity)) {
                return;
            }

            boolean isForce = newestVersionInfo.getUpdateStatus() == 3;
            //isAuto 时非强制升级不显示
            if (isAuto && !isForce) {
                return;
            }

            //非强制升级且不处理错误时，按缓存规则判断是否显示
            boolean shouldShow = true;
            // The cache rule applies only when handError and isAuto are both false, as in
            // checkUpgradeSilently. For example, checkUpgrade(activity, true) shows an optional
            // update every time and records nothing.
            if (!isForce && (!handError && !isAuto)) {
                UpgradeCache cache = UpgradeCacheUtils.loadCache();
                shouldShow = UpgradeCacheUtils.shouldShowDialog(cache, newestVersionInfo.getUpdateVersion());
                if (shouldShow) {
                    // The show is recorded before the dialog is built, and only when it will
                    // actually be shown.
                    UpgradeCacheUtils.recordDialogShow(cache, newestVersionInfo.getUpdateVersion());
                }
            }

            if (isForce || shouldShow) {
                UpgradeDialog upgradeDialog = new UpgradeDialog();
                upgradeDialog.setVersionInfo(newestVersionInfo);
                upgradeDialog.showDialog(activity.getSupportFragmentManager());
            }
        }
    }

    public static void checkUpgrade(RxAppCompatActivity activity, boolean handError) {
        checkAndShowDialog(activity, handError, false);
    }

    /**
     * Both flags are false, so errors are silent and optional updates follow the cache limits.
     */
    public static void checkUpgradeSilently(RxAppCompatActivity activity) {
        checkUpgrade(activity, false);
    }
}
