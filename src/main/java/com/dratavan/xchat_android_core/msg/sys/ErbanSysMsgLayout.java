/*
 * Holds the parsed layout of a system message: one title component, an ordered list of body
 * components, and one time component.
 */
package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 系统消息的布局（ErbanSysMsgInfo.layout 的 JSON）：标题、正文段落、时间
 */
@Data
public class ErbanSysMsgLayout implements Serializable {
    private ErbanSysMsgComponent title;
    private List<ErbanSysMsgComponent> contents;
    private ErbanSysMsgComponent time;
}
