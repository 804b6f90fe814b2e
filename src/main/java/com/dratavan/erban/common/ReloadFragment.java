/*
 * Inflates fragment_reload and replaces its icon and text with resource ids stored by newInstance.
 * When an id is 0 or less, the layout's own icon or text stays.
 */
package com.dratavan.erban.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;

/**
 * <p> 加载失败，点击重新加载的界面 </p>
 * A click anywhere reaches the host's reload listener (setClickListener).
 */
public class ReloadFragment extends BaseNetworkFragment {

    private static final String ICON_PARAM = "ICON_PARAM";
    private static final String TEXT_PARAM = "TEXT_PARAM";

    /**
     * Unlike LoadingFragment, this fragment takes no tip argument; only the icon and text can be
     * changed.
     */
    public static ReloadFragment newInstance(int iconRes, int textRes) {
        Bundle args = new Bundle();
        args.putInt(ICON_PARAM, iconRes);
        args.putInt(TEXT_PARAM, textRes);
        ReloadFragment fragment = new ReloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reload, container, false);
        Bundle args = getArguments();
        // Without arguments, or with a key missing (getInt then gives 0), the matching view is
        // left as the layout defines it.
        if (args != null) {
            int iconRes = args.getInt(ICON_PARAM);
            int textRes = args.getInt(TEXT_PARAM);
            if (iconRes > 0) {
                ((ImageView) rootView.findViewById(R.id.reload_icon)).setImageResource(iconRes);
            }
            if (textRes > 0) {
                ((TextView) rootView.findViewById(R.id.reload_text)).setText(textRes);
            }
        }
        return rootView;
    }
}
