/*
 * Shows a list of voice-profile cards and plays one card's voice clip at a time. The library's
 * bind step calls convert, which fills in the text, label, online dot, avatar, voice-row
 * visibility and profile click. The overridden onBindViewHolder runs after convert to colour the
 * card by its position and to switch the play/pause icon and wave animation. The playingPosition
 * field holds a data index, or -1 for none. Binding, the voice click and the player callbacks all
 * share it. Each change to it is followed by a full refresh, so every visible card redraws against
 * it.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_core.user.bean.KoulieMatchMark;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

public class KoulieListAdapter extends BaseQuickAdapter<KoulieItemInfo, BaseViewHolder> {

    /**
     * Data index (header rows excluded) of the card whose clip is playing, or -1 when none is.
     */
    private int playingPosition = -1;
    private Context context;

    @Override
    protected void convert(BaseViewHolder holder, KoulieItemInfo item) {
        bindItem(holder, item);
    }

    public KoulieListAdapter(Context context, List<KoulieItemInfo> datas) {
        super(R.layout.item_home_koulie_list, datas);
        this.context = context;
    }

    /**
     * Only stores the index; the caller must refresh the list itself for the icons and animations
     * to follow.
     */
    public void setPlayingPosition(int position) {
        playingPosition = position;
    }


    protected void bindItem(BaseViewHolder holder, KoulieItemInfo item) {
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_voice_duration, item.getVoiceLength() + "''")
                .setText(R.id.tv_title, item.getSignture());

        // Only the first match mark is shown. With none, the label is hidden and its text cleared,
        // so a recycled row does not show a previous item's mark.
        if (!ListUtils.isEmpty(item.getMatchMarks())) {
            holder.setVisible(R.id.st_label, true);
            KoulieMatchMark matchMark = item.getMatchMarks().get(0);
            holder.setText(R.id.st_label, matchMark.getMarkName());
        } else {
            holder.setVisible(R.id.st_label, false);
            holder.setText(R.id.st_label, "");
        }

        if (item.getOnlineStatus() == 1) {
            holder.setVisible(R.id.iv_online_status, true);
        } else {
            holder.setVisible(R.id.iv_online_status, false);
        }

        ImageLoader.loadWithSize(mContext, item.getAvatar(), holder.getView(R.id.iv_cover),
                (int) mContext.getResources().getDimension(R.dimen.dp_2), Color.parseColor("#ffffff"));

        // setGone shows the voice row only when the item has a voice clip, the same condition
        // toggleVoice checks before playing.
        if (!TextUtils.isEmpty(item.getVoiceControl())) {
            holder.setGone(R.id.layout_voice, true);
        } else {
            holder.setGone(R.id.layout_voice, false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserInfo(mContext, item.getUid());
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base call runs convert first, so the colours and voice state set below override
        // anything it bound.
        super.onBindViewHolder(holder, position);
        // Converts the adapter position to a data index so that colours and playingPosition line
        // up with getData(); with one header, adapter position 6 becomes index 5.
        int pos = position - getHeaderLayoutCount();
        int color[] = new int[]{
                Color.parseColor("#BB89FF"),
                Color.parseColor("#FFA098"),
                Color.parseColor("#5FDDFA"),
                Color.parseColor("#FFA8D9")
        };
        TextView stLabel = holder.getView(R.id.st_label);
        if (stLabel == null) {
            return;
        }
        // Colours cycle every four cards: index 5 gives 5 % 4 = 1, the second background and label
        // colour. A negative index gives a negative remainder and falls to the default case.
        switch (pos % 4) {
            case 0:
                holder.itemView.setBackgroundResource(R.drawable.bg_koulie_color1);
                stLabel.setTextColor(color[0]);
                break;
            case 1:
                holder.itemView.setBackgroundResource(R.drawable.bg_koulie_color2);
                stLabel.setTextColor(color[1]);
                break;
            case 2:
                holder.itemView.setBackgroundResource(R.drawable.bg_koulie_color3);
                stLabel.setTextColor(color[2]);
                break;
            case 3:
                holder.itemView.setBackgroundResource(R.drawable.bg_koulie_color4);
                stLabel.setTextColor(color[3]);
                break;
            default:
                stLabel.setTextColor(color[0]);
                break;
        }

        // The playing card swaps the static wave for the running SVGA animation and shows the
        // pause icon. Every other card stops its animation, which also resets recycled rows that
        // were playing.
        if (playingPosition == pos) {
            holder.setGone(R.id.iv_voice_wave, false);
            holder.setGone(R.id.svga_voice_wave, true);
            SVGAImageView svgaVoiceWave = holder.getView(R.id.svga_voice_wave);
            svgaVoiceWave.startAnimation();
            holder.setImageResource(R.id.iv_voice_status, R.drawable.icn_koulie_voice_pause);
        } else {
            holder.setGone(R.id.iv_voice_wave, true);
            holder.setGone(R.id.svga_voice_wave, false);
            SVGAImageView svgaVoiceWave = holder.getView(R.id.svga_voice_wave);
            svgaVoiceWave.stopAnimation();
            holder.setImageResource(R.id.iv_voice_status, R.drawable.icn_koulie_voice_play);
        }

        // The listener captures the data index computed above, not the adapter position.
        holder.getView(R.id.iv_voice_status).setOnClickListener(v -> onVoiceStatusClick(pos, v));
    }

    private void onVoiceStatusClick(int position, View v) {
        toggleVoice(getData().get(position), position);
    }

    /**
     * Tapping the playing card stops playback; tapping any other card makes it the playing one and
     * starts its clip. An item with no clip is ignored without any refresh.
     */
    private void toggleVoice(KoulieItemInfo item, int position) {
        if (StringUtils.isEmpty(item.getVoiceControl())) {
            return;
        }
        if (playingPosition == position) {
            playingPosition = -1;
            AudioPlayer.getInstance().release();
        } else {
            playingPosition = position;
            AudioPlayer.getInstance().play(item.getVoiceControl(), new PlayerCallback() {
                @Override
                public void onPrepare() {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long currentPosition) {
                }

                @Override
                public void onComplete() {
                    // Clearing the index on completion or error, then refreshing, returns the card
                    // to its play icon.
                    playingPosition = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {
                    playingPosition = -1;
                    notifyDataSetChanged();
                }
            });
        }
        // Refreshes every row in both branches, since both the card that stopped and the card that
        // started need rebinding.
        notifyDataSetChanged();
    }

}
