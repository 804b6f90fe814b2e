/*
 * Shows a modal dialog with a spinning loading icon that the user cannot cancel. The layout and
 * animation are set up in onCreate, so nothing of them exists until the dialog is first shown.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dratavan.erban.R;

public class LoadingDialog extends AppCompatDialog {

    private Context context;
    private ImageView loadingIcon;

    public LoadingDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Neither a back press nor a tap outside closes it, so the code that shows it must also
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.comm_loading);
        loadingIcon.setAnimation(animation);
        animation.start();
    }
}
