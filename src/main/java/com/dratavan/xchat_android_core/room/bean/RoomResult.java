package com.dratavan.xchat_android_core.room.bean;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * 房间信息接口的结果
 */
public class RoomResult extends ServiceResult<RoomInfo> {
}
