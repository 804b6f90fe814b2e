package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A tab of a pager indicator: its id and the title shown.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TabInfo implements Serializable {

    private int id;
    private String name;
}
