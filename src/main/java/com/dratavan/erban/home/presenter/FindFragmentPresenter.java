/*
 * Loads the find page from HomeModel, caches it, and shows it on FindView or reports the error
 * message. It also turns a list of top messages into a VMTopMessageInfo for display: at most six
 * items, grouped two per VMTopMessage.
 */
package com.dratavan.erban.home.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.FindView;
import com.dratavan.xchat_android_core.home.bean.FindInfo;
import com.dratavan.xchat_android_core.home.bean.TopMessage;
import com.dratavan.xchat_android_core.home.bean.VMTopMessage;
import com.dratavan.xchat_android_core.home.bean.VMTopMessageInfo;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FindFragmentPresenter extends BaseMvpPresenter<FindView> {
    /**
     * Set only by a successful loadFindPage; stays null until then.
     */
    private FindInfo findInfo;

    public FindInfo getFindInfo() {
        return findInfo;
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }

    /**
     * The subscription is tied to the presenter lifecycle; success and failure go through the
     * helpers below, which skip the view when it is detached.
     */
    public void loadFindPage() {
        HomeModel.get().loadFindPageV2()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<FindInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(FindInfo findInfo) {
                        deliverFindInfo(findInfo);
                    }

                    public void deliverFindInfo(FindInfo findInfo) {
                        showFindInfo(findInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showError(throwable.getMessage());
                    }
                });
    }

    private void showFindInfo(FindInfo findInfo) {
        // The result is cached before the view check, so getFindInfo returns it even if no view
        // was attached.
        this.findInfo = findInfo;
        if (getMvpView() != null) {
            getMvpView().showFindInfo(findInfo);
        }
    }

    private void showError(String message) {
        if (getMvpView() != null) {
            getMvpView().showFindError(message);
        }
    }

    /**
     * Returns null for an empty list, so callers must handle a missing section.
     */
    public VMTopMessageInfo buildTopMessageInfo(List<TopMessage> virtualAreas) {
        if (ListUtils.isEmpty(virtualAreas)) {
            return null;
        }
        VMTopMessageInfo topMessageInfo = new VMTopMessageInfo();
        topMessageInfo.setTitle("UMI头条");

        List<VMTopMessage> vmTopMessageList = new ArrayList<VMTopMessage>();
        VMTopMessage vmTopMessage = null;
        // Caps the input at six items; later messages are dropped.
        int count = virtualAreas.size() > 6 ? 6 : virtualAreas.size();

        for (int i = 0; i < count; i++) {
            // Each even index opens a new group, so items pair as [0,1], [2,3], [4,5]; with five
            // messages the last group holds only index 4.
            if (i % 2 == 0) {
                vmTopMessage = new VMTopMessage();
                vmTopMessage.setTopMessageList(new ArrayList<>());
                vmTopMessageList.add(vmTopMessage);
            }
            if (vmTopMessage != null) {
                vmTopMessage.getTopMessageList().add(virtualAreas.get(i));
            }
        }
        topMessageInfo.setVmTopMessageList(vmTopMessageList);

        return topMessageInfo;
    }
}
