/*
 * Event holding a dynamic id and a user id. Lombok generates the two-argument constructor,
 * getters, setters, equals, hashCode and toString over both fields.
 */
package com.dratavan.xchat_android_core.room.model.pushhome.event;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p> 删除首页cell</p>
 */
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class DelHomeItemEvent {
    @Getter
    @Setter
    private long dynamicId;
    @Getter
    @Setter
    private long uId;
}
