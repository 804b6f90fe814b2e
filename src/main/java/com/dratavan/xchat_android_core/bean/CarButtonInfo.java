/*
 * Serializable holder for one text field; Lombok @Data generates its accessors.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CarButtonInfo implements Serializable{

    private String context;

}
