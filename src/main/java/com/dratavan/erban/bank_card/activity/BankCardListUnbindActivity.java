/*
 * Shows the user's bank cards as an overlapping stack, each with an unbind action, and unbinds the
 * chosen card once a payment password is entered. onCreate sets the list to unbind mode and asks
 * BankCardPresenter for the cards, and the presenter answers through the IBankCardView callbacks
 * below. Tapping unbind saves the card's record id in recordId and opens the password dialog. The
 * password comes back later as a PasswordEvent on the EventBus, which sends the unbind request
 * with that saved id, and a successful unbind reloads the list. Both requests show a progress
 * dialog that the success and error callbacks dismiss.
 */
package com.dratavan.erban.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.bank_card.adapter.BankCardListAdapter;
import com.dratavan.erban.bank_card.presenter.BankCardPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.widget.LinearLayoutManagerWrapper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(BankCardPresenter.class)
public class BankCardListUnbindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter> implements IBankCardView {

    /**
     * Log tag for onError; getClass() gives the runtime class, so a subclass would log under its
     * own name.
     */
    private final String tag = this.getClass().getSimpleName();

    /**
     * No extras are passed because the screen loads its own cards in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BankCardListUnbindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set by BankCardListUnbindActivity_ViewBinding; the add-card views are hidden on this screen
     * because it only removes cards.
     */
    public ImageView addBankCardIcon;

    public View addBankCardBackground;

    public TextView addBankCardTextView;

    public ImageView addBankCardArrow;

    public RecyclerView recyclerView;

    public BankCardListAdapter adapter;

    /**
     * Links the two steps of an unbind: onUnbindClick writes it, and onGetPaymentPassword reads it
     * when the password arrives, so a second tap before entering the password replaces the first
     * card's id.
     */
    public int recordId;

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        // Binding has to follow setContentView because it looks views up in the inflated layout;
        // hideAddBankCardViews and the RecyclerView setup below would otherwise meet null fields.
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.text_bank_card));

        hideAddBankCardViews();

        adapter = new BankCardListAdapter();
        // Mode 2 makes the adapter show and register the unbind text on each row and hide the
        // set-default controls, so the unbind view is the only child-click source here.
        adapter.setMode(2);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onUnbindClick(adapter, view, position));

        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Overlap all cards except the last one
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row but the last gets a bottom offset of minus 50dp, converted to pixels
                // by UIUtil.dip2px, so the next card starts 50dp higher and covers the lower part
                // of this one; the last card keeps its full height.
                if (parent.getChildAdapterPosition(view) != adapter.getData().size() - 1)
                    outRect.bottom = -UIUtil.dip2px(BankCardListUnbindActivity.this, 50.0);
            }
        });
        // Has to be registered before the password dialog can post its PasswordEvent, and is
        // unregistered in onDestroy.
        EventBus.getDefault().register(BankCardListUnbindActivity.this);
        loadBankCardList();
    }

    private void onUnbindClick(BaseQuickAdapter adapter, View view, int position) {
        BankCardBean bean = (BankCardBean) adapter.getItem(position);
        // getItem can give null for a position outside the data, and a null item is ignored.
        if (bean == null) return;
        switch (view.getId()) {
            case R.id.tv_bank_card_unbind:
                recordId = bean.getRecordId();
                // The dialog returns nothing here; the entered password arrives as a PasswordEvent
                // in onGetPaymentPassword.
                PasswordDialog.getInstance().show(getSupportFragmentManager());
                break;

            default:
        }
    }

    private void loadBankCardList() {
        // onGetBankCardSuccess or onError dismisses this dialog, whichever the presenter calls.
        getDialogManager().showProgressDialog(this);
        getMvpPresenter().loadBankCardList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(BankCardListUnbindActivity.this);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    private void hideAddBankCardViews() {
        addBankCardIcon.setVisibility(View.GONE);
        addBankCardBackground.setVisibility(View.GONE);
        addBankCardArrow.setVisibility(View.GONE);
        addBankCardTextView.setVisibility(View.GONE);
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp response) {
        getDialogManager().dismissDialog();
        // The dialog is already dismissed, so a null response just leaves the current rows on
        // screen.
        if (response == null) return;
        List<BankCardBean> list = response.getList();
        if (!ListUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            // Clearing with null when the list is empty makes the last unbound card vanish instead
            // of staying on screen.
            adapter.setNewData(null);
        }
    }

    @Override
    public void onUnbindBankCardSuccess() {
        getDialogManager().dismissDialog();
        ToastUtils.show(this, R.string.toast_unbind_bank_card_success);
        // The reload removes the unbound card from the list and shows a new progress dialog.
        loadBankCardList();
    }

    @Override
    public void onError(int code, String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
        // The int code goes through %s as decimal text, for example -1 for errors that are not a
        // FailReasonException.
        LogUtil.e(tag, String.format(Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg));
    }

    /**
     * MAIN mode runs the dialog and the presenter call on the main thread, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PasswordEvent event) {
        getDialogManager().showProgressDialog(this);
        // recordId is sent as decimal text; if no unbind was tapped yet it holds the int default
        // 0.
        getMvpPresenter().unbindBankCard(String.valueOf(recordId), event.getPassword());
    }
}
