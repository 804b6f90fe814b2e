/*
 * Chooser dialog offering three ways to add members, routed by onViewClicked to a ShareListener.
 * Each of the three option views calls its callback if a listener is set, while cancel dismisses
 * directly. The options do not close the dialog themselves; closing is left to the listener.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBsDialog;

/**
 * 暗号-分享dialog
 */
public class ShareSecretCodeDialog extends BaseBsDialog {

    public interface ShareListener {
        void onErbanClick();

        void onWeixinClick();

        void onQqClick();
    }

    TextView tvTitle;
    TextView tvErban;
    TextView tvWeixin;
    TextView tvQq;
    SuperTextView tvCancel;
    /**
     * Stays null until setListener is called; option clicks before then do nothing.
     */
    private ShareSecretCodeDialog.ShareListener listener;

    public ShareSecretCodeDialog(Context context) {
        super(context);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_erban:
                if (listener != null) {
                    listener.onErbanClick();
                }
                break;
            case R.id.tv_weixin:
                if (listener != null) {
                    listener.onWeixinClick();
                }
                break;
            case R.id.tv_qq:
                if (listener != null) {
                    listener.onQqClick();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_share_secret_code;
    }

    @Override
    protected void init() {

    }
}
