/*
 * A bottom sheet dialog with two bars, one for music volume and one for recording volume, each
 * running from 0 to 100 with a percentage label. Opening the dialog reads both current values from
 * PlayerModel, and moving a bar writes the new value to PlayerModel at once and updates its label.
 */
package com.dratavan.tutu.music.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.music.model.PlayerModel;

public class VoiceSeekDialog extends BottomSheetDialog implements SeekBar.OnSeekBarChangeListener {
    private SeekBar musicVoiceSeek;
    private SeekBar recordingSeek;
    private TextView musicVolumeText;
    private TextView recordingVolumeText;
    /**
     * Kept to read resources and navigation bar details when sizing the sheet in onCreate.
     */
    private Context context;

    public VoiceSeekDialog(Context context) {
        super(context,R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_seek);
        setCanceledOnTouchOutside(true);
        musicVoiceSeek = (SeekBar) findViewById(R.id.music_voice_seek);
        musicVoiceSeek.setMax(100);
        musicVoiceSeek.setProgress(PlayerModel.get().getCurrentVolume());
        // The listener is attached after setProgress, so the initial value is not written back to
        // PlayerModel.
        musicVoiceSeek.setOnSeekBarChangeListener(this);
        recordingSeek = (SeekBar) findViewById(R.id.voice_seek);
        recordingSeek.setMax(100);
        recordingSeek.setProgress(PlayerModel.get().getCurrentRecordingVolume());
        recordingSeek.setOnSeekBarChangeListener(this);
        musicVolumeText = (TextView) findViewById(R.id.music_voice_number);
        recordingVolumeText = (TextView) findViewById(R.id.voice_number);
        musicVolumeText.setText(PlayerModel.get().getCurrentVolume() + "%");
        recordingVolumeText.setText(PlayerModel.get().getCurrentRecordingVolume() + "%");
        // design_bottom_sheet is the container into which the support library's BottomSheetDialog
        // puts its content; if it is not found, the default sheet behaviour is kept.
        final FrameLayout sheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            // With skipCollapsed false, dragging the sheet down stops at the peek height before it
            // can be hidden.
            BottomSheetBehavior.from(sheet).setSkipCollapsed(false);
            // peek height grows by the extra bar height when one is present
            int height = DensityUtil.hasNavigationBar(context) ?
                    (int) context.getResources().getDimension(R.dimen.dialog_gift_height) + DensityUtil.getNavigationBarHeight(context) :
                    (int) context.getResources().getDimension(R.dimen.dialog_gift_height);
            BottomSheetBehavior.from(sheet).setPeekHeight(height);
        }
        // Full width and no dimming, so the screen behind the sheet stays as bright as before.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0.0f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == musicVoiceSeek) {
            PlayerModel.get().seekVolume(progress);
            musicVolumeText.setText(progress + "%");
        } else {
            PlayerModel.get().seekRecordingVolume(progress);
            recordingVolumeText.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
