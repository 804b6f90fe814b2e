/*
 * Shows the confirm dialog for sending flowers. It inflates the dialog layout, fills in the cost
 * and the remaining balance, and wires the buttons to statistics events and to the caller's
 * listener. The "don't ask again" checkbox is saved through DemoCache whenever it changes and
 * again when the dialog is cancelled. The two overloads do the same thing: one takes a
 * BaseMvpActivity and reports events labelled as the feed page, the other takes a BaseActivity and
 * reports events labelled as the detail page.
 */
package com.dratavan.erban.community.utils;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

public class SendFlowerDialogHelper {

    /**
     * These three views are assigned and cleared by SendFlowerDialogHelper_ViewBinding. The static
     * methods below look up their own views in each freshly inflated layout.
     */
    ImageView ivIcon;
    TextView sendTips;
    LinearLayout llConsumerTips;

    /**
     * Both callbacks receive the checkbox state at the moment of the click, so the listener can
     * decide whether to keep asking for confirmation.
     */
    public interface OnSendFlowerListener {
        void onConfirm(boolean isCheck);

        void onOtherGift(boolean isCheck);
    }


    public static void showSendFlowerDialog(BaseMvpActivity activity, int needConsume, int remain, OnSendFlowerListener listener) {
        // The layout is inflated with no parent because the dialog manager hosts the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_flower_layout, null, false);

        CheckBox checkBox = view.findViewById(R.id.not_to_sure);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView needConsume_ = view.findViewById(R.id.need_consume);
        TextView remain_ = view.findViewById(R.id.remain);
        TextView sendOtherGift = view.findViewById(R.id.send_other_gift);
        // Appending "" turns the int into a String, so the CharSequence setText is used. Passing
        // the bare int would select the resource-id overload and look up a string resource
        // instead.
        needConsume_.setText(needConsume + "");
        remain_.setText(remain + "");


        sendOtherGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_FLOWERS_GIFT, "动态页面_送花_其他礼物");
                if (listener != null) {
                    listener.onOtherGift(checkBox.isChecked());
                }
            }
        });


        // This handler only logs the event and calls the listener. It does not dismiss the dialog.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_FLOWERS_CONFIRM, "动态页面_送花_确认");

                if (listener != null) {
                    listener.onConfirm(checkBox.isChecked());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_FLOWERS_CANCEL, "动态页面_送花_取消");

                // Cancel is the only button here that closes the dialog itself, through the
                // activity's dialog manager.
                if (activity != null) {
                    activity.getDialogManager().dismissDialog();
                }
            }
        });

        // Each toggle saves the current state at once, so the choice persists even if no button is
        // pressed afterwards.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_FLOWERS_NOTIPS, "动态页面_送花_不再确认");
                DemoCache.saveSendFlowerConfirmInfo(checkBox.isChecked());
            }
        });


        // The cancel listener is attached to whichever dialog the manager returns before
        // showCustomViewDialog runs. Cancelling saves the checkbox state once more.
        activity.getDialogManager().getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DemoCache.saveSendFlowerConfirmInfo(checkBox.isChecked());
            }
        });

        activity.getDialogManager().showCustomViewDialog(view);
    }




    /**
     * Same flow as the BaseMvpActivity overload, but every statistics event uses the detail-page
     * constants and labels.
     */
    public static void showSendFlowerDialog(BaseActivity activity, int needConsume, int remain, OnSendFlowerListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_flower_layout, null, false);

        CheckBox checkBox = view.findViewById(R.id.not_to_sure);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView needConsume_ = view.findViewById(R.id.need_consume);
        TextView remain_ = view.findViewById(R.id.remain);
        TextView sendOtherGift = view.findViewById(R.id.send_other_gift);
        needConsume_.setText(needConsume + "");
        remain_.setText(remain + "");


        sendOtherGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_FLOWERS_GIFT, "动态详情页_送花_其他礼物");
                if (listener != null) {
                    listener.onOtherGift(checkBox.isChecked());
                }
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_FLOWERS_CONFIRM, "动态详情页_送花_确认");

                if (listener != null) {
                    listener.onConfirm(checkBox.isChecked());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_FLOWERS_CANCEL, "动态详情页_送花_取消");

                if (activity != null) {
                    activity.getDialogManager().dismissDialog();
                }
            }
        });


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NEW_EVENT_DETAILS_FLOWERS_NOTIPS, "动态详情页_送花_不再确认");
                DemoCache.saveSendFlowerConfirmInfo(checkBox.isChecked());
            }
        });

        // As in the other overload, the listener is set before the view is shown, and a cancel
        // saves the checkbox state.
        activity.getDialogManager().getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DemoCache.saveSendFlowerConfirmInfo(checkBox.isChecked());
            }
        });

        activity.getDialogManager().showCustomViewDialog(view);
    }
}
