/*
 * Lists voice-intro user cards, each with a name, voice length, signature, first match mark,
 * online dot and avatar. Only one row's voice clip plays at a time. selectedPosition holds the
 * data index of the playing row. onBindViewHolder draws that row with a running SVGA wave and a
 * pause icon, and every other row with a static wave and a play icon. Tapping the status icon
 * toggles playback through the shared AudioPlayer; completion or an error resets the selection and
 * redraws the list.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

public class HomeKoulieListAdapter extends BaseQuickAdapter<KoulieItemInfo, BaseViewHolder> {
    private Context context;
    /**
     * Data index (header rows excluded) of the row whose voice is playing, or -1 for none.
     */
    private int selectedPosition = -1;


    @Override
    protected void convert(BaseViewHolder helper, KoulieItemInfo item) {
        bindKoulie(helper, item);
    }

    public HomeKoulieListAdapter(Context context, List<KoulieItemInfo> data) {
        super(R.layout.item_koulie_list, data);
        this.context = context;
    }

    /**
     * Does not refresh the list, so rows show the new value only on their next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    protected void bindKoulie(BaseViewHolder helper, KoulieItemInfo itemInfo) {
        // The voice length gets two apostrophes appended, so 15 becomes "15''".
        helper.setText(R.id.tv_name, itemInfo.getName())
                .setText(R.id.tv_voice_duration, itemInfo.getVoiceLength() + "''")
                .setText(R.id.tv_title, itemInfo.getSignture());
        // Only the first match mark's name is shown; an empty list hides the label.
        if (!ListUtils.isEmpty(itemInfo.getMatchMarks())) {
            helper.setVisible(R.id.st_label,true);
            helper.setText(R.id.st_label, itemInfo.getMatchMarks().get(0).getMarkName());
        } else {
            helper.setVisible(R.id.st_label,false);
        }
        if(itemInfo.getOnlineStatus() == 1){
            helper.setVisible(R.id.iv_online_status, true);
        } else {
            helper.setVisible(R.id.iv_online_status, false);
        }
        ImageLoader.loadImageDefault(mContext, itemInfo.getAvatar(), (ImageView) helper.getView(R.id.iv_cover));

        // setGone(id, true) makes the voice layout visible, so voice controls appear only when a
        // voice URL is present.
        if (!TextUtils.isEmpty(itemInfo.getVoiceControl())) {
            helper.setGone(R.id.layout_voice, true);
        } else {
            helper.setGone(R.id.layout_voice, false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUserInfo(mContext,itemInfo.getUid());
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Adapter positions include header rows, so the header count is subtracted to match
        // selectedPosition and getData indexes. With one header, adapter position 3 is data index
        // 2.
        int index = position - getHeaderLayoutCount();
        SVGAImageView svgaImageView = holder.getView(R.id.svga_voice_wave);
        // Row views without the SVGA wave get no playback state and no status click handler.
        if (svgaImageView == null) {
            return;
        }
        if (selectedPosition == index) {
            holder.setGone(R.id.iv_voice_wave, false);
            holder.setGone(R.id.svga_voice_wave, true);
            svgaImageView.startAnimation();
            holder.setImageResource(R.id.iv_voice_status, R.drawable.icn_koulie_voice_pause);
        } else {
            holder.setGone(R.id.iv_voice_wave, true);
            holder.setGone(R.id.svga_voice_wave, false);
            svgaImageView.stopAnimation();
            holder.setImageResource(R.id.iv_voice_status, R.drawable.icn_koulie_voice_play);
        }

        // The listener captures the index computed in this bind and is replaced whenever the row
        // is rebound.
        holder.getView(R.id.iv_voice_status).setOnClickListener((view) ->{
            onVoiceStatusClick(index, view);
        });
    }

    private void onVoiceStatusClick(int index, View view) {
        KoulieItemInfo itemInfo = getData().get(index);
        toggleVoice(itemInfo, index);
    }

    private void toggleVoice(KoulieItemInfo itemInfo, int index) {

        // Items without a voice URL ignore the tap.
        if (StringUtils.isEmpty(itemInfo.getVoiceControl())) {
            return;
        }

        // Tapping the playing row releases the player and clears the selection. Tapping any other
        // row selects it and starts its clip.
        if (selectedPosition == index) {
            selectedPosition = -1;
            AudioPlayer.getInstance().release();
        } else {
            selectedPosition = index;
            AudioPlayer.getInstance().play(itemInfo.getVoiceControl(),
                    new PlayerCallback() {
                        @Override
                        public void onPrepare() {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long progress) {
                        }

                        @Override
                        public void onComplete() {
                            // Clearing the selection and refreshing from the player callback
                            // returns the row to its play icon; onError does the same.
                            selectedPosition = -1;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String error) {
                            selectedPosition = -1;
                            notifyDataSetChanged();
                        }

                    });
        }
        // Refreshes every row, so both the previously selected row and the new one redraw.
        notifyDataSetChanged();
    }

}
