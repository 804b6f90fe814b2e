/*
 * Fills and clears the llContainer field of a NoticeSettingActivity. The constructor looks up the
 * required LinearLayout in the source view. unbind drops the reference and throws if it is called
 * a second time.
 */
package com.dratavan.erban.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

/**
 * 通知提醒设置试图构造类
 */
public class NoticeSettingActivity_ViewBinding implements Unbinder {
    private NoticeSettingActivity target;

    public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NoticeSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the check above.
        this.target = null;

        target.llContainer = null;
    }
}
