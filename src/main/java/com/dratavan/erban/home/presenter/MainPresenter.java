/*
 * Drives the home screen's sign-in and gift-pack flow, plus a room exit and a follow-guide
 * request, and reports each outcome to the attached RoomSignView. checkNewUserTask starts a chain
 * of requests. A new user who has not locally recorded receiving the pack gets the new-user pack
 * queried. A non-empty pack then leads to the invite-pack query, and the view receives either the
 * invite variant or the plain new-user variant. Every other branch ends in onNormalSign. The
 * receive methods are separate entry points that toast the outcome and call onSignSuccess on
 * success, and most results reach the view only while getMvpView() is non-null.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.RoomSignView;
import com.dratavan.erban.treasure_box_hua.launcher.ServiceLauncher;
import com.dratavan.erban.treasure_box_new.helper.EggServiceStarter;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.radish.signin.ISignInModel;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.InvitePackageInfo;
import com.dratavan.xchat_android_core.radish.task.TaskModel;
import com.dratavan.xchat_android_core.radish.task.bean.CheckNewUserTaskInfo;
import com.dratavan.xchat_android_core.radish.task.bean.FollowEnterInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * <p> 首页逻辑类 </p>
 *
 */
public class MainPresenter extends BaseMvpPresenter<RoomSignView> {

    /**
     * Sign-in backend used to query and receive both the new-user pack and the invite pack.
     */
    private ISignInModel signInModel;
    private final AvRoomModel avRoomModel;
    /**
     * Time in milliseconds of the last accepted follow-guide request. Starting at 0 lets the first
     * call through, because the current time is far beyond 3000 ms.
     */
    private long lastFollowEnterTime;

    public MainPresenter() {
        signInModel = new SignInModel();
        lastFollowEnterTime = 0;
        avRoomModel = AvRoomModel.get();
    }

