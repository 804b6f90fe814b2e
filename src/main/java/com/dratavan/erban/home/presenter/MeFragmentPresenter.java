/*
 * Manages the current user's own room from the profile page: looking it up, opening it in a chosen
 * mode, switching modes and closing world mode. The chosen mode is kept in currentMode; selectMode
 * and the mode-change paths set it before openRoom reads it. Results go to
 * HomeLoadView.showMessage with a numeric type. Type 1 carries room info for a found or opened
 * room, 3 carries error text, 4 carries room info for result code 1500, and 5 is used for a
 * PmRoomLimitException. Callback subscriptions are collected in disposables, which is created in
 * onCreatePresenter and disposed in onDestroyPresenter.
 */
package com.dratavan.erban.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.HomeLoadView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MeFragmentPresenter extends BaseMvpPresenter<HomeLoadView> {

    /**
     * Mode passed to openRoom. It defaults to 3 until selectMode or changeMode sets another.
     */
    private int currentMode = 3;
    private final AvRoomModel avRoomModel;
    /**
     * Stays null until onCreatePresenter runs, so subscriptions added before then are not tracked.
     */
    private CompositeDisposable disposables;

    public MeFragmentPresenter() {
        super();
        avRoomModel = AvRoomModel.get();
    }

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // The null check keeps an existing container if onCreatePresenter runs again.
        if (disposables == null){
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    //选择房间模式
    public void selectMode(int type) {
        // The mode is stored before the lookup so a later openRoom uses it. The lookup is for the
        // current uid, with 0 as the second argument.
        currentMode = type;
       AvRoomModel.get()
                .requestRoomInfoV2(AuthModel.get().getCurrentUid(), 0)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<RoomInfo>() {
                    @Override
                    public void acceptThrowable(RoomInfo roomInfo, Throwable tr) {
                        super.acceptThrowable(roomInfo, tr);
                        handleRoomInfo(roomInfo, tr);
                    }
                });
    }

    /**
     * A PmRoomLimitException becomes message type 5. Any other error shows as type 3, and only
     * when it has non-empty text, so an error with an empty message shows nothing.
     */
    private void handleRoomInfo(RoomInfo roomInfo, Throwable tr) {
        if (roomInfo != null) {
            showRoomInfo(roomInfo);
        } else{
            if (tr instanceof PmRoomLimitException) {
                if (getMvpView() != null){
                    getMvpView().showMessage(5,tr.getMessage());
                }
            } else if(!TextUtils.isEmpty(tr.getMessage())){
                if (getMvpView() != null){
                    getMvpView().showMessage(3,tr.getMessage());
                }
            }
        }
    }

    /**
     * 房间也显示消息
     */
    private void showRoomInfo(RoomInfo roomInfo) {
        if (roomInfo != null){
            // Both branches show the room as type 1. An invalid room also sets the first-create
            // flag on AvRoomDataManager before the view is told.
            if (roomInfo.isValid()){
                getMvpView().showMessage(1,roomInfo);
            }else{
                AvRoomDataManager.get().setFirstCreateRoom(true);
                getMvpView().showMessage(1,roomInfo);
            }
        }else{
            AvRoomDataManager.get().setFirstCreateRoom(true);
            getMvpView().showMessage(1,roomInfo);
        }
    }


    /**
     * Both paths end in openRoom with currentMode. A different mode goes through the service quit
     * first, while the same mode exits the room first.
     */
    public void changeMode(int type) {
        if (currentMode != type) {
            quitRoomForService(type);
        } else {
            currentMode = type;
            // An exit failure shows type 3 with the error text and does not open the room.
            avRoomModel.exitRoom(new Callback<RoomInfo>() {
                @Override
                public void onSuccess(RoomInfo roomInfo) {
                    handleExitedRoom( roomInfo);
                }

                @Override
                public void onFail(int code, String error) {
                    if (getMvpView() != null) {
                        getMvpView().showMessage(3, error);
                    }
                }

                @Override
                public void onSubscribe(Disposable disp) {
                    if (disposables != null){
                        disposables.add(disp);
                    }
                }
            });
        }
    }

    /**
     * 退出处理
     */
    private void handleExitedRoom(RoomInfo roomInfo) {
        openRoom();
    }

    private void quitRoomForService(int type) {
        // The mode is set before the quit so the reopened room uses it, even though openRoom runs
        // later in the success callback. A failed quit shows type 3, with currentMode already
        // changed.
        currentMode = type;
        AvRoomModel.get().quitRoomForOurService(new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                handleQuitSuccess(response);
            }

            @Override
            public void onFail(int code, String error) {
                showQuitError(error);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (disposables != null){
                    disposables.add(d);
                }
            }
        });
    }

    /**
     *
     * 退出当前房间回调
     */
    private void handleQuitSuccess(String response) {
        reopenRoom();
	}
	private void openRoom(){
        // Opens with currentMode and the user's nickname, passing null for the other three
        // arguments.
        Disposable disp = AvRoomModel.get()
                .openRoom(currentMode, UserModel.get()
                        .getNick(), null, null, null)
                .subscribe((result, error) -> {
                    // The checks run in order: an error first, then a successful result, then a
                    // failed one. On a failed result, code 1500 sends the returned room to type 4
                    // and any other code shows the result's error text. A null result with no
                    // error shows a fixed unknown-error text.
                    if (error != null) {
                        showErrorMessage(error.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        notifyRoomOpened(result.getData());
                    } else if (result != null && !result.isSuccess()) {
                        if (result.getCode() == 1500) {
                            showRoomLocked(result.getData());
                        } else {
                            showErrorMessage(result.getError());
                        }
                    } else {
                        showErrorMessage("未知错误");
                    }
                });
        // The subscription is tracked only when the container exists, and is disposed with it
        // when the presenter is destroyed.
        if (disposables != null) disposables.add(disp);
    }

    public void closeWorldMode(long uid) {
        // Success only dismisses loading, and failure toasts the message. Both use mMvpView and
        // skip the view call when it is null.
        MiniWorldModel.getInstance().roomWorldModeClose(uid).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String s) {
                handleWorldModeClosed(s);
            }

            @Override
            public void onErrorMsg(String msg) {
                if(mMvpView != null) {
                    mMvpView.showToast(msg);
                }
            }
        });
    }

    /**
     * 关闭小世界
     */
    private void handleWorldModeClosed(String s) {
        if(mMvpView != null) {
            mMvpView.dismissLoading();
        }
    }

    private void reopenRoom() {
        openRoom();
    }

    private void notifyRoomOpened(RoomInfo roomInfo) {
        if (getMvpView() != null) {
            getMvpView().showMessage(1,roomInfo);
        }
    }

    /**
     * 展示错误信息
     */
    private void showErrorMessage(String message) {
        if (getMvpView() != null) {
            getMvpView().showMessage(3, message);
        }
    }

    private void showQuitError(String error) {
        if (getMvpView() != null) {
            getMvpView().showMessage(3, error);
        }
    }

    private void showRoomLocked(RoomInfo roomInfo) {
        if (getMvpView() != null) {
            getMvpView().showMessage(4, roomInfo);
        }
    }

}
