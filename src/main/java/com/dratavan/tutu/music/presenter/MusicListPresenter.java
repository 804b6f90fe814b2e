package com.dratavan.tutu.music.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.music.view.IMusicListView;

/**
 * Presenter of the music list screen, which holds only the local and shared list pages; it has no
 * calls of its own.
 */
public class MusicListPresenter extends BaseMvpPresenter<IMusicListView> {
}
