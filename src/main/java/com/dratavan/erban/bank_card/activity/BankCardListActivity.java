/*
 * Lists the user's bank cards, lets them choose a default payment card, and links to the pages
 * that add or unbind cards. The list reloads behind a progress dialog on every onResume, so
 * returning from the add or unbind flow shows current data. The reply fills the adapter and shows
 * the add row only while fewer cards are bound than the server's maximum. Choosing a new default
 * asks for confirmation and sends the card's record id with its list position. On success the
 * adapter's default flags are updated locally instead of reloading.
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
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.LinearLayoutManagerWrapper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardListResp;
import com.dratavan.xchat_android_core.bank_card.view.IBankCardView;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * <p> 银行卡列表页面 </p>
 *
 */
@RequiresPresenter(value = BankCardPresenter.class)
public class BankCardListActivity
    extends BaseMvpActivity<IBankCardView, BankCardPresenter>
    implements View.OnClickListener, IBankCardView {

    public RecyclerView recyclerView;
    public View addBankCardBackground;
    public ImageView addBankCardIcon;
    public ImageView addBankCardArrow;
    public TextView addBankCardTextView;

    private BankCardListAdapter adapter;

    /**
     * <p> 开启当前页面
     *
     * @param context 上下文
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, BankCardListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);

        ButterKnife.bind(this);

        // The title bar's more icon opens a popup whose single entry leads to the unbind page.
        TitleBar.ImageAction action = new TitleBar.ImageAction(R.mipmap.common_ic_more) {
            @Override
            public void performAction(View view) {
                showUnbindDialog();
            }
        };

        initTitleBar(getString(R.string.text_bank_card), action);

        adapter = new BankCardListAdapter();
        adapter.setMode(1);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Every card but the last gets a negative bottom offset of 50 dp, converted by
        // DensityUtil.dip2px, so the next card starts that much higher and overlaps it. With three
        // cards, positions 0 and 1 get the offset and position 2 keeps its normal bottom.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                if (position != adapter.getData().size() - 1) {

                    outRect.bottom = -DensityUtil.dip2px(BankCardListActivity.this, 50);
                }
            }
        });

        addBankCardBackground.setOnClickListener(this);
        addBankCardIcon.setOnClickListener(this);
        addBankCardArrow.setOnClickListener(this);

        // Hidden until a list reply shows that another card may be added.
        updateAddButton(false);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BankCardBean bankCard = (BankCardBean) adapter.getItem(position);
        if (bankCard == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_bank_card_set_default:
            case R.id.tv_bank_card_set_default:
                // Tapping the card that is already default does nothing. Otherwise the user
                // confirms first, and the lambda keeps bankCard and position for setDefaultCard.
                if (!bankCard.isDefaultPaymentCard()) {
                    getDialogManager().showTipWithText(
                        getString(R.string.tips_bind_bank_card),
                        () -> setDefaultCard(bankCard, position)
                    );
                }
                break;

            default:
        }
    }

    private void setDefaultCard(BankCardBean bankCard, int position) {
        getDialogManager().showProgressDefault(this);
        // The card is sent by its record id as a string; the position travels with the request so
        // onSetDefaultSuccess can find the card in the adapter again.
        getMvpPresenter().setDefaultBankCard(String.valueOf(bankCard.getRecordId()), position);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return to this page, for example after adding a card, so
        // the list and add row stay current.
        refreshBankCards();
    }

    private void refreshBankCards() {
        // Any dialog still open, such as an unanswered progress dialog, is closed before a fresh
        // one is shown.
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }

        getDialogManager().showProgressDefault(this);
        getMvpPresenter().loadBankCardList();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_add_bank_card:
            case R.id.iv_add_bank_card:
            case R.id.iv_add_bank_card_arrow:
                // The background, icon and arrow of the add row share one target; the text view
                // has no listener of its own.
                AddBankCardAgreementActivity.start(this);
                break;

            default:
                break;
        }
    }

    private void showUnbindDialog() {
        DialogButton button = new DialogButton(
            getString(R.string.text_unbind_bank_card),
            this::openUnbindPage
        );
        List<DialogButton> buttons = new ArrayList<>();
        buttons.add(button);

        DialogManager dialogManager = getDialogManager();
        if (dialogManager != null) {
            dialogManager.showPopupDialog(buttons, "取消");
        }
    }

    private void openUnbindPage() {

        BankCardListUnbindActivity.start(this);
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp resp) {
        getDialogManager().dismissDialog();

        // A null reply only closes the progress dialog and leaves the list and add row as they
        // were.
        if (resp == null) {
            return;
        }

        List<BankCardBean> list = resp.getList();
        if (!ListUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            // An empty or null list clears the adapter by passing null.
            adapter.setNewData(null);
        }

        // Example: maxBindNum 3 with 2 cards shows the add row, while 3 cards hide it; a null list
        // counts as 0 cards.
        updateAddButton(resp.getMaxBindNum() > (list == null ? 0 : list.size()));
    }

    private void updateAddButton(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        addBankCardBackground.setVisibility(visibility);
        addBankCardIcon.setVisibility(visibility);
        addBankCardArrow.setVisibility(visibility);
        addBankCardTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(int code, String msg) {
        getDialogManager().dismissDialog();
        toast(msg);

        LogUtil.e(
            "BankCardListActivity",
            String.format(Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg)
        );
    }

    @Override
    public void onSetDefaultSuccess(int position) {
        getDialogManager().dismissDialog();

        ToastUtils.show(this, R.string.toast_set_default_bank_card_success);

        List<BankCardBean> cardList = adapter.getData();
        // Reads the card at the position captured at tap time, from the adapter's current data.
        BankCardBean bankCard = cardList.get(position);
        // The previous default is cleared to flag 0 and the chosen card is set to 1. The else-if
        // suffices because a card that is already default cannot be chosen. Example: with A
        // default and B, C listed, choosing C gives A 0, B unchanged, C 1.
        for (BankCardBean card : cardList) {
            if (card.isDefaultPaymentCard()) {
                card.setDefaultFlag(0);
            } else if (Objects.equals(card.getRecordId(), bankCard.getRecordId())) {
                card.setDefaultFlag(1);
            }
        }

        // Redraws every row so that both the old and the new default card change.
        adapter.notifyDataSetChanged();
    }
}
