/*
 * Loads the room tag choices and sends the create-room or edit-room request for a room settings
 * screen, reporting each outcome to RoomCreateView. The roomInfo set through setRoomInfo only
 * supplies the tag that is preselected after loadAllTags; createRoom works on the RoomInfo it is
 * given. A valid room is updated through RoomSettingModel; otherwise a new room is opened through
 * RoomBaseModel. Subscriptions from loadAllTags and from opening a room are kept in
 * tagDisposables, which onDestroyPresenter disposes and then drops, so requests made after that
 * are no longer tracked.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.view.RoomCreateView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CreateRoomPresenter extends BaseMvpPresenter<RoomCreateView> {
    
    /**
     * Only read by loadAllTags. It may stay null, in which case the default tag is used.
     */
    private RoomInfo roomInfo;
    
    private RoomSettingModel roomSettingModel = new RoomSettingModel();
    
    /**
     * Set to null on destroy, so every add checks for null first.
     */
    private CompositeDisposable tagDisposables = new CompositeDisposable();
    
    
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        
    }
    
    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (tagDisposables != null) {
            tagDisposables.dispose();
            tagDisposables = null;
        }
    }
    
    public void loadAllTags() {
        // The BiConsumer receives either the tags or a throwable. A null or empty tag list is
        // reported as a failure, not as a success with no tags.
        Disposable disposable = roomSettingModel.requestTagAll().subscribe((tags, throwable) -> {
            if (throwable != null) {
                if (getMvpView() != null) {
                    getMvpView().onAllTagResultFail(throwable.getMessage());
                }
            } else {
                if (!ListUtils.isEmpty(tags)) {
                    // This is the preselected tag when no room was set with setRoomInfo; when a
                    // room is set, its tag id replaces it.
                    int defaultType = 8;
                    if (roomInfo != null) {
                        defaultType = roomInfo.getTagId();
                    }
                    if (getMvpView() != null) {
                        getMvpView().onAllTagResultSuccess(tags, defaultType);
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onAllTagResultFail("房间标签为空");
                    }
                }
            }
        });
        
        if (tagDisposables != null) {
            tagDisposables.add(disposable);
        }
        
        
    }
    
    /**
     * 创建房间，或修改当前房间信息
     */
    public void createRoom(RoomInfo roomInfo) {
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().onCreateRoomFail("房间信息为空");
            }
            return;
        }
        // The room description is sent as the introduction, and the getIntroduction value is sent
        // as the notice. getRoomTag gives the string tag and getTagId gives the numeric type.
        String title = roomInfo.getTitle();
        String introduction = roomInfo.getRoomDesc();
        String notice = roomInfo.getIntroduction();
        String tagId = roomInfo.getRoomTag();
        int type = roomInfo.getTagId();
        long uid = roomInfo.getUid();
        // isValid chooses between editing the existing room and opening a new one.
        if (roomInfo.isValid()) {
            //修改当前房间信息
            String ticket = AuthModel.get().getTicket();
            boolean hasAnimationEffect = roomInfo.isHasAnimationEffect();
            int audioQuality = roomInfo.getAudioQuality();
            String limitType = roomInfo.getLimitType();
            boolean pureMode = roomInfo.isPureMode();
            String roomPwd = roomInfo.getRoomPwd();
            // Bound to the DESTROY event, so the result is dropped once the presenter is
            // destroyed. This subscription is not added to tagDisposables.
            roomSettingModel.updateRoomInfo(title, introduction, notice, roomPwd, tagId, type, uid, ticket, hasAnimationEffect, audioQuality, limitType, pureMode)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new BeanObserver<RoomInfo>() {
                        
                        @Override
                        public void onSuccess(RoomInfo info) {
                            notifyRoomUpdated(info);
                        }
                        
                        @Override
                        public void onErrorMsg(String msg) {
                            if (getMvpView() != null) {
                                getMvpView().onCreateRoomFail(msg);
                            }
                        }
                        
                        public void notifyRoomUpdated(RoomInfo info) {
                            if (getMvpView() != null) {
                                // Reports the uid of the room returned by the update, not the uid
                                // of the argument.
                                getMvpView().onCreateRoomSuccess(info.getUid());
                            }
                        }
                    });
            
            
        } else {
            //创建一个新的房间
            String backPic = roomInfo.getBackPic();
            // The last argument is passed as null. bindToLifecycle ends the request with the
            // presenter, and the disposable is also kept in tagDisposables.
            Disposable disposable = new RoomBaseModel().openRoom(roomInfo.getType(), title, type, tagId, introduction, notice, backPic, null)
                    .compose(bindToLifecycle())
                    .subscribe((roomResult, throwable) -> {
                        
                        // With no view attached, the outcome is dropped whichever branch it would
                        // have taken.
                        if (getMvpView() == null) {
                            return;
                        }
                        if (throwable != null) {
                            getMvpView().onCreateRoomFail(throwable.getMessage());
                        } else if (roomResult != null && roomResult.isSuccess()) {
                            // Success reports the uid of the RoomInfo passed in, because the open
                            // result is only checked for success.
                            getMvpView().onCreateRoomSuccess(roomInfo.getUid());
                        } else if (roomResult != null && !roomResult.isSuccess()) {
                            if (roomResult.getCode() == 1500) {
                                //错误码 1500 也按创建成功处理
                                getMvpView().onCreateRoomSuccess(roomInfo.getUid());
                            } else {
                                getMvpView().onCreateRoomFail(roomResult.getError());
                            }
                        } else {
                            // Reached only when both the result and the throwable are null.
                            getMvpView().onCreateRoomFail("未知错误");
                        }
                    });
            if (tagDisposables != null) {
                tagDisposables.add(disposable);
            }
        }
        
        
    }
    
    
}
