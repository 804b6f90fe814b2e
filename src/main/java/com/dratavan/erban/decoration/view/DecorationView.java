/*
 * Marker view contract for decoration screens; it adds nothing to MvpView.
 */
package com.dratavan.erban.decoration.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface DecorationView extends MvpView {
}
