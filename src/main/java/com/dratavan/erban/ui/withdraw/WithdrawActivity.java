/*
 * Lets the user pick a withdrawal amount from a three-column grid, shows the Alipay or bank card
 * account the money will be paid to, and takes a withdraw tap through the binding and
 * payment-password checks. onCreate loads the user's withdrawal info and the amount list. Each
 * item click stores checkedPosition and then redraws the account area, the fee text and the
 * buttons. The handlers share state through withdrawInfo, withdrawInfoLoaded, checkedPosition and
 * withdrawAccountType, and refreshWithdrawView returns early until the info has loaded. commit
 * sends the chosen item, with the value passed through DESAndBase64 and an account type, then
 * updates the diamond balance; a RefreshInfo event reloads the user info.
 */
package com.dratavan.erban.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.activities.WithdrawBillsActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.wallet.adapter.WithdrawJewelAdapter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.password.PasswordDialog;
import com.dratavan.erban.ui.withdraw.bankcard.BindWithdrawBankCardActivity;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.initial.bean.TaxInfo;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.withdraw.WithdrawModel;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.dratavan.xchat_android_core.withdraw.bean.RefreshInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.dratavan.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawActivity extends BaseActivity {

    private TitleBar titleBar;
    private FrameLayout bindLayout;
    private TextView tvAlipayAccount;
    private TextView tvAlipayName;

    private RecyclerView recyclerView;
    private RelativeLayout succeedLayout;
    private Button withdrawButton;
    private Button withdrawUnButton;
    private TextView tvDiamondNums;

    private WithdrawJewelAdapter jewelAdapter;
    /**
     * Item the user last tapped in the grid. It is null until the first tap, and isBankCardMode,
     * refreshTaxAndIncome, commit and the withdraw button all read it.
     */
    public WithdrwaListInfo checkedPosition; //选择的提现项

    private TextView tvTip;

    /**
     * Starts as an empty object, so the null checks pass before any load. Only withdrawInfoLoaded
     * tells real data apart from this placeholder.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo(); //提现用户信息
    TextView tvWithdrawType;
    ImageView zhifubao;
    TextView tvTaxMoney;
    TextView tvIncomeMoney;
    private TextView tvWithdrawRule;
    /**
     * The toggle switches only between 1 and 3, and 3 means bank card. Each info load resets it
     * from getDefaultWithdrawAccountType.
     */
    private int withdrawAccountType = 1;//当前选择的提现类型，3为银行卡
    /**
     * Only onGetWithdrawUserInfo sets this, and a null reply sets it to false.
     */
    private boolean withdrawInfoLoaded = false;//提现信息是否已加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding must run before findViews, because findViews calls methods on tvWithdrawType,
        // tvTaxMoney and tvIncomeMoney, which only the view binding assigns.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy. refreshEvent needs this registration to receive
        // RefreshInfo.
        EventBus.getDefault().register(this);
        initTitleBar(getString(R.string.withdraw));
        findViews();
        bindClickListeners();
        // setupJewelList also starts both network loads, so it must come after findViews and
        // bindClickListeners have set up the views that the results write into.
        setupJewelList();
    }

    private void setupJewelList() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        jewelAdapter = new WithdrawJewelAdapter();
        jewelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<WithdrwaListInfo> data = jewelAdapter.getData();
                if (ListUtils.isEmpty(data)) return;

                int itemCount = data.size();
                // Marks only the tapped item as selected so the grid shows a single highlight. For
                // example, tapping position 2 of 6 sets index 2 to true and 0, 1, 3, 4 and 5 to
                // false.
                for (int i = 0; i < itemCount; i++)
                    data.get(i).isSelected = (position == i);
                jewelAdapter.notifyDataSetChanged();
                // Stored before the redraws below, because each of them reads checkedPosition to
                // decide bank card mode, the fee text and the button state.
                checkedPosition = data.get(position);
                refreshWithdrawView();//刷新提现模式
                refreshTaxAndIncome();//更新税费和到账

                // The withdraw listener is attached only after an item click passes
                // updateWithdrawButtons, so until then this class gives the button no listener.
                // Each later click replaces the listener with a new one.
                if (updateWithdrawButtons()) {
                    withdrawButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Blocks the tap while the info is still only the empty placeholder or
                            // the last load returned null.
                            if (!withdrawInfoLoaded || withdrawInfo == null) {
                                toast("提现信息未加载成功，请关闭界面重试");
                                return;
                            }
                            if (checkedPosition == null) {
                                toast("请先选择要提现的金额");
                                return;
                            }
                            //1、判断用户是否绑定支付宝
                            if (!withdrawInfo.isBindAlipay()) {//未绑定
                                // Alipay binding is checked first, using the isBindAlipay flag,
                                // and blocks every withdrawal until it is done. The dialog's
                                // action opens BinderAlipayActivity with the current info.
                                getDialogManager().showDialogWithTitle("请先绑定支付宝", (CharSequence) "去绑定", () -> {
                                    BinderAlipayActivity.start(context, withdrawInfo);
                                });
                                return;
                            }
                            //2、判断用户是否绑定银行卡
                            if (!withdrawInfo.isBindBankCard() && checkedPosition.getCashNum() >= withdrawInfo.getBankCardMinAmount()) {//仅支持提现到银行卡
                                // A bank card is required only when the amount reaches the
                                // minimum. For example, with a minimum of 300, a cashNum of 500
                                // and no bound card stops here, while a cashNum of 100 goes on.
                                showBindBankCardDialog();
                                return;
                            }
                            // If there is no cached login user, the tap ends silently without any
                            // dialog.
                            UserInfo info = UserModel.get().getCacheLoginUserInfo();
                            if (info != null) {
                                // With a payment password set, a confirm dialog leads to
                                // PasswordDialog. Without one, the user is sent to
                                // VerifyPhoneActivity first.
                                if (info.isBindPaymentPwd()) {
                                    getDialogManager().showOkCancelWithFlag("您将要兑换" + checkedPosition.getCashProdName(), true, new DialogManager.DialogCallback() {
                                        @Override
                                        public void onCancel() {
                                            getDialogManager().dismissDialog();
                                        }

                                        @Override
                                        public void onOk() {
                                            getDialogManager().dismissDialog();
                                            if (checkedPosition != null) {
                                                PasswordDialog.newInstance(0L).show(getSupportFragmentManager());
                                            } else {
                                                toast("兑换失败");
                                            }
                                        }
                                    });
                                } else {
                                    VerifyPhoneActivity.start(WithdrawActivity.this, true);
                                }
                            }
                        }
                    });
                }
            }
        });


        recyclerView.setAdapter(jewelAdapter);
        loadWithdrawUserInfo();
        loadWithdrawList();

        TaxInfo taxInfo = WithdrawModel.get().getTaxInfo();
        if (taxInfo != null) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(taxInfo.getTips());
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    public void commit(String value) {
        // This local shadows the field: bank card mode forces 3 whatever the toggle holds. For
        // example, a cashNum of 500 with a minimum of 300 sends 3 even when the field is 1.
        int withdrawAccountType = isBankCardMode() ? 3 : this.withdrawAccountType;
        // Success and failure arrive in one callback, and throwable1 is null on success.
        WithdrawModel.get().requestExchange(checkedPosition.cashProdId, DESAndBase64(value), withdrawAccountType)
                .subscribe((info, throwable1) -> {
                    if (throwable1 == null) {
                        showExchangeSuccess(info);
                    } else if (throwable1 instanceof NotRealNameYetException) {//未实名制
                        NotRealNameYetException e = (NotRealNameYetException) throwable1;
                        getDialogManager().showDialogWithTitle(getString(R.string.tips_need_to_certification),
                                getString(R.string.go_to_certification),
                                new DialogManager.DialogCallbackAdapter() {
                                    @Override
                                    public void onOk() {
                                        CommonWebViewActivity.start(WithdrawActivity.this, UriProvider.getTutuRealNamePage());
                                    }
                                });
                    } else {
                        // Any other error is shown to the user as its message.
                        throwable1.printStackTrace();
                        toast(throwable1.getMessage());
                    }
                });
    }

    private void loadWithdrawUserInfo() {
        WithdrawModel.get().getWithdrawUserInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<WithdrawInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(WithdrawInfo value) {
                        onGetWithdrawUserInfo(value);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure withdrawInfoLoaded keeps its earlier value, so a failed
                        // reload after a good one leaves the old info in use.
                        toast("获取提现信息失败");
                    }
                });
    }

    public void onGetWithdrawUserInfo(WithdrawInfo value) {//获取用户信息
        // A null reply marks the info as unloaded but keeps the previous withdrawInfo object.
        // refreshWithdrawView and isBankCardMode then stop at their loaded check.
        if (value == null) {
            withdrawInfoLoaded = false;
            return;
        } else {
            withdrawInfoLoaded = true;
        }
        this.withdrawInfo = value;
        tvDiamondNums.setText(MoneyUtils.formatAmount(value.diamondNum));
        // Every load resets the toggle to the server default and discards any switch the user
        // made, including on each RefreshInfo event.
        withdrawAccountType = this.withdrawInfo.getDefaultWithdrawAccountType();
        // Replaces the no-op listener set in bindClickListeners. A value of 1 flips to 3, and any
        // other value flips to 1.
        tvWithdrawType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withdrawAccountType == 1) {
                    withdrawAccountType = 3;
                } else {
                    withdrawAccountType = 1;
                }
                refreshWithdrawView();
            }
        });
        refreshWithdrawView();//刷新提现View
    }

    /**
     * 刷新提现View，当前将获取到的提现用户信息刷新进提现View
     */
    private void refreshWithdrawView() {
        if (withdrawInfo == null) return;
        if (!withdrawInfoLoaded) return;
        /*更新提现到银行卡指示view*/
        if (withdrawAccountType == 3) {
            // The label names the option a tap would switch to: when the type is 3 it offers
            // Alipay, otherwise it offers bank card.
            tvWithdrawType.setText(R.string.withdraw_type_alipay);
        } else {
            tvWithdrawType.setText(R.string.withdraw_type_bank_card);
        }
        tvWithdrawType.setVisibility(View.VISIBLE);
        // The switch is hidden when the amount forces bank card, when no card is bound, or when
        // the server turns the switch off. INVISIBLE keeps the space it takes in the layout.
        if (isBankCardMode() || !withdrawInfo.isBindBankCard() || !withdrawInfo.isSwitchButtonShow()) {
            tvWithdrawType.setVisibility(View.INVISIBLE);
        }

        /*更新用户账户信息*/
        succeedLayout.setOnClickListener(null);
        // The listener was cleared just above, so the unbound state never keeps an old handler.
        // Binding is judged by isAlipayBound here, not by the isBindAlipay flag that the withdraw
        // tap checks.
        if (!isAlipayBound()) {//未绑定
            bindLayout.setVisibility(View.VISIBLE);
            succeedLayout.setVisibility(View.GONE);
        } else {
            bindLayout.setVisibility(View.GONE);
            succeedLayout.setVisibility(View.VISIBLE);
            //绑定支付宝的Icon
            zhifubao.setImageResource(R.drawable.icon_zhifubao);
            tvAlipayAccount.setText(getString(R.string.withdraw_format_alipay_account, withdrawInfo.alipayAccount));
            tvAlipayName.setText(getString(R.string.withdraw_format_alipay_name, withdrawInfo.alipayAccountName));
            succeedLayout.setOnClickListener(this::onAlipayClick);
            // Bank card details replace the Alipay ones only when a card is bound and either the
            // amount forces bank card or the toggle chose 3. A tap then opens card binding instead
            // of Alipay binding.
            if ((isBankCardMode() || withdrawAccountType == 3) && withdrawInfo.isBindBankCard()) {
                //绑定了银行卡
                zhifubao.setImageResource(R.drawable.icon_withdraw_bank_card);
                tvAlipayAccount.setText(getString(R.string.withdraw_format_bank_card_account, withdrawInfo.getBankCardNum()));
                tvAlipayName.setText(getString(R.string.withdraw_format_bank_card_name, withdrawInfo.getBankCardName()));
                succeedLayout.setOnClickListener(this::onBankCardClick);
            }
        }
    }

    private void onAlipayClick(View view) {
        BinderAlipayActivity.start(context, withdrawInfo);
    }

    private void onBankCardClick(View view){
        startActivity(new Intent(context, BindWithdrawBankCardActivity.class));
    }

    /**
     * 刷新底部税费和到账信息
     */
    private void refreshTaxAndIncome() {
        if (checkedPosition == null) return;
        // The fee and the arrival amount are shown as the selected item gives them; nothing is
        // computed here.
        tvTaxMoney.setText(getString(R.string.withdraw_format_tax_money, String.valueOf(checkedPosition.getWithdrawalFee())));
        tvIncomeMoney.setText(getString(R.string.withdraw_format_income_money, String.valueOf(checkedPosition.getActualArrival())));
    }

    /**
     * 当前提现是否满足银行卡提现模式
     *
     * @return
     */
    private boolean isBankCardMode() {
        // Without loaded info or a selected item, this reports Alipay mode.
        if (!withdrawInfoLoaded || withdrawInfo == null) return false;
        if (checkedPosition == null) return false;
        // The comparison is inclusive, so an amount exactly equal to the minimum already counts as
        // bank card mode.
        return checkedPosition.getCashNum() >= withdrawInfo.getBankCardMinAmount();
    }

    /**
     * 是否绑定了支付宝
     *
     * @return
     */
    private boolean isAlipayBound() {
        // An empty account counts as unbound, and so does one stored as the literal text "null".
        return withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null");
    }

    private void loadWithdrawList() {
        WithdrawModel.get().getWithdrawList()
                .subscribe(new BeanObserver<List<WithdrwaListInfo>>() {
                    @Override
                    public void onSuccess(List<WithdrwaListInfo> value) {
                        onGetWithdrawList(value);
                    }

                    @Override
                    public void onErrorMsg(String message) {
                        onGetWithdrawListFail(message);
                    }
                });
    }

    public void onGetWithdrawList(List<WithdrwaListInfo> value) {
        // A null or empty list leaves the adapter's current data as it is.
        if (value != null && value.size() > 0) {
            jewelAdapter.setNewData(value);
        }
    }

    public void onGetWithdrawListFail(String errorMsg) {
        toast("获取提现列表失败");
    }


    private void bindClickListeners() {
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BinderAlipayActivity.start(context, withdrawInfo);
            }
        });

        tvWithdrawRule.setOnClickListener(this::onGuideClick);
        // Hidden, with a no-op listener, until onGetWithdrawUserInfo installs the real toggle.
        tvWithdrawType.setVisibility(View.GONE);
        tvWithdrawType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 点击提现指南
     *
     * @param view
     */
    private void onGuideClick(View view) {
        // The guide URL is the server base plus a fixed path. WithdrawRuleActivity loads a
        // different page under the same base.
        CommonWebViewActivity.start(context, UriProvider.IM_SERVER_URL + "/modules/guide/output.html");
    }

    private boolean updateWithdrawButtons() {
        // isNotBoundPhone is a boxed Boolean, so null means unknown. In that case both buttons
        // stay as they are and no withdraw listener is attached.
        if (withdrawInfo == null || withdrawInfo.isNotBoundPhone == null)
            return false;

        // An unbound phone or no selection also returns false, which leaves the withdraw button
        // without a new listener.
        if (withdrawInfo.isNotBoundPhone || checkedPosition == null) {
            return false;
        }

        // The comparison is inclusive: enough diamonds shows the active button, otherwise the
        // disabled one. For example, a balance of 1000 and an item of 1200 shows withdrawUnButton.
        if (withdrawInfo.diamondNum >= checkedPosition.diamondNum) {
            withdrawUnButton.setVisibility(View.GONE);
            withdrawButton.setVisibility(View.VISIBLE);
        } else {
            withdrawUnButton.setVisibility(View.VISIBLE);
            withdrawButton.setVisibility(View.GONE);
        }

        return true;
    }

    private void showExchangeSuccess(ExchangerInfo info) {
        // A null reply changes nothing and shows no success toast.
        if (info != null) {
            tvDiamondNums.setText(MoneyUtils.formatAmount(info.diamondNum));
            toast("提现成功");
        }
    }

    private void findViews() {
        tvDiamondNums = (TextView) findViewById(R.id.tv_diamondNums);

        bindLayout = (FrameLayout) findViewById(R.id.rly_binder);
        succeedLayout = (RelativeLayout) findViewById(R.id.rly_binder_succeed);
        tvAlipayAccount = (TextView) findViewById(R.id.tv_user_zhifubao);
        tvAlipayName = (TextView) findViewById(R.id.tv_user_zhifubao_name);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        withdrawUnButton = (Button) findViewById(R.id.btn_withdraw_un);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvWithdrawRule = (TextView) findViewById(R.id.tv_withdraw_rule);
        // These three views come from the view binding that onCreate ran, not from findViewById.
        tvWithdrawType.setVisibility(View.INVISIBLE);
        tvTaxMoney.setText("");
        tvIncomeMoney.setText("");
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WithdrawActivity.this.finish();
                }
            });
        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // Text action on the right of the title bar that opens the withdrawal record list.
        titleBar.addAction(new TitleBar.TextAction("提现记录") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(getApplicationContext(), WithdrawBillsActivity.class));
            }
        });
    }

    /**
     * Runs on the main thread, so the reload and the view updates that follow start from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        //刷新提现用户信息
        loadWithdrawUserInfo();
    }

    /**
     * 弹出绑定银行卡提醒Dialog
     */
    private void showBindBankCardDialog() {
        if (withdrawInfo == null) return;
        SpanBuilder spanBuilder = new SpanBuilder();
        // Builds the message with the minimum amount and the bind request in the highlight color.
        // For example, a minimum of 500 yields "达到500".
        spanBuilder.append("为了保障你的资金安全\n单次提现金额")
                .appendSpan(("达到" + withdrawInfo.getBankCardMinAmount()), new ForegroundColorSpan(getResources().getColor(R.color.color_FF3B30)))
                .append("人民币\n仅支持提现到银行卡\n")
                .appendSpan("请先绑定银行卡", new ForegroundColorSpan(getResources().getColor(R.color.color_FF3B30)));
        // Confirming the dialog opens bank card binding.
        getDialogManager().showDialogWithTitle((CharSequence) spanBuilder.build(), (CharSequence) "去绑定", () -> startBindBankCard());
    }

    /**
     * 绑定银行卡
     */
    private void startBindBankCard() {
        startActivity(new Intent(context, BindWithdrawBankCardActivity.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no RefreshInfo reaches this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
