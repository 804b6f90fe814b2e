/*
 * Shows the gold wallet balance through data binding, and opens the charge screen or a FAQ web
 * page on tap. The fragment is registered with the default EventBus from onCreate to onDestroy, so
 * that both event handlers can refresh the binding whenever wallet data changes. initiate first
 * binds whatever wallet info PayModel already holds, then asks PayModel to fetch it again.
 */
package com.dratavan.erban.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.WalletGoldBinding;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.fragment_wallet_gold)
public class WalletGoldFragment extends BaseBindingFragment<WalletGoldBinding> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with unregister in onDestroy. Without it the subscriber methods below
        // never run; without the unregister, the bus keeps calling a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initiate() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mBinding.setWalletInfo(walletInfo);
            // Pushes the cached values onto the views at once instead of waiting for the next
            // binding pass, so the balance does not start out blank.
            mBinding.executePendingBindings();
        }
        // The return value is ignored here. New data reaches the views through the two event
        // handlers, which read PayModel's current wallet info again.
        loadWalletInfo();
        mBinding.chargeView.setOnClickListener(v -> onChargeClick(v));
        mBinding.faqView.setOnClickListener(v -> onFaqClick(v));
    }

    private void onChargeClick(View v) {
        Intent intent = new Intent(getContext(), ChargeActivity.class);
        startActivity(intent);
    }

    private void onFaqClick(View v) {
        // The FAQ page is a relative path added to the server base URL, and it opens at question
        // index 4.
        CommonWebViewActivity.start(mContext, UriProvider.IM_SERVER_URL + "modules/nobles/faq.html?quesIndex=4");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            // A null wallet leaves the last bound values on screen.
            mBinding.setWalletInfo(walletInfo);
        }
    }

    // 获取用户钱包信息返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mBinding.setWalletInfo(walletInfo);
        }
    }

    private void loadWalletInfo() {
        PayModel.get().getWalletInfo();
    }


}
