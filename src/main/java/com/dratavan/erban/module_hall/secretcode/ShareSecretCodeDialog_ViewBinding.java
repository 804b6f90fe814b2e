/*
 * Binds ShareSecretCodeDialog's fields to the layout and routes its four clickable views to the
 * dialog's onViewClicked. The constructor finds each required view by id, casts it to its field
 * type, keeps a private reference for unbind, and installs a debouncing click listener; tv_title
 * is only looked up and gets no listener. unbind may run once: it clears target, nulls the
 * dialog's fields and detaches the four listeners, and a second call throws IllegalStateException.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;

public class ShareSecretCodeDialog_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which then treats a null target as already unbound.
     */
    private ShareSecretCodeDialog target;

    /**
     * These four references let unbind detach listeners independently of the dialog's own fields.
     */
    private View erbanView;
    private View weixinView;
    private View qqView;
    private View cancelView;

    public ShareSecretCodeDialog_ViewBinding(ShareSecretCodeDialog target,
                                             View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // findRequiredView throws if the id is absent, and castView throws if the view is not the
        // field's type.
        View view = Utils.findRequiredView(source, R.id.tv_erban, "field 'tvErban' and method 'onViewClicked'");
        target.tvErban = Utils.castView(view, R.id.tv_erban, "field 'tvErban'", TextView.class);
        erbanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin' and method 'onViewClicked'");
        target.tvWeixin = Utils.castView(view, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
        weixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onViewClicked'");
        target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", SuperTextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShareSecretCodeDialog target = this.target;
        // Guards against a double unbind, which would otherwise dereference listener views that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvErban = null;
        target.tvWeixin = null;
        target.tvQq = null;
        target.tvCancel = null;

        // Detaching each listener drops the anonymous class that captured the dialog.
        erbanView.setOnClickListener(null);
        erbanView = null;
        weixinView.setOnClickListener(null);
        weixinView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
