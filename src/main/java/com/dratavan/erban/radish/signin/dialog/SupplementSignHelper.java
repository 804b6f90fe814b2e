/*
 * Shows a make-up sign-in success dialog built from its own layout, with the title and an optional
 * reward line filled in before display.
 */
package com.dratavan.erban.radish.signin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.utils.SpanBuilder;

/**
 * @scene 补签帮助类
 */

public class SupplementSignHelper {

    public static void showSupplementSuccess(Context context, DialogManager manager, String reward) {
        // A manager passed in is reused, so the dialog goes through the caller's manager. With
        // null, a new one is created from the context.
        DialogManager dialogManager = manager == null ? new DialogManager(context) : manager;

        View contentView = View.inflate(context, R.layout.dialog_supplement_sign_success, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        tvTitle.setText("补签成功");
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        // With a non-empty reward, the content line shows a fixed prefix followed by the reward
        // text in the app color. A null or empty reward hides the line and leaves only the title.
        if (!TextUtils.isEmpty(reward)) {
            tvContent.setVisibility(View.VISIBLE);
            SpanBuilder spanBuilder = new SpanBuilder();
            spanBuilder.append("获得 ").appendSpan(reward, new ForegroundColorSpan(context.getResources().getColor(R.color.appColor)));
            tvContent.setText(spanBuilder.build());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        dialogManager.showViewDialog(contentView, "确定", null, true, null);
    }
}
