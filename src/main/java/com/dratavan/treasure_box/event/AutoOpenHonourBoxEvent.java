/*
 * Same as AutoOpenBoxEvent but carrying an OpenBoxHonourResult; Lombok setters return this for
 * chaining.
 */
package com.dratavan.treasure_box.event;

import com.dratavan.treasure_box.bean.OpenBoxHonourResult;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AutoOpenHonourBoxEvent {
    private boolean isRunning;
    private OpenBoxHonourResult openBoxResult;
}
