/*
 * Base binding for an item layout. It holds final references to a frame root, two images, a time
 * row with four texts and a message text, plus one data variable. A concrete subclass passes the
 * views in and implements setMonsterInfo, while this base returns whatever value the subclass
 * assigns.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;

public abstract class MonsterHuntingItemBindingBase extends ViewDataBinding {
    public final FrameLayout rootLayout;
    public final ImageView ivBg;
    public final ImageView ivBlock;
    public final LinearLayout llTime;
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final TextView tv4;
    public final TextView tvMsg;
    protected MonsterInfo mMonsterInfo;

    /**
     * tv1 to tv4 and tvMsg are five TextView parameters in a row, so their order must match the
     * subclass's call or the wrong views land in the fields.
     */
    protected MonsterHuntingItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, FrameLayout rootLayout, ImageView ivBg, ImageView ivBlock, LinearLayout llTime, TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tvMsg) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.ivBg = ivBg;
        this.ivBlock = ivBlock;
        this.llTime = llTime;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tvMsg = tvMsg;
    }

    public abstract void setMonsterInfo(MonsterInfo monsterInfo);

    public MonsterInfo getMonsterInfo() {
        return mMonsterInfo;
    }
}
