/*
 * Shows a confirmation dialog for buying or gifting a decoration, charges it in gold or radish,
 * and reports the outcome. The constructor stores an Options whose type selects the flow: 1 buys
 * headwear, 2 buys an entry animation, 3 gifts headwear and 4 gifts an entry animation. show()
 * builds the content view, which also captures the radish radio button. Confirming runs
 * purchase(), which reads that button through getPayType(), sends the matching model request and
 * subscribes a ResultConsumer. The consumer closes the dialog, shows a tip or a low-balance
 * dialog, and calls the PurchaseListener method for the type.
 */
package com.dratavan.erban.decoration.purchase;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.CoinDialogHelper;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.headwear.HeadwearModel;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RadishNotEnoughException;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;
import lombok.Data;

public class DecorationDialogHelper {

    private Context context;
    private DialogManager dialog;
    private Options options;
    private PurchaseListener listener;
    /**
     * Assigned only by buildContentView; getPayType reads its checked state, so the choice is
     * known only after show() has built the view, and a null button means gold.
     */
    private RadioButton radishButton;

    /**
     * Options must not be null, or this throws IllegalArgumentException; a null dialog is replaced
     * with a new DialogManager for the same context.
     */
    public DecorationDialogHelper(Context context, DialogManager dialog, Options options) {
        this.context = context;
        this.options = options;

        if (options == null) {
            throw new IllegalArgumentException("option is null");
        }
        this.dialog = dialog;
        if (dialog == null) {
            this.dialog = new DialogManager(context);
        }
    }

    public void show() {
        // Returns silently for an invalid context, and also shows nothing when buildContentView
        // returns null because the decoration allows neither currency.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }

        if (dialog == null) {
            dialog = new DialogManager(context);
        }
        View viewToShow = buildContentView();
        if (viewToShow == null) {
            return;
        }
        // Confirming the dialog runs purchase(); the request and its result handling run after
        // this call.
        dialog.showViewDialog(viewToShow, "确定", "取消", false, () -> purchase());
    }

    //构建弹窗Content
    private View buildContentView() {
        // The decoration is dereferenced without a check below, so options must carry one before
        // show() is called.
        int type = options.getType();
        BaseDecoration decoration = options.getDecoration();
        String nick = options.getNick();
        //准备内容
        View viewToShow = View.inflate(context, R.layout.custom_view_gold_radish, null);
        TextView tvHeader = viewToShow.findViewById(R.id.tv_buy_title);
        TextView tvContent = viewToShow.findViewById(R.id.tv_buy_content);
        RadioGroup rgUnit = viewToShow.findViewById(R.id.rg_buy_unit);
        TextView singleUnit = viewToShow.findViewById(R.id.tv_single_unit);
        RadioButton goldButton = viewToShow.findViewById(R.id.rb_gold);
        radishButton = viewToShow.findViewById(R.id.rb_radish);

        //设置HeaderText、Text
        String content = "";
        // Types 1 and 2 build the same text: the renew template when the decoration is a renewal,
        // otherwise the buy template, filled with name and days.
        if (type == 1) {//买头饰
            int tips = decoration.isRenew() ? R.string.renew_decoration_info_text : R.string.buy_decoration_info_text;
            content = context.getResources().getString(tips, decoration.getName(), String.valueOf(decoration.getDays()));
        } else if (type == 2) {//买进场动画
            int tips = decoration.isRenew() ? R.string.renew_decoration_info_text : R.string.buy_decoration_info_text;
            content = context.getResources().getString(tips, decoration.getName(), String.valueOf(decoration.getDays()));
        } else if (type == 3) {//送头饰
            // The recipient nick is shortened first; for example "abcdefg" becomes "abcd…" before
            // it fills the donate template.
            content = context.getResources().getString(R.string.donate_decoration_info_text, DecorationTextUtil.truncate(nick), decoration.getName(), String.valueOf(decoration.getDays()));
        } else if (type == 4) {//送进场动画
            content = context.getResources().getString(R.string.donate_decoration_info_text, DecorationTextUtil.truncate(nick), decoration.getName(), String.valueOf(decoration.getDays()));
        }
        // Types 3 and 4 get the donate header and any other type the buy header; a type outside
        // 1–4 leaves the content text empty.
        tvHeader.setText(type == 4 || type == 3 ? R.string.donate_tips_text : R.string.buy_tips_text);
        tvContent.setText(content);

        //装饰的金币、萝卜价格设置
        int goldPrice = 0;
        int radishPrice = 0;
        // Buying charges the real prices, while gifting charges the list prices.
        boolean forBuy = type != 4 && type != 3;
        if (forBuy) {//购买
            goldPrice = decoration.getRealPrice();
            radishPrice = decoration.getRealRadishPrice();
        } else {//赠送，用原价
            goldPrice = decoration.getPrice();
            radishPrice = decoration.getRadishPrice();
        }

        // Sale modes are tested in order (gold only, radish only, both); only the both case shows
        // the radio group, and an unmatched mode returns null so show() stops.
        if (decoration.isOnlyGoldSale()) {
            rgUnit.setVisibility(View.GONE);
            singleUnit.setVisibility(View.VISIBLE);
            singleUnit.setText(context.getResources().getString(R.string.how_much_gold, goldPrice));
        } else if (decoration.isOnlyRadishSale()) {
            rgUnit.setVisibility(View.GONE);
            singleUnit.setVisibility(View.VISIBLE);
            singleUnit.setText(context.getResources().getString(R.string.how_much_radish, radishPrice));
        } else if (decoration.isGoldAndRadishSale()) {//都可用
            rgUnit.setVisibility(View.VISIBLE);
            singleUnit.setVisibility(View.GONE);
            goldButton.setText(context.getResources().getString(R.string.how_much_gold, goldPrice));
            radishButton.setText(context.getResources().getString(R.string.how_much_radish, radishPrice));
        } else {
            return null;
        }

        return viewToShow;
    }

