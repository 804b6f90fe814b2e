// Stand-in for Matisse: one picked media item, by the Uri of its file.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {

    public final String mimeType;
    public final Uri uri;

    public Item(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public Uri getContentUri() {
        return uri;
    }
}
