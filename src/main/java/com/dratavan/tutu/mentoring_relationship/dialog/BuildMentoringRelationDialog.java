/*
 * Fixed-text success alert shown as a DialogFragment; showDialog adds it under a constant tag.
 */
package com.dratavan.tutu.mentoring_relationship.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * 师徒关系建立成功的提示（私聊页收到 MentoringSuccessEvent 时弹出）
 */
public class BuildMentoringRelationDialog extends DialogFragment {

    private static final String TAG = "BuildMentoringRelationDialog";

    public void showDialog(FragmentManager manager) {
        // The constant tag lets the FragmentManager find this dialog by tag.
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener on the positive button means the button only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle("拜师成功")
                .setMessage("恭喜你们成功结为师徒")
                .setPositiveButton("知道了", null)
                .create();
    }
}
