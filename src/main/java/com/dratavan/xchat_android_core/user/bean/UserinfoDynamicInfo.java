/*
 * Holds a list of WorldDynamicBean entries together with an integer total, exposed through plain
 * getters and setters and marked Serializable so the pair can travel as one object.
 */
package com.dratavan.xchat_android_core.user.bean;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态封装类
 */

public class UserinfoDynamicInfo implements Serializable {

    List<WorldDynamicBean> myDynamicInfoVoList;
    /**
     * The total is set independently of the list, so nothing here keeps it equal to the list's
     * size.
     */
    int total;

    public List<WorldDynamicBean> getMyDynamicInfoVoList() {
        return myDynamicInfoVoList;
    }

    public void setMyDynamicInfoVoList(List<WorldDynamicBean> myDynamicInfoVoList) {
        this.myDynamicInfoVoList = myDynamicInfoVoList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
