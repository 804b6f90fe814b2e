/*
 * Screen contract adding one no-argument callback, reloadFamilyMember, to MvpView.
 */
package com.dratavan.erban.family.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface FamilyMemberView extends MvpView {
    void reloadFamilyMember();
}
