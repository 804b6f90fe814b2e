/*
 * Lombok generates getters and chaining setters for the running flag and the latest open result.
 */
package com.dratavan.treasure_box.event;

import com.dratavan.treasure_box.bean.OpenBoxResult;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AutoOpenBoxEvent {
    private boolean isRunning;
    private OpenBoxResult openBoxResult;
}
