/*
 * Builds and shows this app's modal dialogs for one Context: confirm/cancel prompts, bottom action
 * lists, custom-layout dialogs and a separate progress indicator. At most one main dialog is kept,
 * in the dialog field. Many public overloads only fill in a default title, button text and cancel
 * flags, then funnel into a few workers such as showConfigurableDialog with setupOkCancelDialog,
 * showViewDialogWithFlags and the BottomActionDialog builders. Each worker checks isActivityValid,
 * hides the progress dialog, dismisses the current dialog, and creates and shows a fresh one
 * before filling its window. Button presses reach callers through DialogCallback.
 */
package com.dratavan.erban.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.ClickableSpanMovementMethod;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_library.utils.log.AppLogger;

import java.util.List;

/**
 * description: Dialog 管理类
 */
public class DialogManager {

    /**
     * Created once in the constructor with the app's dialog style. Each AlertDialog-based show
     * calls create() on it again to get a fresh, independent dialog.
     */
    private AlertDialog.Builder builder;
    /**
     * Holds the dialog most recently shown; every show method replaces it. It is never null after
     * construction, which is why the show methods can call dialog.isShowing() without a null
     * check.
     */
    private volatile Dialog dialog;
    /**
     * Must be an Activity for isActivityValid, which casts it. The show methods use it for
     * resources, inflation and dialog creation.
     */
    private Context context;
    /**
     * Default for the progress overloads that take no cancelable argument, and for the back-key
     * flag of the BottomActionDialog list dialogs.
     */
    private boolean cancelable = true;
    /**
     * Default outside-touch and cancel flag used by the overloads that take no explicit flag, and
     * by the progress dialog.
     */
    private boolean cancelOnTouchOutside = true;
    private boolean defaultFlag = true;
    /**
     * Lives apart from dialog so a spinner and a main dialog can coexist. It is created lazily,
     * reused, and set back to null only by dismissDialog.
     */
    private WaitingDialog progressDialog;
    /**
     * The tip switch from the last showCustomOneTipDialog layout; isSwitchChecked reads it after
     * the user answers.
     */
    private Switch switchTips;
    private int mode = 0;

    public DialogManager(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        // Creating a dialog here means dialog is non-null from the start, so the first show call
        // can safely ask whether it is showing.
        dialog = builder.create();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Gate used before every show. It returns false and logs the reason when the context is null,
     * the current dialog has no window, or the Activity is finishing or destroyed.
     */
    public boolean isActivityValid() {
        if (context == null) {
            AppLogger.warn(this, "Fragment " + this + " not attached to Activity");
            return false;
        }
        // A dialog whose window has been torn down cannot be dismissed or re-shown reliably, so it
        // is treated like a dead host.
        if (dialog != null && dialog.getWindow() == null) {
            AppLogger.warn(this, "window null");
            return false;
        }
        // Precondition: context is an Activity. Any other Context type fails at this cast.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            AppLogger.warn(this, "activity is finishing");
            return false;
        }

        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            AppLogger.warn(this, "activity is isDestroyed");
            return false;
        }

