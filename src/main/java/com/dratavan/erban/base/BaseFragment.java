package com.dratavan.erban.base;

import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 描述: 不带Presenter的Fragment基类；布局、状态页、弹框都来自BaseMvpFragment。
 */
public abstract class BaseFragment extends BaseMvpFragment<MvpView, MvpPresenter<MvpView>> implements MvpView {

    protected boolean isDestroyView;

    /** Fragments that build their view in onCreateView themselves have no root layout. */
    @Override
    public int getRootLayoutId() {
        return 0;
    }

    @Override
    public void onFindViews() {
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyView = true;
    }

    /** Whether the fragment is shown to the user now. */
    public boolean isForeground() {
        return isResumed() && isVisible() && getUserVisibleHint();
    }
}
