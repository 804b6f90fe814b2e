// Stand-in for the NetEase IM UI kit's ToolBarOptions: how a screen's tool bar looks.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public int titleId = 0;
    public String titleString;
    public int logoId = 0;
    public int navigateId = 0;
    public boolean isNeedNavigate = true;
}
