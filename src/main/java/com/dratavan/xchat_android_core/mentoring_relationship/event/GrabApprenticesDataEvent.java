/*
 * Event carrying a list of GrabApprenticesInfo entries; Lombok-generated equals compares events by
 * that list.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.event;

import com.dratavan.xchat_android_core.mentoring_relationship.bean.GrabApprenticesInfo;

import java.util.List;

import lombok.Data;

@Data
public class GrabApprenticesDataEvent {

    private List<GrabApprenticesInfo> grabApprenticesInfoList;
}
