/*
 * Binds the views of a VoiceMatchActivity layout to the activity's fields and clears them again.
 * The constructor looks up each view by id under source, casts it to the field's type and assigns
 * it. unbind nulls the same fields so the activity stops holding the views. An instance can be
 * unbound once; after that it keeps no target and a second unbind fails.
 */
package com.dratavan.erban.audio;

import android.support.constraint.Group;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.audio.view.BottleContainer;
import com.dratavan.erban.base.TitleBar;

public class VoiceMatchActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private VoiceMatchActivity target;

    public VoiceMatchActivity_ViewBinding(VoiceMatchActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes Utils throw,
        // naming the quoted field, so a new field here needs a matching view in the layout.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.bottleContainer = Utils.findRequiredViewAsType(source, R.id.fl_group_content, "field 'bottleContainer'", BottleContainer.class);
        target.flStatusParent = Utils.findRequiredViewAsType(source, R.id.fl_status_parent, "field 'flStatusParent'", FrameLayout.class);
        target.ivDontLike = Utils.findRequiredViewAsType(source, R.id.iv_group_dont_like, "field 'ivDontLike'", ImageView.class);
        target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_group_like, "field 'ivLike'", ImageView.class);
        target.groupVoiceLayout = Utils.findRequiredViewAsType(source, R.id.group_voice_layout, "field 'groupVoiceLayout'", Group.class);
        target.svgaGroupVoiceLike = Utils.findRequiredViewAsType(source, R.id.svga_group_voice_like, "field 'svgaGroupVoiceLike'", SVGAImageView.class);
        target.layoutMyVoiceEntrance = Utils.findRequiredViewAsType(source, R.id.layout_my_voice_entrance, "field 'layoutMyVoiceEntrance'", FrameLayout.class);
        target.tvMyVoiceEntrance = Utils.findRequiredViewAsType(source, R.id.tv_my_voice_entrance, "field 'tvMyVoiceEntrance'", TextView.class);
    }

    @Override
    public void unbind() {
        VoiceMatchActivity target = this.target;
        // The target is cleared before the fields, so any repeated call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.bottleContainer = null;
        target.flStatusParent = null;
        target.ivDontLike = null;
        target.ivLike = null;
        target.groupVoiceLayout = null;
        target.svgaGroupVoiceLike = null;
        target.layoutMyVoiceEntrance = null;
        target.tvMyVoiceEntrance = null;
    }
}
