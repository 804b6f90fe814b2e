/*
 * Holds the create-room screen's views, each under its layout name. Seven of them also have a
 * second screen name that points to the very same view object. Views come in once through the
 * protected constructor. A click listener is handed in through setClick, which forwards to the
 * abstract setClickListener so a concrete subclass decides how it reaches the views;
 * getClickListener returns the stored field.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ActivityRoomCreateBinding extends ViewDataBinding {
    public final android.widget.ImageView bgArrow;
    public final android.widget.Button actionButton;
    public final android.widget.EditText actionLayout;
    public final android.widget.EditText actionView;
    public final android.widget.EditText firstInput;
    public final com.dratavan.erban.common.widget.CircleImageView ivAvatar;
    public final com.donkingliang.labels.LabelsView labelsView;
    public final android.widget.RelativeLayout secondInput;
    public final android.widget.RadioButton rbTypeBinddate;
    public final android.widget.RadioButton rbTypeHomepart;
    public final android.widget.RadioGroup rgType;
    public final com.opensource.svgaplayer.SVGAImageView svgaImageViewBg;
    public final android.widget.TextView tvBgName;
    public final android.view.View thirdInput;
    /** The create-room screen's names for the same views. */
    public final android.widget.EditText etRoomTitle;
    /**
     * The aliases map as set in the constructor: etRoomTitle is firstInput, etRoomSubtitle is
     * actionView, etRoomDesc is actionLayout and typeExtraView is secondInput. A change made
     * through either name therefore shows on one view.
     */
    public final android.widget.EditText etRoomSubtitle;
    public final android.widget.EditText etRoomDesc;
    public final com.dratavan.erban.common.widget.CircleImageView ivRoomAvatar;
    public final android.widget.RadioGroup rgRoomType;
    public final com.opensource.svgaplayer.SVGAImageView svgaRoomBg;
    public final android.widget.RelativeLayout typeExtraView;
    /**
     * Not marked Bindable and not assigned anywhere in this class; getClickListener returns
     * whatever a subclass stores here.
     */
    protected android.view.View.OnClickListener mClickListener;

    /**
     * Only the layout-named views are parameters. The aliases are filled from them below, so the
     * argument order alone decides what both names point to.
     */
    protected ActivityRoomCreateBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.ImageView bgArrow, android.widget.Button actionButton, android.widget.EditText actionLayout, android.widget.EditText actionView, android.widget.EditText firstInput, com.dratavan.erban.common.widget.CircleImageView ivAvatar, com.donkingliang.labels.LabelsView labelsView, android.widget.RelativeLayout secondInput, android.widget.RadioButton rbTypeBinddate, android.widget.RadioButton rbTypeHomepart, android.widget.RadioGroup rgType, com.opensource.svgaplayer.SVGAImageView svgaImageViewBg, android.widget.TextView tvBgName, android.view.View thirdInput) {
        super(bindingComponent, root, localFieldCount);
        this.bgArrow = bgArrow;
        this.actionButton = actionButton;
        this.actionLayout = actionLayout;
        this.actionView = actionView;
        this.firstInput = firstInput;
        this.ivAvatar = ivAvatar;
        this.labelsView = labelsView;
        this.secondInput = secondInput;
        this.rbTypeBinddate = rbTypeBinddate;
        this.rbTypeHomepart = rbTypeHomepart;
        this.rgType = rgType;
        this.svgaImageViewBg = svgaImageViewBg;
        this.tvBgName = tvBgName;
        this.thirdInput = thirdInput;
        // Each alias gets the same reference as its plain field, so for example etRoomTitle ==
        // firstInput holds after construction.
        this.etRoomTitle = firstInput;
        this.etRoomSubtitle = actionView;
        this.etRoomDesc = actionLayout;
        this.ivRoomAvatar = ivAvatar;
        this.rgRoomType = rgType;
        this.svgaRoomBg = svgaImageViewBg;
        this.typeExtraView = secondInput;
    }

    /** The screen hands itself over as the click listener. */
    public void setClick(android.view.View.OnClickListener click) {
        // This only forwards the listener, so its effect is whatever the subclass's
        // setClickListener does.
        setClickListener(click);
    }

    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    public android.view.View.OnClickListener getClickListener() {
        // Returns the field as stored, which is null until assigned.
        return mClickListener;
    }
}
