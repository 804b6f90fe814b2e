// Stand-in for Matisse (as extended in this app): a picked or shown picture by path; fileType 0 is a still image,
// 1 a gif, -1 neither.
package com.zhihu.matisse.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomItem implements Parcelable, Serializable {

    private String path;
    private int fileType;
    private String format;

    public CustomItem() {
    }

    public CustomItem(String path, int fileType) {
        this.path = path;
        this.fileType = fileType;
    }

    protected CustomItem(Parcel in) {
        path = in.readString();
        fileType = in.readInt();
        format = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isImage() {
        return fileType == 0 || fileType == 1;
    }

    public boolean isGif() {
        return fileType == 1;
    }

    /** A picture on the network rather than on the device. */
    public boolean isNetImage() {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(fileType);
        dest.writeString(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomItem> CREATOR = new Creator<CustomItem>() {
        @Override
        public CustomItem createFromParcel(Parcel in) {
            return new CustomItem(in);
        }

        @Override
        public CustomItem[] newArray(int size) {
            return new CustomItem[size];
        }
    };
}
