package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_library.base.MvpView;

/**
 * <p> 世界通知 </p>
 */
public interface MiniWorldNoticeView extends MvpView {
}
