/*
 * Declares the views of the date room fragment, a click-listener variable and a lifecycle owner,
 * for a concrete binding to implement. Eighteen views come in through the constructor, and six
 * more fields are set there too. Four of those are second names for views already passed in, and
 * two are looked up by id on the root. setClick forwards to the abstract setClickListener, and
 * setLifecycleOwner only stores the owner.
 */
package com.dratavan.erban.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.binddate.BindDateMicroView;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding of fragment_bind_date_room: the date room with its mic seats, message list, bottom
 * bar, input bar, activity banner and the entry/action buttons of the host.
 */
public abstract class FragmentBindDateRoomBinding extends ViewDataBinding {
    public final RollPagerView rollView;
    public final BottomView bottomView;
    public final AppCompatEditText inputEdit;
    public final LinearLayout inputLayout;
    public final AppCompatTextView inputSend;
    public final SVGAImageView ivSvgaQiqiu;
    public final LinearLayout llRoomNumSuccess;
    public final LinearLayout entryLayout;
    public final MessageView messageView;
    public final BindDateMicroView microView;
    public final LinearLayout actionLayout;
    public final TextView entryText;
    public final TextView tvQueueMicNum;
    public final TextView tvRoomNumSuccess;
    public final TextView tvRoomTip;
    public final View actionView;
    public final View vRedpacket;
    /**
     * Proxy for the noble welcome stub, usable before the stub is inflated.
     */
    public final ViewStubProxy vsAvroomNobleWelcome;
    /** The date room screen's names for the same views. */
    public final TextView tvOpen;
    /**
     * Found by id, not passed in, so it is null if the tree has no iv_gold_box.
     */
    public final View ivGoldBox;
    public final View ivRedPacket;
    public final TextView tvApplyNum;
    public final TextView tvSuccessNum;
    /**
     * Also found by id in the constructor; null if v_first_charge is absent from the tree.
     */
    public final View vFirstCharge;

    @Bindable
    protected View.OnClickListener mClickListener;
    protected LifecycleOwner mLifecycleOwner;

    protected FragmentBindDateRoomBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RollPagerView rollView, BottomView bottomView, AppCompatEditText inputEdit, LinearLayout inputLayout,
            AppCompatTextView inputSend, SVGAImageView ivSvgaQiqiu, LinearLayout llRoomNumSuccess,
            LinearLayout entryLayout, MessageView messageView, BindDateMicroView microView, LinearLayout actionLayout,
            TextView entryText, TextView tvQueueMicNum, TextView tvRoomNumSuccess, TextView tvRoomTip,
            View actionView, View vRedpacket, ViewStubProxy vsAvroomNobleWelcome) {
        super(bindingComponent, root, localFieldCount);
        this.rollView = rollView;
        this.bottomView = bottomView;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.inputSend = inputSend;
        this.ivSvgaQiqiu = ivSvgaQiqiu;
        this.llRoomNumSuccess = llRoomNumSuccess;
        this.entryLayout = entryLayout;
        this.messageView = messageView;
        this.microView = microView;
        this.actionLayout = actionLayout;
        this.entryText = entryText;
        this.tvQueueMicNum = tvQueueMicNum;
        this.tvRoomNumSuccess = tvRoomNumSuccess;
        this.tvRoomTip = tvRoomTip;
        this.actionView = actionView;
        this.vRedpacket = vRedpacket;
        this.vsAvroomNobleWelcome = vsAvroomNobleWelcome;
        // The same object as entryText, not a copy: text or visibility set through tvOpen shows on
        // entryText.
        this.tvOpen = entryText;
        // the gold box keeps its own view and click (actionView is the first-charge badge, v_first_charge)
        this.ivGoldBox = root.findViewById(com.dratavan.erban.R.id.iv_gold_box);
        // ivRedPacket, tvApplyNum and tvSuccessNum likewise alias vRedpacket, tvQueueMicNum and
        // tvRoomNumSuccess.
        this.ivRedPacket = vRedpacket;
        this.tvApplyNum = tvQueueMicNum;
        this.tvSuccessNum = tvRoomNumSuccess;
        this.vFirstCharge = root.findViewById(com.dratavan.erban.R.id.v_first_charge);
    }

    /**
     * Abstract, so the concrete binding decides how the listener is stored and when the views get
     * it.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

    /** The screen hands itself over as the click listener. */
    public void setClick(View.OnClickListener click) {
        // Whichever name a caller uses, the same abstract setter runs.
        setClickListener(click);
    }

    /** The 1.3 runtime binds no LiveData, so the owner is only kept. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Stores the owner only; no observer is registered with it here.
        mLifecycleOwner = lifecycleOwner;
    }
}
