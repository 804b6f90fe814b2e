/*
 * Event bean carrying one boolean flag, isCreate, for a PK state change.
 */
package com.dratavan.xchat_android_core.room.pk.event;

import lombok.Data;

@Data
public class PKStateEvent {
    private boolean isCreate;
}
