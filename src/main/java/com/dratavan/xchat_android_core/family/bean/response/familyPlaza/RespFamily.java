/*
 * A page of families with a count, returned by both listing and searching in IFamilyModel.
 */
package com.dratavan.xchat_android_core.family.bean.response.familyPlaza;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

import java.util.List;

import lombok.Data;

/**
 * 家族列表与家族搜索的一页
 */
@Data
public class RespFamily {
    private int count;
    private List<FamilyInfo> familys;
}
