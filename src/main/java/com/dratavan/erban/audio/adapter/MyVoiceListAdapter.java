/*
 * Lists a user's voice recordings, picking one of three row layouts from each item's status and
 * giving every row a play/pause voice bar. getItemViewType turns the status into a view type,
 * onCreateDefViewHolder inflates the matching holder, and convert sends each holder to the binder
 * for its class. All rows share two fields: playingPosition, which a bar click sets, and playing,
 * which only setPlaying sets from outside. Clicks only report to the VoiceClickListener; icons and
 * animations change when setPlaying rebinds every row, and then only the row at playingPosition
 * can show pause.
 */
package com.dratavan.erban.audio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.widget.VoiceLine;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * <p> 我的语音主页适配器 </p>
 *
 */
public class MyVoiceListAdapter extends BaseQuickAdapter<UserVoiceInfo, BaseViewHolder> {
    /**
     * Receives bar clicks; while null, a click still moves playingPosition but nothing is
     * reported.
     */
    private VoiceClickListener voiceClickListener;
    /**
     * Adapter position of the row last clicked with a non-empty URL; the initial -1 matches no
     * row, so before any click every row shows the play icon.
     */
    private int playingPosition = -1;
    /**
     * Whether the audio at playingPosition counts as playing; it only affects that row's icon and
     * animation.
     */
    private boolean playing;

    @Override
    protected void convert(BaseViewHolder helper, UserVoiceInfo item) {
        bindHolder(helper, item);
    }

    public MyVoiceListAdapter(List<UserVoiceInfo> voiceInfo) {
        super(voiceInfo);
    }

