/*
 * Base for dialogs whose content comes from a data-binding layout named by the concrete subclass's
 * @ContentLayout annotation. onCreate inflates that layout, binds it and then calls the subclass's
 * initView, so binding is ready by the time initView runs. onStart sets the window's size, dim and
 * centring each time the dialog starts. showDialog and dismissSafely wrap show and dismiss so that
 * an exception is printed rather than thrown.
 */
package com.dratavan.erban.treasure_box.widget.keydialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

public abstract class BaseBindingDialog<T extends ViewDataBinding> extends AppCompatDialog {
    /**
     * Assigned in onCreate just before initView runs, and null until the dialog has been created.
     */
    protected T binding;
    private int width;
    private int height;
    protected Context context;

    public BaseBindingDialog(Context context) {
        // Theme 0 lets AppCompatDialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public BaseBindingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        width = ScreenUtil.getDialogWidth();
        height =  WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // A fully transparent background means only the layout's own drawing shows around the
            // content.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout id comes from the subclass's @ContentLayout annotation
        View inflate = LayoutInflater.from(getContext()).inflate(getClass().getAnnotation(ContentLayout.class).layoutId(), null);
        setContentView(inflate.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(inflate);
        initView();
    }

    protected abstract void initView();

    public void showDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
