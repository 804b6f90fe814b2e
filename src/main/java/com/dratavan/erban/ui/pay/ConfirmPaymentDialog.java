/*
 * Bottom-sheet dialog that shows a payment amount, lets the user pick one of the bank cards
 * attached to the UnionPayModel order, and passes the chosen card to a listener when pay is
 * tapped. The amount travels through the fragment arguments and is read in onAttach. onCreateView
 * binds the views, builds the arrow animators, wires the clicks, shows the amount and loads the
 * cards, in that order, because each step uses views or state that an earlier one set. The card
 * popup, the selected card and the pay button state are shared by the selection methods, and each
 * change of selection checks the button again.
 */
package com.dratavan.erban.ui.pay;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.pay.adapter.ConfirmPaymentSelectBankAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

/**
 * 支付确认对话框
 */
public class ConfirmPaymentDialog extends DialogFragment  implements View.OnClickListener{

    /**
     * Read from the arguments in onAttach. Pay is enabled only while it is above zero.
     */
    private double amount;
    /**
     * Null until loadPaymentCards or a popup item picks a card. It stays null when the order has
     * no cards.
     */
    private BankCardBean selectedBankCard;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The view fields below are set by ConfirmPaymentDialog_ViewBinding and set back to null on
     * unbind, so they can be used only between onCreateView and onDestroyView.
     */
    ImageView ivClose;
    TextView tvAmount;
    ImageView ivSelectedBankImg;
    TextView tvSelectedBankName;
    ImageView ivSelect;
    LinearLayout layoutSelectWay;
    Button btnPay;
    private Context context;
    /**
     * Card picker. It is created only when the order has at least one card; otherwise it stays
     * null and showPopup does nothing.
     */
    private com.zyyoona7.lib.EasyPopup popup;
    private ObjectAnimator rotateDownAnimator;
    private ObjectAnimator rotateUpAnimator;
    /**
     * Held only in this field and not in the arguments bundle, so a fragment that the system
     * recreates has no listener until setListener is called again.
     */
    private OnSelectFinishListener listener;

    /**
     * Putting the amount in the arguments lets onAttach restore it after the fragment is
     * recreated.
     */
    public static ConfirmPaymentDialog newInstance(double amount, OnSelectFinishListener listener) {
        Bundle bundle = new Bundle();
        bundle.putDouble("confirm_payment_amount", amount);
        ConfirmPaymentDialog fragment = new ConfirmPaymentDialog();
        fragment.setArguments(bundle);
        if (listener != null) fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Without arguments the amount stays 0, which keeps the pay button disabled.
        if (getArguments() != null) amount = getArguments().getDouble("confirm_payment_amount");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onCreateDialog builds the dialog, so that the no-title style and
        // the bottom-sheet theme take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ErbanBottomSheetDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {//去掉半透明灰色背景
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics fills in the full physical display size. When the activity's window
            // manager is available, getMetrics then overwrites it with the size available to the
            // app, and that size sets the width.
            window.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            if (getActivity() != null && getActivity().getWindowManager() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            params.width = displayMetrics.widthPixels;
            // Fixed height of 400dp, full display width, anchored to the bottom edge.
            params.height = ScreenUtil.dip2px(400);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_payment,container);
        unbinder = ButterKnife.bind(this, view);
        // These calls must follow bind. The animators target ivSelect, the listeners and
        // showAmount use bound views, and loadPaymentCards runs last so refreshSelectedBank can
        // update the bound button.
        initAnimators();
        initListeners();
        showAmount();
        loadPaymentCards();
        return view;
    }

    private void initAnimators() {
        // With a single value, the animator runs from the current rotation to that value. Down
        // turns the arrow to 180 degrees and up turns it to 360; after the first cycle, the next
        // down runs from 360 back to 180.
        rotateDownAnimator = ObjectAnimator.ofFloat(ivSelect,"rotation",180);
        rotateDownAnimator.setDuration(600);
        rotateUpAnimator = ObjectAnimator.ofFloat(ivSelect,"rotation",360);
        rotateUpAnimator.setDuration(600);
    }

    private void initListeners() {
        ivClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        layoutSelectWay.setOnClickListener(this);
    }

    private void showAmount() {
        // Formatting a double with %s prints Double.toString, so 10 shows as 10.0 and 12.5 as
        // 12.5.
        tvAmount.setText(String.format("%s", amount));
        updatePayButton();
    }

