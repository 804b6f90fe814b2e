/*
 * Binds matching cards: name, text, match percentage, avatar, background image, gender icon and a
 * wrapping tag row. The card's SVGA animation is started on every bind. Tapping the report icon
 * opens a user report for the card's uid with the "FATEMATCH" tag, and tapping the avatar opens
 * that user's profile. The wave view follows the shared AudioPlayer at bind time. removeItem drops
 * a card and then redraws the whole list.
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
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.WaveView;
import com.dratavan.xchat_android_core.pairing.bean.PairingCardInfo;
import com.dratavan.xchat_android_core.pairing.bean.PairingCardMatchMark;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

public class PairingListAdapter extends BaseQuickAdapter<PairingCardInfo, BaseViewHolder> {
    public PairingListAdapter(List<PairingCardInfo> userAuthInfos) {
        super(R.layout.layout_pairing_card, userAuthInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, PairingCardInfo item) {
        bindCard(helper, item);
    }

    protected void bindCard(BaseViewHolder helper, PairingCardInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_card_content, item.getContent());
        // The label is a fixed prefix followed by the degree and a percent sign; for example, 92
        // ends in "92%".
        helper.setText(R.id.tv_pairing_matching, "匹配度：" + item.getMatchDegree() + "%");
        SVGAImageView card_svg = helper.getView(R.id.svga_imageview);
        card_svg.startAnimation();
        ImageLoader.loadWithSize(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_cover),
                (int) mContext.getResources().getDimension(R.dimen.dp_1),
                Color.parseColor("#ffffff"));
        // The background image comes from a drawable resource id carried on the item itself.
        helper.setImageResource(R.id.iv_bg, item.getResourceId());
        // Gender 1 shows the boy icon; any other value shows the girl icon.
        helper.setImageResource(R.id.iv_gender, item.getGender() == 1
                ? R.drawable.pairing_gender_boy : R.drawable.pairing_gender_girl);
        FlexboxLayout flexboxLayout = helper.getView(R.id.fl_group);
        // Cleared first because a recycled card still holds the tag views from its previous item.
        flexboxLayout.removeAllViews();
        // Tags follow the same order as the liked-me list: constellation if non-empty, then the
        // heat value, which is always added, then each match mark.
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
        helper.getView(R.id.iv_report).setOnClickListener(v -> {
            onReportClicked(item, v);
        });
        helper.getView(R.id.iv_cover).setOnClickListener(v -> {
            onCoverClicked(item, v);
        });
        WaveView waveView = helper.getView(R.id.waveview);
        // This checks the player's global state, not whether this card's own voice is the one
        // playing, so every card bound during playback shows a running wave.
        if (AudioPlayer.getInstance().isPlaying()) {
            waveView.setVisibility(View.VISIBLE);
            waveView.start();
        } else {
            waveView.setVisibility(View.GONE);
            waveView.stop();
        }
    }

    private void onReportClicked(PairingCardInfo item, View view) {
        ActivityNavigator.openUserReport(mContext, item.getUid(), "FATEMATCH");
    }

    private void onCoverClicked(PairingCardInfo item, View view) {
        ActivityNavigator.openUserInfo(mContext, item.getUid());
    }

    public void removeItem(int pos) {
        // After removing the item from the data, the full notifyDataSetChanged rebinds every
        // remaining card.
        remove(pos);
        notifyDataSetChanged();
    }
}
