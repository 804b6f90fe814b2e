/*
 * Holds the settings screen's views as public final references, each assigned once in the
 * constructor, plus one bindable click listener that a concrete subclass supplies through
 * setClick. The screen reads the view fields directly, and getClick hands back whatever listener
 * is currently stored.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_setting: the settings list (account binding, passwords, real name, third party, withdraw bank card, parent mode, cache, version, debug entries).
 */
public abstract class SettingActivityBinding extends ViewDataBinding {
    public final android.widget.TextView tvPhone;
    public final android.widget.ImageView ivPhoneArrow;
    public final android.widget.TextView tvCertified;
    public final android.widget.TextView tvAlipay;
    public final android.widget.TextView tvLoginPwd;
    public final android.widget.TextView tvPayPwd;
    public final android.widget.LinearLayout thirdPartyLayout;
    public final android.widget.TextView tvThirdPartyType;
    public final android.widget.TextView tvThirdPartyStatus;
    public final android.widget.LinearLayout withdrawBankCardLayout;
    public final android.widget.TextView tvWithdrawBankCardInfo;
    public final android.widget.TextView tvParentMode;
    public final android.widget.TextView tvCacheSize;
    public final android.widget.TextView tvVersion;
    public final android.widget.TextView tvWebUrl;
    /**
     * The debug entries are kept as plain View references, so a caller that needs a specific
     * widget type has to cast.
     */
    public final android.view.View debugItem;
    public final android.view.View debugExtraItem;

    @Bindable
    protected android.view.View.OnClickListener mClick;

    /**
     * Views arrive in the same order as the fields; localFieldCount goes unchanged to
     * ViewDataBinding, which sizes its table of observed fields from it.
     */
    protected SettingActivityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.TextView tvPhone, android.widget.ImageView ivPhoneArrow, android.widget.TextView tvCertified, android.widget.TextView tvAlipay, android.widget.TextView tvLoginPwd, android.widget.TextView tvPayPwd, android.widget.LinearLayout thirdPartyLayout, android.widget.TextView tvThirdPartyType, android.widget.TextView tvThirdPartyStatus, android.widget.LinearLayout withdrawBankCardLayout, android.widget.TextView tvWithdrawBankCardInfo, android.widget.TextView tvParentMode, android.widget.TextView tvCacheSize, android.widget.TextView tvVersion, android.widget.TextView tvWebUrl, android.view.View debugItem, android.view.View debugExtraItem) {
        super(bindingComponent, root, localFieldCount);
        this.tvPhone = tvPhone;
        this.ivPhoneArrow = ivPhoneArrow;
        this.tvCertified = tvCertified;
        this.tvAlipay = tvAlipay;
        this.tvLoginPwd = tvLoginPwd;
        this.tvPayPwd = tvPayPwd;
        this.thirdPartyLayout = thirdPartyLayout;
        this.tvThirdPartyType = tvThirdPartyType;
        this.tvThirdPartyStatus = tvThirdPartyStatus;
        this.withdrawBankCardLayout = withdrawBankCardLayout;
        this.tvWithdrawBankCardInfo = tvWithdrawBankCardInfo;
        this.tvParentMode = tvParentMode;
        this.tvCacheSize = tvCacheSize;
        this.tvVersion = tvVersion;
        this.tvWebUrl = tvWebUrl;
        this.debugItem = debugItem;
        this.debugExtraItem = debugExtraItem;
    }

    /**
     * Abstract here; the concrete binding decides how the listener is stored and when the views
     * are rebound.
     */
    public abstract void setClick(android.view.View.OnClickListener click);

    public android.view.View.OnClickListener getClick() {
        // Returns the current value of mClick, which starts as null.
        return mClick;
    }
}
