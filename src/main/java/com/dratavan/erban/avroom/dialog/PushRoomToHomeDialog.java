/*
 * Shows a bottom sheet where the user spends wallet balance to push a room to the home page with a
 * slogan. initViews registers a permanent observer on the wallet LiveData and asks for a wallet
 * refresh. Each value updates the shown balance and surplusAmount, which onSendClick checks before
 * sending. A send disables the button until onPushResult shows the outcome and dismisses the
 * dialog. onDetachedFromWindow disposes an unfinished send and removes the observer.
 */
package com.dratavan.erban.avroom.dialog;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.radish.manager.RadishWalletManager;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class PushRoomToHomeDialog extends BottomSheetDialog {

    TextView tvRoomTag;
    TextView tvRoomName;
    TextView tvSurplusMoney;
    EditText etSlogan;
    Button btnSend;

    private Observer<RadishWalletInfo> radishObserver;
    private Disposable sendDisposable;
    private String roomTag;
    private String roomName;
    private long roomId;

    private Context context;
    /**
     * -1 means no wallet value has arrived yet; onSendClick refuses to send in that state.
     */
    private long surplusAmount = -1;

    public PushRoomToHomeDialog(Context context, long roomId, String roomTagName, String roomName) {
        super(context, R.style.ErbanBottomSheetDialogBlack);
        this.context = context;
        this.roomId = roomId;
        this.roomTag = roomTagName;
        this.roomName = roomName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_push_room_to_home);
        ButterKnife.bind(this);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is stretched to fill the screen in both directions.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        // observeForever is not tied to a lifecycle, so without removeObserver the wallet manager
        // would keep calling and holding this dialog. Disposing the send stops onPushResult from
        // touching a detached dialog.
        super.onDetachedFromWindow();
        if (sendDisposable != null) {
            sendDisposable.dispose();
            sendDisposable = null;
        }
        if (radishObserver != null) {
            RadishWalletManager.getInstance().getWalletLiveData().removeObserver(radishObserver);
        }
    }

    private void initViews() {
        // The cursor stays hidden until the slogan field is tapped.
        etSlogan.setCursorVisible(false);
        etSlogan.setOnClickListener(this::onSloganClick);

        tvRoomName.setText(roomName);
        tvRoomTag.setText(roomTag);

        radishObserver = this::onWalletUpdated;
        RadishWalletManager.getInstance().getWalletLiveData().observeForever(radishObserver);
        // Only starts a refresh and discards its direct result; the balance is shown only through
        // the observer registered above.
        RadishModel.get().updateRadishWallet().subscribe();

        btnSend.setText(buildSendButtonText());
        btnSend.setOnClickListener(this::onSendClick);
    }

    private void onSloganClick(View v) {
        etSlogan.setCursorVisible(true);
    }

    private void onWalletUpdated(RadishWalletInfo radishWalletInfo) {
        // Null values are ignored, so an earlier balance, or the -1 marker, stays in place.
        if (radishWalletInfo == null) {
            return;
        }

        surplusAmount = radishWalletInfo.getAmount();
        tvSurplusMoney.setText(String.valueOf(radishWalletInfo.getAmount()));
    }

    private void onSendClick(View v) {
        if (surplusAmount == -1) {
            ToastUtils.show("获取米豆余额中...");
            return;
        }
        // Five matches the cost shown on the button: a balance of 4 is refused, while 5 goes
        // through.
        if (surplusAmount < 5) {
            ToastUtils.show("米豆余额不足");
            return;
        }
        String slogan = etSlogan.getText().toString().trim();
        // Length is counted after trimming, so "  abc  " counts 3 and is refused; no upper limit
        // is checked here.
        if (slogan.length() < 6) {
            ToastUtils.show("输入你的宣传语（6-18个字）");
            return;
        }
        // Disabled to block repeat sends until onPushResult runs.
        btnSend.setEnabled(false);
        sendDisposable = new RoomSettingModel().pushRoomToHome(roomId, slogan)
                .subscribe(this::onPushResult);
    }

    /**
     * Receives the Single's outcome as either a value or an error; in both cases the button is
     * re-enabled, a message is shown and the dialog closes.
     */
    private void onPushResult(String s, Throwable throwable) throws Exception {
        btnSend.setEnabled(true);
        if (throwable != null) {
            ToastUtils.show(throwable.getMessage());
        } else {
            ToastUtils.show(s);
        }
        dismiss();
    }

    /**
     * The starting text is three characters, label plus line break, so 0 to 3 is white at 16dp.
     * The appended cost note, from 3 to the end, is 80% white at 10dp, which puts it on its own
     * smaller line.
     */
    private SpannableStringBuilder buildSendButtonText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("发送\n");
        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_white)),
                0, 3,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(16, true),
                0, 3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append("（每次消耗5米豆）");
        stringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white_transparent_80)),
                3, stringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(10, true),
                3, stringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
