/*
 * A dialog that sits at the bottom of the screen, spans its full width, fits its content's height
 * and uses a shared window animation. The one-argument constructor supplies the default
 * bottom-sheet theme. Both toast methods show a short message through ToastUtils using the
 * dialog's context.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * 从底部弹出、铺满宽度的弹框基类。
 */
public class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        this(context, R.style.ErbanBottomSheetDialog);
    }

    public BaseBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow can return null; gravity, size and animation are then left as the theme gives
        // them.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        }
    }

    public void toast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    public void showToast(String msg) {
        toast(msg);
    }
}