    private void loadPaymentCards() {
        // With no order or no cards, the method returns before the popup is built, so popup and
        // selectedBankCard stay null and pay stays disabled.
        if (UnionPayModel.getInstance().getUnionPayOrder() == null ||
                ListUtils.isEmpty(UnionPayModel.getInstance().getUnionPayOrder().getCardInfos()))
            return;
        List<BankCardBean> cardList = UnionPayModel.getInstance().getUnionPayOrder().getCardInfos();
        showBankSelector(cardList);
        // The loop has no break, so the last default card wins: for cards A, B (default) and C
        // (default), C is selected.
        for (BankCardBean bankCard:cardList){
            if (bankCard != null && bankCard.isDefaultPaymentCard()) selectedBankCard = bankCard;
        }
        if (selectedBankCard == null) {
            // Falls back to the first entry. If that entry is null, no card is selected.
            BankCardBean bankCard = cardList.get(0);
            if (bankCard != null) selectedBankCard = bankCard;
        }
        refreshSelectedBank();
    }

    private void showBankSelector(List<BankCardBean> cardList) {
        popup = new com.zyyoona7.lib.EasyPopup(context)
                .setContentView(R.layout.dialog_confirm_payment_select)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setWidth(UIUtil.dip2px(context,280))
                .setHeight(UIUtil.dip2px(context,200)).createPopup();
        RecyclerView recyclerView = (RecyclerView) popup.getView(R.id.recycler_bank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ConfirmPaymentSelectBankAdapter bankAdapter =
                new ConfirmPaymentSelectBankAdapter(R.layout.item_confirm_payment_select_bank, cardList);
        recyclerView.setAdapter(bankAdapter);
        bankAdapter.setOnItemClickListener(this::onBankItemClick);
        // Every dismissal, whether by item click or by a touch outside, turns the arrow back up.
        popup.setOnDismissListener(this::playRotateUpAnimation);
    }

    private void onBankItemClick(BaseQuickAdapter adapter, View view,int position) {
        // Items that are not cards are ignored, but the popup still closes.
        Object selected = adapter.getItem(position);
        if (selected instanceof BankCardBean) {
            selectedBankCard = ((BankCardBean) selected);
            refreshSelectedBank();
        }
        dismissPopup();
    }

    private void playRotateUpAnimation() {
        if (rotateUpAnimator != null) rotateUpAnimator.start();
    }

    private void refreshSelectedBank() {
        if (selectedBankCard == null) return;
        String bankCardNo = selectedBankCard.getBankCardNo();
        String suffix = "";
        // Only the last four digits are shown: 1234567890 gives 7890, so the label reads
        // BankName(7890). An empty number or one shorter than four characters gives an empty
        // suffix, so the label reads BankName().
        if (TextUtils.isEmpty(bankCardNo) || bankCardNo.length() < 4) {
            suffix = "";
        } else {
            suffix = bankCardNo.substring(bankCardNo.length() - 4);
        }
        String bankName = "";
        if (!TextUtils.isEmpty(selectedBankCard.getBankName())) {
            bankName = selectedBankCard.getBankName();
        }
        tvSelectedBankName.setText(String.format("%s(%s)", bankName, suffix));
        ImageLoader.loadImage(context, selectedBankCard.getBankLogo(), ivSelectedBankImg);
        updatePayButton();
    }

    /**
     * Called from showAmount and refreshSelectedBank, so the button follows whichever of amount or
     * card changed last.
     */
    private void updatePayButton() {
        if (amount > 0 && selectedBankCard != null) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_pay:
                // The listener is told only when a card is selected, but the dialog closes either
                // way.
                if (listener != null && selectedBankCard != null) listener.onSelectFinish(selectedBankCard);
                dismiss();
                break;
            case R.id.layout_select_way:
                showPopup();
                break;
        }
    }

    private void showPopup() {
        if (popup == null) return;
        // Anchored to the selector row, with offsets converted from dp so they scale with screen
        // density. The arrow turns down as the popup opens.
        popup.showAtAnchorView(layoutSelectWay, 2,4, UIUtil.dip2px(context,-15), UIUtil.dip2px(context,15));
        if (rotateDownAnimator != null) rotateDownAnimator.start();
    }

    private void dismissPopup() {
        if (popup != null) popup.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView. A second unbind without a new bind throws.
        unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the dialog only when no fragment already has this tag, so repeated calls do not
        // stack copies. commitAllowingStateLoss lets the add go through even after the activity
        // state has been saved.
        Fragment fragmentByTag = manager.findFragmentByTag(tag);
        if (fragmentByTag == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Receives the card that was selected when pay is tapped.
     */
    public interface OnSelectFinishListener {
        void onSelectFinish(BankCardBean bankCardBean);
    }

    public void setListener(OnSelectFinishListener listener) {
        this.listener = listener;
    }
}
