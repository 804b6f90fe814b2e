/*
 * Base dialog for all-server gift notices: it holds the gift DataBean and a level, and by default
 * shows a full-width banner bound to that data near the top of the screen. The window is
 * transparent, undimmed, not focusable and not touch-modal, so the screen behind stays usable
 * while the banner is shown. Subclasses replace onCreate with their own layouts and read dataBean
 * and level directly.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.NobleGiftBinding;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_library.utils.DensityUtils;

public class BaseGiftDialog extends BaseBottomDialog {

    /**
     * May be null; onCreate then shows the layout without binding any data.
     */
    protected AllServiceGiftProtocol.DataBean dataBean;

    private NobleGiftBinding binding;

    protected int level = 1;

    public BaseGiftDialog(Context context, int themeResId, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, themeResId);
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service, null);
        setContentView(contentView.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0.0f; //设置背景不变暗
            lp.gravity = Gravity.TOP;
            lp.x = 0;
            // With TOP gravity, y is measured down from the top edge, so the banner sits 62dp
            // below it.
            lp.y = DensityUtils.dip2px(getContext(), 62);
            // NOT_TOUCH_MODAL lets touches outside the banner reach the activity behind it, and
            // NOT_FOCUSABLE leaves input focus with that activity.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_left);
        }
        if (dataBean != null) {
            binding.setData(dataBean);
        }


    }
}