    //支付方式：0 金币，1 萝卜
    private int getPayType() {
        // With both currencies allowed, radish is chosen only when its radio button is checked;
        // radish-only returns 1; every other case, including a missing decoration, falls back to
        // gold.
        BaseDecoration decoration = options.getDecoration();
        if (decoration == null) {
            return 0;
        }
        if (decoration.isGoldAndRadishSale()) {//都可用
            if (radishButton != null && radishButton.isChecked()) {
                return 1;
            }
        } else if (decoration.isOnlyRadishSale()) {
            return 1;
        }
        return 0;
    }

    //下单
    private void purchase() {
        // Only the two buy branches show a cancelable progress dialog first; ResultConsumer
        // dismisses it if it is still showing. A type outside 1–4 sends nothing.
        int type = options.getType();
        long targetUid = options.getTargetUid();
        BaseDecoration decoration = options.getDecoration();

        if (type == 1) {//买头饰
            dialog.showProgressCancelable(context, "", true);
            // Writes a label to a static field shared through CoinDialogHelper before each
            // request.
            CoinDialogHelper.extraInfo = "买头饰";
            // Each map step ignores the response body and turns a success into the message text
            // ResultConsumer displays.
            HeadwearModel.get().buyHeadWearV2(options.getDecoration().getDecorationId(), getPayType())
                    .compose(RxHelper.bindContext(context))
                    .map(data -> getHeadwearBuySuccessText(data))
                    .subscribe(new ResultConsumer());
        } else if (type == 2) {//买进场动画
            CoinDialogHelper.extraInfo = "买进场动画";
            dialog.showProgressCancelable(context, "", true);
            CarModel.get().buyThisCarV2(decoration.getDecorationId(), getPayType())
                    .compose(RxHelper.bindContext(context))
                    .map(data -> getCarBuySuccessText(data))
                    .subscribe(new ResultConsumer());
        } else if (type == 3) {//送头饰
            CoinDialogHelper.extraInfo = "买头饰";
            // Parameter order differs between the gift calls: the headwear call takes pay type
            // first, the car call takes the target uid first and pay type last.
            HeadwearModel.get().sendHeadWearV2(getPayType(), String.valueOf(decoration.getDecorationId()), String.valueOf(targetUid))
                    .compose(RxHelper.bindContext(context))
                    .map(data -> getHeadwearDonateText(data))
                    .subscribe(new ResultConsumer());
        } else if (type == 4) {//送进场动画
            CoinDialogHelper.extraInfo = "买进场动画";
            CarModel.get().sendCarV2(String.valueOf(targetUid), String.valueOf(decoration.getDecorationId()), getPayType())
                    .compose(RxHelper.bindContext(context))
                    .map(data -> getCarDonateText(data))
                    .subscribe(new ResultConsumer());
        }
    }

