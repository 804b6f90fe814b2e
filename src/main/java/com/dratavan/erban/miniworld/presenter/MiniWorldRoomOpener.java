/*
 * Handles room actions for the mini world group chat screen: fetching and renaming a group chat,
 * opening world mode, and opening or switching the current user's own room by type. Results go
 * back to GroupChatView. The room-opening paths report through requestOpenRoomResult with status 1
 * (room opened or reused), 3 (failure), 4 (server code 1500) or 5 (PmRoomLimitException). roomType
 * and roomTitle are shared state read when a room is opened, so set the title before calling
 * openRoomByType. Group chat calls end with the activity's DESTROY event; open, exit and quit
 * subscriptions are collected in disposables until dispose is called.
 */
package com.dratavan.erban.miniworld.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.miniworld.view.GroupChatView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 创建房间
 */
public class MiniWorldRoomOpener {
    private GroupChatView view;
    private AvRoomModel avRoomModel;
    private LifecycleProvider lifecycleProvider;
    /**
     * The room type used by openRoom; openRoomByType, switchRoomType and quitAndSwitchType
     * overwrite it before a room is opened.
     */
    private int roomType = 3;
    /**
     * Set to null by dispose; after that, new subscriptions are no longer collected, which is why
     * each add checks for null.
     */
    private CompositeDisposable disposables;
    /**
     * Compared with the title of the user's existing room to decide whether that room can be
     * reused.
     */
    private String roomTitle;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public MiniWorldRoomOpener(GroupChatView view, LifecycleProvider lifecycleProvider) {
        this.view = view;
        this.avRoomModel = AvRoomModel.get();
        this.lifecycleProvider = lifecycleProvider;
        this.disposables = new CompositeDisposable();
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomTitle() {
       return this.roomTitle;
    }

    /**
     * Cancels the collected requests. Calling it again does nothing, because the field is cleared.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }


    /**
     * 获取群组
     */
    public void fetchGroupChat(String groupId) {
        MiniWorldModel.getInstance().groupChatGet(groupId).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BeanObserver<MWChatInfo>() {
            @Override
            public void onSuccess(MWChatInfo mwChatInfo) {

                if (view != null) {
                    view.groupChatGetSuccess(mwChatInfo);
                }
            }

            @Override
            public void onErrorMsg(String msg) {
                if (view != null) {
                    view.groupChatGetFail();
                }
            }
        });
    }

    /**
     * 更新群组
     */
    public void updateGroupChat(long id, String name) {
        MiniWorldModel.getInstance().groupChatUpdate(id, name, null).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (view != null) {
                    view.updateSuccess();
                }
            }

