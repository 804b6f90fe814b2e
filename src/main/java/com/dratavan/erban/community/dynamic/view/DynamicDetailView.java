/*
 * Empty MVP view contract for the dynamic detail screen.
 */
package com.dratavan.erban.community.dynamic.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface DynamicDetailView extends MvpView {
}
