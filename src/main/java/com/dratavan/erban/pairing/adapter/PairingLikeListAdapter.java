/*
 * Binds cards of users who liked the current user into list rows. Each row gets a name, match
 * percentage, time, a gender-coloured age badge, an avatar and a wrapping row of tags.
 * onBindViewHolder then adds per-row controls: the voice icon and wave view show pause or play
 * depending on whether the row equals selectedPosition. The voice, delete and like buttons report
 * to the OnItemActionListener. Positions sent to the listener and compared with selectedPosition
 * have header rows subtracted, so they index the data list. setSelectedPosition does not redraw
 * anything, so the new state shows only when rows are bound again.
 */
package com.dratavan.erban.pairing.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.pairing.bean.PairingCardMatchMark;
import com.dratavan.xchat_android_core.pairing.bean.PairingLikeMeCardInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

public class PairingLikeListAdapter extends BaseQuickAdapter<PairingLikeMeCardInfo, BaseViewHolder> {
    private OnItemActionListener listener;
    private int selectedPosition = -1;

    public PairingLikeListAdapter(List<PairingLikeMeCardInfo> userAuthInfos) {
        super(R.layout.item_pairing_data, userAuthInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, PairingLikeMeCardInfo item) {
        bindLikeInfo(helper, item);
    }

    protected void bindLikeInfo(BaseViewHolder helper, PairingLikeMeCardInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // The match degree is shown as a percentage string; for example, 87 becomes "87%".
        helper.setText(R.id.tv_match, item.getMatchDegree() + "%");
        helper.setText(R.id.tv_constellation, item.getConstellation());
        helper.setText(R.id.tv_time, item.getHappenTimel());

        TextView tvage = helper.getView(R.id.tv_age_gender);
        // Gender 1 picks the boy icon and background; any other value picks the girl ones.
        Drawable drawableLeft = ContextCompat.getDrawable(mContext, item.getGender() == 1
                ? R.drawable.icon_userinfo_boy : R.drawable.icon_userinfo_gril);
        tvage.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tvage.setBackgroundResource(item.getGender() == 1
                ? R.drawable.bg_gender_shape_boy : R.drawable.bg_gender_shape_gril);
        tvage.setText(String.format("%d", item.getAge()));

        ImageLoader.loadWithSize(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_cover),
                (int) mContext.getResources().getDimension(R.dimen.dp_1),
                Color.parseColor("#ffffff"));

        FlexboxLayout flexboxLayout = helper.getView(R.id.fl_group);
        // Cleared first because a recycled row still holds the labels added for its previous item.
        flexboxLayout.removeAllViews();
        // Tag order: the constellation if it is non-empty, then the heat label, which is always
        // added, then one label per match mark.
        if (!TextUtils.isEmpty(item.getConstellation())) {
            TextView label = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_label_pairing, flexboxLayout, false);
            label.setText(item.getConstellation());
            flexboxLayout.addView(label);
        }
        TextView tvHeat = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_label_pairing, flexboxLayout, false);
        Drawable drawableHot = ContextCompat.getDrawable(mContext, R.drawable.ic_pairing_hot_label);
        tvHeat.setText(String.valueOf(item.getHeatValue()));
        tvHeat.setCompoundDrawablesWithIntrinsicBounds(drawableHot, null, null, null);
        flexboxLayout.addView(tvHeat);
        if (!ListUtils.isEmpty(item.getMatchMarks())) {
            for (PairingCardMatchMark matchMark : item.getMatchMarks()) {
                TextView label = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_label_pairing, flexboxLayout, false);
                label.setText(matchMark.getMarkName());
                flexboxLayout.addView(label);
            }
        }
        // The voice icon is visible only when the card carries a non-empty voice value.
        if (!TextUtils.isEmpty(item.getVoiceControl())) {
            helper.setVisible(R.id.iv_voice_status, true);
        } else {
            helper.setVisible(R.id.iv_voice_status, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position) {
        super.onBindViewHolder(helper, position);
        ImageView imageView = helper.getView(R.id.iv_delete);
        // Rows whose layout has no delete button get neither the selection state nor the click
        // handlers.
        if (imageView == null) {
            return;
        }
        // Subtracting the header count turns an adapter position into a data index; for example,
        // with one header, adapter position 3 is data index 2.
        if (selectedPosition == position - getHeaderLayoutCount()) {
            helper.setVisible(R.id.waveview, true);
            helper.setImageResource(R.id.iv_voice_status, R.drawable.ic_voice_bar_pause3);
        } else {
            helper.setImageResource(R.id.iv_voice_status, R.drawable.ic_voice_bar_play3);
            helper.setVisible(R.id.waveview, false);
        }
        helper.getView(R.id.iv_voice_status).setOnClickListener(v -> {
            // The listener receives this row's card view and its data index.
            listener.onVoiceClick(helper.getView(R.id.card_view), position - getHeaderLayoutCount());
        });
        imageView.setOnClickListener(view ->
                listener.onAnimator(helper.getView(R.id.card_view), position - getHeaderLayoutCount(), 4));
        helper.getView(R.id.iv_like).setOnClickListener(view ->
                listener.onAnimator(helper.getView(R.id.card_view), position - getHeaderLayoutCount(), 8));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onAnimator(View view, int position, int action);

        void onVoiceClick(View view, int position);
    }
}
