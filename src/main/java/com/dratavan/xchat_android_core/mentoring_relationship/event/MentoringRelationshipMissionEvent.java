/*
 * Event wrapping one CustomAttachment; its Lombok setter returns the event, so creation and
 * assignment chain.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.event;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MentoringRelationshipMissionEvent {

    private CustomAttachment customAttachment;

}
