/*
 * Event holding remaining milliseconds; its Lombok setter returns the event, enabling chaining.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.event;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MentoringCountingEvent {

    private long millisUntilFinished;
}
