/*
 * Queries the room's screen-ban list page by page and changes a user's screen-ban state, reporting
 * both to ScreenBanListView. The query delivers on the main thread. markScreenBan wraps the
 * model's callback in an Observable that completes on success and errors with a
 * FailReasonException on failure. That Observable subscribes on io, observes on main, and is bound
 * to the presenter lifecycle. Errors that are not a FailReasonException reach the view with code
 * -9999.
 */
package com.dratavan.erban.avroom.presenter;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.avroom.view.ScreenBanListView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoomScreenBanPresenter extends BaseMvpPresenter<ScreenBanListView> {
    /**
     * A single model instance is shared by the query and the mark call.
     */
    private final RoomBaseModel roomBaseModel = new RoomBaseModel();

    public void queryScreenBanList(int page) {
        roomBaseModel.queryScreenBanList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> screenBanList) throws Exception {
                        onQueryScreenBanSuccess(screenBanList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onQueryScreenBanFail(throwable);
                    }
                });
    }

    private void onQueryScreenBanSuccess(List<ChatRoomMember> screenBanList) throws Exception {
        if (getMvpView() != null) {
            getMvpView().queryScreenBanListSuccess(screenBanList);
        }
    }

    private void onQueryScreenBanFail(Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            // Errors without a server code, such as network failures, are reported as -9999.
            getMvpView().queryScreenBanListFail(throwable instanceof FailReasonException
                    ? ((FailReasonException) throwable).getCode() : -9999);
        }
    }

    public void markScreenBan(long uid, long ban, boolean manager) {
        // The Observable never emits items, because success is signalled only through onComplete.
        // That is why onNext is empty.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // ban is passed to the model as its decimal string, so 1 becomes "1".
                roomBaseModel.markScreenBanList(uid, String.valueOf(ban), manager,
                        new Callback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (emitter != null) {
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFail(int code, String error) {
                                // The model's code and message are carried in a
                                // FailReasonException so onError can forward both.
                                emitter.onError(new FailReasonException(error, code));
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            if (e instanceof FailReasonException) {
                                // The manager flag is echoed back on both outcomes so the view
                                // knows which action the result belongs to.
                                getMvpView().makeScreenBanListFail(((FailReasonException) e).getCode(), e.getMessage(), manager);
                            } else {
                                getMvpView().makeScreenBanListFail(-9999, e.getMessage(), manager);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getMvpView() != null) {
                            // The view receives the ban value that was passed in, not anything
                            // taken from the response.
                            getMvpView().makeScreenBanListSuccess(ban, manager);
                        }
                    }
                });
    }
}
