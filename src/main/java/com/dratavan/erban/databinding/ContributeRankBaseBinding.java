/*
 * Defines the views and the bindable MicContributeTopInfo variable for a contribution-rank layout:
 * a list, a swipe-refresh layout and two text views for a username and a total value. A concrete
 * subclass maps the inflated views, passes them to the constructor, and implements the setter that
 * stores the info and schedules the text views to be rewritten.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.xchat_android_core.bean.MicContributeTopInfo;

public abstract class ContributeRankBaseBinding extends ViewDataBinding {
    public final RecyclerView contributeList;
    public final TextView totalValueText;
    public final TextView usernameText;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Protected so the subclass can read it when it rebinds; it stays null until the setter is
     * called.
     */
    @Bindable
    protected MicContributeTopInfo contributeTopInfo;

    protected ContributeRankBaseBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView contributeList
        , TextView totalValueText
        , TextView usernameText
        , SwipeRefreshLayout refreshLayout
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.contributeList = contributeList;
        this.totalValueText = totalValueText;
        this.usernameText = usernameText;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Implementations store the value and request a rebind; null is accepted and is bound as null
     * values.
     */
    public abstract void setContributeTopInfo(MicContributeTopInfo contributeTopInfo);

}
