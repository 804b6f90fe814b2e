package com.dratavan.erban.ui.widget.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The payment password box as a dialog-styled screen, so it can be opened from anywhere (the web
 * bridge, the network interceptor). The entered password is posted as a {@link PasswordEvent}.
 */
public class PassWordActivityDialog extends BaseActivity implements View.OnClickListener {

    private EditText etPassword;

    /** From a context that is not an Activity: the screen opens in a new task. */
    public static void start(Context context) {
        start(context, true);
    }

    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(context, PassWordActivityDialog.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_dialog);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(getString(R.string.password_dialog_hint));
                return;
            }
            EventBus.getDefault().post(new PasswordEvent(password, 0));
        }
        finish();
    }
}
