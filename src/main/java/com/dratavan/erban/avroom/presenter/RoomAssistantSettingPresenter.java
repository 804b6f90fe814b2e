/*
 * Fetches a room's info and saves the room-assistant settings for the assistant settings screen.
 * loadRoomInfo uses a callback whose onSubscribe hands its Disposable to the presenter's
 * CompositeDisposable, which onDestroyPresenter disposes. saveRoomHelper instead ties its request
 * to the presenter lifecycle and reports success or failure to RoomHelperView.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.view.RoomHelperView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

/**
 * 房间助手设置的Presenter
 */

public class RoomAssistantSettingPresenter extends BaseMvpPresenter<RoomHelperView> {
    
    private final RoomSettingModel roomSettingModel = new RoomSettingModel();
    private CompositeDisposable disposables;
    
    public RoomAssistantSettingPresenter() {
        disposables = new CompositeDisposable();
    }
    
    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
    
    public void loadRoomInfo(long uid) {
        roomSettingModel.requestRoomInfoFromService(uid, new Callback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo data) {
                notifyRoomInfo(data);
            }
            
            // A failed fetch produces no view callback.
            @Override
            public void onFail(int code, String error) {
            
            }
    
            @Override
            public void onSubscribe(Disposable d) {
                // After destroy the set is null, so the request is no longer tracked.
                if (disposables != null){
                    disposables.add(d);
                }
            }
    
            public void notifyRoomInfo(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    getMvpView().reQuestRoomInfo(roomInfo);
                }
            }
        });
        
    }
    
    public void saveRoomHelper(RequestBody params) {
        // The request body is sent as the caller built it. On success the returned string is not
        // used.
        roomSettingModel.saveRoomHelper(params)
                .compose(bindToLifecycle())
                .subscribe((Consumer<String>) this::onSaveRoomHelperSuccess, (Consumer<Throwable>) this::onSaveRoomHelperError);
    }
    
    private void onSaveRoomHelperSuccess(String s) throws Exception {
        getMvpView().saveRoomHelperSuccess();
    }
    
    /**
     * The whole Throwable goes to the view, not just its message.
     */
    private void onSaveRoomHelperError(Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            getMvpView().saveRoomHelperFail(throwable);
        }
    }
    
}
