/*
 * Shows the user's coin balance and a list of charge products, and starts a payment either for the
 * selected product or for a first-charge package. The charge button clears nobleMode and the
 * first-charge dialog sets it; either one opens the pay-type dialog, and the chosen type starts
 * PaymentActivity. Its result comes back through onActivityResult, which reports the outcome, asks
 * for a follow-up step, or polls the server for the order state. Wallet data arrives from direct
 * requests and from EventBus events received while the fragment is resumed, and each of these
 * paths ends in refreshWalletInfo. Polling subscriptions are kept in disposables, which is cleared
 * on the first accepted result and on destroy.
 */
package com.dratavan.erban.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.dialog.ChargeTypeDialog;
import com.dratavan.erban.ui.widget.dialog.FirstChargeDialog;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.FirstChargePackageBean;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayModel;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeFragment extends BaseFragment {



    /**
     * Checked in onActivityResult: a RESULT_OK result with this request code opens
     * VerifyPhoneActivity.
     */
    private final int verifyPhoneRequestCode = 200;
    private ChargeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The product the normal charge path pays for. It is set to the first item when the list loads
     * and replaced on each valid item click, and it also supplies the amount for the
     * confirm-payment dialog.
     */
    private ChargeBean selectedCharge;
    private ChargeTypeDialog payTypeDialog;
    private TextView goldText, chargeButton;
    private SuperTextView firstChargeView;
    private FirstChargeDialog firstChargeDialog;
    /**
     * Stays null unless the server returns a package with a non-empty image URL; while null, the
     * first-charge entry is hidden and the noble pay path returns without paying.
     */
    private FirstChargePackageBean firstChargePackage;

    private TextView tv_gold_noble_number;


    /**
     * Pay channel string passed to PaymentActivity. It is "wx" until a pay type is picked, then
     * "wx" for type 1 and "alipay" for any other type.
     */
    private volatile String payType = "wx";


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_charge;
    }


    @Override
    public void initiate() {
        findViews();
        bindClickListeners();
        initRecycler();
    }

    private void findViews() {
        goldText = mView.findViewById(R.id.tv_gold);
        firstChargeView = mView.findViewById(R.id.tv_first_charge);
        chargeButton = mView.findViewById(R.id.tv_charge);
        tv_gold_noble_number = mView.findViewById(R.id.tv_gold_noble_number);
    }

    private void bindClickListeners() {
        chargeButton.setOnClickListener(this::onNormalChargeClick);
        firstChargeView.setOnClickListener(this::onFirstChargeClick);
    }


    /**
     * Clearing nobleMode routes the next pay-type choice to the selected list product rather than
     * the first-charge package.
     */
    private void onNormalChargeClick(View view) {
        nobleMode = false;
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }

        showPayTypeDialog();
    }

    private void onFirstChargeClick(View view) {
        // With no package loaded, a click only hides the entry.
        if (firstChargePackage == null) {
            firstChargeView.setVisibility(View.GONE);
            return;
        }
        // The dialog is created on the first click with the package image and reused afterwards;
        // its charge callback starts the noble path.
        if (firstChargeDialog ==null){
            firstChargeDialog = new FirstChargeDialog(mContext,firstChargePackage.getImgUrl());
            firstChargeDialog.setChargeListener(this::onNobleChargeClick);
        }
        if (firstChargeDialog ==null){
            return;
        }
        if (!firstChargeDialog.isShowing()){
            firstChargeDialog.show();
        }
    }

    /**
     * Records which entry opened the pay-type dialog; onPayTypeSelected and the result codes -100,
     * -101 and 30006 depend on it.
     */
    private boolean nobleMode = false;

    private void onNobleChargeClick() {
        nobleMode = true;
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }

        showPayTypeDialog();
    }

    /**
     * A new dialog is built on every call, so both callers dismiss the previous one first to keep
     * a single dialog on screen.
     */
    private void showPayTypeDialog() {
        payTypeDialog = new ChargeTypeDialog(mContext);
        if (!payTypeDialog.isShowing()) {
            payTypeDialog.setListener(this::onPayTypeSelected);
            payTypeDialog.show();
        }
    }

    /**
     * Example: type 1 with nobleMode false and a selected product whose chargeProdId is 7 starts
     * PaymentActivity with "wx" and "7"; type 2 with nobleMode true starts it with "alipay" and
     * the package's product id.
     */
    private void onPayTypeSelected(int type) {
        if (type == 1) {
            payType = "wx";
        } else {
            payType = "alipay";
        }

        if (nobleMode) {
            if (firstChargePackage == null) {
                return;
            }

            // mContext has to be an Activity for this cast to succeed.
            PaymentActivity.start((Activity) mContext, payType, firstChargePackage.getChargeProdId());
        } else {
            if (this.selectedCharge == null) {
                return;
            }

            // No cached user yet: fetch it from the server instead of paying
            if (UserModel.get().getCacheLoginUserInfo() == null) {
                // The fetched user is not consumed here, so the payment does not start; the user
                // has to pick a pay type again once the user is cached.
                UserModel.get().getUserInfoFromServer(AuthModel.get().getCurrentUid()).subscribe();
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE_CHARGE_NOW, "我的_更多_充值_立即充值");
            // This progress dialog stays up until onActivityResult dismisses it.
            getDialogManager().showProgressDialog(mContext, false);
            PaymentActivity.start((Activity) mContext, payType, String.valueOf(this.selectedCharge.chargeProdId));
        }
    }

    private void initRecycler() {
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ChargeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onChargeItemClick);

        // The three requests run independently, and each one updates only its own views when it
        // returns.
        loadWalletInfo();
        loadChargeList();
        loadFirstCharge();
    }

    /**
     * Only the clicked row ends up selected. Example: a click on position 2 of four rows sets
     * isSelected to false on rows 0, 1 and 3 and to true on row 2, then redraws every row. A row
     * with an empty product name is ignored and the previous selection stays.
     */
    private void onChargeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ChargeBean> list = ChargeFragment.this.adapter.getData();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        if (TextUtils.isEmpty(list.get(position).getProdName())) {
            return;
        }
        selectedCharge = list.get(position);
        for (int i = 0, size = list.size(); i < size; i++) {
            list.get(i).isSelected = position == i;
        }
        ChargeFragment.this.adapter.notifyDataSetChanged();
    }

    /**
     * Requests the wallet only when a cached login user exists. The subscription goes into the
     * inherited mCompositeDisposable, and an error leaves the shown balance unchanged.
     */
    public void loadWalletInfo() {

        if (UserModel.get().getCacheLoginUserInfo() != null) {
            PayModel.get().getWalletInfo().subscribe(new SingleObserver<WalletInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(WalletInfo walletInfo) {
                    refreshWalletInfo(walletInfo);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }



    public void loadChargeList() {
        // A successful response replaces the list through showChargeList; a failure shows the
        // server message as a toast.
        PayModel.get().getChargeList(1).subscribe(new BeanObserver<List<ChargeBean>>() {
            @Override
            public void onSuccess(List<ChargeBean> chargeBeans) {
                showChargeList(chargeBeans);
            }

            @Override
            public void onErrorMsg(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means wallet events are delivered only
        // while the fragment is resumed.
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first product is preselected so that a charge works without any click. A null or empty
     * list leaves both the adapter and selectedCharge as they were.
     */
    public void showChargeList(List<ChargeBean> chargeBeans) {
        if (chargeBeans != null && chargeBeans.size() > 0) {
            ChargeBean chargeBean = chargeBeans.get(0);
            chargeBean.isSelected = true;
            selectedCharge = chargeBean;
            adapter.setNewData(chargeBeans);
        }
    }


    public void showToast(String msg) {
        toast(msg);
    }

    /**
     * The package is kept only when it has a non-empty image URL. The entry view is shown when the
     * package is kept and set to GONE otherwise, including on error.
     */
    private void loadFirstCharge() {
        PayModel.get().getFirstChargePackage().compose(this.bindToLifecycle()).subscribe(new SingleObserver<FirstChargePackageBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(FirstChargePackageBean firstChargePackageBean) {
                if (firstChargePackageBean != null && !StringUtil.isEmpty(firstChargePackageBean.getImgUrl())) {
                    firstChargePackage = firstChargePackageBean;
                    firstChargeView.setVisibility(View.VISIBLE);
                } else {
                    firstChargeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                firstChargeView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getDialogManager() != null) {
            getDialogManager().dismissDialog();
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult result = data.getParcelableExtra("key_pay_result");
            if (result != null) {
                int code = AccountUtils.toInt(result.getCode());
                // Codes -101, -100 and 30006 act only in nobleMode; in the normal path they do
                // nothing at all, not even a toast.
                switch (code) {
                    case -103:
                        queryUnionAlipayResult();
                        break;
                    // Both codes hide the first-charge entry, show the server message, and start a
                    // wallet request whose result is not consumed here.
                    case 0:
                    case 9000:
                        firstChargeView.setVisibility(View.GONE);
                        toast(result.getMsg());
                        PayModel.get().getWalletInfo().subscribe();
                        break;
                    case 10108:
                            // Confirming opens the real-name page from UriProvider in the web
                            // view; cancelling does nothing.
                            getDialogManager().showOkCancelDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                                @Override
                                public void onOk() {
                                    CommonWebViewActivity.start(mContext, UriProvider.getTutuRealNamePage());
                                }
                            });

                        break;
                    case 30006:
                        if (nobleMode) {
                            getDialogManager().showOkCancelDialog(getString(R.string.tips_need_bind_bank_card_first), new DialogManager.DialogCallbackAdapter() {
                                @Override
                                public void onOk() {
                                    AddBankCardAgreementActivity.start(mContext);
                                }
                            });
                        }
                        break;
                    case -101:
                        if (nobleMode) {
                            queryUnionPayResult();
                        }
                        break;
                    case -100:
                        if (nobleMode) {
                            showConfirmPayment();
                        }
                        break;
                    // Any other code shows the message and refreshes the wallet in the same way as
                    // a success, but it leaves the first-charge entry visible.
                    default:
                        toast(result.getMsg());
                        PayModel.get().getWalletInfo().subscribe();
                        break;
                }
            }
        }
        // This check is separate from the code 1000 branch and, like it, is reached only after
        // RESULT_OK.
        if (requestCode == verifyPhoneRequestCode) {
            VerifyPhoneActivity.start(mContext, true);
        }
    }

    /**
     * Nothing happens without a selected product. The dialog gets the amount of selectedCharge,
     * and a picked card continues in onBankCardSelected.
     */
    private void showConfirmPayment() {
        if (selectedCharge == null) {
            return;
        }

        ConfirmPaymentDialog.newInstance(selectedCharge.getMoney(), this::onBankCardSelected)
                .show(getChildFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    /**
     * The card is stored on the UnionPayModel singleton first, and then the password dialog is
     * shown over this fragment.
     */
    private void onBankCardSelected(BankCardBean bankCardBean) {
        UnionPayModel.getInstance().setSelectedBankInfo(bankCardBean);
        PasswordDialog.newInstance().show(getChildFragmentManager());
    }

    /**
     * Without a stored order there is nothing to poll, so only the dialog is dismissed. When an
     * order exists, its number is read once here and reused by every poll.
     */
    private void queryUnionPayResult() {
        UnionPayOrder order = UnionPayModel.getInstance().getUnionPayOrder();
        if (order == null) {
            getDialogManager().dismissDialog();
            return;
        }

        getDialogManager().showProgressCancelable(mContext, getString(R.string.tips_querying_payment_result), false);

        // Poll the order result every second; only codes 200 and 30014 are passed on
        Observable observable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(5L)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Long, ObservableSource<ServiceResult<String>>>) tick -> UnionPayModel.getInstance().unionPayResult(order.getOrderNo()).toObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<ServiceResult>) result -> result.getCode() == 200 || result.getCode() == 30014)
                .take(5L, TimeUnit.SECONDS);

        // Example: take(5) on the interval issues requests at 0, 1, 2, 3 and 4 seconds. The first
        // accepted response reaches onUnionPaySuccess, and a failed request ends the stream in
        // onUnionPayError. If the polls finish or five seconds pass with no accepted code, take(5,
        // SECONDS) completes the stream into onUnionPayTimeout. The returned subscription is kept
        // in disposables so that a success or onDestroy can stop it.
        disposables.add(observable
                .subscribe((Consumer<ServiceResult>) this::onUnionPaySuccess, (Consumer<Throwable>) this::onUnionPayError, this::onUnionPayTimeout));
    }

    /**
     * Clearing disposables stops the remaining polls, so later responses are not delivered. The
     * toast shows the server's own message.
     */
    private void onUnionPaySuccess(ServiceResult result) throws Exception {
        getDialogManager().dismissDialog();
        cancelRequests();

        if (result != null) {
            toast(result.getMessage());
        }
    }

    private void onUnionPayError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        getDialogManager().dismissDialog();
        toast(throwable.getMessage());
    }

    /**
     * Reached when the stream completes without any accepted result.
     */
    private void onUnionPayTimeout() throws Exception {
        getDialogManager().dismissDialog();
        toast(R.string.toast_payment_result_delayed);
    }


    /**
     * Polls only when AliPayModel has a non-empty record id and reports a union order; otherwise
     * it only dismisses the dialog. When it polls, a dialog already on screen is replaced by the
     * querying progress dialog.
     */
    private void queryUnionAlipayResult() {
        if (!TextUtils.isEmpty(AliPayModel.get().getRecordId()) && AliPayModel.get().isUnionAliPay()) {
            Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay");
            if (getDialogManager().isDialogShowing()) {
                getDialogManager().dismissDialog();
            }
            getDialogManager().showProgressDialog(mContext, getString(R.string.tips_querying_payment_result));

            // Same schedule, filter and five-second limit as queryUnionPayResult, except that the
            // record id is read from AliPayModel again on every tick.
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(5L)
                    .subscribeOn(Schedulers.io())
                    .flatMap((Function<Long, ObservableSource<ServiceResult<String>>>) tick -> AliPayModel.get().getUmsPayResult(AliPayModel.get().getRecordId()).toObservable())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter((Predicate<ServiceResult>) result -> result.getCode() == 200 || result.getCode() == 30014)
                    .take(5L, TimeUnit.SECONDS)
                    .subscribe(new Observer<ServiceResult<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is added so that onNext or onDestroy can cancel the
                            // remaining polls.
                            if (disposables != null) {
                                disposables.add(d);
                            }

                            Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onSubscribe");
                        }

                        @Override
                        public void onNext(ServiceResult<String> result) {
                            Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onNext");
                            getDialogManager().dismissDialog();
                            // Clearing first stops any further polls from delivering a second
                            // result; the wallet is then refreshed and the server message shown.
                            cancelRequests();
                            PayModel.get().getWalletInfo().subscribe();
                            if (result != null) {
                                toast(result.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed poll still triggers a wallet refresh before the dialog is
                            // dismissed and the error message is shown.
                            PayModel.get().getWalletInfo().subscribe();

                            Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onError");
                            e.printStackTrace();
                            getDialogManager().dismissDialog();
                            toast(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onComplete");
                            // Completion without any accepted result ends in a fixed toast.
                            getDialogManager().dismissDialog();
                            toast("未查询到支付结果，请在金币账单查看");
                        }
                    });
        } else {
            getDialogManager().dismissDialog();
        }

    }

    /**
     * clear() disposes the held subscriptions but keeps the container usable, so later queries can
     * add to it again.
     */
    private void cancelRequests() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Holds only the polling subscriptions, separately from the inherited mCompositeDisposable.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();

        if (payTypeDialog != null && payTypeDialog.isShowing()) {
            payTypeDialog.dismiss();
        }

        if (firstChargeDialog != null && firstChargeDialog.isShowing()) {
            firstChargeDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent password) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();

        if (walletInfo != null) {
            refreshWalletInfo(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            refreshWalletInfo(walletInfo);
        }
    }

    /**
     * The coin text is goldNum formatted by MoneyUtils, or "0" for a null wallet. Example: a
     * nobleGoldNum of 0 or below, or a null wallet, shows the fixed label, while 12.5 fills
     * R.string.change_gold_noble_notice with 12.5.
     */
    private void refreshWalletInfo(WalletInfo walletInfo) {
        goldText.setText(walletInfo != null ? MoneyUtils.formatAmount(walletInfo.getGoldNum()) : "0");
        if (walletInfo == null || walletInfo.nobleGoldNum <= 0) {

            tv_gold_noble_number.setText("金币余额");
        } else {
            tv_gold_noble_number.setText(getString(R.string.change_gold_noble_notice, walletInfo != null ? walletInfo.nobleGoldNum : 0.00D));

        }
    }
}
