/*
 * Returned by member listing, member search and the not-in-team query, which all share this type.
 */
package com.dratavan.xchat_android_core.family.bean.response.memberList;

import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

import lombok.Data;

/**
 * 家族成员的一页：count 为成员总数
 */
@Data
public class RespFamilymember {
    private int count;
    private List<FamilyMemberInfo> members;
}
