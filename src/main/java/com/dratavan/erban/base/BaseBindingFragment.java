/*
 * Inflates the layout named by the subclass's ContentLayout annotation and binds it. It returns
 * the bound root as the fragment's view and drops the binding when that view is destroyed.
 */
package com.dratavan.erban.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 描述：记得@ContentLayout注解来指定Fragment的布局
 */
public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseFragment {
    public V mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned root to the container itself.
        mBinding = DataBindingUtil.bind(inflater.inflate(getClass().getAnnotation(ContentLayout.class).layoutId(), container, false));
        return mBinding.getRoot();
    }

    @Override
    public int getRootLayoutId() {
        // Reports the same annotated layout id that onCreateView inflates, so both stay in step.
        return getClass().getAnnotation(ContentLayout.class).layoutId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field means mBinding is only valid between onCreateView and onDestroyView,
        // and the destroyed view is not kept alive.
        this.mBinding = null;
    }

}
