/*
 * Holds the view references of a recording layout as public final fields. A subclass maps the
 * layout and passes each view to the constructor, which only stores it; there are no variables or
 * bindings at this level.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class RecordViewBinding extends ViewDataBinding {
    public final android.widget.FrameLayout flRecord;
    public final android.widget.ImageView imgBack;
    public final android.widget.ImageView ivRecord;
    public final android.widget.ImageView ivRecordSave;
    public final android.widget.ImageView ivRetryRecord;
    public final android.widget.ImageView ivTryListen;
    public final android.widget.LinearLayout llRecord;
    /**
     * Typed as a Chronometer despite its tv prefix, so callers can start and stop it as a running
     * timer.
     */
    public final android.widget.Chronometer tvChronometer;
    public final android.widget.TextView tvRecordTipsOne;
    public final android.widget.TextView tvState;

    /**
     * Passes the component, root and observable slot count to ViewDataBinding, then stores the
     * views in parameter order. The subclass's arguments must follow that same order, since
     * several share a type and a swap would not fail to compile.
     */
    protected RecordViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.FrameLayout flRecord, android.widget.ImageView imgBack, android.widget.ImageView ivRecord, android.widget.ImageView ivRecordSave, android.widget.ImageView ivRetryRecord, android.widget.ImageView ivTryListen, android.widget.LinearLayout llRecord, android.widget.Chronometer tvChronometer, android.widget.TextView tvRecordTipsOne, android.widget.TextView tvState) {
        super(bindingComponent, root, localFieldCount);
        this.flRecord = flRecord;
        this.imgBack = imgBack;
        this.ivRecord = ivRecord;
        this.ivRecordSave = ivRecordSave;
        this.ivRetryRecord = ivRetryRecord;
        this.ivTryListen = ivTryListen;
        this.llRecord = llRecord;
        this.tvChronometer = tvChronometer;
        this.tvRecordTipsOne = tvRecordTipsOne;
        this.tvState = tvState;
    }
}
