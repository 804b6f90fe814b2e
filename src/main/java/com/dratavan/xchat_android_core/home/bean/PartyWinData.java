/*
 * Wraps a single RankWinData under the rankWin key, with accessors generated by Lombok.
 */
package com.dratavan.xchat_android_core.home.bean;

import lombok.Data;

@Data
public class PartyWinData {

    private RankWinData rankWin;
}
