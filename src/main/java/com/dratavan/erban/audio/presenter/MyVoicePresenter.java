/*
 * Loads the user's voice list for a VoiceInfoView: it shows the loading view, fetches from
 * AudioModel, ends the subscription when the presenter is destroyed, and on success hides the
 * loading view and passes the list on.
 */
package com.dratavan.erban.audio.presenter;

import com.dratavan.erban.audio.view.VoiceInfoView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.bean.UserVoiceInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import java.util.List;

public class MyVoicePresenter extends BaseMvpPresenter<VoiceInfoView> {
    public void loadVoiceList() {
        // Called before any null check, so the view has to be attached when loadVoiceList runs.
        getMvpView().showLoadingView();
        AudioModel.get().getMyVoiceInfoList()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<UserVoiceInfo>>() {
                    @Override
                    public void accept(List<UserVoiceInfo> o, String msg) {
                        super.accept(o, msg);
                        // The view may detach before the result arrives; in that case the UI is
                        // not touched.
                        if (getMvpView() == null) return;
                        getMvpView().hideLoadingView();
                        getMvpView().showVoiceInfo(o);
                    }
                });
    }
}