    /**
     * The message depends only on the renew flag of the decoration.
     */
    private String getHeadwearBuySuccessText(String data) throws Exception {
        return options.getDecoration().isRenew() ? "续费成功" : "购买成功";
    }

    private String getCarBuySuccessText(String data) throws Exception {
        return options.getDecoration().isRenew() ? "续费成功" : "购买成功";
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Gift messages are fixed and do not depend on the decoration.
     */
    private static String getHeadwearDonateText(String data) throws Exception {
        return "赠送成功";
    }

    private static String getCarDonateText(String data) throws Exception {
        return "赠送成功";
    }

    /**
     * Receives either a message with a null throwable on success, or a null message with the
     * error.
     */
    public class ResultConsumer implements BiConsumer<String, Throwable> {

        @Override
        public void accept(String msg, Throwable throwable) throws Exception {
            if (!ActivityUtil.isValidContext(context)) {
                return;
            }

            // Closes the progress dialog before the tip or balance dialog, which use the same
            // DialogManager.
            if (dialog.isDialogShowing()) {
                dialog.dismissDialog();
            }

            if (throwable == null) {
                // With customSuccessCallback set, the tip is skipped and only the listener reports
                // the success.
                if (!options.isCustomSuccessCallback()) {
                    dialog.showTip(msg);
                }

                if (listener != null) {
                    if (options.getType() == 1) {//头饰
                        listener.onHeadwearBought();
                    } else if (options.getType() == 2) {//进场动画
                        listener.onCarBought();
                    } else if (options.getType() == 4) {//进场动画
                        listener.onCarDonated();
                    } else if (options.getType() == 3) {//头饰
                        listener.onHeadwearDonated();
                    }
                }
            } else {
                // Gold and radish shortfalls open their own recharge dialogs; any other error is
                // shown as a toast of its message.
                if (throwable instanceof BalanceNotEnoughExeption) {
                    CoinDialogHelper.showBalanceNotEnoughDialog(context, dialog);
                } else if (throwable instanceof RadishNotEnoughException) {
                    CoinDialogHelper.showBeanNotEnoughDialog(context, dialog);
                } else {
                    ToastUtils.showToast(throwable.getMessage());
                }
            }
        }
    }

    /**
     * Every callback is an empty default, so a subclass overrides only the outcomes it handles.
     */
    public static abstract class PurchaseListener {
        public void onHeadwearBought() {

        }

        public void onHeadwearDonated() {

        }

        public void onCarBought() {

        }

        public void onCarDonated() {

        }
    }

    @Data
    public static class Options {
        private BaseDecoration decoration;
        private int type;
        private String nick;
        private long targetUid;
        private boolean customSuccessCallback;

        public void setType(int type) {
            this.type = type;
        }

        public void setTargetUid(long targetUid) {
            this.targetUid = targetUid;
        }

        public void setDecoration(BaseDecoration decoration) {
            this.decoration = decoration;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getNick() {
            // A null nick is replaced with an empty string and stored, so later calls return that
            // same value.
            if (nick == null) {
                nick = "";
            }
            return nick;
        }
    }

    /**
     * Every setter writes into one Options instance, and getOptions returns that same instance
     * each time, so setting more values after it is returned also changes options already handed
     * out.
     */
    public static class OptionsBuilder {

        private Options options = new Options();

        public OptionsBuilder setDecoration(BaseDecoration decoration) {
            options.setDecoration(decoration);
            return this;
        }

        public OptionsBuilder setType(int type) {
            options.setType(type);
            return this;
        }

        public OptionsBuilder setNick(String nick) {
            options.setNick(nick);
            return this;
        }

        public OptionsBuilder setTargetUid(long targetUid) {
            options.setTargetUid(targetUid);
            return this;
        }

        public Options getOptions() {
            return options;
        }
    }
}
