/*
 * Collects feedback text and a contact string and submits them through HomeModel. onCreate sets
 * the light status bar before super.onCreate and inflates the layout. It then looks up the views
 * before attaching the click listener, because the listener uses commitButton. Submitting disables
 * the button until the request ends. Success shows a toast and closes the screen; failure
 * re-enables the button and shows the error.
 */
package com.dratavan.erban.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.home.model.HomeModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 反馈界面
 */

public class FeedbackActivity extends BaseActivity {


    private EditText                 contentEdit;
    private EditText                 contactEdit;
    private Button                   commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar("反馈");
        findViews();
        initExtras();
        setListeners();
    }

    private void setListeners() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback(v);
            }
        });
    }

    /**
     * The button is disabled before the request so repeated taps do not send duplicates. The
     * subscription ends when the activity is destroyed, so no callback runs after that.
     */
    private void submitFeedback(View v) {
        commitButton.setEnabled(false);
        HomeModel.get().commitFeedback(contentEdit.getText().toString(), contactEdit.getText().toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String result) {
                        handleSuccess(result);
                    }

                    public void handleSuccess(String result) {
                        onCommitFeedback();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCommitFeedbackFail(e.getMessage());
                    }
                });
    }

    private void findViews() {
        contentEdit = (EditText) findViewById(R.id.edt_content);
        contactEdit = (EditText) findViewById(R.id.edt_contact);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    private void initExtras() {

    }

    public void onCommitFeedback() {
        getDialogManager().showProgressDialog(FeedbackActivity.this, "正在上传请稍后...");
        toast("提交成功");
        finish();
    }

    /**
     * Re-enabling the button lets the user retry. A null error message falls back to a generic
     * failure toast.
     */
    public void onCommitFeedbackFail(String msg) {
        commitButton.setEnabled(true);
        toast(msg != null ? msg : "提交失败");
    }


}
