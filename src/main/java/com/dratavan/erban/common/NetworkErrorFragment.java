/*
 * Shows a retry screen whose root click first checks connectivity. When offline it shows a toast;
 * when online it forwards the click to the listener from BaseNetworkFragment. Because onCreateView
 * sets its own root listener, the base class's onViewCreated leaves it in place.
 */
package com.dratavan.erban.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

/**
 * <p> 网络无连接接，或请求网络数据失败时显示的界面 </p>
 *
 */

public class NetworkErrorFragment extends BaseNetworkFragment {


    private int layoutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing LAYOUTID key reads as 0, which the check below turns into the default
            // layout.
            layoutId = args.getInt("LAYOUTID");
        }else{
            layoutId = R.layout.fragment_network_error;
        }
        if(layoutId<=0){
            layoutId = R.layout.fragment_network_error;
        }
        View rootView = LayoutInflater.from(getActivity())
                .inflate(layoutId, container, false);

        rootView.setOnClickListener(retryClickListener);
        return rootView;
    }


    /**
     * Field initializers run at construction, so this listener exists before onCreateView uses it.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isConnected(getActivity())) {
                showNetworkError();
                return;
            }

            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
