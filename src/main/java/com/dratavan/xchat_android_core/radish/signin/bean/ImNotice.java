/*
 * Serializable notice made of a title and its content text.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImNotice implements Serializable{
    private String title;
    private String content;
}
