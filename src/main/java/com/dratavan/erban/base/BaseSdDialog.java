/*
 * AppCompatDialog base that keeps the constructing Context in a public field and catches
 * exceptions from dismiss.
 */
package com.dratavan.erban.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;

public class BaseSdDialog extends AppCompatDialog {
    public Context context;

    public BaseSdDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseSdDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseSdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;


    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss is printed and dropped, so callers of dismiss never
        // receive it.
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
