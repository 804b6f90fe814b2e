/*
 * Lombok-generated accessors carry one money amount to listeners of family currency updates.
 */
package com.dratavan.xchat_android_core.family.event;

import lombok.Data;

/**
 * 更新当前家族货币
 */
@Data
public class FamilyCurrencyUpdateEvent {
    private double currentMoney;
}
