/*
 * Turns a view class into a PresenterFactory by looking up the presenter class named by one of six
 * annotations. The lookup runs once in create. The returned lambda then builds a new presenter by
 * reflection on every createMvpPresenter call, which PresenterProxy makes only when it holds no
 * presenter.
 */
package com.dratavan.xchat_android_library.base.proxy;

import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * Builds the factory of a view class from its RequiresPresenter / CreatePresenter annotation.
 */
public class PresenterFactoryHelper {

    /**
     * Null when the view class names no presenter.
     */
    @SuppressWarnings("unchecked")
    public static <V extends MvpView, P extends MvpPresenter<V>> PresenterFactory<V, P> create(Class<?> viewClazz) {
        // Resolved outside the lambda, so the annotation scan happens once per create call rather
        // than once per presenter.
        Class<? extends MvpPresenter> presenterClass = presenterClassOf(viewClazz);
        if (presenterClass == null) {
            return null;
        }
        return () -> {
            try {
                // Any reflective failure becomes an unchecked exception naming the class, raised
                // when the presenter is first requested. This covers a missing or inaccessible
                // no-argument constructor and an exception thrown by the constructor.
                return (P) presenterClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Presenter创建失败: " + presenterClass.getName(), e);
            }
        };
    }

    /**
     * Returns the value of the first annotation found in a fixed order; annotations inherited from
     * superclasses count, since isAnnotationPresent and getAnnotation include them.
     */
    private static Class<? extends MvpPresenter> presenterClassOf(Class<?> c) {
        if (c.isAnnotationPresent(com.dratavan.xchat_android_library.base.annotation.RequiresPresenter.class)) {
            return c.getAnnotation(com.dratavan.xchat_android_library.base.annotation.RequiresPresenter.class).value();
        } else if (c.isAnnotationPresent(com.dratavan.xchat_android_library.base.factory.RequiresPresenter.class)) {
            return c.getAnnotation(com.dratavan.xchat_android_library.base.factory.RequiresPresenter.class).value();
        } else if (c.isAnnotationPresent(com.dratavan.xchat_android_library.base.factory.CreatePresenter.class)) {
            return c.getAnnotation(com.dratavan.xchat_android_library.base.factory.CreatePresenter.class).value();
        } else if (c.isAnnotationPresent(com.dratavan.xchat_android_library.base.annotation.CreatePresenter.class)) {
            return c.getAnnotation(com.dratavan.xchat_android_library.base.annotation.CreatePresenter.class).value();
        } else if (c.isAnnotationPresent(com.dratavan.xchat_android_library.base.mvp.RequiresPresenter.class)) {
            return c.getAnnotation(com.dratavan.xchat_android_library.base.mvp.RequiresPresenter.class).value();
        } else if (c.isAnnotationPresent(com.dratavan.xchat_android_library.base.presenter.RequiresPresenter.class)) {
            return c.getAnnotation(com.dratavan.xchat_android_library.base.presenter.RequiresPresenter.class).value();
        }
        return null;
    }
}
