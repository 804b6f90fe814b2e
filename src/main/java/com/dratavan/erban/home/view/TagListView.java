/*
 * MVP view for a tag list: show the loaded tags, an empty state, a toast, or a formatted resource
 * message.
 */
package com.dratavan.erban.home.view;

import android.support.annotation.StringRes;

import com.dratavan.xchat_android_core.home.bean.TagListInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * @类名：TagListView
 */
public interface TagListView extends MvpView {

    void showTagList(List<TagListInfo> tagListInfos);

    void showEmpty();

    void showToast(String msg);

    void showMessage(@StringRes int res, Object... args);

    /**
     * Implementation whose methods all do nothing, usable wherever a TagListView is required but
     * no UI should react.
     */
    class EmptyTagListView implements TagListView {

        @Override
        public void showTagList(List<TagListInfo> tagListInfos) {

        }

        @Override
        public void showEmpty() {

        }

        @Override
        public void showToast(String msg) {

        }

        @Override
        public void showMessage(int res, Object... args) {

        }
    }
}
