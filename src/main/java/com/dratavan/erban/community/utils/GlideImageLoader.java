/*
 * Glide-backed image engine for the Matisse picker: each method starts a Glide request bound to
 * the given context, applies size and scaling options, and loads the Uri into the ImageView.
 * Thumbnails are square, center-cropped and show the placeholder while loading. Full images are
 * fitted inside the requested box at high priority.
 */
package com.dratavan.erban.community.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // The thumbnail is decoded as a bitmap, scaled to resize by resize pixels and
        // center-cropped, so the cell is filled and the overflow is cut off.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Because of asBitmap, a GIF is decoded as a still bitmap here, so grid thumbnails do not
        // animate.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter keeps the whole image visible within resizeX by resizeY. HIGH priority moves
        // this request ahead of normal-priority requests, such as the thumbnails.
        RequestOptions itemSize = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter();

        Glide.with(context)
                .load(uri)
                .apply(itemSize)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter();

        // asGif makes Glide decode an animated GIF for playback.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options)
                .into(imageView);
    }

}
