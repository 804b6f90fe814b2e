/*
 * Sets the activity's content view through data binding from the layout id in the subclass's
 * ContentLayout annotation. It then gives the activity to the binding and calls the subclass's
 * init().
 */
package com.dratavan.erban.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * 描述：子类继承时，需要添加@ContentLayout注解来指定该Activity的布局，
 * 必须要init()里面进行初始化操作
 */
public abstract class BaseBindingActivity<V extends ViewDataBinding> extends BaseActivity implements View.OnClickListener {
    public V mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass without the ContentLayout annotation gets null from getAnnotation and fails
        // here with a NullPointerException.
        mBinding = DataBindingUtil.setContentView(this, getClass().getAnnotation(ContentLayout.class).layoutId());
        // binding variable id 4 receives this activity
        mBinding.setVariable(4, this);
        // init() runs only after mBinding is assigned, so subclasses can use the binding inside
        // it.
        init();
    }

    /**
     * Starts the target activity with an Intent that carries no extras.
     */
    protected void start(Class target) {
        startActivity(new Intent(this, target));
    }

    @Override
    public void onClick(View v) {

    }

    protected abstract void init();
}
