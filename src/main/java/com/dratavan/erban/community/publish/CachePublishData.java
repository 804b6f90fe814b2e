/*
 * Holds a serializable snapshot of the publish screen: displayed items, files to upload, the
 * original-image flag, typed text, and the chosen city and district. It is filled in one
 * constructor call and read back through getters. Every field except the district also has a
 * setter.
 */
package com.dratavan.erban.community.publish;

import com.dratavan.xchat_android_core.community.bean.PublishItem;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing succeeds only if the list elements are serializable too.
 */
public class CachePublishData implements Serializable {
    //图片显示列表
    private List<PublishItem> imageShowList = new ArrayList<>();
    //发布用的图片列表
    private List<CustomItem> uploadList = new ArrayList<>();
    private boolean isOriginalImage;
    private String edtContentstr;
    private String selectCityStr;
    private String selectCityDistrict;

    /**
     * Keeps the given lists themselves, so later changes by the caller show here; a null argument
     * replaces the empty-list defaults with null.
     */
    public CachePublishData(List<PublishItem> imageShowList, List<CustomItem> uploadList, boolean isOriginalImage, String edtContentstr, String selectCityStr, String selectCityDistrict) {
        this.imageShowList = imageShowList;
        this.uploadList = uploadList;
        this.isOriginalImage = isOriginalImage;
        this.edtContentstr = edtContentstr;
        this.selectCityStr = selectCityStr;
        this.selectCityDistrict = selectCityDistrict;
    }

    public String getEdtContentstr() {
        return edtContentstr;
    }

    public void setEdtContentstr(String edtContentstr) {
        this.edtContentstr = edtContentstr;
    }

    public List<PublishItem> getImageShowList() {
        return imageShowList;
    }

    public void setImageShowList(List<PublishItem> imageShowList) {
        this.imageShowList = imageShowList;
    }

    public List<CustomItem> getUploadList() {
        return uploadList;
    }

    public void setUploadList(List<CustomItem> uploadList) {
        this.uploadList = uploadList;
    }

    public boolean isOriginalImage() {
        return isOriginalImage;
    }

    public void setOriginalImage(boolean originalImage) {
        isOriginalImage = originalImage;
    }

    public String getSelectCityStr() {
        return selectCityStr;
    }

    public void setSelectCityStr(String selectCityStr) {
        this.selectCityStr = selectCityStr;
    }

    /**
     * The district can only be set through the constructor.
     */
    public String getSelectCityDistrict() {
        return selectCityDistrict;
    }
}
