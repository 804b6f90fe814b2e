/*
 * Holds one face's id, names, noble flags, the index ranges of its animation and result frames,
 * and their playback durations and counts. getFacePath builds a frame's image path from the folder
 * given to setFolder.
 */
package com.dratavan.xchat_android_core.room.face;

import java.io.File;
import java.io.Serializable;

import lombok.Data;

/**
 * 一个动态表情：编号、名称、图片帧的下标区间（动画帧与结果帧）与播放参数；
 * 图片帧在表情目录下，按 英文名_下标.png 存放
 */
@Data
public class FaceInfo implements Serializable {
    private int id;
    private String cnName;
    private String enName;
    private int nobleId;
    /** 贵族专属表情 */
    private boolean nobleFace;
    private int displayType;
    private int iconImageIndex;
    private int animationIndexStart;
    private int animationIndexEnd;
    private int animationDuration;
    private int repeatCount;
    private int resultIndexStart;
    private int resultIndexEnd;
    private int resultCount;
    private int resultDuration;
    /**
     * Transient, so Java serialization drops it; a deserialized copy needs setFolder again before
     * getFacePath.
     */
    private transient String folder;

    public String getCNName() {
        return cnName;
    }

    public String getENName() {
        return enName;
    }

    void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Example: folder "f", enName "dice", index 2 gives "f/dice_2.png" where the separator is "/".
     */
    public String getFacePath(int index) {
        return folder + File.separator + enName + "_" + index + ".png";
    }
}
