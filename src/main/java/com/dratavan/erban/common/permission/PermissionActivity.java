/*
 * Runs an action only once the runtime permissions it needs are held. checkPermission saves the
 * callback and the rationale message, then either runs the callback at once or asks the system.
 * onRequestPermissionsResult then runs the callback or drops it and shows the rationale dialog.
 * Only one request is pending at a time: a second checkPermission before the first result comes
 * back replaces the saved callback and rationale. The callback runs at most once per
 * checkPermission, because onPermissionsGranted clears it before calling it.
 */
package com.dratavan.erban.common.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.base.AbstractMvpActivity;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * Asks for runtime permissions before an action: the action (PermissionCallback) runs at once
 * when every permission is held, or once the user grants them all; a refusal shows the given
 * explanation with a way to the app's settings.
 */
public abstract class PermissionActivity<V extends MvpView, P extends MvpPresenter<V>> extends AbstractMvpActivity<V, P> {

    /**
     * Marks the requests this class makes; results carrying any other request code are passed to
     * super and otherwise ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x100;

    /**
     * The pending action; null when nothing waits or after it has run or been refused.
     */
    private PermissionCallback permissionCallback;
    /**
     * String resource shown when a permission is refused; 0 means no dialog is shown.
     */
    private int permissionRationale;

    /**
     * The callback and rationale are stored before the check, so both the immediate path and the
     * later result path see them.
     */
    public void checkPermission(PermissionCallback callback, int resString, String... permissions) {
        permissionCallback = callback;
        permissionRationale = resString;
        if (hasPermissions(permissions)) {
            onPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Stops at the first permission not granted. With no permissions passed it returns true, so
     * the callback runs at once.
     */
    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void onPermissionsGranted() {
        // The field is cleared before the call, so a callback that calls checkPermission again
        // keeps its new callback instead of having it wiped afterwards.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            callback.superPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls super first so the base activity still receives every result, including those with
        // other request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // A single denial cancels the whole action; the callback is dropped so a later grant in
        // settings does not run it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionCallback = null;
                showPermissionRationale();
                return;
            }
        }
        // An empty grantResults array runs nothing and shows no dialog, and the callback stays
        // pending.
        if (grantResults.length > 0) {
            onPermissionsGranted();
        }
    }

    private void showPermissionRationale() {
        // Skips the dialog when no rationale was given or when the activity is closing, since a
        // dialog cannot be shown on a finishing window.
        if (permissionRationale == 0 || isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(permissionRationale)
                .setPositiveButton(R.string.permission_to_settings, (dialog, which) -> {
                    // Opens this app's page in system settings by building a package URI from its
                    // own package name, so the user can grant the permission there.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.text_canle, null)
                .show();
    }

    public interface PermissionCallback {
        void superPermission();
    }
}
