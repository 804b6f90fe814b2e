/*
 * Inflates fragment_loading and customises its icon, text and tip from resource ids that
 * newInstance stores in the arguments. A value of 0 or less keeps the layout's own content. The
 * tip view is made visible only when a tip id is given.
 */
package com.dratavan.erban.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;

/**
 * <p> 加载中的界面 </p>
 * The icon, text and tip come from the arguments; 0 keeps the layout's own.
 */
public class LoadingFragment extends Fragment {

    private static final String ICON_PARAM = "ICON_PARAM";
    private static final String TEXT_PARAM = "TEXT_PARAM";
    private static final String TIP_PARAM = "TIP_PARAM";

    public static LoadingFragment newInstance(int iconRes, int textRes) {
        // A tip id of 0 leaves the tip view as the layout defines it.
        return newInstance(iconRes, textRes, 0);
    }

    public static LoadingFragment newInstance(int iconRes, int textRes, int tipRes) {
        Bundle args = new Bundle();
        args.putInt(ICON_PARAM, iconRes);
        args.putInt(TEXT_PARAM, textRes);
        args.putInt(TIP_PARAM, tipRes);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loading, container, false);
        Bundle args = getArguments();
        // Arguments are null only if the fragment was created without newInstance; the layout is
        // then shown unchanged.
        if (args != null) {
            // getInt returns 0 for a missing key, and the checks below treat 0 as unset.
            int iconRes = args.getInt(ICON_PARAM);
            int textRes = args.getInt(TEXT_PARAM);
            int tipRes = args.getInt(TIP_PARAM);
            if (iconRes > 0) {
                ((ImageView) rootView.findViewById(R.id.loading_icon)).setImageResource(iconRes);
            }
            if (textRes > 0) {
                ((TextView) rootView.findViewById(R.id.loading_text)).setText(textRes);
            }
            TextView tipView = rootView.findViewById(R.id.loading_tip);
            // Nothing here hides the tip; with no tip id it keeps the visibility set in
            // fragment_loading.
            if (tipRes > 0) {
                tipView.setText(tipRes);
                tipView.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }
}
