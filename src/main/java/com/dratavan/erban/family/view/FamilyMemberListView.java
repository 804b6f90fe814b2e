/*
 * Screen contract that adds no methods of its own to MvpView.
 */
package com.dratavan.erban.family.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface FamilyMemberListView extends MvpView {
}
