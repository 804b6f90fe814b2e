/*
 * Shows a cancelable, transparent-backed dialog with a fixed height. Its ok button is the one
 * control wired up, and it dismisses the dialog.
 */
package com.dratavan.erban.monsterhunting;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;

public class MonsterHuntingIntroDialog extends DialogFragment implements View.OnClickListener {

    private TextView okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_monster_hunting_introduction,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // -2 is the WRAP_CONTENT width; the height is a fixed 431 dp converted to pixels for the
        // current screen density.
        window.setLayout(-2, DensityUtil.dip2px(getContext(), 431));

        setCancelable(true);
        okButton = view.findViewById(R.id.iv_operation_ok);
        okButton.setOnClickListener(this);

        return view;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "MonsterHuntingIntroduct");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds this fragment under the tag with a state-loss-tolerant commit, so showing after the
        // activity saved its state does not throw. The dialog may be missing after a restore.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operation_ok:
                // Dismissing with state loss allowed matches the commit in show, so a tap that
                // arrives after state was saved still closes the dialog.
                dismissAllowingStateLoss();
                break;
            default:
        }
    }

}
