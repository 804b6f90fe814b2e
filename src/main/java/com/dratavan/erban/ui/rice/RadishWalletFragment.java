/*
 * Shows the current radish wallet amount as a formatted integer, read from RadishModel when
 * initiate runs and again on each RadishWalletInfoUpdateEvent. EventBus registration follows
 * onResume and onPause, so events posted while the fragment is paused are not delivered to it.
 */
package com.dratavan.erban.ui.rice;

import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.radish.event.RadishWalletInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadishWalletFragment extends BaseFragment {

    private TextView diamondNumView;

    public static RadishWalletFragment newInstance() {
        return new RadishWalletFragment();
    }

    @Override
    public void onFindViews() {
        diamondNumView = (TextView) mView.findViewById(R.id.tv_diamondNums);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; EventBus rejects registering the same subscriber
        // twice, so the two calls must keep alternating.
        EventBus.getDefault().register(this);
    }

    @Override

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initiate() {
        RadishWalletInfo radishWalletInfo = RadishModel.get().getRadishWalletInfo();
        // Without cached wallet info the text is left as laid out.
        if (radishWalletInfo != null){
            diamondNumView.setText(MoneyUtils.formatAmountInteger(radishWalletInfo.getAmount()));
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_rice;
    }

    /**
     * Runs on the main thread, so the TextView can be set directly; the event payload is ignored
     * and the amount is reread from RadishModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCurrentUserSilver(RadishWalletInfoUpdateEvent event) {
        RadishWalletInfo radishWalletInfo = RadishModel.get().getRadishWalletInfo();
        if (radishWalletInfo != null) {
            diamondNumView.setText(MoneyUtils.formatAmountInteger(radishWalletInfo.getAmount()));
        }
    }

}
