/*
 * Marker view type that declares nothing beyond what MvpView already requires.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface IMusicListView extends MvpView {
}
