/*
 * Collects the payment password in a DialogFragment that shares its layout with
 * PassWordActivityDialog. The type, amount and gift go in the arguments bundle, while the
 * MessageView2 and ExchangeView are held in plain fields set by show and newInstance. On confirm,
 * a non-empty trimmed password goes to the first receiver that matches, in a fixed order, with a
 * PasswordEvent of the stored type as the last resort. Cancel only dismisses.
 */
package com.dratavan.erban.ui.widget.password;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.wallet.ExchangeGoldActivity;
import com.dratavan.erban.ui.wallet.RedPacketWithdrawActivity;
import com.dratavan.erban.ui.withdraw.WithdrawActivity;
import com.dratavan.erban.ui.withdraw.callback.ExchangeView;
import com.dratavan.erban.ui.withdraw.callback.MessageView2;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The payment password box. The entered password goes to whoever opened it: the MessageView2
 * given to show, the ExchangeView given with the exchange amounts, the diamond exchange, withdraw
 * and red packet withdraw screens (their commit), or else everyone as a {@link PasswordEvent} of
 * the dialog's type.
 */
public class PasswordDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "PasswordDialog";
    /**
     * These argument keys are read back in onClick. A missing amount or gift reads as 0.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_GIVE = "give";

    private EditText etPassword;
    private MessageView2 messageView;
    private ExchangeView exchangeView;

    /**
     * An alias of newInstance() that gives a dialog of type 0.
     */
    public static PasswordDialog getInstance() {
        return newInstance();
    }

    public static PasswordDialog newInstance() {
        return newInstance(0);
    }

    /**
     * Every other factory ends here, so the arguments bundle always exists and getArguments in the
     * two-argument factory and in onClick is non-null.
     */
    public static PasswordDialog newInstance(int type) {
        PasswordDialog dialog = new PasswordDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    public static PasswordDialog newInstance(long amount) {
        return newInstance(amount, 0);
    }

    /** Diamond exchange: the diamonds to exchange and the gold given for them. */
    public static PasswordDialog newInstance(long amount, int give) {
        PasswordDialog dialog = newInstance(0);
        // The exchange variants leave the type at 0 and add the amount and gift to the same
        // bundle.
        dialog.getArguments().putLong(KEY_AMOUNT, amount);
        dialog.getArguments().putInt(KEY_GIVE, give);
        return dialog;
    }

    public static PasswordDialog newInstance(int amount, int give, ExchangeView exchangeView) {
        PasswordDialog dialog = newInstance((long) amount, give);
        // The int amount is widened to long before it is stored, so it is read back with getLong
        // like the others.
        dialog.exchangeView = exchangeView;
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    /**
     * The view given here takes priority over every other receiver in onClick.
     */
    public void show(FragmentManager manager, MessageView2 messageView) {
        this.messageView = messageView;
        show(manager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_password_dialog, container, false);
        etPassword = view.findViewById(R.id.et_password);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String password = etPassword.getText().toString().trim();
            // An empty password shows a hint and returns before dismiss, so the dialog stays open.
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(getString(R.string.password_dialog_hint));
                return;
            }
            Bundle args = getArguments();
            // Both values are 0 unless an exchange factory was used.
            long amount = args.getLong(KEY_AMOUNT);
            int give = args.getInt(KEY_GIVE);
            // The first match wins: message view, exchange view, the gold exchange screen (only
            // with an amount above 0), then the withdraw screen, then the red packet withdraw
            // screen. For example, ExchangeGoldActivity with amount 0 falls through to the event.
            if (messageView != null) {
                messageView.showMessage(password);
            } else if (exchangeView != null) {
                exchangeView.showExchangeResult(amount, give, password);
            } else if (amount > 0 && getActivity() instanceof ExchangeGoldActivity) {
                ((ExchangeGoldActivity) getActivity()).commit(amount, give, password);
            } else if (getActivity() instanceof WithdrawActivity) {
                ((WithdrawActivity) getActivity()).commit(password);
            } else if (getActivity() instanceof RedPacketWithdrawActivity) {
                ((RedPacketWithdrawActivity) getActivity()).commit(password);
            } else {
                // Screens pick their own events by the type set in newInstance(int).
                EventBus.getDefault().post(new PasswordEvent(password, args.getInt(KEY_TYPE)));
            }
        }
        // Reached after a handled confirm or any other click, such as cancel.
        dismiss();
    }
}
