/*
 * Serializable holder for a list of FansInfo. Lombok's @Data generates getFansList and
 * setFansList.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 粉丝列表一页
 */
@Data
public class FansListInfo implements Serializable {
    private List<FansInfo> fansList;
}