            @Override
            public void onErrorMsg(String msg) {
                if (view != null) {
                    view.updateFail(msg);
                }
            }
        });
    }

    /**
     * 打开世界模式房间
     */
    public void openWorldMode(long worldId, long gameId) {
        MiniWorldModel.getInstance().roomWorldModeOpen(worldId, gameId).compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (view != null) {
                    view.worldRoomCreateSuccess(s);
                }
            }

            @Override
            public void onErrorMsg(String msg) {
                if (view != null) {
                    view.worldRoomCreateFail(msg);
                }
            }
        });
    }

    /**
     * Looks up the current user's room first, then handleRoomInfo chooses between reusing it,
     * switching its type or opening a new one; errors go to handleRoomInfoError.
     */
    public void openRoomByType(int type) {
        this.roomType = type;
        avRoomModel.requestRoomInfoV2(AuthModel.get().getCurrentUid(), 0).doOnSuccess((roomInfo) -> {
            handleRoomInfo(roomInfo);
        }).doOnError((throwable) -> {
            handleRoomInfoError(throwable);
        }).subscribe();
    }

    /**
     * A PmRoomLimitException maps to status 5 and every other error to 3, with a readable message
     * taken from RxHelper.getNotEmptyError.
     */
    private void handleRoomInfoError(Throwable throwable) throws Exception {
        int status = 3;
        if (throwable instanceof PmRoomLimitException) {
            status = 5;
        }
        if(view != null) {
            view.requestOpenRoomResult(status, RxHelper.getNotEmptyError(throwable));
        }
    }

    /**
     * 拉取房间信息
     */
    private void handleRoomInfo(RoomInfo roomInfo) {
        // A room is reused only when it is valid and its title equals roomTitle. If its type
        // differs from roomType, it is quit and reopened with the requested type. Any other case,
        // including a null room, opens a new room. For example, a valid room with a matching title
        // and type 3, while roomType is 3, reports status 1 with that room.
        if (roomInfo != null) {
            if (roomInfo.isValid() && roomInfo.getTitle().equals(roomTitle)) {
                if (roomInfo.getType() != roomType) {
                    // TODO 如果房间的类型和点击的类型不一致，退出现在的房间，再去开新类型的房间
                    quitAndSwitchType(roomType);
                } else {
                    if (view != null) {
                        view.requestOpenRoomResult(1, roomInfo);
                    }
                }
            } else {
                openRoom();
            }
        } else {
            openRoom();
        }
    }

    /**
     * When the type differs, quitAndSwitchType quits the room and reopens it with the new type.
     * When the type matches, the room is exited and a fresh room of the same type is opened.
     */
    public void switchRoomType(int type) {
        if (roomType != type) {
            quitAndSwitchType(type);
            return;
        }
        roomType = type;
        avRoomModel.exitRoom(new Callback() {
            @Override
            public void onSuccess(Object data) {
                handleExit((RoomInfo) data);
            }

            private void handleExit(RoomInfo roomInfo) {
                openRoom();
            }

            @Override
            public void onFail(int code, String error) {
                if (view != null) {
                    view.requestOpenRoomResult(3, error);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    /**
     * 退出并切换房间
     */
    private void quitAndSwitchType(int type) {
        // roomType is set before quitting so that retryOpen opens the requested type once the quit
        // succeeds.
        roomType = type;
        avRoomModel.quitRoomForOurService(new Callback() {

            @Override
            public void onSuccess(Object data) {
                handleQuit((String) data);
            }

            private void handleQuit(String s) {
                retryOpen();
            }

            @Override
            public void onFail(int code, String error) {
                notifyOpenFail(error);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (disposables != null) {
                    disposables.add(disposable);
                }
            }
        });
    }

    private void notifyOpenFail(String error) {
        if (view != null) {
            view.requestOpenRoomResult(3, error);
        }
    }

    private void retryOpen() {
        openRoom();
    }

    /**
     * Opens a room of the current roomType with the other options left null; the outcome is mapped
     * to a status in handleOpenResult.
     */
    private void openRoom() {
        Disposable disposable = avRoomModel.openRoom(roomType, null, null, null, null)
                .subscribe((r, e) -> {
                    handleOpenResult(r, e);
                });
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void notifyOpenError(String msg) {
        if (view != null) {
            view.requestOpenRoomResult(3, msg);
        }
    }

    /**
     * Checks in this order: a thrown error (status 3 with its message); a successful result
     * (status 1); code 1500, which passes the returned room with status 4; any other failure
     * (status 3 with the server's error text). A null result with no error reports a fixed
     * unknown-error message.
     */
    private void handleOpenResult(RoomResult r, Throwable e) throws Exception {
        //打开房间错误
        if (e != null) {
            notifyOpenError(e.getMessage());
        } else {
            if (r != null && r.isSuccess()) {
                RoomInfo roomInfo = r.getData();
                //打开房间成功
                notifyOpenSuccess(roomInfo);
            } else if (r != null && !r.isSuccess()) {
                if (r.getCode() == 1500) {
                    RoomInfo roomInfo = r.getData();
                    notifyRoomRetained(roomInfo);
                } else {
                    String error = r.getError();
                    notifyOpenError(error);
                }
            } else {
                notifyOpenError("未知错误");
            }
        }
    }

    private void notifyOpenSuccess(RoomInfo roomInfo) {
        if (view != null) {
            view.requestOpenRoomResult(1, roomInfo);
        }
    }

    /**
     * 房间已经打开
     */
    private void notifyRoomRetained(RoomInfo roomInfo) {
        if (view != null) {
            view.requestOpenRoomResult(4, roomInfo);
        }
    }

}
