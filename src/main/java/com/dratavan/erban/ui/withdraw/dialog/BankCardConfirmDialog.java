/*
 * Centered dialog that shows a bank card's holder name, bank, card number, area and branch for the
 * user to confirm. newInstance stores the BankCardUserInfo as a Serializable argument. onAttach
 * reads it back and onViewCreated writes it to the text views. The close icon and the cancel text
 * dismiss the dialog, while the confirm text calls the ConfirmListener and leaves the dialog open.
 * The Dialog reference is dropped on view destruction, destroy and dismiss, and the listener on
 * the first two.
 */
package com.dratavan.erban.ui.withdraw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.xchat_android_core.withdraw.bean.BankCardUserInfo;

public class BankCardConfirmDialog extends AppCompatDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView userNameView;
    private TextView bankNameView;
    private TextView cardNumberView;

    private TextView bankAreaView;
    private TextView branchBankNameView;

    private ImageView closeIcon;

    /**
     * Null when no arguments were supplied; onViewCreated then leaves the text views as the layout
     * has them.
     */
    private BankCardUserInfo userInfo;

    private ConfirmListener listener;

    /**
     * Use this instead of the constructor so the card info lands in the fragment arguments.
     */
    public static BankCardConfirmDialog newInstance(BankCardUserInfo cardUserInfo) {
       BankCardConfirmDialog confirmDialog = new BankCardConfirmDialog();
       Bundle bundle = new Bundle();
       // The key must match the one read in onAttach; fragment arguments survive the fragment
       // being recreated.
       bundle.putSerializable("BankCardUserInfo", cardUserInfo);
        confirmDialog.setArguments(bundle);
       return confirmDialog;
    }

    private Dialog dialog;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Read in onAttach so that userInfo is set before onViewCreated uses it.
        Bundle arguments = getArguments();
        if(arguments != null){
            userInfo = (BankCardUserInfo) arguments.getSerializable("BankCardUserInfo");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setBackgroundDrawableResource(R.color.transparent);
            layoutParams.gravity = Gravity.CENTER;
            // Three quarters of the screen width, for example 810 px on a screen 1080 px wide; the
            // height wraps the content.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.75f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_binder_bank_card_confirm_info, container);
        closeIcon = rootView.findViewById(R.id.iv_close);
        userNameView = rootView.findViewById(R.id.tv_bank_card_user_name);
        bankNameView = rootView.findViewById(R.id.tv_bank_name);
        cardNumberView = rootView.findViewById(R.id.tv_bank_card_number);
        bankAreaView = rootView.findViewById(R.id.tv_bank_area);
        branchBankNameView = rootView.findViewById(R.id.tv_branch_bank_name);
        TextView closeView = rootView.findViewById(R.id.tv_close);
        TextView sureView = rootView.findViewById(R.id.tv_sure);
        closeIcon.setOnClickListener(this);
        closeView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(userInfo == null){
            return;
        }
        userNameView.setText(userInfo.getUsername());
        bankNameView.setText(userInfo.getBankName());
        cardNumberView.setText(userInfo.getBankCardNumber());
        bankAreaView.setText(userInfo.getBankArea());
        branchBankNameView.setText(userInfo.getBankBranch());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
            // Both close controls fall through to the same dismiss.
            case R.id.tv_close://取消
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.tv_sure://立即添加
                // Confirm does not close the dialog itself.
                if(listener != null){
                    listener.onSureClick();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the listener is cleared here, a listener set before the view was destroyed is
        // not kept for a recreated view.
        if (listener != null) {
            listener = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The isShowing check avoids dismissing twice; the reference is cleared only when the
        // dialog was still showing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Replaces any earlier listener; onDestroyView and onDestroy clear it again.
     */
    public void setOnSureClickListener(ConfirmListener listener){
        this.listener = listener;
    }

    /**
     * The confirm callback carries no card data.
     */
    public interface ConfirmListener {
        void onSureClick();
    }


}
