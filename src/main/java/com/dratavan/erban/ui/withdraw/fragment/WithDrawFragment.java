/*
 * Shows the user's diamond balance, a three-column grid of withdrawal amounts and the bound Alipay
 * and bank-card accounts, and takes a withdrawal from choosing an amount to a password-confirmed
 * exchange request. On start and on each resume, initViews asks the presenter for the withdraw
 * info and the amount list, which come back through showWithdrawInfo and showWithdrawList. Tapping
 * an amount sets selectedItem and refreshes the account views, the income text and the button
 * state. The button runs withdraw(), which checks the loaded info, the selection, the Alipay
 * binding, the phone and the payment password before showing a confirm dialog and a
 * PasswordDialog. The password arrives in showMessage, is encrypted and sent with accountType
 * through WithdrawModel, and onExchangeResult then updates the balance or reports the error.
 */
package com.dratavan.erban.ui.withdraw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.bills.activities.WithdrawBillsActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.wallet.adapter.WithdrawJewelAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.withdraw.BinderAlipayActivity;
import com.dratavan.erban.ui.withdraw.callback.MessageView2;
import com.dratavan.erban.ui.withdraw.callback.WithdrawListView;
import com.dratavan.erban.ui.withdraw.newbankcard.BinderBankCardActivity;
import com.dratavan.erban.ui.withdraw.presenter.WithdrawPresenter;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;

import java.util.List;

