/*
 * Builds the notice text for a mini world page. The notice is prefixed with two spaces; the first
 * space is drawn as a label icon through GlideImageSpan, and the second stays as a gap before the
 * text.
 */
package com.dratavan.erban.miniworld.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.miniworld.view.MiniWorldNoticeView;

public class MiniWorldNoticePresenter extends BaseMvpPresenter<MiniWorldNoticeView> {
    public SpannableString buildNoticeText(Context context, String notice) {

        SpannableString msp = new SpannableString("  " + notice);

        Resources res = context.getResources();
        Drawable leftDrawable = res.getDrawable(R.drawable.ic_mini_world_guest_page_notice_label);
        // The drawable's bounds must be set before it is drawn through the span; using its
        // intrinsic size keeps the icon at the resource's own dimensions.
        leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
        GlideImageSpan span = new GlideImageSpan(leftDrawable);
        // The span covers only index 0 to 1, the first added space, so the notice text itself is
        // left unstyled.
        msp.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return msp;
    }
}
