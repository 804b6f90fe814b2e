/*
 * Shows a full-screen recommendation without a title, with an image chosen by the gender of the
 * cached login user and two image buttons. Taps on go-room and close are forwarded to a
 * RecommendDialogListener with this dialog as argument. The dialog never dismisses itself, so the
 * listener has to close it. The listener is read at tap time, so setListener works before or after
 * show.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class NewerRecommendDialog extends AppCompatDialog implements View.OnClickListener {
    private ImageView contentView;
    private ImageView goRoomView;
    private ImageView closeView;
    /**
     * Null until setListener is called; taps then do nothing.
     */
    private RecommendDialogListener listener;

    public NewerRecommendDialog(Context context) {
        super(context, R.style.common_dialog_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend_room_for_newer);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
        }
        contentView = (ImageView) findViewById(R.id.iv_content);
        goRoomView = (ImageView) findViewById(R.id.tv_go_room);
        closeView = (ImageView) findViewById(R.id.img_close);
        goRoomView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // The buttons are wired before this check, so they still work when no cached user exists,
        // and the image from the layout stays.
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo == null) {
            return;
        }
        // Gender 1 shows the girls image and gender 2 the boys image; any other value keeps the
        // layout's image.
        if (cacheLoginUserInfo.getGender() == 1) {
            contentView.setImageResource(R.mipmap.bg_recommend_room_girls);
        } else if (cacheLoginUserInfo.getGender() == 2) {
            contentView.setImageResource(R.mipmap.bg_recommend_room_boys);
        }
    }


    @Override
    public void onClick(View view) {
        // Compares against the views found in onCreate, so clicks arrive only after onCreate has
        // run.
        int id = view.getId();
        if (id == goRoomView.getId()) {
            if (listener != null) {
                listener.onGoRoomClick(this);
            }
        } else if (id == closeView.getId()) {
            if (listener != null) {
                listener.onCloseClick(this);
            }
        }
    }

    public void setListener(RecommendDialogListener listener) {
        this.listener = listener;
    }

    public interface RecommendDialogListener {
        void onGoRoomClick(DialogInterface dialog);

        void onCloseClick(DialogInterface dialog);
    }
}
