/*
 * Confirm dialog with the input hidden. The caller fills the avatar and the tip text through
 * setters after construction. The listener gets cancel and confirm with no payload, and without a
 * listener both buttons dismiss.
 */
package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;

/**
 * Confirms inviting the friend picked in FamilySelectFriendActivity, showing the friend's avatar
 * and nick.
 */
public class MatchViewModel extends FamilyInputDialog {

    public interface OnDialogListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog);
    }

    private OnDialogListener listener;

    public MatchViewModel(Context context) {
        super(context);
        showInput(false, InputType.TYPE_NULL);
    }

    public void setAvatar(String avatar) {
        // The avatar view is made visible only here, before the image load starts.
        avatarImage.setVisibility(View.VISIBLE);
        ImageLoader.loadUserHead(getContext(), avatar, avatarImage);
    }

    public void setNick(String nick) {
        // This replaces the whole tip with the invite text formatted around the nick.
        tipText.setText(getContext().getString(R.string.family_invite_tip, nick));
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) listener.onCancel(this);
        else dismiss();
    }

    @Override
    protected void onConfirmClick() {
        // With a listener set, closing the dialog is left to it.
        if (listener != null) listener.onConfirm(this);
        else dismiss();
    }
}
