/*
 * MVP view callbacks for a message-list request: one receives the loaded notice list, the other an
 * error string.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface CommunityNoticeView extends MvpView {
    void getMsgListSuccess(List<CommunityNoticeInfo> result);

    void getMsgListFail(String error);
}
