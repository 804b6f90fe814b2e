/*
 * Renders a pairing-match card in the chat list from a PairingLikeAttachment. The card shows
 * constellation and location lines that hide when empty, a match percentage, two cover images, an
 * age badge styled by gender, and a wrapping row of shared-trait labels. inflateContentView caches
 * the views once, then bindContentView refills them for whichever message the recycled holder
 * currently shows. Tapping the "into pairing" text posts a PairingFinishEvent and closes the host
 * Activity.
 */
package com.dratavan.erban.ui.im.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.pairing.PairingFinishEvent;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.im.custom.bean.PairingLikeAttachment;
import com.dratavan.xchat_android_library.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderPairingLike extends MsgViewHolderBase implements View.OnClickListener {
    private TextView tv_match;
    private TextView tvIntoPairing;
    private TextView tvConstellation, tvLocation, tvAgeGender, tvMatch, tvTrait;
    private FlexboxLayout flexboxLayout;

    public MsgViewHolderPairingLike(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tv_match = findViewById(R.id.tv_match);
        tvIntoPairing = findViewById(R.id.tv_into_pairing);
        tvConstellation = findViewById(R.id.tv_constellation);
        tvLocation = findViewById(R.id.tv_location);
        tvAgeGender = findViewById(R.id.tv_age_gender);
        tvMatch = findViewById(R.id.tv_match);
        flexboxLayout = findViewById(R.id.fl_group);
        tvTrait = findViewById(R.id.tv_trait);
    }

    @Override
    protected void bindContentView() {
        // The cast requires the attachment to be a PairingLikeAttachment; any other type throws
        // ClassCastException here.
        PairingLikeAttachment attachment = (PairingLikeAttachment) message.getAttachment();
        if (!TextUtils.isEmpty(attachment.getConstellation())) {
            tvConstellation.setText(attachment.getConstellation());
            tvConstellation.setVisibility(View.VISIBLE);
        } else {
            tvConstellation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(attachment.getLocation())) {
            tvLocation.setText(attachment.getLocation());
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
        }

        // Passing "%" as an argument prints a literal percent sign without escaping, so a
        // suitability of 85 shows as 匹配度：85%.
        tvMatch.setText(String.format("匹配度：%s%s", attachment.getSuitablility(), "%"));

        // getPics() must hold at least two entries, because indexes 0 and 1 feed the two covers.
        ImageLoader.loadWithSize(context, attachment.getPics().get(0),
                (ImageView) findViewById(R.id.iv_cover1),
                (int) context.getResources().getDimension(R.dimen.dp_1), Color.parseColor("#ffffff"));
        ImageLoader.loadWithSize(context, attachment.getPics().get(1),
                (ImageView) findViewById(R.id.iv_cover2),
                (int) context.getResources().getDimension(R.dimen.dp_1), Color.parseColor("#ffffff"));

        // A gender of 1 picks the boy icon and background; any other value falls to the gril
        // variants.
        Drawable drawable = ContextCompat.getDrawable(context, attachment.getGender() == 1 ? R.drawable
                .icon_userinfo_boy : R.drawable.icon_userinfo_gril);
        tvAgeGender.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvAgeGender.setBackgroundResource(attachment.getGender() == 1 ? R.drawable.bg_gender_shape_boy : R.drawable
                .bg_gender_shape_gril);
        tvAgeGender.setText(String.format("%d", attachment.getAge()));

        // Recolours characters 3 and 4 of the layout's existing label, which is re-read from the
        // view on every bind.
        tvIntoPairing.setText(getSpannableStringBuilder(tvIntoPairing.getText().toString(), Color.parseColor
                ("#63BAF4"), 3, 5));
        // The event is always posted; the screen is finished only when the context is an Activity.
        tvIntoPairing.setOnClickListener(view -> {
            EventBus.getDefault().post(new PairingFinishEvent());
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        });
        // A recycled holder still holds the previous message's labels, so without this they would
        // pile up on every rebind.
        flexboxLayout.removeAllViews();
        if (!ListUtils.isEmpty(attachment.getMatchMarks())) {
            for (int i = 0; i < attachment.getMatchMarks().size(); i++) {
                // Inflated with attachToRoot false so the flexbox parent supplies layout params,
                // then added explicitly with square corners.
                SuperTextView textView = (SuperTextView) LayoutInflater.from(context).inflate(R.layout
                        .item_label_pairing_like, flexboxLayout, false);
                textView.setText(attachment.getMatchMarks().get(i));
                textView.setCorner(0.0F);
                flexboxLayout.addView(textView);
            }
            tvTrait.setVisibility(View.VISIBLE);
        } else {
            tvTrait.setVisibility(View.GONE);
        }

        // The container is widened to the screen width minus the dp_30 dimension, so a 1080 px
        // screen with dp_30 at 90 px gives 990 px. The cast assumes the container sits in a
        // LinearLayout.
        readReceiptTextView.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        layoutParams.width = (int) (DensityUtil.getScreenWidth(context.getApplicationContext()) - context.getResources()
                .getDimension(R.dimen.dp_30));
        contentContainer.setLayoutParams(layoutParams);
    }

    /**
     * Colours [start, end) with end exclusive, and only when 0 <= start < end <= length, so a
     * label shorter than five characters is returned uncoloured rather than throwing.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (start >= 0 && end > start && end <= text.length()) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_pairing_like;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    /**
     * Opens the gold record page in CommonWebViewActivity for any view that uses this holder as
     * its click listener.
     */
    @Override
    public void onClick(View view) {
        CommonWebViewActivity.start(context, UriProvider.getGoldRecord());
    }
}
