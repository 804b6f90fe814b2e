/*
 * Callbacks for a publish attempt: failure with its cause, or success with a message.
 */
package com.dratavan.erban.community.publish.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface PublishView extends MvpView {
    void onPublishFailed(Throwable throwable);

    void onPublishSuccess(String msg);
}
