package com.dratavan.erban.base;

import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 描述: 不带Presenter的Activity基类；标题栏、状态栏、弹框、权限与状态页都来自BaseMvpActivity。
 */
public abstract class BaseActivity extends BaseMvpActivity<MvpView, MvpPresenter<MvpView>> implements MvpView {
}
