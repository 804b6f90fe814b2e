package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.avroom.view.RoomView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 房间内fragment基类
 */
public abstract class RoomMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> implements RoomView {

    /**
     * This stays null until setListener is called, so subclasses must check it before use.
     */
    protected RoomMainFragment listener;

    public void setListener(RoomMainFragment listener) {
        this.listener = listener;
    }
}
