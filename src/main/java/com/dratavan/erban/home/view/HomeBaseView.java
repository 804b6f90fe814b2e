/*
 * Marker MVP view that adds no methods beyond those of MvpView.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface HomeBaseView extends MvpView {
}
