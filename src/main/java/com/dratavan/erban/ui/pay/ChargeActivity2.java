/*
 * Shows the gold charge screen. The user picks a package from a list loaded from the server and
 * picks a pay channel, and the screen then hands off to PaymentActivity and acts on the result it
 * returns. Two purchase paths share loadingDialog: a normal charge driven by selectedCharge, and a
 * first-charge package flow. firstChargeMode tells them apart and is set just before that dialog
 * is shown. onActivityResult switches on the returned code to refresh the wallet, ask for
 * verification or a bank card, or poll a union Alipay or union pay result for up to five seconds.
 * Polling subscriptions collect in disposables and are cleared on success or in onDestroy.
 */
package com.dratavan.erban.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.ChargeBillsActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.wallet.ExchangeGoldActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.dialog.ChargeTypeDialog;
import com.dratavan.erban.ui.widget.dialog.FirstChargeDialog;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.erban.ui.withdraw.ExchangeGoldWithDrawActivity;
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
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 使用支付宝，微信的方式充值
 */
public class ChargeActivity2 extends BaseActivity {

    private ImageView headImage;
    private TextView nameText;
    private TextView goldText;
    private LinearLayout wxLayout;
    private ImageView wxSelected;
    private LinearLayout alipayLayout;
    private ImageView alipaySelected;
    private TextView exchangeView;
    private TextView chargeView;
    private View cdKeyLayout;

    private RecyclerView recyclerView;
    private ChargeAdapter chargeAdapter;
    private TextView nobleNumberText;

    private LinearLayout unionPayLayout;
    private ImageView unionPaySelected;
    private SuperTextView firstChargeView;
    /**
     * The package chosen in the list. It defaults to the item with money 48 when the list loads
     * and changes on a tap. While it is null, startPayment and startConfirmPayment return without
     * doing anything.
     */
    private ChargeBean selectedCharge;
    /**
     * Channel key, one of "wx", "alipay" or "fastpay". selectPayChannelDisplay sets it on row
     * taps, and startPayment overwrites it with "wx" or "alipay" from the dialog's numeric
     * channel.
     */
    private volatile String payChannel = "wx";

    /**
     * Set once the bind-phone screen has returned for request code 200. From then on
     * onExchangeClick opens phone verification instead of opening binding again.
     */
    private boolean bindPhoneRequested;
    /**
     * Identifies the bind-phone screen's result in onActivityResult, apart from 1000, which
     * carries payment results.
     */
    private final int bindPhoneRequestCode = 200;

