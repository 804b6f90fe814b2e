/*
 * Asks for a room password and checks it locally. The expected value arrives already encoded as
 * resultCode, the typed text is encoded with PwdCodec, and the two strings are compared. A match
 * calls Callback.onConfirm, a mismatch shows the failure message, and cancel calls
 * Callback.onCancel; neither button dismisses the dialog. While the dialog is resumed it sets
 * AvRoomDataManager's isShowPwdDialog to true, and dismissal or destruction sets it back to false.
 */
package com.dratavan.erban.avroom.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;

/**
 * 主要是输入密码的框，提交密码验证是否正确。
 */
public class PicLoginDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Copied from the arguments in onCreate; all of them stay null if no arguments were set.
     */
    private String title, okLabel, cancelLabel, resultCode;
    private View rootView;
    private TextView titleView, failMsgView, confirmView, cancelView;
    private EditText inputView;
    private Callback callback;

    public static PicLoginDialog newInstance(String title, String okLabel, String cancelLabel, String resultCode) {
        PicLoginDialog pldv = new PicLoginDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("okLabel", okLabel);
        bundle.putString("cancelLabel", cancelLabel);
        bundle.putString("resultCode", resultCode);
        pldv.setArguments(bundle);

        return pldv;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            title = bundle.getString("title");
            okLabel = bundle.getString("okLabel");
            cancelLabel = bundle.getString("cancelLabel");
            resultCode = bundle.getString("resultCode");
        }

        // Back presses and outside taps do not close the dialog, so the buttons and the callback
        // are the only way out.
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        // Cleared here as well as in onDismiss, so the shared flag ends up false whichever way the
        // dialog ends.
        AvRoomDataManager.get().isShowPwdDialog = false;
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AvRoomDataManager.get().isShowPwdDialog = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so the flag reads true for the whole time the dialog is in
        // the foreground.
        AvRoomDataManager.get().isShowPwdDialog = true;
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_pic_login_dialog, container);
        titleView = rootView.findViewById(R.id.pic_login_title);
        inputView = rootView.findViewById(R.id.pic_login_input);
        failMsgView = rootView.findViewById(R.id.pic_login_fail_msg);
        confirmView = rootView.findViewById(R.id.btn_confirm);
        cancelView = rootView.findViewById(R.id.btn_cancel);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the password field as soon as the view exists.
        inputView.requestFocus();
        titleView.setText(title);
        cancelView.setText(cancelLabel);
        confirmView.setText(okLabel);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_confirm:
                // An empty or missing expected code can never match, so any input just shows the
                // failure message.
                if(!TextUtils.isEmpty(resultCode)){
                    String userCode = inputView.getText().toString();
                    // The comparison is done on encoded values, so resultCode must have been
                    // produced by the same PwdCodec.encode.
                    String userCodeEnc = PwdCodec.encode(userCode);
                    if(resultCode.equals(userCodeEnc)){
                        // Without a callback, a correct password has no effect.
                        if(callback != null) callback.onConfirm();
                    }else{
                        failMsgView.setVisibility(View.VISIBLE);
                    }

                }else{
                    failMsgView.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_cancel:
                if(callback != null) callback.onCancel();
                break;
        }
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    public interface Callback{
        void onConfirm();
        void onCancel();
    }

}
