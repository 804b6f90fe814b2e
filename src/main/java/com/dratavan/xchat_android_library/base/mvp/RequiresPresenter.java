package com.dratavan.xchat_android_library.base.mvp;

import com.dratavan.xchat_android_library.base.MvpPresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

/**
 * Names the presenter class a view gets; read by PresenterFactoryHelper.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends MvpPresenter> value();
}
