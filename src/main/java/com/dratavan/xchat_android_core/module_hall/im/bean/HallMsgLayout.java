/*
 * Lays out a hall message as one title component followed by a list of content components, each
 * with its own styling.
 */
package com.dratavan.xchat_android_core.module_hall.im.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HallMsgLayout implements Serializable {

    private HallMsgComponent title;
    private List<HallMsgComponent> contents;
}
