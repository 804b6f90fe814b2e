/*
 * Generic wrapper holding a list of records of element type T.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import java.util.List;

import lombok.Data;

@Data
public class MiniWorldListInfo<T> {

    private List<T> records;
}
