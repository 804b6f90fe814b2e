/*
 * Dialog for choosing how many keys to buy, for either the normal kind (keyType 1) or the honour
 * kind (keyType 2). The amount lives in an EditText. The plus and minus buttons step it by 10, and
 * the text watcher trims input to 8 digits, normalizes it through getCount and refreshes the total
 * price. The buy button sends the count to TreasureBoxModelImpl. The outcome is posted on EventBus
 * as a BoxBuyKeyEvent or HonourBoxBuyKeyEvent with keyDeficiency false, and a success also closes
 * the dialog.
 */
package com.dratavan.erban.treasure_box.widget.keydialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.BuyKeyBaseBinding;
import com.dratavan.treasure_box.event.HonourBoxBuyKeyEvent;
import com.dratavan.treasure_box.event.BoxBuyKeyEvent;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.model.TreasureBoxModelImpl;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

@ContentLayout(layoutId = R.layout.dialog_buy_key)
public class BuyKeyDialog extends BaseBindingDialog<BuyKeyBaseBinding> implements TextWatcher, View.OnClickListener {
    private int unitPrice;
    private int maxCount;
    private int keyType; //1 normal，2 honour
    private EditText editText;
    /**
     * Holds the pending purchase so onDetachedFromWindow can cancel it.
     */
    private volatile Disposable disposable;

    public BuyKeyDialog(Context context, int unitPrice) {
        this(context, unitPrice, 1);
    }

    public BuyKeyDialog(Context context, int unitPrice, int keyType) {
        super(context);
        this.unitPrice = unitPrice;
        this.keyType = keyType;
        // Eight nines is the largest value that fits the 8-digit limit kept by onTextChanged.
        this.maxCount = 99999999;
    }


    @Override
    protected void initView() {
        binding.setClickListener(this);
        editText = binding.amountInput;
        editText.setCursorVisible(false);
        // The starting total is the price of 50 keys, e.g. unitPrice 20 shows 1000金币.
        binding.priceValueText.setText(Math.min(maxCount, 50) * unitPrice + "金币");
        editText.addTextChangedListener(this);
        editText.setLongClickable(false);

        if (keyType == 1) {
            binding.titleText.setText(context.getResources().getString(R.string.tips_to_buy_a_normal_key));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_key_large);
            // Both bounds use the minimum width, so the icon is drawn square.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            binding.titleText.setCompoundDrawables(drawable, null, null, null);
        } else if (keyType == 2) {
            binding.titleText.setText(context.getResources().getString(R.string.tips_to_buy_a_key));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_honour_key_large);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            binding.titleText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub:
                int current = getCount();
                // Steps down by 10 but never below 1: 15 becomes 5, while 8 or 0 becomes 1.
                current = current > 10 ? current - 10 : 1;
                editText.setText("" + current);
                break;
            case R.id.btn_add:
                current = getCount();
                current = current + 10;
                // Capped at maxCount, so 99999995 becomes 99999999 instead of 100000005.
                current = Math.min(maxCount, current);
                editText.setText("" + current);
                break;
            case R.id.stv_buy:
                int count = getCount();
                // getCount passes 0 as the fallback to StringUtils.toInt, so input it cannot read
                // also stops here.
                if (count == 0) {
                    ToastUtils.show("购买锤子数量不能为0,请重新输入!");
                    return;
                }
                if (keyType == 1) {
                    // Normal keys need only the count; honour keys also send the current uid and
                    // ticket from AuthModel.
                    disposable = TreasureBoxModelImpl.getInstance().buyKey(getCount())
                            .doOnError(throwable -> {
                                onNormalKeyError(throwable);
                            })
                            .subscribe(keyInfo -> {
                                onNormalKeyBought(keyInfo);
                            });
                } else if (keyType == 2) {
                    disposable = TreasureBoxModelImpl.getInstance().buyHonourKey(AuthModel.get().getCurrentUid(), getCount(), AuthModel.get().getTicket())
                            .doOnError(throwable -> {
                                onHonourKeyError(throwable);
                            })
                            .subscribe(keyInfo -> {
                                onHonourKeyBought(keyInfo);
                            });
                }
                break;
            case R.id.stv_close:
                dismiss();
                break;
            case R.id.edt_num:
                editText.setCursorVisible(true);
                break;
        }
    }

    /**
     * Code 2103 marks a BalanceNotEnoughExeption and -1 any other failure, so EventBus subscribers
     * can tell them apart; on failure the dialog stays open.
     */
    private static void onNormalKeyError(Throwable throwable) throws Exception {
        int code = -1;
        if (throwable instanceof BalanceNotEnoughExeption) {
            code = 2103;
        }

        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
        EventBus.getDefault().post(new BoxBuyKeyEvent().setSuccess(false).setCode(code).setKeyDeficiency(false));
    }

    private void onNormalKeyBought(KeyInfo keyInfo) throws Exception {
        dismiss();
        EventBus.getDefault().post(new BoxBuyKeyEvent().setSuccess(true).setKeyDeficiency(false).setKeyInfo(keyInfo));
    }

    private static void onHonourKeyError(Throwable throwable) throws Exception {
        int code = -1;
        if (throwable instanceof BalanceNotEnoughExeption) {
            code = 2103;
        }

        ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
        EventBus.getDefault().post(new HonourBoxBuyKeyEvent().setSuccess(false).setCode(code).setKeyDeficiency(false));
    }

    private void onHonourKeyBought(HonourBuyKeyResultInfo honourKeyInfo) throws Exception {
        dismiss();
        EventBus.getDefault().post(new HonourBoxBuyKeyEvent().setSuccess(true).setKeyDeficiency(false).setKeyInfo(honourKeyInfo));
    }


    /**
     * Reads the field as an int with 0 as the fallback and caps the result at maxCount.
     */
    private int getCount() {
        return Math.min(StringUtils.toInt(editText.getText().toString(), 0), maxCount);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a purchase still in flight so its callbacks cannot dismiss the dialog or post an
        // event after it has left the window.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        Editable s = (Editable) cs;
        int end = start + count;
        // keep at most 8 digits
        int excess = s.length() - 8;
        if (excess > 0) {
            // Deletes only from the just-inserted text and keeps its leading part. Pasting 4
            // digits after 6 gives start 6, end 10, length 10 and excess 2, so delete(8, 10)
            // leaves 8 digits.
            s.delete(Math.max(start, end - excess), end);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String temp = "" + getCount();
        // Rewrites the field to the normalized count, e.g. 007 becomes 7. The setText call
        // re-enters this method, which then finds the text equal and stops.
        if (!temp.equals(s.toString())) {
            editText.setText(temp);
        }
        // Keeps the cursor at the end after any rewrite.
        editText.setSelection(temp.length());
        // The total price is count times unitPrice, e.g. 12 keys at 20 show 240金币.
        binding.priceValueText.setText(getCount() * unitPrice + "金币");
    }
}
