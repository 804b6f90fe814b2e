/*
 * Abstract holder for a headwear item. A subclass passes in five views and implements the setters
 * for the HeadWearInfo and the highlighted flag, and the getters read those values back from
 * protected fields. clContainer and ivLabel hold the same objects as rootLayout and ivTag, so
 * either name reaches the one view. setIsSelect turns a primitive selection into a setHighlighted
 * call, autoboxing it to a Boolean.
 */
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
    /**
     * A Boolean, so it is null until set. setIsSelect always passes a non-null value.
     */
    protected Boolean mHighlighted;
    /** The screen's names for the same views. */
    public final android.widget.LinearLayout clContainer;
    public final android.widget.ImageView ivLabel;


    protected HeadWearItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView ivHeadWear, android.widget.ImageView ivTag, android.widget.LinearLayout rootLayout, android.widget.RelativeLayout rlHeadWear, android.widget.TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.ivHeadWear = ivHeadWear;
        this.ivTag = ivTag;
        this.rootLayout = rootLayout;
        this.rlHeadWear = rlHeadWear;
        this.tvName = tvName;
        // Assigned from the same parameters, so no second lookup takes place.
        this.clContainer = rootLayout;
        this.ivLabel = ivTag;
    }

    public abstract void setHeadWearInfo(com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo headWearInfo);

    public com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo getHeadWearInfo() {
        return mHeadWearInfo;
    }

    public abstract void setHighlighted(Boolean highlighted);

    public Boolean getHighlighted() {
        return mHighlighted;
    }

    /** The list adapters mark the chosen row; it is shown as the highlighted name. */
    public void setIsSelect(boolean isSelect) {
        setHighlighted(isSelect);
    }
}