        return true;
    }

    /**
     * Closes both the main dialog and the progress dialog. Failures are caught and logged, so a
     * teardown-time call never throws to the caller.
     */
    public void dismissDialog() {
        try {
            // A dialog whose window is gone was never attached or is already detached, so
            // dismissing it is skipped.
            if (context != null && dialog != null && dialog.getWindow() != null) {
                // When the host Activity is finishing, the main dialog is left alone; its window
                // goes away with the Activity. A non-Activity context always dismisses.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }

            // Unlike dismissProgress, this force-cancels and drops the instance, so the next
            // showProgressFull builds a new WaitingDialog.
            if (progressDialog != null) {
                progressDialog.forceCancel();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.t("DialogManager").e("dismissDialog: err=", e.getMessage());
        }
    }

    /**
     * Side effect: it also hides the progress dialog before reporting whether the main dialog is
     * visible.
     */
    public boolean isDialogShowing() {
        dismissProgress();
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    //二次确认弹窗
    public void showOkCancelDialog(CharSequence title, CharSequence msg, CharSequence okBtnText, boolean cancelable, DialogCallback callback) {
        showFourTextDialogWithFlag(title, msg, okBtnText, null, cancelable, callback);
    }

    //显示带有标题的弹窗
    public void showTipDialog(CharSequence msg, boolean cancelable) {
        showOkCancelDialog(getContext().getString(R.string.common_tip), msg, getContext().getString(R.string.text_ok), cancelable, null);
    }

    //显示带有标题的弹窗，可取消
    public void showTip(CharSequence msg) {
        showTipWithFlag(msg, true);
    }

    //显示带有标题的弹窗，可设置
    public void showTipWithFlag(CharSequence msg, boolean cancelable) {
        showTipWithCallback(msg, cancelable, null);
    }

    //显示带有标题的弹窗，可设置
    public void showTipWithCallback(CharSequence msg, boolean cancelable, DialogCallback callback) {
        showConfirmDialog(msg, getContext().getString(R.string.text_ok), cancelable, callback);
    }

    //弹窗中只有一个按钮，一般流程确认弹窗
    public void showConfirmDialog(CharSequence msg, CharSequence buttonText, boolean cancelable, DialogCallback callback) {
        showOkCancelNoTitle(msg, buttonText, null, cancelable, callback);
    }

    ///////////////////////////////显示列表弹窗///////////////////////////////////

    //显示一般的列表弹窗
    public void showPopupDialog(List<DialogButton> popupItems, String cancelText) {
        showTitledPopupDialogDefault(null, popupItems, cancelText);
    }

    //显示一般的列表弹窗
    public void showPopupDialogWithFlag(List<DialogButton> popupItems, String cancelText, boolean shouldCancel) {
        showTitledPopupDialog(null, popupItems, cancelText, shouldCancel);
    }

    /**
     * Bottom action list whose look is chosen by index. Outside touch always cancels; the back key
     * follows the cancelable field. The three methods below follow the same replace-and-show
     * sequence.
     */
    public void showPopupDialogByIndex(List<DialogButton> popupItems, int index) {
        if (!isActivityValid()) {
            AppLogger.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        dismissProgress();

        // The old dialog is closed before the field is overwritten. Otherwise it would stay on
        // screen with no reference left to dismiss it.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // BottomActionDialog is built directly rather than from the builder, so the style set in
        // the constructor does not apply here.
        dialog = new BottomActionDialog(context, popupItems, index);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showPopupDialogByIndexWithFlag(List<DialogButton> popupItems, int index, boolean shouldCancel) {
        if (!isActivityValid()) {
            AppLogger.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomActionDialog(context, popupItems, index, shouldCancel);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //显示一般的列表弹窗
    public void showTitledPopupDialog(String title, List<DialogButton> popupItems, String cancelText, boolean shouldCancel) {
        // shouldCancel is passed through to BottomActionDialog. The dialog's own cancel flags
        // still come from the fields, as in showPopupDialogByIndex.
        if (!isActivityValid()) {
            AppLogger.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomActionDialog(context, title, popupItems, cancelText, shouldCancel);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //显示一般的列表弹窗
    public void showTitledPopupDialogDefault(String title, List<DialogButton> popupItems, String cancelText) {
        if (!isActivityValid()) {
            AppLogger.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BottomActionDialog(context, title, popupItems, cancelText);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns whichever dialog was shown last. A later show call replaces it, so callers should
     * not hold on to the reference.
     */
    public Dialog getDialog() {
        return dialog;
    }
    //////////////////////////////////显示两项按钮弹窗//////////////////////////////////

    //显示无标题的弹窗，可设置
    public void showOkCancelWithFlag(CharSequence msg, boolean cancelable, DialogCallback callback) {
        // The ok and cancel labels come from string resources. The cancelable flag drives both
        // back-key and outside-touch cancel through showFlaggedDialog.
        showOkCancelNoTitle(msg, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), cancelable, callback);
    }

    public void showDefaultOkCancel(CharSequence content, DialogCallback callback) {
        showOkCancelNoTitle(content, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), true, callback);
    }

    public void showOkCancelTexts(CharSequence msg, CharSequence okBtnText, CharSequence cancelBtnText, DialogCallback callback) {
        showOkCancelNoTitle(msg, okBtnText, cancelBtnText, true, callback);
    }

    ////////////////////////////与含有标题的两项按钮弹窗相同、除了提示文字///////////////////

    //展示带有标题的弹窗
    public void showTipWithText(String msg, DialogCallback callback) {
        // The message is wrapped in a SpannableString so a plain String takes the same
        // CharSequence path as styled text.
        showFourTextDialog(getContext().getString(R.string.common_tip), new SpannableString(msg), getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), callback);
    }

    public void showTipOkOnly(String msg, DialogCallback callback) {
        // Passing "" as the cancel text makes setupOkCancelDialog hide the cancel button, leaving
        // a single-button tip.
        showFourTextDialog(getContext().getString(R.string.common_tip), new SpannableString(msg), getContext().getString(R.string.text_ok), "", callback);
    }

    //自定义按钮文字
    public void showCustomOkCancel(CharSequence msg, String okText, DialogCallback callback) {
        showFourTextDialog(getContext().getString(R.string.common_tip), msg, okText, getContext().getString(R.string.text_canle), callback);
    }

    //自定义确定按钮文字，无标题
    public void showCustomCancelOnly(CharSequence msg, String cancelText, DialogCallback callback) {
        showFourTextDialog(null, msg, cancelText, getContext().getString(R.string.text_canle), callback);
    }

    //显示带有标题的默认弹窗
    public void showOkDialog(CharSequence msg, DialogCallback callback) {
        showDialogWithCommonTitle(msg, getContext().getString(R.string.text_ok), cancelOnTouchOutside, callback);
    }

    //显示带有标题、自定义确定按钮文字的弹窗
    public void showDialogWithTitle(CharSequence title, CharSequence msg, DialogCallback callback) {
        showDialogWithCommonTitle(title, msg, cancelOnTouchOutside, callback);
    }

    //显示带有默认标题的弹窗
    public void showDialogWithCommonTitle(CharSequence msg, CharSequence OkText, boolean flag, DialogCallback callback) {
        showOkCancelWithCancelText(getContext().getString(R.string.common_tip), msg, OkText, flag, callback);
    }

    //显示两个按钮，自定义标题和按钮文字
    public void showOkCancelWithCancelText(CharSequence title, CharSequence msg, CharSequence okText, boolean falg, DialogCallback callback) {
        showFourTextDialogWithFlag(title, msg, okText, getContext().getString(R.string.text_canle), falg, callback);
    }

    //对点击okCallback做出处理的方法*
    public void showFourTextDialog(CharSequence dialogTitle, CharSequence msg, CharSequence okText, CharSequence cancelText, DialogCallback callback) {
        showFourTextDialogDefault(dialogTitle, msg, okText, cancelText, callback);
    }

    //4项输入的显示弹窗方法
    public void showFourTextDialogDefault(CharSequence dialogTitle, CharSequence msg, CharSequence okText, CharSequence cancelText, DialogCallback callback) {
        showFourTextDialogWithFlag(dialogTitle, msg, okText, cancelText, cancelOnTouchOutside, callback);
    }

    /**
     * shouldDismiss is fixed to true here, so both buttons close the dialog before the callback
     * runs.
     */
    public void showFourTextDialogWithFlag(CharSequence dialogTitle, CharSequence msg, CharSequence okText, CharSequence cancelText, boolean flag, DialogCallback callback) {
        showFlaggedDialog(dialogTitle, msg, okText, cancelText, flag, true, callback);
    }

    //现实具有标签的弹窗
    public void showFlaggedDialog(CharSequence dialogTitle, CharSequence msg, CharSequence okText, CharSequence cancelText, boolean flag, boolean shouldDismiss, DialogCallback callback) {
        // The same flag is passed twice, so back-key cancel and outside-touch cancel always match
        // on this path. No back listener is set.
        showConfigurableDialog(dialogTitle, msg, okText, cancelText, flag, flag, shouldDismiss, callback, null, false);
    }

    /**
     * 完整参数的弹窗
     *
     * @param dialogTitle    title
     * @param msg            message
     * @param okText         okText
     * @param cancelText     cancelText
     * @param cancelable     cancelable
     * @param cancelOnOutSid cancelable
     * @param shouldDismiss  dismissOnBtn
     * @param callback       callback
     * @param backListener   listener
     * @param shouldDismiss1 dismiss
     */
    public void showConfigurableDialog(CharSequence dialogTitle, CharSequence msg, CharSequence okText, CharSequence cancelText, boolean cancelable, boolean cancelOnOutSid, boolean shouldDismiss, DialogCallback callback, OnBackListener backListener, boolean shouldDismiss1) {
        // Central worker for the standard title/message/two-button dialog. Most text overloads
        // above end here.
        if (!isActivityValid()) {
            AppLogger.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A new AlertDialog is created each time instead of reusing the old one, so listeners and
        // content from the previous prompt do not carry over.
        dialog = builder.create();
        // show() comes before setupOkCancelDialog because AlertDialog installs its own layout when
        // it is first shown. Content set earlier on the window would be replaced.
        dialog.show();
        // The last argument reaches setupOkCancelDialog as dismissOnBack and only matters when
        // backListener is non-null.
        setupOkCancelDialog(dialog, dialogTitle, msg, okText, cancelText, cancelable, cancelOnOutSid, shouldDismiss, callback, backListener, shouldDismiss1);
    }

    //没有标题的两项按钮弹窗。
    public void showOkCancelNoTitle(CharSequence msg, CharSequence okBtnText, CharSequence cancelBtnText, boolean flag, DialogCallback callback) {
        showFourTextDialogWithFlag(null, msg, okBtnText, cancelBtnText, flag, callback);
    }

    /**
     * 显示多内容弹窗
     *
     * @param title         title
     * @param msgAry        message
     * @param clickCallback callback
     */
    public void showChoiceDialog(CharSequence title, CharSequence[] msgAry, DialogCallback clickCallback) {
        showChoiceDialogWithButtons(title, msgAry, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), cancelOnTouchOutside, clickCallback);
    }

    /**
     * Builds one message from alternating segments: even indices are plain and odd indices are
     * colored with appColor. For {"Spend ", "100", " coins?"}, only "100" is colored. A null
     * msgAry fails at the length check.
     */
    public void showChoiceDialogWithButtons(CharSequence title, CharSequence[] msgAry, CharSequence okText, CharSequence cancelText, boolean cancelOutSide, DialogCallback clickCallback) {
        SpanBuilder spanBuilder = new SpanBuilder();
        for (int i = 0; i < msgAry.length; i++) {
            if (i % 2 == 0) {
                spanBuilder.append(msgAry[i]);
            } else {
                spanBuilder.appendSpan(msgAry[i], new ForegroundColorSpan(getContext().getResources().getColor(R.color.appColor)));
            }
        }
        // The styled text then goes through the normal two-button path, with cancelOutSide
        // controlling both cancel flags.
        showFourTextDialogWithFlag(title, spanBuilder.build(), okText, cancelText, cancelOutSide, clickCallback);
    }

    public void showChoiceDialogDefaultTitle(CharSequence[] msgAry, DialogCallback clickCallback) {
        showChoiceDialog(getContext().getString(R.string.common_tip), msgAry, clickCallback);
    }

    //显示购买装饰弹窗
    public void showBuyDecorationDialog(String tips) {
        // Shows a fixed info layout whose single button only closes the dialog. It has no
        // callback.
        if (!isActivityValid()) {
            AppLogger.error(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // The back key always closes this dialog; outside touch follows the field.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();

        // The window is filled after show() for the same reason as in showConfigurableDialog.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_buy_decoration);
        TextView tvMsg = window.findViewById(R.id.tv_msg);
        tvMsg.setText(tips);
        window.setGravity(Gravity.CENTER);
        // onIKnowClick dismisses whatever the dialog field holds when the button is pressed, which
        // is this dialog unless another show replaced it.
        window.findViewById(R.id.tv_iknow).setOnClickListener(v -> onIKnowClick(v));
    }

    private void onIKnowClick(View v) {
        dialog.dismiss();
    }

    /**
     * Pay-confirmation dialog filled from the given amount, fee and coin name. coinName appears in
     * the subtitle and beside both figures.
     */
    public void showLuckyMoneyConfirmDialog(String amount, String fee, String coinName, View.OnClickListener clickListener) {
        if (!isActivityValid()) {
            AppLogger.error(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Back key and outside touch are both disabled, so the close icon or the pay button are
        // the only ways out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_lucky_money_confirm_to_pay);
        window.setGravity(Gravity.CENTER);

        ((TextView) window.findViewById(R.id.tv_sub_title_pay_lucky_money)).setText(context.getString(R.string.lucky_money_pay_sub_title, coinName));
        ((TextView) window.findViewById(R.id.tv_lucky_money_amount)).setText(amount);
        ((TextView) window.findViewById(R.id.tv_coin_name)).setText(coinName);
        ((TextView) window.findViewById(R.id.tv_lucky_money_fee)).setText(fee);
        ((TextView) window.findViewById(R.id.tv_lucky_money_fee_coin_name)).setText(coinName);

        window.findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClick(view));
        // onPayClick closes the dialog before calling the listener. The listener is called without
        // a null check, so callers must pass one.
        window.findViewById(R.id.btn_ready_to_pay).setOnClickListener(v -> onPayClick(clickListener, v));
    }

    private void onCloseClick(View view) {
        dialog.dismiss();
    }

    private void onPayClick(View.OnClickListener clickListener, View v) {
        dialog.dismiss();
        clickListener.onClick(v);
    }

    /**
     * Shows an avatar, nickname and inviterId with ok and cancel buttons. Either button closes the
     * dialog first and then calls the matching callback method, if a callback is given.
     */
    public void showInAppSharingDialog(String avatar, String nick, String inviterId, DialogCallback callback) {
        if (!isActivityValid()) {
            AppLogger.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_in_app_sharing_confirm);
        ImageView ivAvatar = window.findViewById(R.id.iv_avatar);
        // The image load uses the application context rather than the Activity context.
        ImageLoader.loadAvatarThumb(getContext().getApplicationContext(), avatar, ivAvatar, true);
        ((TextView) window.findViewById(R.id.tv_nick)).setText(nick);
        ((TextView) window.findViewById(R.id.message)).setText(inviterId);

        window.findViewById(R.id.btn_ok).setOnClickListener(v -> onOkClick(callback, v));
        window.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(callback, v));
    }

    private void onOkClick(DialogCallback callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onOk();
        }
    }

    private void onCancelClick(DialogCallback callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Shows a caller-built view as the whole dialog content, with no buttons or listeners added.
     * Callers must wire up dismissal themselves.
     */
    public void showCustomViewDialog(View view) {
        if (!isActivityValid()) {
            AppLogger.error(this, "showOkCancelColorDialog ActivityInvalid....");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        // Set after show() so the AlertDialog layout does not override it. The view needs to have
        // no parent yet, or adding it to the window fails.
        dialog.getWindow().setContentView(view);
    }


    /*
    * 自定义布局
    * */
    public void showCustomLayoutDialog(int layoutId) {
        // Same as showCustomViewDialog, but the content is inflated from a layout id by the
        // window.
        if (!isActivityValid()) {
            AppLogger.error(this, "showOkCancelColorDialog ActivityInvalid....");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(layoutId);
    }

    /*
    * 带默认标题和开关的提示弹窗
    * */
    public void showBalanceTip(CharSequence msg, DialogCallback callback) {
        // Checked here as well as in the worker, because the string lookups below would otherwise
        // run on an invalid context.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        showCustomOneTipDialog(context.getString(R.string.common_tip), msg, context.getString(R.string.text_ok), context.getString(R.string.text_canle), cancelOnTouchOutside, callback);
    }

    /**
     * 自定义显示提示弹窗
     */
    public void showCustomOneTipDialog(CharSequence title, CharSequence msg, CharSequence okText, CharSequence cancelText, boolean cancelOutSide, DialogCallback callback) {
        // Inflates the tip layout that carries a switch, fills title and message, and hosts it in
        // the generic view dialog.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        View view = View.inflate(context, R.layout.dialog_custom_one_show_tips, null);
        TextView dialogTitle = view.findViewById(R.id.tv_title);
        // A null or empty title hides the title view, so no blank header space is left.
        if (TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        }
        ((TextView) view.findViewById(R.id.message)).setText(msg);
        // Stored so isSwitchChecked can report the user's choice after a button press. It keeps
        // pointing at this switch until the next tip dialog.
        switchTips = view.findViewById(R.id.switch_tips);
        showViewDialog(view, okText, cancelText, cancelOutSide, callback);
    }

    /*
    * 可随意填充的自定义弹窗
    * */
    public void showViewDialogDefault(View view, boolean cancelOutSide, DialogCallback callback) {
        showViewDialogWithFlags(view, getContext().getString(R.string.text_ok), getContext().getString(R.string.text_canle), cancelOutSide, true, callback);
    }

    public void showViewDialog(View view, CharSequence okText, CharSequence cancelText, boolean cancelOutSide, DialogCallback callback) {
        showViewDialogWithFlags(view, okText, cancelText, cancelOutSide, true, callback);
    }

    /**
     * Generic shell: puts a caller view into the shared ok/cancel layout. cancelOutSide sets both
     * back-key and outside-touch cancel; shouldDismiss decides whether a button press closes the
     * dialog before the callback.
     */
    public void showViewDialogWithFlags(View view, CharSequence okText, CharSequence cancelText, boolean cancelOutSide, boolean shouldDismiss, DialogCallback callback) {
        if (!isActivityValid()) {
            AppLogger.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        dismissProgress();

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(cancelOutSide);
        dialog.setCanceledOnTouchOutside(cancelOutSide);
        dialog.show();


        // Layout and child view are attached after show() so AlertDialog does not replace them.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_custom_ok_cancel_dialog);
        FrameLayout flContent = window.findViewById(R.id.fl_content);
        // The view fills the container's width and wraps its own height. It must not already have
        // a parent.
        flContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView okBtn = window.findViewById(R.id.btn_ok);
        // With empty ok text, the label from the layout stays as it is.
        if (!TextUtils.isEmpty(okText)) {
            okBtn.setText(okText);
        }
        // Reads the outer dialog field on click, so with shouldDismiss true it closes whatever
        // dialog is current at that moment.
        okBtn.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         if (shouldDismiss) {
                                             dialog.dismiss();
                                         }
                                         if (callback != null) {
                                             callback.onOk();
                                         }
                                     }
                                 }
        );

        TextView cancelBtn = window.findViewById(R.id.btn_cancel);
        // An empty cancel text means a one-button dialog: the cancel view is hidden and gets no
        // listener.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldDismiss) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The progress overloads below differ only in defaults. Text-only variants take cancelable
     * from the field, and all but showProgressWithCancel and showProgressFull take outside-touch
     * from the field.
     */
    public void showProgressDefault(Context context) {
        showProgressCancelable(context, "请稍后...", cancelable);
    }

    public void showProgressWithFlag(Context context, boolean cancelable) {
        showProgressCancelable(context, "请稍后...", cancelable);
    }

    public void showProgress(Context context, String tip) {
        showProgressCancelable(context, tip, cancelable);
    }

    public void showProgressCancelable(Context context, String tip, boolean cancelable) {
        showProgressWithDismiss(context, tip, cancelable, null);
    }

    public void showProgressWithDismiss(Context context, String tip, boolean cancelable, OnDismissListener dismissListener) {
        showProgressFull(context, tip, cancelable, cancelOnTouchOutside, dismissListener);
    }

    /**
     * Adds a cancel listener on top of showProgressFull. The listener is set after show, so it
     * only sees cancels that happen after this call returns.
     */
    public void showProgressWithCancel(Context context,
                                       String tip,
                                       boolean cancelable,
                                       boolean outsideTouchCancel,
                                       OnDismissListener dismissListener,
                                       OnCancelListener cancelListener) {
        showProgressFull(context, tip, cancelable, outsideTouchCancel, dismissListener);
        // progressDialog stays null when showProgressFull bailed out before creating one, so the
        // listener is skipped in that case.
        if (cancelListener != null && progressDialog != null) {
            progressDialog.setOnCancelListener(cancelListener);
        }
    }

    /**
     * Shows the shared WaitingDialog. Validity is checked against this manager's context, while
     * the context argument is used only when the spinner is first created. Later calls reuse that
     * instance and ignore a different context. The tip parameter is not used in this method.
     */
    public void showProgressFull(Context context,
                                 String tip,
                                 boolean cancelable,
                                 boolean outsideTouchCancel,
                                 OnDismissListener dismissListener) {
        if (!isActivityValid() || context == null) {
            AppLogger.error(this, "showProgressDialog ActivityInvalid");
            return;
        }
        // The instance is reused across calls until dismissDialog clears it.
        if (progressDialog == null) {
            progressDialog = new WaitingDialog(context);
        }
        // Cancel and dismiss settings are applied after show() and replace any from an earlier
        // call, including a dismiss listener passed before.
        progressDialog.show();
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(outsideTouchCancel);
        // Routed through notifyDismiss so a null listener is simply ignored.
        progressDialog.setOnDismissListener(di -> notifyDismiss(dismissListener, di));

    }

    private static void notifyDismiss(OnDismissListener dismissListener, DialogInterface di) {
        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    /**
     * False when no tip dialog with a switch has been shown yet.
     */
    public boolean isSwitchChecked() {
        return switchTips != null && switchTips.isChecked();
    }

    public void showOkCancelDialog(CharSequence msg, boolean cancelable, DialogCallback callback) {
        showOkCancelWithFlag(msg, cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence msg, CharSequence okBtnText, DialogCallback callback) {
        showOkCancelTexts(msg, okBtnText, getContext().getString(R.string.text_canle), callback);
    }

    public void showOkCancelDialog(CharSequence msg, DialogCallback callback) {
        showDefaultOkCancel(msg, callback);
    }

    public void showConfirmDialog(CharSequence msg, boolean cancelable, DialogCallback callback) {
        showOkCancelWithFlag(msg, cancelable, callback);
    }

    public void showOkDialog(CharSequence msg, boolean cancelable) {
        showConfirmDialog(msg, getContext().getString(R.string.text_ok), cancelable, null);
    }

    public void showDialogWithCommonTitle(CharSequence msg, CharSequence okText, DialogCallback callback) {
        showDialogWithCommonTitle(msg, okText, cancelOnTouchOutside, callback);
    }

    public void showOkCallbackDialog(CharSequence msg, CharSequence okText, DialogCallback callback) {
        showDialogWithCommonTitle(msg, okText, cancelOnTouchOutside, callback);
    }

    public void showOkDialog(CharSequence msg, CharSequence okText, DialogCallback callback) {
        showDialogWithCommonTitle(msg, okText, cancelOnTouchOutside, callback);
    }

    public void showCustomOkCancelDialog(CharSequence msg, String okText, String cancelText, boolean cancelOutSide, DialogCallback callback) {
        showCustomOneTipDialog(null, msg, okText, cancelText, cancelOutSide, callback);
    }

    public void showCommonPopupDialog(List<DialogButton> popupItems, int layoutIndex) {
        showPopupDialogByIndex(popupItems, layoutIndex);
    }

    public void showCommonPopupDialog(List<DialogButton> popupItems, String cancelText) {
        showPopupDialog(popupItems, cancelText);
    }

    public void showCommonPopupDialog(List<DialogButton> popupItems, String cancelText, boolean shouldCancel) {
        showPopupDialogWithFlag(popupItems, cancelText, shouldCancel);
    }

    public void showCommonPopupDialog(String title, List<DialogButton> popupItems, String cancelText, boolean shouldCancel) {
        showTitledPopupDialog(title, popupItems, cancelText, shouldCancel);
    }

    public void showCustomDialog(int layoutId) {
        showCustomLayoutDialog(layoutId);
    }

    /** Like showCustomDialog(int) with a view the caller has already inflated and bound. */
    public void showCustomDialog(View contentView) {
        // Unlike showCustomViewDialog, an invalid Activity is skipped without logging, and the
        // current dialog is dismissed unconditionally.
        if (isActivityValid()) {
            dismissProgress();
            dialog.dismiss();
            dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(contentView);
        }
    }

    public void showProgressDialog(Context context) {
        showProgressDefault(context);
    }

    public void showProgressDialog(Context context, String tip) {
        showProgress(context, tip);
    }

    public void showProgressDialog(Context context, boolean cancelable) {
        showProgressWithFlag(context, cancelable);
    }

    public void showProgressDialog(Context context, String tip, boolean cancelable) {
        showProgressCancelable(context, tip, cancelable);
    }

    public void showProgressDialog(Context context, String tip, boolean cancelable, boolean outsideTouchCancel, OnDismissListener dismissListener) {
        showProgressFull(context, tip, cancelable, outsideTouchCancel, dismissListener);
    }

    public void showOkCancelDialog(CharSequence msg, CharSequence okBtnText, CharSequence cancelBtnText, DialogCallback callback) {
        showOkCancelTexts(msg, okBtnText, cancelBtnText, callback);
    }

    public void showOkCancelDialog(CharSequence title, CharSequence msg, CharSequence okText, CharSequence cancelText, DialogCallback callback) {
        showFourTextDialog(title, msg, okText, cancelText, callback);
    }

    /** A confirm/cancel callback that needs only onOk. */
    public interface OkCancelDialogListener extends DialogCallback {
    }

    public interface OkCallback extends DialogCallback {

        @Override
        default void onCancel() {
        }
    }

    /**
     * Base class for callers that only implement onOk. onCancel is made a no-op here, and
     * onDismiss keeps the interface default.
     */
    public static abstract class DialogCallbackAdapter implements DialogCallback {

        @Override
        public void onCancel() {
        }
    }

    /**
     * Button events from the ok/cancel dialogs. onOk is required. onCancel fires only from the
     * cancel button, not from back-key or outside-touch cancels. onDismiss fires on every
     * dismissal set up by setupOkCancelDialog.
     */
    public interface DialogCallback {

        void onOk();

        default void onCancel() {
        }

        default void onDismiss() {
        }
    }

    /**
     * 通用2选弹窗
     * 点击确定或取消,默认关闭弹窗
     *
     * @param dialog         对话
     * @param dialogTitle    标题
     * @param msg            信息
     * @param okBtnText      ok btn text
     * @param cancelBtnText  取消按钮文本
     * @param canTouch       boolean  点击窗体外部　是否可以取消
     * @param canCancel      boolean  是否可以返回键取消
     * @param shouldDismiss  是否自动关闭
     * @param dialogCallback 回调接口
     */
    public static void setupOkCancelDialog(Dialog dialog,
                                           CharSequence dialogTitle,
                                           CharSequence msg,
                                           CharSequence okBtnText,
                                           CharSequence cancelBtnText,
                                           boolean canCancel,//是否可以取消
                                           boolean canTouch,//点击屏幕是否可以取消
                                           boolean shouldDismiss,
                                           DialogCallback dialogCallback,
                                           OnBackListener backListener,
                                           boolean dismissOnBack) {
        // Static so it can style any Dialog, including one from createDialog. It relies on that
        // dialog already being shown, since it replaces the window content.
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canTouch);
        Window window = dialog.getWindow();
        // The layout is assumed to contain message, btn_ok and btn_cancel. tv_title is optional,
        // as the null check below shows.
        window.setContentView(R.layout.layout_common_ok_cancel_dialog);
        TextView title = window.findViewById(R.id.tv_title);

        // A null or empty title hides the header instead of showing an empty line.
        if (title != null) {
            if (TextUtils.isEmpty(dialogTitle)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(dialogTitle);
            }
        }
        TextView message = window.findViewById(R.id.message);
        message.setText(msg);
        // Lets clickable spans in the message respond to taps.
        message.setMovementMethod(ClickableSpanMovementMethod.getInstance());

        TextView okBtn = window.findViewById(R.id.btn_ok);
        // Empty ok text keeps the layout's default label, whereas empty cancel text hides the
        // cancel button.
        if (!TextUtils.isEmpty(okBtnText)) {
            okBtn.setText(okBtnText);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         if (shouldDismiss) {
                                             dialog.dismiss();
                                         }
                                         if (dialogCallback != null) {
                                             dialogCallback.onOk();
                                         }
                                     }
                                 }
        );

        TextView cancelBtn = window.findViewById(R.id.btn_cancel);
        // For example, showTipOkOnly passes "" here and gets a single ok button.
        if (!TextUtils.isEmpty(cancelBtnText)) {
            cancelBtn.setText(cancelBtnText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldDismiss) {
                        dialog.dismiss();
                    }
                    if (dialogCallback != null) {
                        dialogCallback.onCancel();
                    }
                }
            });
        } else {
            // A hidden cancel button never calls onCancel; the callback can still see the close
            // through onDismiss.
            cancelBtn.setVisibility(View.GONE);
        }

        // Without a back listener, the back key keeps the platform behaviour governed by
        // canCancel.
        if (backListener != null) {
            dialog.setOnKeyListener((di, keyCode, event) -> handleBackKey(dismissOnBack, dialog, backListener, di, keyCode, event));
        }

        // This replaces any dismiss listener already on the dialog. It runs for button, back-key
        // and outside-touch dismissals alike.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogCallback != null) {
                    dialogCallback.onDismiss();
                }
            }
        });
    }

    /**
     * Key handler installed only when a back listener is given.
     */
    private static boolean handleBackKey(boolean dismissOnBack, Dialog dialog, OnBackListener backListener, DialogInterface di, int keyCode, KeyEvent event) {
        // Acts once per press: only the first down event of the back key, with no repeats, so the
        // listener fires once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dismissOnBack) {
                dialog.dismiss();
            }
            backListener.onBack();
            // Returning true consumes the back press, so the normal cancel does not run. The
            // dialog closes only when dismissOnBack is set.
            return true;
        }
        // Other keys, and the back key's up or repeat events, go to the dialog's default handling.
        return false;
    }

    /**
     * 创建通过builder样式
     */
    public static Dialog createDialog(Context context) {
        // Returns an unshown dialog in the same style as this manager's builder. Callers show it
        // and then pass it to setupOkCancelDialog.
        return new AlertDialog.Builder(context, R.style.MyAlertDialogStyle).create();
    }

    public interface OnBackListener {

        void onBack();
    }

    /**
     * Only hides the spinner and keeps the instance for reuse, unlike dismissDialog. Every show
     * worker calls it so the spinner never sits on top of a new dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
