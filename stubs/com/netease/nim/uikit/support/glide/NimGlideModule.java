// Stand-in for the NetEase IM UI kit's Glide module: Glide's annotation processor makes GlideApp and GlideRequest in this package from it.
package com.netease.nim.uikit.support.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class NimGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
