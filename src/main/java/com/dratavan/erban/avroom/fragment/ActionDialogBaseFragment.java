/*
 * Declares the contract for fragments that are handed a list of ActionDialogInfo entries to show
 * as action dialogs.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

public abstract class ActionDialogBaseFragment extends BaseFragment {
    public abstract void showActionDialogs(List<ActionDialogInfo> actionDialogInfos);
}