    private ChargeTypeDialog loadingDialog;
    private FirstChargeDialog firstChargeDialog;
    /**
     * Held only when the server returned a package with a non-empty image URL; the first-charge
     * button is shown only in that case.
     */
    private FirstChargePackageBean firstChargePackage;
    /**
     * Holds the result-polling subscriptions, so that an accepted result or onDestroy can cancel
     * the remaining polls.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Does nothing without a context or a cached logged-in user. A context that is not an Activity
     * needs FLAG_ACTIVITY_NEW_TASK, because Android requires it when starting an activity outside
     * an activity task.
     */
    public static void start(Context context) {
        UserInfo userInfoCache = UserModel.get().getCacheLoginUserInfo();
        if(context == null || userInfoCache == null) {
            return;
        }
        Intent intent = new Intent(context, ChargeActivity2.class);
        if(context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge2);

        initTitleBar(getString(R.string.label_charge_gold));

        // Views must be found before listeners are bound and before selectPayChannelDisplay
        // toggles the selection icons. setupRecyclerView also starts loading the wallet, the list
        // and the first-charge package.
        findViews();
        bindClickListeners();
        setupRecyclerView();
        selectPayChannelDisplay(payChannel);

        // The dialog passes a numeric channel to startPayment, which pays for either the list item
        // or the first-charge package, depending on firstChargeMode at that moment.
        loadingDialog = new ChargeTypeDialog(this);
        loadingDialog.setListener(channel -> startPayment(channel));

        // Registered here and unregistered in onDestroy, so the @Subscribe handlers get wallet and
        // password events only while this screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * True while paying for the first-charge package. showFirstChargeLoading sets it and
     * onChargeClick resets it. onActivityResult also reads it to decide whether the bank card and
     * union pay cases apply.
     */
    private boolean firstChargeMode = false;

    /**
     * Channel 1 maps to "wx" and any other value maps to "alipay", replacing the channel picked
     * with the rows. In first-charge mode the package's product id is paid. Otherwise the selected
     * item's id is paid, but only when a cached user exists; if none exists, user info is
     * requested and this tap is dropped.
     */
    private void startPayment(int channel) {
        if(channel == 1) {
            payChannel = "wx";
        } else {
            payChannel = "alipay";
        }
        if(firstChargeMode) {
            if(firstChargePackage == null) {
                return;
            }
            PaymentActivity.start(this, payChannel, firstChargePackage.getChargeProdId());
        } else {
            if (selectedCharge == null) {
                return;
            }
            if (UserModel.get().getCacheLoginUserInfo() == null) {
                UserModel.get().getUserInfoFromServer(AuthModel.get().getCurrentUid()).subscribe();
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE_CHARGE_NOW, "我的_更多_充值_立即充值");
            // This progress is dismissed at the start of onActivityResult when the payment screen
            // returns.
            getDialogManager().showProgressWithFlag(this, false);
            PaymentActivity.start(this, payChannel, String.valueOf(selectedCharge.chargeProdId));
        }
    }

    /**
     * The result decides whether the first-charge button shows. It is hidden on error, on a null
     * package or on an empty image URL, and shown with the package cached otherwise.
     * bindToLifecycle ties the request to this screen's lifecycle.
     */
    private void loadFirstChargePackage() {
        PayModel.get()
                .getFirstChargePackage()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<FirstChargePackageBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FirstChargePackageBean firstChargePackageBean) {
                        handleFirstChargePackage(firstChargePackageBean);
                    }

                    private void handleFirstChargePackage(FirstChargePackageBean firstChargePackageBean) {
                        if(firstChargePackageBean == null || StringUtil.isEmpty(firstChargePackageBean.getImgUrl())) {
                            firstChargeView.setVisibility(View.GONE);
                        } else {
                            firstChargePackage = firstChargePackageBean;
                            firstChargeView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        firstChargeView.setVisibility(View.GONE);
                    }
                });
    }

    private void bindClickListeners() {
        wxLayout.setOnClickListener(view -> onWxClick(view));
        alipayLayout.setOnClickListener(view -> onAlipayClick(view));
        unionPayLayout.setOnClickListener(view -> onFastPayClick(view));

        exchangeView.setOnClickListener(view -> onExchangeClick(view));
        chargeView.setOnClickListener(view -> onChargeClick(view));
        cdKeyLayout.setOnClickListener(view -> showChargeOptions(view));
        firstChargeView.setOnClickListener(view -> onFirstChargeClick(view));
    }

    private void onWxClick(View view) {
        selectPayChannelDisplay("wx");
    }

    private void onAlipayClick(View view) {
        selectPayChannelDisplay("alipay");
    }

    private void onFastPayClick(View view) {
        selectPayChannelDisplay("fastpay");
    }

    /**
     * Needs a cached user. With phone and payment password both bound it opens the
     * withdraw-exchange screen. With no phone and no earlier bind request it opens phone binding
     * for a result. Every other case, including a bound phone without a password, opens phone
     * verification.
     */
    private void onExchangeClick(View view) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE_EXCHANGE, "我的_更多_充值_兑换金币");

        UserInfo userInfoCache = UserModel.get().getCacheLoginUserInfo();
        if (userInfoCache == null) {
            return;
        }

        boolean alreadyBindPhone = userInfoCache.isBindPhone();
        boolean bindPaymentPwd = userInfoCache.isBindPaymentPwd();
        if (alreadyBindPhone && bindPaymentPwd) {
            startActivity(new Intent(this, ExchangeGoldWithDrawActivity.class));
        } else if (!alreadyBindPhone && !bindPhoneRequested) {
            startActivityForResult(new Intent(this, BinderPhoneActivity.class), bindPhoneRequestCode);
        } else {
            VerifyPhoneActivity.start(ChargeActivity2.this, true);
        }
    }

    /**
     * Leaving first-charge mode before showing the channel dialog makes startPayment pay for the
     * selected list item.
     */
    private void onChargeClick(View view) {
        firstChargeMode = false;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Offers two actions, gold exchange and CD-key charge, plus a cancel label.
     */
    private void showChargeOptions(View view) {
        DialogButton diamond = new DialogButton(getString(R.string.charge_diamond), () -> openGoldExchange());
        DialogButton cdCode = new DialogButton(getString(R.string.charge_cd_code), () -> startCdKeyCharge());
        List<DialogButton> actions = new ArrayList<>();
        actions.add(diamond);
        actions.add(cdCode);
        getDialogManager().showPopupDialogWithFlag(actions, getString(R.string.cancel), false);
    }

    /**
     * Same gating as onExchangeClick but without the bind-request flag. No phone always opens
     * binding (not for a result). A phone without a payment password opens verification.
     */
    private void openGoldExchange() {
        UserInfo userInfoCache = UserModel.get().getCacheLoginUserInfo();
        if (userInfoCache == null) {
            return;
        }
        boolean alreadyBindPhone = userInfoCache.isBindPhone();
        boolean bindPaymentPwd = userInfoCache.isBindPaymentPwd();
        if (alreadyBindPhone && bindPaymentPwd) {
            startActivity(new Intent(this, ExchangeGoldActivity.class));
        } else if (alreadyBindPhone) {
            VerifyPhoneActivity.start(ChargeActivity2.this, true);
        } else {
            startActivity(new Intent(this, BinderPhoneActivity.class));
        }
    }

    private void startCdKeyCharge() {
        CDKEYChargeActivity.start(this);
    }

    /**
     * A tap with no cached package hides the button and returns. The dialog is built once, with
     * the image URL of the package held at that moment, and is reused after that.
     */
    private void onFirstChargeClick(View view) {
        if(firstChargePackage == null) {
            firstChargeView.setVisibility(View.GONE);
            return;
        }
        if(firstChargeDialog == null) {
            firstChargeDialog = new FirstChargeDialog(this, firstChargePackage.getImgUrl());
            firstChargeDialog.setChargeListener(() -> {
                showFirstChargeLoading();
            });
        }
        if(firstChargeDialog != null && !firstChargeDialog.isShowing()) {
            firstChargeDialog.show();
        }
    }

    /**
     * Entering first-charge mode before showing the channel dialog makes startPayment use the
     * package's product id.
     */
    private void showFirstChargeLoading() {
        firstChargeMode = true;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    private void findViews() {
        headImage = findViewById(R.id.civ_head);
        nameText = findViewById(R.id.tv_name);
        goldText = findViewById(R.id.tv_gold);
        wxLayout = findViewById(R.id.ll_wx);
        wxSelected = findViewById(R.id.iv_sel_wx);
        alipayLayout = findViewById(R.id.ll_zfb);
        alipaySelected = findViewById(R.id.iv_sel_zfb);
        exchangeView = findViewById(R.id.tv_exchange);
        chargeView = findViewById(R.id.tv_charge);
        cdKeyLayout = findViewById(R.id.layout_cd_key_charge);
        nobleNumberText = findViewById(R.id.tv_gold_noble_number);

        unionPayLayout = findViewById(R.id.ll_union_pay);
        unionPaySelected = findViewById(R.id.iv_sel_union_pay);
        firstChargeView = findViewById(R.id.tv_first_charge);
    }

    /**
     * Stores the channel and toggles the selected state of the wx icon, the Alipay icon and the
     * union pay row. No payment starts here.
     */
    public void selectPayChannelDisplay(String channel) {
        payChannel = channel;
        boolean fromWx = Objects.equals(payChannel, "wx");
        boolean fromAlipay = Objects.equals(payChannel, "alipay");
        boolean fromUnionPay = Objects.equals(payChannel, "fastpay");
        wxSelected.setSelected(fromWx);
        alipaySelected.setSelected(fromAlipay);
        unionPayLayout.setSelected(fromUnionPay);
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
    public void initTitleBar(String title) {
        TitleBar titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(true);
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setCommonBackgroundColor(getResources().getColor(R.color.color_FAFAFA));
            titleBar.setLeftClickListener(v -> onBackClick(v));

            // This title bar text action logs a statistic event, then opens the charge bills
            // screen.
            titleBar.addAction(new TitleBar.TextAction("金币记录") {
                @Override
                public void performAction(View view) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE_RECORD, "我的_更多_充值_金币记录");
                    startActivity(new Intent(ChargeActivity2.this, ChargeBillsActivity.class));
                }
            });
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chargeAdapter = new ChargeAdapter();
        recyclerView.setAdapter(chargeAdapter);
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> onChargeItemClick(adapter, view, position));
        // Starts the wallet request, the charge list request and then the first-charge package
        // request. They run independently, and each one updates its own part of the screen.
        onLoadingData();
        onRefreshing();

        loadFirstChargePackage();
    }

    /**
     * Ignores taps on an empty list or on an item with an empty product name, which includes the
     * blank item appended by onGetChargeList. The tapped item becomes the only selected item, and
     * the whole list is redrawn.
     */
    private void onChargeItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ChargeBean> chargeBeanList = chargeAdapter.getData();
        if (ListUtils.isEmpty(chargeBeanList)) {
            return;
        }
        String prodName = chargeBeanList.get(position).getProdName();
        if (TextUtils.isEmpty(prodName)) {
            return;
        }
        selectedCharge = chargeBeanList.get(position);
        int size = chargeBeanList.size();
        for (int i = 0; i < size; i++) {
            chargeBeanList.get(i).isSelected = position == i;
        }
        chargeAdapter.notifyDataSetChanged();
        int money = selectedCharge.getMoney();
        // At 30000 or more the WeChat row is hidden and Alipay is forced. For example, money 30000
        // hides the row and sets payChannel to "alipay", while 648 shows the row again and leaves
        // the current channel unchanged.
        if (money >= 30000) {
            wxLayout.setVisibility(View.GONE);
            selectPayChannelDisplay("alipay");
        } else {
            wxLayout.setVisibility(View.VISIBLE);
        }
        // The event name is the base name with money times 100 appended, so money 48 gives the
        // base name followed by 4800.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE.getName() + money * 100, "我的_更多_充值选项");
    }

    /**
     * Skipped entirely without a cached user. The wallet request's disposable goes into the base
     * class's mCompositeDisposable, not disposables, so disposeSubscriptions leaves it alone.
     * Errors are ignored and the old balance stays on screen.
     */
    public void onLoadingData() {
        UserInfo userInfoCache = UserModel.get().getCacheLoginUserInfo();
        if (userInfoCache != null) {
            String userName = getString(R.string.charge_user_name, userInfoCache.getNick());
            nameText.setText(userName);
            ImageLoader.loadAvatarThumb(this, userInfoCache.getAvatar(), headImage, true);

            PayModel.get().getWalletInfo()
                    .subscribe(new SingleObserver<WalletInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(WalletInfo walletInfo) {
                            handleWalletInfo(walletInfo);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        private void handleWalletInfo(WalletInfo walletInfo) {
                            updateWalletText(walletInfo);
                        }
                    });
        }
    }

    /**
     * Requests the charge list with argument 1. Results go to onGetChargeList, and error messages
     * are shown as a toast by onGetChargeListFail.
     */
    public void onRefreshing() {
        PayModel.get().getChargeList(1)
                .subscribe(new BeanObserver<List<ChargeBean>>() {
                    @Override
                    public void onSuccess(List<ChargeBean> chargeBeans) {
                        handleChargeList(chargeBeans);
                    }

                    private void handleChargeList(List<ChargeBean> chargeBeans) {
                        onGetChargeList(chargeBeans);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        onGetChargeListFail(errorMsg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes name, avatar and balance after coming back from payment,
        // exchange or binding screens.
        onLoadingData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A null or empty list leaves the adapter as it was. Every item with money 48 is marked
     * selected, and the last such item becomes selectedCharge. If no item has 48, nothing is
     * preselected and selectedCharge keeps its old value.
     */
    public void onGetChargeList(List<ChargeBean> chargeBeans) {
        if (chargeBeans != null && chargeBeans.size() > 0) {
            for (int i = 0; i < chargeBeans.size(); i++) {
                // 默认选中金额为48的选项
                ChargeBean bean = chargeBeans.get(i);
                bean.isSelected = bean.getMoney() == 48;
                if (48 == bean.getMoney()) {
                    selectedCharge = bean;
                }
            }
            // Appends a blank item with zero ids and an empty product name, changing the passed
            // list in place. onChargeItemClick ignores taps on it because its name is empty.
            ChargeBean other = new ChargeBean(0);
            other.setChannel(0);
            other.setChargeProdId(0);
            other.setGiftGoldNum(0);
            other.setProdName("");
            chargeBeans.add(other);
            chargeAdapter.setNewData(chargeBeans);
        }
    }

    public void onGetChargeListFail(String error) {
        toast(error);
    }

    /**
     * Dismisses any progress dialog first, then drops every result other than RESULT_OK. Request
     * 1000 carries a PaymentResult, whose code string AccountUtils.toInt converts before the
     * switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getDialogManager().dismissDialog();
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult payResult = data.getParcelableExtra("key_pay_result");
            if (payResult != null) {
                int errorCode = AccountUtils.toInt(payResult.getCode());
                switch (errorCode) {
                    // -103 starts polling the union Alipay order for a final result.
                    case -103:
                        queryAliPayResult();
                        break;
                    // 0 and 9000 are treated as success. The first-charge button is hidden, the
                    // message is shown, and a wallet request is fired without handling its result
                    // here.
                    case 0:
                    case 9000:
                        firstChargeView.setVisibility(View.GONE);
                        toast(payResult.getMsg());
                        PayModel.get().getWalletInfo().subscribe();
                        break;
                    // -100 and -101 act only in first-charge mode: -100 opens bank card
                    // confirmation, and -101 polls the union pay order.
                    case -100:
                        if(firstChargeMode) {
                            startConfirmPayment();
                        }
                        break;
                    case -101:
                        if(firstChargeMode) {
                            queryUnionPayResult();
                        }
                        break;
                    case 10108:
                        // 需要实名认证
                        getDialogManager().showOkCancelDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                            @Override
                            public void onOk() {
                                CommonWebViewActivity.start(ChargeActivity2.this, UriProvider.getTutuRealNamePage());
                                getDialogManager().dismissDialog();
                            }

                            @Override
                            public void onDismiss() {
                                getDialogManager().dismissDialog();
                            }
                        });
                        break;
                    case 21110:
                        // For 21110 the result's message text is used as the address opened in a
                        // web view.
                        CommonWebViewActivity.start(this, payResult.getMsg());
                        break;
                    case 30006:
                        // 需要先绑定银行卡
                        if(firstChargeMode) {
                            getDialogManager().showTipWithText(getString(R.string.tips_need_bind_bank_card_first), new DialogManager.DialogCallbackAdapter() {
                                @Override
                                public void onOk() {
                                    AddBankCardAgreementActivity.start(ChargeActivity2.this);
                                }
                            });
                        }
                        break;
                    // Any other code shows the message and fires a wallet request.
                    default:
                        toast(payResult.getMsg());
                        PayModel.get().getWalletInfo().subscribe();
                        break;
                }
            }
        }

        // Any OK result from the bind-phone screen records the request as done and goes straight
        // on to phone verification.
        if (requestCode == bindPhoneRequestCode) {
            bindPhoneRequested = true;
            VerifyPhoneActivity.start(ChargeActivity2.this, true);
        }
    }

    /**
     * Gives the confirmation dialog the money of the selected list item, not of the first-charge
     * package. The chosen card is stored in UnionPayModel, and a password dialog follows.
     * onGetPassword handles a PasswordEvent by paying through "fastpay".
     */
    private void startConfirmPayment() {
        if(selectedCharge == null) {
            return;
        }
        ConfirmPaymentDialog dialog = ConfirmPaymentDialog.newInstance(selectedCharge.getMoney(), bankcard -> onBankCardSelected(bankcard));
        dialog.show(getSupportFragmentManager(), ConfirmPaymentDialog.class.getName());
    }

    private void onBankCardSelected(BankCardBean bankCardBean) {
        UnionPayModel.getInstance().setSelectedBankInfo(bankCardBean);
        PasswordDialog.newInstance().show(getSupportFragmentManager());
    }

    /**
     * With no stored union pay order, only the progress is dismissed. Otherwise the order is
     * polled once per second, at most five times, stopping at the first result with code 200 or
     * 30014.
     */
    private void queryUnionPayResult() {
        final UnionPayOrder unionPayOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (unionPayOrder == null) {
            getDialogManager().dismissDialog();
            return;
        }
        getDialogManager().showProgressCancelable(ChargeActivity2.this, getString(R.string.tips_querying_payment_result), false);
        // interval(0, 1s).take(5) emits ticks 0 to 4 at 0 to 4 seconds. Each tick fires a request
        // on io, and the answer is filtered on the main thread. If nothing passes within five
        // seconds, or the polls run out, the stream completes into onUnionPayTimeout. A request
        // error ends it in onPayError.
        Disposable disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(5L)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Long, ObservableSource<ServiceResult<String>>>) l -> pollUnionPayResult(unionPayOrder, l))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<ServiceResult>) serviceResult -> isUnionPaySuccess(serviceResult))
                .take(5L, TimeUnit.SECONDS)
                .subscribe((Consumer<ServiceResult>) serviceResult -> ChargeActivity2.this.onUnionPayResult(serviceResult), (Consumer<Throwable>) e -> onPayError(e), () -> onUnionPayTimeout());

        disposables.add(disposable);
    }

    /**
     * The tick value is not used; every poll queries the same order number.
     */
    private static ObservableSource<ServiceResult<String>> pollUnionPayResult(UnionPayOrder unionPayOrder, Long l) throws Exception {
        return UnionPayModel.getInstance().unionPayResult(unionPayOrder.getOrderNo())
                .toObservable();
    }

    /**
     * Both 200 and 30014 count as a final answer, and that result's message is shown.
     */
    private static boolean isUnionPaySuccess(ServiceResult serviceResult) throws Exception {
        return serviceResult.getCode() == 200 || serviceResult.getCode() == 30014;
    }

    /**
     * Clearing disposables cancels the remaining polls once a result is accepted.
     */
    private void onUnionPayResult(ServiceResult serviceResult) throws Exception {
        getDialogManager().dismissDialog();
        disposeSubscriptions();
        if (serviceResult != null) {
            toast(serviceResult.getMessage());
        }
    }

    private void onPayError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        getDialogManager().dismissDialog();
        toast(throwable.getMessage());
    }

    private void onUnionPayTimeout() throws Exception {
        getDialogManager().dismissDialog();
        toast(R.string.toast_payment_result_delayed);
    }

    /**
     * Polls only when a record id exists and the Alipay order was a union one; otherwise the
     * progress is just dismissed. It uses the same five-poll, five-second scheme as
     * queryUnionPayResult.
     */
    private void queryAliPayResult() {
        if (TextUtils.isEmpty(AliPayModel.get().getRecordId()) || !AliPayModel.get().isUnionAliPay()) {
            getDialogManager().dismissDialog();
            return;
        }
        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay");

        // Any open dialog is dismissed before the querying progress is shown.
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        getDialogManager().showProgress(ChargeActivity2.this, getString(R.string.tips_querying_payment_result));
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(5L)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Long, ObservableSource<ServiceResult<String>>>) l -> pollAliPayResult(l))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<ServiceResult>) serviceResult -> isAliPaySuccess(serviceResult))
                .take(5, TimeUnit.SECONDS)
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding to disposables lets handleUnionAlipayResult and onDestroy cancel
                        // the rest of the polling.
                        if (disposables != null) {
                            disposables.add(d);
                        }

                        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onSubscribe");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleUnionAlipayResult((ServiceResult<String>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PayModel.get().getWalletInfo().subscribe();
                        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onError");
                        e.printStackTrace();
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onComplete");
                        getDialogManager().dismissDialog();
                        toast("未查询到支付结果，请在金币账单查看");
                    }

                    private void handleUnionAlipayResult(ServiceResult<String> result) {
                        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onNext");
                        getDialogManager().dismissDialog();
                        disposeSubscriptions();
                        PayModel.get().getWalletInfo().subscribe();
                        if (result != null) {
                            toast(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Each poll reads the record id from AliPayModel again when it runs.
     */
    private static ObservableSource<ServiceResult<String>> pollAliPayResult(Long l) throws Exception {
        return AliPayModel.get().getUmsPayResult(AliPayModel.get().getRecordId()).toObservable();
    }

    private static boolean isAliPaySuccess(ServiceResult serviceResult) throws Exception {
        return serviceResult.getCode() == 200 || serviceResult.getCode() == 30014;
    }

    /**
     * clear() disposes the current subscriptions but keeps the container usable, so later queries
     * can still add to it.
     */
    private void disposeSubscriptions() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Polls are cancelled, and open dialogs are dismissed so they do not outlive the activity
        // window.
        disposeSubscriptions();
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if(firstChargeDialog != null && firstChargeDialog.isShowing()) {
            firstChargeDialog.dismiss();
        }
    }


    /**
     * Both wallet handlers ignore the event's content and read the model's current wallet,
     * skipping the update when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            updateWalletText(walletInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            updateWalletText(walletInfo);
        }
    }

    /**
     * A null wallet shows 0.0 for both gold and noble gold. Views that are still null are skipped.
     */
    private void updateWalletText(WalletInfo walletInfo) {
        if (goldText != null) {
            goldText.setText(getString(R.string.charge_gold, walletInfo != null ? walletInfo.getGoldNum() : 0.0));
        }
        if(nobleNumberText != null) {
            nobleNumberText.setText(getString(R.string.change_gold_noble_notice, walletInfo != null ? walletInfo.nobleGoldNum : 0.0));
        }
    }

    /**
     * Shows progress and starts payment on the "fastpay" channel with the password carried by the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event) {
        getDialogManager().showProgressDefault(this);
        PaymentActivity.startToPay(this, "fastpay", event.getPassword());
    }
}
