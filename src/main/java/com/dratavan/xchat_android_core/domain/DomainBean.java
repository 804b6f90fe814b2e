/*
 * Gson target for the domain-list reply: message text, status code and string entries.
 */
package com.dratavan.xchat_android_core.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DomainBean implements Serializable {
    private String message;
    private int code;
    private List<String> data;
}
