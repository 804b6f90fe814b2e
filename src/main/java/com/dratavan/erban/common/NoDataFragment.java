/*
 * Shows an empty-data screen with an icon, a tip text and an optional button. It is configured
 * through arguments from the newInstance factories and restored from saved state. onCreateView
 * resolves layout, tip and icon from saved state first, then arguments, then defaults, and
 * replaces any non-positive id or empty tip with a default. Root clicks go to the listener
 * inherited from BaseNetworkFragment, while button clicks go to a separate ButtonClickListener.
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
 * <p> 请求的网络数据为空 </p>
 *
 */
public class NoDataFragment extends BaseNetworkFragment {


    private int layoutId;
    private CharSequence tip;
    private int drawableRes;
    private View.OnClickListener rootClickListener;

    private static final String TIP_PARAM        = "TIP_PARAM";
    private static final String DRAWABLE_PARAM   = "DRAWABLE_PARAM";

    public NoDataFragment() {
        // The lambda reads clickListener at click time, so a listener set after onCreateView still
        // takes effect.
        rootClickListener = view -> onRootClick(view);
    }

    public static NoDataFragment newInstance(int layoutId, int drawableRes, CharSequence tip) {
        Bundle args = new Bundle();
        args.putInt("LAYOUTID", layoutId);
        args.putCharSequence(TIP_PARAM, tip);
        args.putInt(DRAWABLE_PARAM, drawableRes);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No LAYOUTID is stored, so it reads as 0 and the default large-icon layout is used.
     */
    public static NoDataFragment newInstance(int drawableRes, CharSequence tip) {
        Bundle args = new Bundle();
        args.putCharSequence(TIP_PARAM, tip);
        args.putInt(DRAWABLE_PARAM, drawableRes);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NoDataFragment newInstance(int layoutId,int drawableRes, CharSequence tip,ButtonClickListener click) {
        Bundle args = new Bundle();
        args.putInt("LAYOUTID", layoutId);
        args.putCharSequence(TIP_PARAM, tip);
        args.putInt(DRAWABLE_PARAM, drawableRes);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        // The button listener lives only in this instance and not in the arguments, so a fragment
        // the system recreates from its arguments has none.
        fragment.setButtonClickListener(click);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes precedence over arguments, so the resolved values written in
        // onSaveInstanceState survive recreation.
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt(("LAYOUTID"));
            tip = savedInstanceState.getCharSequence(TIP_PARAM);
            drawableRes = savedInstanceState.getInt(DRAWABLE_PARAM, R.drawable.icon_common_failure);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                layoutId = arguments.getInt("LAYOUTID",0);
                tip = arguments.getCharSequence(TIP_PARAM);
                drawableRes = arguments.getInt(DRAWABLE_PARAM, R.drawable.icon_common_failure);
            } else {
                layoutId = R.layout.fragment_no_data_large_iv;
                tip = getString(R.string.no_list_data);
                drawableRes = R.drawable.icon_common_failure;
            }
        }
        // For example, an empty tip and a drawableRes of 0 both fall back here, to the
        // no_list_data string and icon_common_failure.
        if(tip == null || tip.length() <= 0){
            tip = getString(R.string.no_list_data);
        }

        if(drawableRes <= 0){
            drawableRes = R.drawable.icon_common_failure;
        }
        if(layoutId<=0){
            layoutId = R.layout.fragment_no_data_large_iv;
        }
        View rootView = LayoutInflater.from(getActivity())
                .inflate(layoutId, container, false);
        rootView.setOnClickListener(rootClickListener);
        // The chosen layout must contain no_data_icon and no_data_text; no_data_button is optional
        // and checked for.
        ImageView imageView = rootView.findViewById(R.id.no_data_icon);
        imageView.setImageDrawable(getResources().getDrawable(drawableRes));
        TextView textView = rootView.findViewById(R.id.no_data_text);
        textView.setText(tip);
        if(rootView.findViewById(R.id.no_data_button)!=null){
            rootView.findViewById(R.id.no_data_button).setOnClickListener(v -> notifyButtonClick(v));
        }
        return rootView;
    }

    private void notifyButtonClick(View v) {
        if(buttonClickListener!=null){
            buttonClickListener.onButtonClick();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the values already resolved with defaults, so a restore does not repeat the
        // argument lookup.
        outState.putInt("LAYOUTID", layoutId);
        outState.putCharSequence(TIP_PARAM, tip);
        outState.putInt(DRAWABLE_PARAM, drawableRes);
    }


    private void onRootClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }


    private ButtonClickListener buttonClickListener;

    /**
     * The overloads are told apart by lambda arity: a no-argument lambda picks this one, and a
     * one-argument lambda picks the View.OnClickListener version.
     */
    public void setButtonClickListener(ButtonClickListener buttonClickListener1) {
        buttonClickListener = buttonClickListener1;
    }

    /**
     * A plain click listener for the whole view, as the status hosts pass their reload listener.
     */
    public void setButtonClickListener(View.OnClickListener clickListener) {
        setClickListener(clickListener);
    }

    public interface ButtonClickListener{
        void onButtonClick();
    }

}
