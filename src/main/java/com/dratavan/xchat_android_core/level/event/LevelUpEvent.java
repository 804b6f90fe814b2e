/*
 * Event carrying a new level name; its setters chain, returning the event.
 */
package com.dratavan.xchat_android_core.level.event;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class LevelUpEvent {
    private String levelName;
}
