package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class HeadWearItemBinding extends ViewDataBinding {
    public final android.widget.ImageView ivHeadWear;
    public final android.widget.ImageView ivTag;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.RelativeLayout rlHeadWear;
    public final android.widget.TextView tvName;
    protected com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo mHeadWearInfo;
    protected Boolean mHighlighted;

    protected HeadWearItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivHeadWear, android.widget.ImageView ivTag, android.widget.LinearLayout rootLayout, android.widget.RelativeLayout rlHeadWear, android.widget.TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.ivHeadWear = ivHeadWear;
        this.ivTag = ivTag;
        this.rootLayout = rootLayout;
        this.rlHeadWear = rlHeadWear;
        this.tvName = tvName;
    }

    public abstract void setHeadWearInfo(com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo headWearInfo);

    public com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo getHeadWearInfo() {
        return mHeadWearInfo;
    }

    public abstract void setHighlighted(Boolean highlighted);

    public Boolean getHighlighted() {
        return mHighlighted;
    }
}
