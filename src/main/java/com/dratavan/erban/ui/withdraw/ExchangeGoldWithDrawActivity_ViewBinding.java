/*
 * Binds the title bar, tab indicator and pager of ExchangeGoldWithDrawActivity to its fields by
 * view id, and clears them again on unbind.
 */
package com.dratavan.erban.ui.withdraw;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class ExchangeGoldWithDrawActivity_ViewBinding implements Unbinder {
    private ExchangeGoldWithDrawActivity target;

    public ExchangeGoldWithDrawActivity_ViewBinding(ExchangeGoldWithDrawActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view with the id is missing or of another type,
        // naming the field in its message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.miUserInfo = Utils.findRequiredViewAsType(source, R.id.mi_user_info, "field 'miUserInfo'", MagicIndicator.class);
        target.vpFragments = Utils.findRequiredViewAsType(source, R.id.vp_fragments, "field 'vpFragments'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ExchangeGoldWithDrawActivity target = this.target;
        // A second unbind throws, since the first one drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.miUserInfo = null;
        target.vpFragments = null;
    }
}
