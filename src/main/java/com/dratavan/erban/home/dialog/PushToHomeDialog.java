/*
 * Lets the user push a room to the home page with a short slogan, gated by wallet balance.
 * initView fills in the room's tag and title, caps the slogan at 15 characters with a live
 * counter, and starts observing the wallet while asking for a refresh; onWalletChanged stores the
 * amount in balance. pushRoom checks the balance and the text before calling pushRoomToHome, and
 * onPushResult reports the outcome and closes the dialog. onDetachedFromWindow disposes the
 * request and removes the observer.
 */
package com.dratavan.erban.home.dialog;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.PushRoomDialogBaseBinding;
import com.dratavan.erban.radish.manager.RadishWalletManager;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

@ContentLayout(layoutId = R.layout.dialog_push_to_home)
public class PushToHomeDialog extends BaseBindingDialog<PushRoomDialogBaseBinding> {

    /**
     * Registered with observeForever, which has no lifecycle owner, so it must be removed by hand
     * in onDetachedFromWindow.
     */
    private Observer<RadishWalletInfo> walletObserver;
    private Disposable disposable;
    private RoomInfo room;
    /**
     * A value of -1 means no wallet amount has arrived yet, and pushRoom refuses to push while it
     * holds.
     */
    private long balance = -1;

    public PushToHomeDialog(Context context, RoomInfo room) {
        super(context);
        this.room = room;
    }

    @Override
    protected void initView() {
        binding.pushButton.setOnClickListener(this::pushRoom);
        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 7 typed characters show 7/15; the length filter below keeps the
                // count at 15 or less.
                binding.countText.setText(editable.length() + "/" + 15);
            }
        });
        binding.tagText.setText(room.getRoomTag());
        binding.titleText.setText(room.getTitle());
        binding.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15) {
        }});

        binding.cancelView.setOnClickListener(this::onCancelClick);
        binding.balanceText.setOnClickListener(this::onTaskClick);
        walletObserver = this::onWalletChanged;
        RadishWalletManager.getInstance().getWalletLiveData().observeForever(walletObserver);//订阅余额改变
        // The refresh result is not handled here; new amounts arrive through walletObserver.
        RadishModel.get().updateRadishWallet().subscribe();//刷新一下余额
    }

    /**
     * Checks run in order: balance known, trimmed slogan non-empty, balance at least 5. With
     * balance 3 and the text "hi", the second check passes and the third rejects. The button stays
     * disabled until onPushResult runs, which blocks repeated pushes.
     */
    private void pushRoom(View view) {
        if (balance == -1) {
            ToastUtils.show("获取米豆余额中...");
            return;
        }
        String content = binding.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入宣传语");
            return;
        }

        if (balance < 5) {
            ToastUtils.show("米豆余额不足");
            return;
        }
        binding.pushButton.setEnabled(false);
        disposable = new RoomSettingModel().pushRoomToHome(room.getRoomId(), content)
                .subscribe(this::onPushResult);
    }

    /**
     * Re-enables the button, shows either the server message or the error message, and dismisses
     * in both cases.
     */
    private void onPushResult(String msg, Throwable throwable) throws Exception {
        binding.pushButton.setEnabled(true);
        if (throwable != null) {
            ToastUtils.show(throwable.getMessage());
        } else {
            ToastUtils.show(msg);
        }
        this.dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onTaskClick(View view) {
        CommonWebViewActivity.start(context, UriProvider.getTaskPage());
    }

    /**
     * Null updates are skipped, so the previous balance stays.
     */
    private void onWalletChanged(RadishWalletInfo walletInfo) {
        if (walletInfo == null) {
            return;
        }
        balance = walletInfo.getAmount();
        binding.balanceText.setText(walletInfo.getAmount() + ">");
    }

    /**
     * Disposing also stops a pending push from calling onPushResult after the dialog is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        if (this.walletObserver != null) {
            RadishWalletManager.getInstance().getWalletLiveData().removeObserver(walletObserver);
        }
    }
}
