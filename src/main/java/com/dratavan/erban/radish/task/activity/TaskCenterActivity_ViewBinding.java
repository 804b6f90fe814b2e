/*
 * Binds the task center activity's view fields. The constructor looks up each view by id in the
 * source view and casts it, failing if any view is absent, and unbind clears them again. The
 * object is single-use: after unbind its target is null, so a second unbind throws.
 */
package com.dratavan.erban.radish.task.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class TaskCenterActivity_ViewBinding implements Unbinder {
    private TaskCenterActivity target;

    public TaskCenterActivity_ViewBinding(TaskCenterActivity target, View source) {
        this.target = target;

        // Each lookup names its field in the failure message, so a missing or wrongly typed view
        // is reported by field name.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_task, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_task_center, "field 'viewPager'", ViewPager.class);
        target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_tips, "field 'vsStartTips'", ViewStub.class);
    }

    @Override
    public void unbind() {
        TaskCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.magicIndicator = null;
        target.viewPager = null;
        target.vsStartTips = null;
    }
}
