/*
 * Binds PairingGoDialog's close icon and SVGA view by id when ButterKnife.bind runs, and clears
 * them again on unbind.
 */
package com.dratavan.erban.pairing.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.svga.SvgaView;

public class PairingGoDialog_ViewBinding implements Unbinder {
    private PairingGoDialog target;

    public PairingGoDialog_ViewBinding(PairingGoDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has another type, so the content must hold
        // iv_close as an ImageView and svga_msg as an SvgaView.
        target.mImageViewColse = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mImageViewColse'", ImageView.class);
        target.svgarvImageView = Utils.findRequiredViewAsType(source, R.id.svga_msg, "field 'svgarvImageView'", SvgaView.class);
    }

    @Override
    public void unbind() {
        PairingGoDialog target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageViewColse = null;
        target.svgarvImageView = null;
    }
}
