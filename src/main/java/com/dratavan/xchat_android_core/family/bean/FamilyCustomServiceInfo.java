/*
 * Wraps the family's service contacts in a list that starts empty, so a fresh object can be
 * iterated without a null check.
 */
package com.dratavan.xchat_android_core.family.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 家族客服列表
 */
@Data
public class FamilyCustomServiceInfo {
    private List<CustomServiceInfo> services = new ArrayList<>();
}
