/*
 * Shows the user's black-diamond, gold and amethyst balances and exchanges an entered amount of
 * gold or amethyst for black diamonds. ButterKnife binds the views in onCreateView, and initiate
 * fills them from PayModel's cached wallet. While the fragment is resumed, wallet events refresh
 * the shown numbers. A click on either row checks the input and the balance, then asks for
 * confirmation; on OK it shows a progress dialog and calls the presenter. The presenter replies
 * through showWalletInfo or showError, and both close that dialog.
 */
package com.dratavan.erban.ui.blackdiamond;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.widget.password.PasswordEvent;
import com.dratavan.erban.ui.withdraw.callback.WalletView;
import com.dratavan.erban.ui.withdraw.presenter.ExchangeBlackDiamondPresenter;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 黑钻, 兑换黑钻
 *
 */
@RequiresPresenter(ExchangeBlackDiamondPresenter.class)
public class BlackDiamondFragment extends BaseMvpFragment<WalletView, ExchangeBlackDiamondPresenter> implements WalletView {


    /**
     * The view fields are package-private and non-final because BlackDiamondFragment_ViewBinding
     * assigns and clears them directly.
     */
    TextView gewNumber;
    EditText exchangeJewNumber;
    TextView exchangeGoldTips;
    LinearLayout llGold;
    LinearLayout llAmethyst;
    TextView tvGold;
    TextView tvAmethystGold;
    /**
     * Wallet used by the click handlers for the balance checks; it is assigned only in initiate,
     * while the event handlers refresh the screen from PayModel.
     */
    private WalletInfo walletInfo;
    Unbinder unbinder;

    public static BlackDiamondFragment newInstance(){
        return new BlackDiamondFragment();
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_black_diamond;
    }

    @Override
    public void onSetListener() {
        // The watcher only recolours the input; validation itself happens again on click.
        exchangeJewNumber.addTextChangedListener(textWatcher);
        llGold.setOnClickListener(this::onGoldClick);
        llAmethyst.setOnClickListener(this::onAmethystClick);
    }

    private void onGoldClick(View view) {
        String numberStr = exchangeJewNumber.getText().toString();
        // Emptiness must be checked separately because isDigits("") returns true. isDigits runs
        // before parsing, so a sign, a space or a decimal point is rejected here.
        if (StringUtil.isEmpty(numberStr) || !isDigits(numberStr)){
            toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9ed1\u94bb\u6570\u91cf");
            return;
        }
        long v;
        try {
            // Digits alone can still overflow: a 20-digit number exceeds Long.MAX_VALUE, which has
            // 19 digits, so parseLong throws.
            v = Long.parseLong(numberStr);
        } catch (NumberFormatException e) {
            toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9ed1\u94bb\u6570\u91cf");
            return;
        }
        // For example, 250 is refused here and 300 passes.
        if(!isMultipleOf100(v)){
            toast("\u9ed1\u94bb\u6570\u91cf\u5fc5\u987b\u662f100\u7684\u6574\u6570\u500d");
            return;
        }
        WalletInfo myWalletInfo = walletInfo;
        // A missing wallet is treated as an insufficient balance.
        if (myWalletInfo == null) {
            toast("\u4f59\u989d\u4e0d\u8db3");
            return ;
        }

        // The entered count is compared one-to-one with the gold balance; 300 against a balance of
        // 250 is refused.
        if (v > myWalletInfo.getGoldNum()) {
            toast("\u91d1\u5e01\u4f59\u989d\u4e0d\u8db3");
            return ;
        }
        showConfirmDialog(v, true);
    }

    /**
     * Runs the same checks as onGoldClick but tests the amethyst balance and passes false to the
     * dialog.
     */
    private void onAmethystClick(View view) {
        String numberStr = exchangeJewNumber.getText().toString();
        if (StringUtil.isEmpty(numberStr) || !isDigits(numberStr)){
            toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9ed1\u94bb\u6570\u91cf");
            return;
        }
        long v;
        try {
            v = Long.parseLong(numberStr);
        } catch (NumberFormatException e) {
            toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9ed1\u94bb\u6570\u91cf");
            return;
        }
        if(!isMultipleOf100(v)){
            toast("\u9ed1\u94bb\u6570\u91cf\u5fc5\u987b\u662f100\u7684\u6574\u6570\u500d");
            return;
        }
        // 判断余额是否足够
        WalletInfo myWalletInfo = walletInfo;
        if (myWalletInfo == null) {
            toast("\u4f59\u989d\u4e0d\u8db3");
            return ;
        }

        if (v > myWalletInfo.getAmethystNum()) {
            toast("\u7d2b\u6c34\u6676\u4f59\u989d\u4e0d\u8db3");
            return ;
        }
        showConfirmDialog(v, false);
    }