@RequiresPresenter(WithdrawPresenter.class)
public class WithDrawFragment extends BaseMvpFragment<WithdrawListView, WithdrawPresenter>
        implements MessageView2, WithdrawListView {
    TextView descript;
    TextView tvDiamondNums;
    ImageView zhifubaoUn;
    LinearLayout rlyBinder;
    ImageView zhifubao;
    TextView alipayAccount;
    TextView alipayName;
    LinearLayout rlyBinderSucceed;
    LinearLayout llBindZfb;
    RecyclerView recyclerView;
    TextView tvIncomeMoney;
    LinearLayout tipsBottom;
    TextView btnWithdraw;
    TextView tvWithdrawRule;
    TextView tvWithdrawRecords;
    LinearLayout bottomLayout;

    public static WithDrawFragment newInstance() {
        return new WithDrawFragment();
    }

    /**
     * Set only by showWithdrawInfo: true after a non-null info arrives, false after a null one.
     * withdraw() and refreshBindViews do nothing useful until it is true.
     */
    private boolean hasWithdrawInfo;
    private WithdrawJewelAdapter jewelAdapter;
    /**
     * Starts as an empty WithdrawInfo, so null checks pass before loading; hasWithdrawInfo tells
     * whether it holds server data.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo();

    /**
     * The amount the user last tapped, kept across list reloads; it stays null until a grid item
     * is clicked.
     */
    public WithdrwaListInfo selectedItem;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_withdraw_layout;
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void onSetListener() {
        initListeners();
    }

    @Override
    public void initiate() {
        initViews();
    }

    /**
     * initViews runs here as well as in initiate, so every return to the foreground builds a new
     * adapter and fetches the info and the list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    Unbinder unbinder;
    /**
     * Sent with every exchange request; replaced by the info's default account type once
     * showWithdrawInfo succeeds.
     */
    private int accountType = 1;

    private void initViews() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setNestedScrollingEnabled(false);
        jewelAdapter = new WithdrawJewelAdapter();
        // Replacing the adapter on each call also replaces this click handler, so selection state
        // lives only in the newly loaded list.
        jewelAdapter.setOnItemClickListener((adapter, view, position) -> onJewelItemClick(adapter, view, position));
        recyclerView.setAdapter(jewelAdapter);

        getMvpPresenter().loadWithdrawInfo();
        getMvpPresenter().loadWithdrawList();

        tvWithdrawRecords.setOnClickListener(view -> onWithdrawRecordsClick(view));
    }

    /**
     * Makes the tapped row the single selection and then brings the account views, income text and
     * withdraw button up to date for it.
     */
    private void onJewelItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<WithdrwaListInfo> datas = jewelAdapter.getData();
        if (ListUtils.isEmpty(datas)) {
            return;
        }
        int size = datas.size();
        // Clears every other flag, so exactly one item is marked; for example, tapping position 2
        // of 6 leaves only index 2 selected.
        for (int i = 0; i < size; ++i) {
            datas.get(i).isSelected = position == i;
        }
        jewelAdapter.notifyDataSetChanged();
        selectedItem = datas.get(position);
        refreshBindViews();
        updateIncomeMoney();
        // The click listener is attached only when updateWithdrawButton could evaluate the state,
        // that is when info is present, the phone flag is false and an item is selected.
        if (updateWithdrawButton()) {
            btnWithdraw.setOnClickListener(view1 -> onBtnWithdrawClick(view1));
        }
    }

    private void onBtnWithdrawClick(View view) {
        withdraw();
    }

    private void onWithdrawRecordsClick(View view) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE_CASH_TAB_RECORD, "我的_更多_提现/兑换_提现tab_提现记录");
        startActivity(new Intent(getActivity(), WithdrawBillsActivity.class));
    }

    private void withdraw() {
        // Runs the checks in a fixed order and stops at the first one that fails: info loaded,
        // amount chosen, Alipay bound, user cached, phone bound, payment password set.
        if (!hasWithdrawInfo || withdrawInfo == null) {
            toast("提现信息未加载成功，请关闭界面重试");
            return;
        }
        if (selectedItem == null) {
            toast("请先选择要提现的金额");
            return;
        }

        if (!withdrawInfo.isBindAlipay()) {
            getDialogManager().showOkCallbackDialog("请先绑定支付宝", "去绑定", () -> {
                bindAlipay();
            });
            return;
        }

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) return;
        // A missing phone binding opens the phone screen for a result; a missing payment password
        // opens phone verification instead.
        if (!userInfo.isBindPhone()) {
            startActivityForResult(new Intent(mContext, BinderPhoneActivity.class), 200);
            return;
        } else if (!userInfo.isBindPaymentPwd()) {
            VerifyPhoneActivity.start(getActivity(), true);
            return;
        } else {
            getDialogManager().showOkCancelDialog("您将要兑换" + selectedItem.getDiamondNum() + "钻石" + "=￥" + selectedItem.getActualArrival(), true, new DialogManager.DialogCallback() {

                @Override
                public void onCancel() {
                    getDialogManager().dismissDialog();
                }

                @Override
                public void onOk() {
                    getDialogManager().dismissDialog();
                    // Checked again because the dialog callback runs later; the password dialog
                    // receives this fragment, and the password comes back through showMessage.
                    if (selectedItem != null) {
                        PasswordDialog.newInstance(0L).show(getChildFragmentManager(), WithDrawFragment.this);
                    } else {
                        toast("兑换失败");
                    }
                }
            });
        }
    }

    private void bindAlipay() {
        BinderAlipayActivity.start(getActivity(), withdrawInfo);
    }

    /**
     * Returns false without changing the button when any input is missing or the phone flag is
     * null or true; otherwise it enables the button only if the balance covers the chosen item.
     */
    private boolean updateWithdrawButton() {
        if (withdrawInfo == null || withdrawInfo.isNotBoundPhone == null || withdrawInfo.isNotBoundPhone
                || selectedItem == null) {
            return false;
        }
        // With a balance of 1000 and an item of 1000 diamonds the button is enabled and white;
        // with a balance of 500 it is disabled and grey.
        if (withdrawInfo.diamondNum >= selectedItem.diamondNum) {
            btnWithdraw.setEnabled(true);
            btnWithdraw.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnWithdraw.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            btnWithdraw.setEnabled(false);
        }
        return true;
    }

    @Override
    public void showWithdrawInfo(WithdrawInfo info) {
        if (info == null) {
            hasWithdrawInfo = false;
            return;
        }

        hasWithdrawInfo = true;
        withdrawInfo = info;
        tvDiamondNums.setText(MoneyUtils.formatAmount(info.diamondNum));
        // Read from the new info before the views refresh, so later exchange requests use this
        // account type.
        accountType = withdrawInfo.getDefaultWithdrawAccountType();
        refreshBindViews();

        if (updateWithdrawButton()) {
            btnWithdraw.setOnClickListener(view1 -> onBtnWithdrawClick(view1));
        }
    }

    /**
     * An empty or null list leaves the adapter's current data as it is.
     */
    @Override
    public void showWithdrawList(List<WithdrwaListInfo> datas) {
        if (datas != null && datas.size() > 0) {
            jewelAdapter.setNewData(datas);
        }
    }

    @Override
    public void showError(String errorMessage) {
        toast("获取提现列表失败");
    }

    /**
     * Updates the shown balance and the cached info locally from the exchange result, without
     * reloading from the presenter, then checks the button again for the new balance.
     */
    public void onExchangeSuccess(ExchangerInfo exchangerInfo) {
        if (exchangerInfo == null) return;

        tvDiamondNums.setText(MoneyUtils.formatAmount(exchangerInfo.diamondNum));
        withdrawInfo.diamondNum = exchangerInfo.diamondNum;

        updateWithdrawButton();

        toast("提现成功");
    }

    /**
     * Shows either the "bind" row or the bound-account row for Alipay and for the bank card, based
     * on the current info.
     */
    private void refreshBindViews() {
        if (withdrawInfo == null) {
            return;
        }
        if (!hasWithdrawInfo) {
            return;
        }

        // Cleared first so the bound-Alipay row is clickable only when an account is actually
        // shown.
        rlyBinderSucceed.setOnClickListener(null);
        if (!hasAlipayAccount()) {
            rlyBinder.setVisibility(View.VISIBLE);
            rlyBinderSucceed.setVisibility(View.GONE);
        } else {
            rlyBinder.setVisibility(View.GONE);
            rlyBinderSucceed.setVisibility(View.VISIBLE);

            zhifubao.setImageResource(R.drawable.icon_zhifubao);
            alipayAccount.setText(getString(R.string.withdraw_format_alipay_account, withdrawInfo.alipayAccount));
            alipayName.setText(getString(R.string.withdraw_format_alipay_name, withdrawInfo.alipayAccountName));

            rlyBinderSucceed.setOnClickListener(view -> onAlipayCardClick(view));
        }

        if (hasBankCard()) {
            String bankName = withdrawInfo.getBankName();
            String bankCardNum = withdrawInfo.getBankCardNum();
            String bankCardTail = bankCardNum;
            // Numbers longer than four characters are cut to their last five; for
            // "6222021234567890" the text shows "67890".
            if (bankCardNum.length() > 4) {
                bankCardTail = bankCardNum.substring(bankCardNum.length() - 5);
            }

            rlyBinderBank.setVisibility(View.GONE);
            rlyBinderBankSuccess.setVisibility(View.VISIBLE);
            tvBankCardName.setText(bankName);
            tvBankCardNum.setText("(尾号" + bankCardTail + ")");
        } else {
            rlyBinderBank.setVisibility(View.VISIBLE);
            rlyBinderBankSuccess.setVisibility(View.GONE);
        }
    }

    private void onAlipayCardClick(View view) {
        BinderAlipayActivity.start(getActivity(), withdrawInfo);
    }

    /**
     * 是否有银行卡
     */
    private boolean hasBankCard() {
        return withdrawInfo != null && withdrawInfo.isBindBankCard() &&
                !StringUtils.isEmpty(withdrawInfo.getBankCardName()) &&
                !StringUtils.isEmpty(withdrawInfo.getBankCardNum());
    }

    /**
     * Shows the selected item's actual arrival amount through a formatted string resource.
     */
    private void updateIncomeMoney() {
        if (selectedItem == null) {
            return;
        }

        tvIncomeMoney.setText(getString(R.string.withdraw_format_income_money, String.valueOf(selectedItem.getActualArrival())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder returned here holds the view bindings that fill the view fields used by the
        // rest of the fragment.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    LinearLayout rlyBinderBank;
    LinearLayout rlyBinderBankSuccess;
    TextView tvBankCardName;
    TextView tvBankCardNum;

    /**
     * Called from onSetListener; these four listeners are set once, while rlyBinderSucceed is
     * rewired in each refreshBindViews.
     */
    private void initListeners() {
        rlyBinder.setOnClickListener(view -> onAlipayBindClick(view));
        rlyBinderBankSuccess.setOnClickListener(view -> onBankCardSuccessClick(view));
        rlyBinderBank.setOnClickListener(view -> onBankBindClick(view));
        tvWithdrawRule.setOnClickListener(view -> onRuleClick(view));
    }

    private void onAlipayBindClick(View view) {
        BinderAlipayActivity.start(getActivity(), withdrawInfo);
    }

    private void onBankCardSuccessClick(View view) {
        BinderBankCardActivity.start(getActivity(), withdrawInfo);
    }

    private void onBankBindClick(View view) {
        BinderBankCardActivity.start(getActivity(), withdrawInfo);
    }

    private void onRuleClick(View view) {
        CommonWebViewActivity.start(getActivity(), UriProvider.extractRules());
    }

    /**
     * Rejects the literal text "null" as well as an empty or null account.
     */
    private boolean hasAlipayAccount() {
        return withdrawInfo !=null &&  !TextUtils.isEmpty(withdrawInfo.alipayAccount) &&
                !withdrawInfo.alipayAccount.equals("null");
    }

    /**
     * Encrypts the entered password and sends an exchange for the selected item's cash product
     * with the current accountType; the result goes to onExchangeResult.
     */
    @Override
    public void showMessage(String pwd) {
        WithdrawModel.get().requestExchange(selectedItem.cashProdId, encryptPassword(pwd), accountType)
                .subscribe((exchangerInfo, throwable) -> onExchangeResult(exchangerInfo, throwable));
    }

    private void onExchangeResult(ExchangerInfo exchangerInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            onExchangeSuccess(exchangerInfo);
        } else if (throwable instanceof NotRealNameYetException) {
            NotRealNameYetException notRealNameYetException = (NotRealNameYetException) throwable;
            getDialogManager().showOkCallbackDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                @Override
                public void onOk() {
                    CommonWebViewActivity.start(getActivity(), UriProvider.getTutuRealNamePage());
                }
            });

        } else {
            throwable.printStackTrace();
            toast(throwable.getMessage());
        }
    }

    /**
     * Returns an empty string if encryption throws, so the request is then sent with that empty
     * value.
     */
    public String encryptPassword(String originPassword) {
        String password = "";
        try {
            password = PwdCodec.encrypt(originPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }
}
