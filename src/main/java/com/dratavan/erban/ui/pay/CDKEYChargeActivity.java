/*
 * Lets the user redeem a charge code through a text field and a button. onClick rejects an empty
 * code, shows a progress dialog and sends the code through PayModel, with the subscription bound
 * to the activity lifecycle. On success the progress dialog is dismissed and ChargeDialog opens
 * with the returned integer. On failure the progress dialog is dismissed and the server message is
 * shown as a toast.
 */
package com.dratavan.erban.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;

public class CDKEYChargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;
    private Button chargeButton;

    public static void start(Context context) {
        // With a null context nothing is started.
        if (context == null)
            return;
        Intent intent = new Intent(context, CDKEYChargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_key_charge);
        initTitleBar("兑换码充值");
        codeEdit = (EditText) findViewById(R.id.cd_key_edit);
        chargeButton = (Button) findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(codeEdit.getText().toString())) {
            toast("兑换码为空");
            return;
        }
        getDialogManager().showProgressDialog(this, "请稍后");
        PayModel.get().requestCDKeyCharge(codeEdit.getText().toString())
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new BeanObserver<Integer>(){
                    @Override
                    public void onSuccess(Integer data) {
                        onChargeSuccess(data);
                    }

                    // A helper that lives only on this observer and passes the boxed result to
                    // onCDKeyCharge, which takes an int.
                    public void onChargeSuccess(Integer accountBalance) {
                        onCDKeyCharge(accountBalance);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        onCDKeyChargeFail(msg);
                    }
                });
        // The code was already read into the request, so clearing the field here empties it while
        // the request is still in flight.
        codeEdit.setText("");
    }

    public void onCDKeyCharge(int mount) {
        getDialogManager().dismissDialog();
        new ChargeDialog(this, mount).show();
    }

    public void onCDKeyChargeFail(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    @Override
    protected int setBgColor() {
        return R.color.white;
    }
}
