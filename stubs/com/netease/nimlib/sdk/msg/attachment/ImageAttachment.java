// Stand-in for the NetEase IM SDK's ImageAttachment: a picture message's file.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment implements MsgAttachment {
    private String path;
    private String url;

    public ImageAttachment() {
    }

    public ImageAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return path;
    }

    /**
     * This falls back to the local path as a file URL, while the SDK's getUrl gives only the
     * uploaded remote address.
     */
    public String getUrl() {
        return url != null ? url : path == null ? null : "file://" + path;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + (path == null ? "" : path) + "\"}";
    }
}
