// Stand-in for Matisse: one media item of the device's store.
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class Item {

    public final long id;
    public final String mimeType;
    public final Uri uri;

    public Item(long id, String mimeType) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public Uri getContentUri() {
        return uri;
    }
}
