/*
 * Serializable title and count pair, both strings, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class GiftTitleInfo implements Serializable{
    private String title;
    private String num;

}
