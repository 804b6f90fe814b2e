package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 家族广场（/family/square）：调用方只转交整份数据，不读取其成员
 */
@Data
public class FamilyPlazaInfo {
}
