/*
 * Connects the activity's view fields to the inflated layout for ButterKnife. The constructor
 * looks up each required view by id in the source view and casts it to the field's type, throwing
 * if a view is missing or has the wrong type. unbind nulls every field and works only once.
 */
package com.dratavan.erban.audio;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.audio.widget.RingProgressView;
import com.dratavan.erban.audio.widget.VoiceCardRecyclerView;
import com.dratavan.erban.audio.widget.VoiceWave;

public class RecordingVoiceActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null marks bindings that were already cleared.
     */
    private RecordingVoiceActivity target;

    public RecordingVoiceActivity_ViewBinding(RecordingVoiceActivity target, View source) {
        this.target = target;
        // The quoted field description appears in the error thrown when the id is absent or the
        // view type does not match.
        target.recyclerViewCard = Utils.findRequiredViewAsType(source, R.id.recycler_view_card, "field 'recyclerViewCard'", VoiceCardRecyclerView.class);
        target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tv_record_hint, "field 'tvRecordHint'", TextView.class);
        target.tvRecordChronometer = Utils.findRequiredViewAsType(source, R.id.tv_record_chronometer, "field 'tvRecordChronometer'", Chronometer.class);
        target.tvRecordLeftIcon = Utils.findRequiredViewAsType(source, R.id.tv_record_left_icon, "field 'tvRecordLeftIcon'", TextView.class);
        target.viewProgress = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'viewProgress'", RingProgressView.class);
        target.ivRecordCenterIcon = Utils.findRequiredViewAsType(source, R.id.iv_record_center_icon, "field 'ivRecordCenterIcon'", ImageView.class);
        target.tvRecordRightIcon = Utils.findRequiredViewAsType(source, R.id.tv_record_right_icon, "field 'tvRecordRightIcon'", TextView.class);
        target.voiceWave = Utils.findRequiredViewAsType(source, R.id.voice_wave, "field 'voiceWave'", VoiceWave.class);
    }

    @Override
    public void unbind() {
        RecordingVoiceActivity target = this.target;
        // A second unbind call throws instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears the stored target first, then nulls each field through the local copy.
        this.target = null;
        target.recyclerViewCard = null;
        target.tvRecordHint = null;
        target.tvRecordChronometer = null;
        target.tvRecordLeftIcon = null;
        target.viewProgress = null;
        target.ivRecordCenterIcon = null;
        target.tvRecordRightIcon = null;
        target.voiceWave = null;
    }
}
