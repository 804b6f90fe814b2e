// Stand-in for the NetEase IM UI kit's NimToolBarOptions: the kit's default tool bar (title from the screen, back arrow).
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {
    public NimToolBarOptions() {
        navigateId = android.R.drawable.ic_menu_revert;
        isNeedNavigate = true;
    }
}
