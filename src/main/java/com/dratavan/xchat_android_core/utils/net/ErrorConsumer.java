package com.dratavan.xchat_android_core.utils.net;

import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Error handler for doOnError: toasts the error's message (or RxHelper.DEFAULT_MSG) when asked
 * to; subclasses handle errors their own way.
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private final boolean showToast;

    public ErrorConsumer() {
        this(false);
    }

    public ErrorConsumer(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        if (showToast) {
            ToastUtils.show(RxHelper.getNotEmptyError(throwable));
        }
    }
}
