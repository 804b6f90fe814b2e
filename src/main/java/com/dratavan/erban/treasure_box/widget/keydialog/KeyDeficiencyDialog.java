/*
 * Confirmation dialog whose message asks to buy the remaining keys; the number to buy is held in
 * the field named unitPrice. The message highlights that number. The buy button sends it to
 * TreasureBoxModelImpl as the purchase count, for normal (keyType 1) or honour (keyType 2) keys.
 * Results are posted on EventBus with keyDeficiency true and keyCount attached, and a success
 * closes the dialog. Leaving the window cancels any pending purchase.
 */
package com.dratavan.erban.treasure_box.widget.keydialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ActionDialogBinding;
import com.dratavan.treasure_box.event.HonourBoxBuyKeyEvent;
import com.dratavan.treasure_box.event.BoxBuyKeyEvent;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

@ContentLayout(layoutId = R.layout.dialog_key_deficiency)
public class KeyDeficiencyDialog extends BaseBindingDialog<ActionDialogBinding> implements View.OnClickListener {
    /**
     * Not used in the message; it is only carried into every posted event through setCount.
     */
    private int keyCount;
    private int unitPrice;
    private int keyType; //1 normal，2 honour
    /**
     * Kept so onDetachedFromWindow can cancel the latest purchase request.
     */
    private volatile Disposable disposable;

    public KeyDeficiencyDialog(Context context, int keyCount, int unitPrice) {
        this(context, keyCount, unitPrice, 1);
    }

    public KeyDeficiencyDialog(Context context, int keyCount, int unitPrice, int keyType) {
        super(context, R.style.MyAlertDialogStyle);
        this.keyCount = keyCount;
        this.unitPrice = unitPrice;
        this.keyType = keyType;
    }

    @Override
    protected void initView() {
        binding.setClickListener(this);
        String temp = "您剩余锤子不足以砸开这些金蛋,是否补购其余" + unitPrice + "个锤子并砸开金蛋?";
        SpannableStringBuilder sb = new SpannableStringBuilder(temp);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick));
        //控制文字的颜色
        sb.setSpan(foregroundColorSpan, 21, (21 + String.valueOf(unitPrice).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.contentText.setText(sb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_close:
                dismiss();
                break;
            case R.id.stv_buy:
                if (keyType == 1) {
                    // Buys unitPrice keys, the same number shown in the message.
                    disposable = TreasureBoxModelImpl.getInstance().buyKey(unitPrice)
                            .doOnError(throwable -> {
                                onNormalKeyError(throwable);
                            })
                            .subscribe(keyInfo -> {
                                onNormalKeyBought(keyInfo);
                            });
                } else if (keyType == 2) {
                    // An honour purchase also sends the current uid and ticket from AuthModel, and
                    // its failures go to onDeficiencyError.
                    disposable = TreasureBoxModelImpl.getInstance().buyHonourKey(AuthModel.get().getCurrentUid(), unitPrice, AuthModel.get().getTicket())
                            .doOnError(throwable -> {
                                onDeficiencyError(throwable);
                            })
                            .subscribe(keyInfo -> {
                                onHonourKeyBought(keyInfo);
                            });
                }
                break;
        }
    }

    /**
     * Failure events carry code 2103 for a BalanceNotEnoughExeption and -1 otherwise, plus
     * keyCount; the dialog stays open.
     */
    private void onNormalKeyError(Throwable throwable) throws Exception {
        int code = -1;
        if (throwable instanceof BalanceNotEnoughExeption) {
            code = 2103;
        }
        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
        EventBus.getDefault().post(new BoxBuyKeyEvent().setSuccess(false).setCode(code).setKeyDeficiency(true).setCount(keyCount));
    }

    /**
     * Closes the dialog, then reports success with the bought key info and keyCount.
     */
    private void onNormalKeyBought(KeyInfo keyInfo) throws Exception {
        dismiss();
        EventBus.getDefault().post(new BoxBuyKeyEvent().setSuccess(true).setKeyDeficiency(true).setCount(keyCount).setKeyInfo(keyInfo));
    }

    /**
     * Same steps as onNormalKeyError, but it posts an HonourBoxBuyKeyEvent.
     */
    private void onDeficiencyError(Throwable throwable) throws Exception {
        int code = -1;
        if (throwable instanceof BalanceNotEnoughExeption) {
            code = 2103;
        }

        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
        EventBus.getDefault().post(new HonourBoxBuyKeyEvent().setSuccess(false).setCode(code).setKeyDeficiency(true).setCount(keyCount));
    }

    private void onHonourKeyBought(HonourBuyKeyResultInfo honourKeyInfo) throws Exception {
        dismiss();
        EventBus.getDefault().post(new HonourBoxBuyKeyEvent().setSuccess(true).setKeyDeficiency(true).setCount(keyCount).setKeyInfo(honourKeyInfo));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels an unfinished purchase so no callback dismisses the dialog or posts an event
        // after it is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
