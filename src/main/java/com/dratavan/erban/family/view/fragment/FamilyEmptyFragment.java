/*
 * Inflates the family empty-state layout and pushes its centre block down by a top margin in
 * pixels taken from the arguments bundle. Clicks on the plaza button are forwarded to a listener
 * the host sets with setPlazaClickListener.
 */
package com.dratavan.erban.family.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.common.BaseNetworkFragment;

public class FamilyEmptyFragment extends BaseNetworkFragment {

    private LinearLayout centerLayout;
    private View.OnClickListener clickListener2;

    public FamilyEmptyFragment() {
    }

    public static FamilyEmptyFragment newInstance(int topPx) {
        FamilyEmptyFragment fragment = new FamilyEmptyFragment();
        Bundle args = new Bundle();
        // The value is kept in the arguments rather than in a field, so it survives the system
        // recreating the fragment.
        args.putInt("topPx", topPx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_family_empty, container, false);
        centerLayout = view.findViewById(R.id.rl_family_empty_center);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int topPx = bundle.getInt("topPx", 0);
            // Runs only after centerLayout has been found. A setTopMargin call made before
            // onCreateView does nothing, because centerLayout is still null then.
            setTopMargin(topPx);
        }
        view.findViewById(R.id.tv_family_plaza).setOnClickListener(view1 -> onPlazaClick(view1));
        return view;
    }

    /**
     * Does nothing until the host sets a listener with setPlazaClickListener.
     */
    private void onPlazaClick(View view) {
        if (null != clickListener2) {
            clickListener2.onClick(view);
        }
    }

    public void setTopMargin(int topPx) {
        if (null != centerLayout) {
            // The cast requires the centre block's parent to be a LinearLayout. Only the top
            // margin changes and the other three margins are kept; setting the params again
            // requests a new layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
            params.setMargins(params.leftMargin, topPx, params.rightMargin, params.bottomMargin);
            centerLayout.setLayoutParams(params);

        }
    }

    public void setPlazaClickListener(View.OnClickListener listener2) {
        this.clickListener2 = listener2;
    }

}
