/*
 * Base for placeholder fragments shown on network failure or empty data. It holds one click
 * listener that subclasses forward. onViewCreated attaches that listener to the root only when
 * onCreateView set no listener of its own.
 */
package com.dratavan.erban.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * <p> 网络无连接接，或请求网络数据失败时显示的界面 </p>
 *
 */
public abstract class BaseNetworkFragment extends Fragment {

    protected View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void showNetworkError() {
        ToastUtils.show(getString(R.string.str_network_not_capable));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is dropped with the view, so a host must call setClickListener again before
        // the view is recreated.
        clickListener = null;
    }
}