    private void showConfirmDialog(final long v, final boolean gold) {
        String tips = "";
        // The gold flag chooses which of the two confirmation texts is shown; v fills the %s.
        if (gold) {
            tips = String.format("\u4f60\u786e\u5b9a\u82b1\u8d39%s\u91d1\u5e01\u8d2d\u4e70\u9ed1\u94bb\u5417\uff1f", v);
        } else {
            tips = String.format("\u4f60\u786e\u5b9a\u82b1\u8d39%s\u7d2b\u6c34\u6676\u5151\u6362\u9ed1\u94bb\u5417\uff1f", v);
        }

        // The exchange starts only when the dialog runs this OK callback.
        getDialogManager().showOkCancelDialog((CharSequence) tips, () -> doExchange(v, gold));
    }

    private void doExchange(long v, boolean aBoolean) {
        exchange(v, aBoolean);
    }

    @Override
    public void initiate() {
        // Seeds the screen from the cached wallet; when it is null, showBalances shows "0" for
        // every balance.
        walletInfo = PayModel.get().getCurrentWalletInfo();
        showBalances(walletInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields stay null until this binding runs on the view that super inflates from
        // getRootLayoutId.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // The handler reads the wallet from PayModel rather than from the event, and a null wallet
        // leaves the shown numbers unchanged.
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if(info != null) {
            showBalances(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        // Same refresh as onWalletInfoUpdate, for the wallet-fetched event.
        WalletInfo info = PayModel.get().getCurrentWalletInfo();
        if(info != null) {
            showBalances(info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so wallet events posted while the fragment is paused are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exchangeJewNumber.removeTextChangedListener(textWatcher);
    }

    /**
     * Each of the three balances shows "0" when the wallet is null; otherwise MoneyUtils formats
     * it.
     */
    private void showBalances(WalletInfo walletInfo) {
        gewNumber.setText( walletInfo == null ? "0" : String.format("%s", MoneyUtils.formatAmount(walletInfo.getBlackDiamondNum())));
        tvGold.setText( walletInfo == null ? "0" : String.format("%s", MoneyUtils.formatAmount(walletInfo.getGoldNum())));
        tvAmethystGold.setText( walletInfo == null ? "0" : String.format("%s", MoneyUtils.formatAmount(walletInfo.getAmethystNum())));
    }

    private boolean isMultipleOf100(long amount) {
        // 0 also counts as a multiple, for example when the input is "00".
        return amount % 100 == 0;
    }

    private boolean isDigits(String str) {
        final int len = str.length();
        // Scans from the last character to the first. Character.isDigit also accepts non-ASCII
        // Unicode digits, which Long.parseLong parses as well.
        for (int i = len; -- i >= 0;){
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }
        return true;
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Closes the progress dialog opened by exchange. Clearing the input afterwards also runs
        // the watcher, which resets the colour.
        getDialogManager().dismissDialog();
        toast("\u5151\u6362\u6210\u529f");
        exchangeJewNumber.setText("");
        if (walletInfo == null){
            return;
        }
        this.walletInfo.setDiamondNum(walletInfo.getDiamondNum());
        // The balances shown come from the returned wallet.
        showBalances(walletInfo);
    }

    @Override
    public void showError(String msg) {
        // Closes the progress dialog before showing the presenter's message.
        getDialogManager().dismissDialog();
        toast(msg);
    }

    public void exchange(long amount, boolean isGold) {
        // The dialog must be shown before the presenter call because showWalletInfo or showError
        // closes it.
        getDialogManager().showProgressDialog(getActivity(), "\u8bf7\u7a0d\u540e...");
        getMvpPresenter().exchangeBlackDiamond(amount, isGold);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPassword(PasswordEvent event){
    }
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入内容为0时清空
            if (exchangeJewNumber.getText().toString().equals("0")){
                // setText here re-enters afterTextChanged with empty text, which sets the neutral
                // colour and returns; this outer call then goes on reading that empty text.
                exchangeJewNumber.setText("");
            }
            String numberStr = exchangeJewNumber.getText().toString();
            if (StringUtil.isEmpty(numberStr) || !isDigits(numberStr)){
                exchangeJewNumber.setTextColor(getResources().getColor(R.color.text_tertiary));
                return;
            }
            long v;
            try {
                v = Long.parseLong(numberStr);
            } catch (NumberFormatException e) {
                exchangeJewNumber.setTextColor(getResources().getColor(R.color.text_tertiary));
                return;
            }
            // For example, 300 is shown in the tertiary colour and 250 in color_FF3852.
            if(isMultipleOf100(v)){
                exchangeJewNumber.setTextColor(getResources().getColor(R.color.text_tertiary));
            }else {
                exchangeJewNumber.setTextColor(getResources().getColor(R.color.color_FF3852));
            }
        }
    };
}
