/*
 * Switches the window to draw behind a transparent status bar and toggles dark status-bar icons
 * through the decor view's system UI flags. makeStatusBarTransparent and setStatusBarStyle
 * overwrite the whole flag set. setLightStatusBar changes only the light-status-bar bit, so it can
 * follow either of them without undoing the layout flags.
 */
package com.dratavan.erban.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 设置沉浸式状态栏
     */
    public static void makeStatusBarTransparent(Activity activity) {
        // Below API 23 (M) all three methods do nothing, because the light-status-bar flag only
        // exists from that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Assigning rather than OR-ing clears any other visibility flags already set on the decor
        // view.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Read-modify-write: with dark true the light flag (dark icons) is added, otherwise it is
        // cleared, and every other bit keeps its value.
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    public static void setStatusBarStyle(Activity activity,boolean isWhite){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Window window=activity.getWindow();
            View decorView=window.getDecorView();
            // isWhite true gives exactly the same result as makeStatusBarTransparent; false uses
            // the same setup without the light-status-bar flag.
            decorView.setSystemUiVisibility(isWhite?
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR:
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


}