    /**
     * Issues the room exit asynchronously and forwards only a successful result to the view. The
     * egg services and the launcher below start right after the request is issued, not in the
     * callback, so they run whatever the exit outcome.
     */
    public void exitCurrentRoom() {
        avRoomModel.exitRoom(new Callback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                handleExitRoom(roomInfo);
            }

            @Override
            public void onFail(int code, String error) {

            }
        });

        BasicConfig.INSTANCE.getAppContext();
        EggServiceStarter.startAllEggs();
        ServiceLauncher.startAll();
    }

    /**
     * 离开房间
     */
    private void handleExitRoom(RoomInfo roomInfo) {
        if (getMvpView() != null) {
            getMvpView().exitRoom(roomInfo);
        }
    }

    public void checkNewUserTask() {
        new TaskModel().checkNewUserTask()
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<CheckNewUserTaskInfo>() {
                    @Override
                    public void accept(CheckNewUserTaskInfo checkNewUserTaskInfo, String error) {
                        super.accept(checkNewUserTaskInfo, error);
                        handleNewUserTask(checkNewUserTaskInfo, error);
                    }
                });
    }

    /**
     * 新用户且未领取过礼包时查询新人礼包，否则走普通签到
     */
    private void handleNewUserTask(CheckNewUserTaskInfo checkNewUserTaskInfo, String error) {
        // All three conditions must hold for the pack path; otherwise, including a null info, the
        // view falls back to normal sign-in. DemoCache.readReceivePackage() is a locally stored
        // flag, so a user whose flag is set skips the pack query even if the server still reports
        // a new user.
        if (checkNewUserTaskInfo != null && checkNewUserTaskInfo.isHasNewUser() && !DemoCache.readReceivePackage()) {
            queryNewUserPackage();
        } else if (getMvpView() != null) {
            getMvpView().onNormalSign();
        }
    }

    /**
     * 调用关注引导接口
     */
    public void requestFollowEnterInfo() {
        // Throttle: a call less than 3000 ms after the last accepted one returns without a
        // request. Example: accepted at t=10000, a call at 12500 is dropped (2500 < 3000), while
        // one at 13000 passes (3000 is not < 3000).
        long currentTime = System.currentTimeMillis();
        //防重复
        if (currentTime - lastFollowEnterTime < 3000) {
            return;
        }
        // The time is stored before the request is sent, so a failed or slow request still blocks
        // new calls for the next 3 seconds.
        lastFollowEnterTime = currentTime;
        new TaskModel().getFollowEnterInfo()
                .compose(this.<FollowEnterInfo>bindToLifecycle())
                .subscribe(new SingleObserver<FollowEnterInfo>() {
                    // Errors are swallowed, so the view gets no follow-guide callback when the
                    // request fails.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FollowEnterInfo followEnterInfo) {
                        handleFollowEnterInfo(followEnterInfo);
                    }

                });
    }

    /**
     * 关注引导
     */
    private void handleFollowEnterInfo(FollowEnterInfo followEnterInfo) {
         if (getMvpView() == null) return;
        // A null result is ignored, so onFollowEnterSuccess only ever receives a non-null info.
        if (null != followEnterInfo) {
            getMvpView().onFollowEnterSuccess(followEnterInfo);
        }
    }

    //查询新用户签到送的礼包
    private void queryNewUserPackage() {
        // Subscribing with a BiConsumer delivers either the list or the throwable; on failure the
        // list argument arrives as null.
        signInModel.queryNewUserPackage()
                .compose(this.<List<ActivityPackAwardItemListInfo>>bindToLifecycle())
                .subscribe(new BiConsumer<List<ActivityPackAwardItemListInfo>, Throwable>() {
                    @Override
                    public void accept(List<ActivityPackAwardItemListInfo> awardItemListInfos, Throwable throwable) throws Exception {
                        handleNewUserPackage(awardItemListInfos, throwable);
                    }
                });
    }

    /**
     * 查询新用户的结果
     */
    private void handleNewUserPackage(List<ActivityPackAwardItemListInfo> packageList, Throwable throwable) throws Exception {
        // The throwable is not inspected. A null or empty list, as after a failed query, routes to
        // normal sign-in, and only a list with at least one item continues to the invite check.
        if (getMvpView() == null) return;

        if (packageList != null && packageList.size() > 0) {
            checkInvitePackage(packageList);
        } else {
            getMvpView().onNormalSign();
        }
    }

    //领取新人签到包
    public void receiveNewUserPackage() {
        signInModel.receiveNewUserPackage()
                .compose(this.<String>bindToLifecycle())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        handleReceiveNewUserPackage(s, error);
                    }
                });
    }

    /**
     * 领取新用户签到包结果
     */
    private void handleReceiveNewUserPackage(String s, String error) {
        // DontWarnObserver reports failure through the error string. A null error counts as
        // success; any error text is toasted as is, and onSignSuccess is not called.
        if (error == null) {
            ToastUtils.show("成功领取新人礼包");
            if (getMvpView() != null) {
                getMvpView().onSignSuccess();
            }
        } else {
            ToastUtils.show(error);
        }
    }

    //领取邀请用户的签到包
    public void receiveInvitePackage() {
        signInModel.receiveInvitePackage()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                       // Falls back to a fixed failure text when the exception has no message, so
                       // the toast never gets null.
                       ToastUtils.show(e.getMessage() != null ? e.getMessage() : "领取失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String retString) {
                        handleInvitePackageReceived(retString);
                    }
                });
    }

    /**
     * 领取邀请签到包成功回调
     */
    private void handleInvitePackageReceived(String retString) {
        ToastUtils.show("成功领取邀请大礼包");
        if (getMvpView() != null) {
            getMvpView().onSignSuccess();
        }
    }

    /**
     * awardItemList is final so the callback can pass the already queried new-user pack on,
     * together with the invite result.
     */
    private void checkInvitePackage(final List<ActivityPackAwardItemListInfo> awardItemList) {
        signInModel.queryInvitePackage()
                .compose(this.<InvitePackageInfo>bindToLifecycle())
                .subscribe(new DontWarnObserver<InvitePackageInfo>() {
                    @Override
                    public void accept(InvitePackageInfo invitePackage, String error) {
                        super.accept(invitePackage, error);
                        handleInvitePackageResult(awardItemList, invitePackage, error);
                    }
                });
    }

    /**
     *邀请结果回调
     */
    private void handleInvitePackageResult(List<ActivityPackAwardItemListInfo> awardItemList,
                                           InvitePackageInfo invitePackage, String error) {
        if (getMvpView() == null) return;
        // The invite variant needs all three: the info, its award list and its BasicUserVo. If any
        // is missing, the view shows the plain new-user pack built from the earlier list.
        if (invitePackage == null || invitePackage.getActivityPackAwardItemList() == null ||
                invitePackage.getBasicUserVo() == null) {
            getMvpView().onNewUserPackage(awardItemList);
        } else {
            getMvpView().onInvitePackage(awardItemList, invitePackage);
        }
    }
}
