/*
 * Binds a BottleLayout's child views to its fields and later releases them. The constructor
 * resolves each view by id from the given root and stores it in the matching target field. unbind
 * nulls those same fields, so the layout no longer holds the views. The constructor runs first,
 * and unbind may run only once per binding.
 */
package com.dratavan.erban.audio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;

/**
 * 语音瓶子
 */

public class BottleLayout_ViewBinding implements Unbinder {
    private BottleLayout target;

    /**
     * Each lookup throws, naming the field, if the id is missing under source or the view is not
     * of the stated class. The layout XML and these ids must therefore stay in step, and the
     * target fields must be reachable from this package.
     */
    public BottleLayout_ViewBinding(BottleLayout target, View source) {
        this.target = target;

        target.civAvatarBg = Utils.findRequiredViewAsType(source, R.id.civ_avatar_bg, "field 'civAvatarBg'", CircleImageView.class);
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
        target.svgaVoiceBubble = Utils.findRequiredViewAsType(source, R.id.svga_voice_bubble, "field 'svgaVoiceBubble'", SVGAImageView.class);
        target.svgaVoiceBottle = Utils.findRequiredViewAsType(source, R.id.svga_voice_bottle, "field 'svgaVoiceBottle'", SVGAImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.stvConstellation = Utils.findRequiredViewAsType(source, R.id.stv_constellation, "field 'stvConstellation'", SuperTextView.class);
        target.stvLocation = Utils.findRequiredViewAsType(source, R.id.stv_location, "field 'stvLocation'", SuperTextView.class);
        target.plivPlay = Utils.findRequiredViewAsType(source, R.id.pliv_play, "field 'plivPlay'", PlayLoadingImageView.class);
        target.tvLikeValue = Utils.findRequiredViewAsType(source, R.id.tv_like_value, "field 'tvLikeValue'", TextView.class);
        target.ivReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'ivReport'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The stored target is read and cleared before the fields are touched, so a second call
        // finds null and throws instead of doing nothing.
        BottleLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civAvatarBg = null;
        target.civAvatar = null;
        target.svgaVoiceBubble = null;
        target.svgaVoiceBottle = null;
        target.tvNick = null;
        target.ivGender = null;
        target.stvConstellation = null;
        target.stvLocation = null;
        target.plivPlay = null;
        target.tvLikeValue = null;
        target.ivReport = null;
    }
}
