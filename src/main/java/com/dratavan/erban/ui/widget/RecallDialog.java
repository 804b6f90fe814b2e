/*
 * Full-screen, title-less activity styled as a dialog that greets the current user by nickname and
 * lets them enter an inviter id to claim a recall reward. The gift button passes the trimmed input
 * to RecallModel.goBack. The result arrives later as a GoBackEvent on the EventBus, so the
 * activity registers in onCreate and unregisters in onDestroy. A success stores GO_BACK_ONCE and
 * closes the dialog. Back presses are swallowed, so only the close icon or a success dismisses it.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.recall.RecallModel;
import com.dratavan.xchat_android_core.recall.event.GoBackEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.functions.Consumer;

/**
 * Describe:召回弹窗
 */

public class RecallDialog extends BaseActivity implements View.OnClickListener {
    private EditText recallInput;
    /**
     * Preference key that is written as true after a successful claim, so other code can tell the
     * claim already happened.
     */
    public static final String GO_BACK_ONCE = "go_back_once";

    public static void start(Context context) {
        Intent intent = new Intent(context, RecallDialog.class);
        // NEW_TASK lets start be called with a Context that is not an activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.recall_dialog);
        initViews();
        // Results of goBack only reach onGobackEvent while this subscriber is registered.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a finished dialog stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On failure the dialog stays open for another try. On success it shows the server message,
     * stores GO_BACK_ONCE as true and closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGobackEvent(GoBackEvent event) {
        if (event.isFailed()) {
            ToastUtils.showToast(event.getError());
        } else {
            ToastUtils.showToast(event.getData().getMessage());
            SharedPreferenceUtils.put(GO_BACK_ONCE, true);
            finish();
        }
    }

    /**
     * Left empty so the back key does not dismiss the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    private void initViews() {
        recallInput = (EditText) findViewById(R.id.et_recall_input);
        final TextView nameView = (TextView) findViewById(R.id.tv_recall_name);
        // The nickname arrives asynchronously from the current user info, and the greeting keeps
        // its layout text until then.
        UserModel.get().getCurrentUserInfo().subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                nameView.setText("亲爱的" + userInfo.getNick() + ":");
            }
        });
        findViewById(R.id.tv_get_recall_gift).setOnClickListener(this);
        findViewById(R.id.iv_recall_close).setOnClickListener(this);
    }

    private void requestGoBack(String inviterId) {
        // A value StringUtil.isEmpty reports as empty is sent as "", so goBack gets an empty
        // string rather than null.
        RecallModel.get().goBack(StringUtil.isEmpty(inviterId)? "" : inviterId);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_recall_gift:
                //领取召回大礼
                String inViterUid = recallInput.getText().toString().trim();
                requestGoBack(inViterUid);
                break;
            case R.id.iv_recall_close:
                finish();
                break;
            default:
                break;
        }
    }
}