    /**
     * 语音审核状态
     * 0. 审核中
     * 1. 通过
     * 2. 未提交（userVoiceInfo对象为 null）
     */
    @Override
    public int getItemViewType(int position) {
        UserVoiceInfo userVoiceInfo = getItem(position);
        // A null item gives type 2. Any status other than 0 or 1, such as 3, is returned as it is
        // and falls to the no-submitted layout in onCreateDefViewHolder.
        return userVoiceInfo == null ? 2 : userVoiceInfo.getStatus();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return createInReviewHolder(parent);
        } else if (viewType == 1) {
            return createVerifiedHolder(parent);
        } else {
            return createNoSubmittedHolder(parent);
        }
    }

    private BaseViewHolder createInReviewHolder(ViewGroup parent) {
        View itemView = mLayoutInflater.inflate(R.layout.item_my_voice_in_review, parent, false);
        return new InReviewViewHolder(itemView);
    }

    private BaseViewHolder createVerifiedHolder(ViewGroup parent) {
        View itemView = mLayoutInflater.inflate(R.layout.item_my_voice_verified, parent, false);
        return new VerifiedViewHolder(itemView);
    }

    private BaseViewHolder createNoSubmittedHolder(ViewGroup parent) {
        View itemView = mLayoutInflater.inflate(R.layout.item_my_voice_no_submitted, parent, false);
        return new NoSubmittedViewHolder(itemView);
    }

    protected void bindHolder(BaseViewHolder helper, UserVoiceInfo item) {
        // Null items are not bound, so a no-submitted row made for a null item keeps the defaults
        // from its inflated layout.
        if (item == null) return;
        // The holder's class, fixed when onCreateDefViewHolder built it, picks the binder, so the
        // layout and its binding always match.
        if (helper instanceof InReviewViewHolder) {
            bindInReviewHolder((InReviewViewHolder) helper, item);
        } else if (helper instanceof VerifiedViewHolder) {
            bindVerifiedHolder((VerifiedViewHolder) helper, item);
        } else if (helper instanceof NoSubmittedViewHolder) {
            bindNoSubmittedHolder((NoSubmittedViewHolder) helper, item);
        }
    }

    private void bindInReviewHolder(InReviewViewHolder helper, UserVoiceInfo item) {
        // A length of 12 shows as "12s".
        helper.durationText.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));
        // A recycled holder may still be animating from the row it showed before, so the animation
        // is stopped before the state is worked out again.
        if (helper.voiceLine != null) helper.voiceLine.stopAnimation();

        // Posted, so the icon is set on a later main-thread pass and getAdapterPosition is read at
        // that time, not during the bind.
        helper.playIcon.post(() -> refreshInReviewPlayIcon(helper));

        // Each bind replaces the bar's listener, so a click always uses the item and holder from
        // the latest bind.
        helper.voiceBarLayout.setOnClickListener(v -> onInReviewBarClick(item, helper, v));

        // Registers the re-record view with BaseQuickAdapter's child-click handling, so taps reach
        // the adapter's item-child listener and not this class.
        helper.addOnClickListener(helper.reRecordText.getId());
    }

    private void refreshInReviewPlayIcon(InReviewViewHolder helper) {
        // Pause plus animation only when this row is playingPosition and playing is true; every
        // other case shows play and stops the animation.
        if (helper.getAdapterPosition() == playingPosition) {
            if (playing) {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                helper.voiceLine.startAnimation();
            } else {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                helper.voiceLine.stopAnimation();
            }
        } else {
            helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
            helper.voiceLine.stopAnimation();
        }
    }

    private void onInReviewBarClick(UserVoiceInfo item, InReviewViewHolder helper, View v) {
        // With an empty URL the click is dropped and playingPosition stays as it was.
        if (StringUtils.isEmpty(item.getVoiceUrl())) return;
        // True when the tapped row differs from the last one clicked. From playingPosition 2,
        // tapping row 4 gives true and moves playingPosition to 4; tapping row 4 again gives
        // false, and so does every later tap on row 4 until another row is tapped.
        boolean nextPlayStatus = helper.getAdapterPosition() != playingPosition;
        playingPosition = helper.getAdapterPosition();
        if (voiceClickListener != null) voiceClickListener.onVoiceClick(nextPlayStatus, item.getVoiceUrl());
    }

    private void bindVerifiedHolder(VerifiedViewHolder helper, UserVoiceInfo item) {
        helper.durationText.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));
        if (helper.voiceLine != null) helper.voiceLine.stopAnimation();

        // Same deferred icon refresh as the in-review row.
        helper.playIcon.post(() -> refreshVerifiedPlayIcon(helper));

        helper.voiceBarLayout.setOnClickListener(v -> onVerifiedBarClick(item, helper, v));

        helper.addOnClickListener(helper.reRecordText.getId());

        // A play count of 7 shows as "7人听过"; the like count below is formatted the same way.
        helper.heardCountText.setText(String.format(Locale.getDefault(), "%d人听过", item.getPlayCount()));
        helper.likeCountText.setText(String.format(Locale.getDefault(), "%d人喜欢", item.getLikeCount()));
    }

    /**
     * Same rule as refreshInReviewPlayIcon, applied to the verified holder's views.
     */
    private void refreshVerifiedPlayIcon(VerifiedViewHolder helper) {
        if (helper.getAdapterPosition() == playingPosition) {
            if (playing) {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                helper.voiceLine.startAnimation();
            } else {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                helper.voiceLine.stopAnimation();
            }
        } else {
            helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
            helper.voiceLine.stopAnimation();
        }
    }

    /**
     * Same play/stop choice as onInReviewBarClick: true only when the tapped row differs from
     * playingPosition.
     */
    private void onVerifiedBarClick(UserVoiceInfo item, VerifiedViewHolder helper, View v) {
        if (StringUtils.isEmpty(item.getVoiceUrl())) return;
        boolean nextPlayStatus = helper.getAdapterPosition() != playingPosition;
        playingPosition = helper.getAdapterPosition();
        if (voiceClickListener != null) voiceClickListener.onVoiceClick(nextPlayStatus, item.getVoiceUrl());
    }

    /**
     * Binds like an in-review row but without counts; it is reached only for non-null items whose
     * status is neither 0 nor 1.
     */
    private void bindNoSubmittedHolder(NoSubmittedViewHolder helper, UserVoiceInfo item) {
        helper.durationText.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));
        if (helper.voiceLine != null) helper.voiceLine.stopAnimation();

        helper.playIcon.post(() -> refreshNoSubmittedPlayIcon(helper));

        helper.voiceBarLayout.setOnClickListener(v -> onNoSubmittedBarClick(item, helper, v));

        helper.addOnClickListener(helper.reRecordText.getId());
    }

    private void refreshNoSubmittedPlayIcon(NoSubmittedViewHolder helper) {
        if (helper.getAdapterPosition() == playingPosition) {
            if (playing) {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                helper.voiceLine.startAnimation();
            } else {
                helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                helper.voiceLine.stopAnimation();
            }
        } else {
            helper.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
            helper.voiceLine.stopAnimation();
        }
    }

    private void onNoSubmittedBarClick(UserVoiceInfo item, NoSubmittedViewHolder helper, View v) {
        if (StringUtils.isEmpty(item.getVoiceUrl())) return;
        boolean nextPlayStatus = helper.getAdapterPosition() != playingPosition;
        playingPosition = helper.getAdapterPosition();
        if (voiceClickListener != null) voiceClickListener.onVoiceClick(nextPlayStatus, item.getVoiceUrl());
    }

    /**
     * notifyDataSetChanged rebinds every row, so each posted refresh reads the new flag and the
     * old playing row goes back to the play icon.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void setVoiceClickListener(VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public interface VoiceClickListener {
        /**
         * playAction is the nextPlayStatus worked out in the bar-click handler; voiceUrl is never
         * empty here.
         */
        void onVoiceClick(boolean playAction, String voiceUrl);
    }

    /**
     * All three holders look up the same view ids, so each of the three layouts has to define
     * them; the verified holder also needs the two count ids.
     */
    private class NoSubmittedViewHolder extends BaseViewHolder {
        LinearLayout voiceBarLayout;
        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationText;
        TextView reRecordText;

        NoSubmittedViewHolder(View itemView) {
            super(itemView);
            voiceBarLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            reRecordText = itemView.findViewById(R.id.tv_re_recording);
        }
    }

    private class VerifiedViewHolder extends BaseViewHolder {
        LinearLayout voiceBarLayout;
        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationText;
        TextView reRecordText;
        TextView heardCountText;
        TextView likeCountText;

        VerifiedViewHolder(View itemView) {
            super(itemView);
            voiceBarLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            reRecordText = itemView.findViewById(R.id.tv_re_recording);
            heardCountText = itemView.findViewById(R.id.tv_voice_heard_count);
            likeCountText = itemView.findViewById(R.id.tv_voice_like_count);
        }
    }

    private class InReviewViewHolder extends BaseViewHolder {
        LinearLayout voiceBarLayout;
        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationText;
        TextView reRecordText;

        InReviewViewHolder(View itemView) {
            super(itemView);
            voiceBarLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationText = itemView.findViewById(R.id.tv_voice_duration);
            reRecordText = itemView.findViewById(R.id.tv_re_recording);
        }
    }
}
