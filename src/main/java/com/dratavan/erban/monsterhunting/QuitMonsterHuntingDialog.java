/*
 * Asks the user to confirm leaving the monster hunt. Confirm finishes the hosting activity, and
 * cancel dismisses the dialog. Showing is skipped when a fragment already holds the tag.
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

public class QuitMonsterHuntingDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Unlike the other dialogs here, the layout is inflated against the container passed in,
        // without attaching it.
        View view = inflater.inflate(R.layout.dialog_quit_monster_hunting, container, false);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));

        setCancelable(true);

        TextView confirmButton = view.findViewById(R.id.iv_operation_confirm);
        TextView cancelButton = view.findViewById(R.id.iv_operation_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "QuitConfirmDialog");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag check stops a second confirm dialog from being added while one is already
        // present.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operation_confirm:
                // The dialog is not dismissed first; it goes away with the finishing activity.
                getActivity().finish();
                break;
            case R.id.iv_operation_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
