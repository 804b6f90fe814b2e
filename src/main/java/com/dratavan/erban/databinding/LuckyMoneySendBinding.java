/*
 * Holds the views of a lucky-money send form, which has three text inputs, a send button and a
 * group of display texts, plus one click listener variable. A concrete subclass maps the layout,
 * passes the views to the protected constructor and implements setClickListener. This base only
 * declares mClickListener and reads it back. The views are final and fixed for the binding's life,
 * while the listener field can change.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class LuckyMoneySendBinding extends ViewDataBinding {
    public final android.widget.Button btnSend;
    public final android.widget.EditText etLuckyMoneyAmount;
    public final android.widget.EditText etLuckyMoneyCount;
    public final android.widget.EditText etLuckyMoneyGreetings;
    public final com.dratavan.erban.base.TitleBar titleBar;
    public final android.widget.TextView tvCoinName;
    public final android.widget.TextView tvCoinNameAmount;
    public final android.widget.TextView tvCount;
    public final android.widget.TextView tvDisplayCoinName;
    public final android.widget.TextView tvDisplayLuckyMoneyAmount;
    public final android.widget.TextView tvFamilyMemberCount;
    public final android.widget.TextView tvLuckyMoneyCount;
    public final android.widget.TextView tvLuckyMoneyRate;
    public final android.widget.TextView tvLuckyMoneyReturnBack;
    public final android.widget.TextView tvLuckyMoneyServiceFee;
    public final android.widget.TextView tvOverMemberCountTips;
    public final android.widget.TextView tvRemainCoin;
    /**
     * Null until a subclass assigns it; getClickListener hands it out as is.
     */
    protected android.view.View.OnClickListener mClickListener;

    /**
     * Twelve TextView parameters sit in a row, so a swapped pair compiles silently and binds the
     * wrong view. The order must match the subclass's call exactly.
     */
    protected LuckyMoneySendBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, android.widget.Button btnSend, android.widget.EditText etLuckyMoneyAmount, android.widget.EditText etLuckyMoneyCount, android.widget.EditText etLuckyMoneyGreetings, com.dratavan.erban.base.TitleBar titleBar, android.widget.TextView tvCoinName, android.widget.TextView tvCoinNameAmount, android.widget.TextView tvCount, android.widget.TextView tvDisplayCoinName, android.widget.TextView tvDisplayLuckyMoneyAmount, android.widget.TextView tvFamilyMemberCount, android.widget.TextView tvLuckyMoneyCount, android.widget.TextView tvLuckyMoneyRate, android.widget.TextView tvLuckyMoneyReturnBack, android.widget.TextView tvLuckyMoneyServiceFee, android.widget.TextView tvOverMemberCountTips, android.widget.TextView tvRemainCoin) {
        super(bindingComponent, root, localFieldCount);
        this.btnSend = btnSend;
        this.etLuckyMoneyAmount = etLuckyMoneyAmount;
        this.etLuckyMoneyCount = etLuckyMoneyCount;
        this.etLuckyMoneyGreetings = etLuckyMoneyGreetings;
        this.titleBar = titleBar;
        this.tvCoinName = tvCoinName;
        this.tvCoinNameAmount = tvCoinNameAmount;
        this.tvCount = tvCount;
        this.tvDisplayCoinName = tvDisplayCoinName;
        this.tvDisplayLuckyMoneyAmount = tvDisplayLuckyMoneyAmount;
        this.tvFamilyMemberCount = tvFamilyMemberCount;
        this.tvLuckyMoneyCount = tvLuckyMoneyCount;
        this.tvLuckyMoneyRate = tvLuckyMoneyRate;
        this.tvLuckyMoneyReturnBack = tvLuckyMoneyReturnBack;
        this.tvLuckyMoneyServiceFee = tvLuckyMoneyServiceFee;
        this.tvOverMemberCountTips = tvOverMemberCountTips;
        this.tvRemainCoin = tvRemainCoin;
    }

    /**
     * Abstract, so the concrete binding decides how a new listener reaches the views and when a
     * rebind is requested.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

    /**
     * Reads the field without a lock and without triggering a rebind; it returns null if no
     * listener has been stored.
     */
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
