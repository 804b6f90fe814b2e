/*
 * Presenter that issues the sign-in screen's network requests through an ISignInModel and forwards
 * each result to the matching SignInView callback. Every public method starts one independent
 * request: a success casts the emitted value to the type its callback expects, and a failure
 * passes a message to the matching fail callback. Each callback checks mMvpView for null first,
 * because a response can arrive after the view has detached. sign differs from the rest. It uses a
 * plain SingleObserver, receives the ServiceResult wrapper, and turns the Throwable into a message
 * itself. The only state held is the model instance, and no call order is required between the
 * methods.
 */
package com.dratavan.erban.radish.signin.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.signin.view.SignInView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.radish.signin.ISignInModel;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.DrawNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SignInPresenter extends BaseMvpPresenter<SignInView> {

    /**
     * One model per presenter; getModel hands out this same instance.
     */
    private ISignInModel model = new SignInModel();

    /**
     * isRefresh is captured by the observer and passed back unchanged, so the view can tell a
     * refresh from a first load; loadSignDetail always passes false.
     */
    public void requestSignDetail(final boolean isRefresh){
        model.signDetail().subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                // The emitted value must be a SignDetailInfo for this cast to succeed.
                handleSignDetail((SignDetailInfo) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                // When the view has detached, the error is dropped silently.
                if (mMvpView != null) {
                    mMvpView.getSignDetailFail(errorMsg);
                }
            }

            public void handleSignDetail(SignDetailInfo signDetailInfo) {
                if (mMvpView != null) {
                    mMvpView.getSignDetailSuccess(signDetailInfo, isRefresh);
                }
            }
        });
    }

    public void loadSignDetail() {
        requestSignDetail(false);
    }

    public void sign() {
        // The subscription receives the whole ServiceResult rather than an unwrapped bean, so the
        // data is read through getData below.
        model.sign().subscribe(new SingleObserver<ServiceResult<SignInfo>>() {

            @Override
            public void onSuccess(ServiceResult<SignInfo> result) {
                handleSignResult(result);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            public void handleSignResult(ServiceResult<SignInfo> result){
                if (mMvpView != null) {
                    // Only the gold amount from the sign result reaches the view.
                    mMvpView.signSuccess(result.getData().getSignGoldNum());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure without a message still reaches the view, with the default message.
                if (mMvpView == null){
                    return;
                }
                mMvpView.signFail(RxHelper.getNotEmptyError(e));
            }
        });
    }

    public void drawSign() {
        model.signDraw().subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                handleDraw((SignDrawInfo) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                if (mMvpView != null) {
                    mMvpView.drawFail(errorMsg);
                }
            }

            public void handleDraw(SignDrawInfo signDrawInfo) {
                if (mMvpView != null) {
                    mMvpView.drawSuccess(signDrawInfo);
                }
            }
        });
    }

    public void remindSign(){
        model.signRemind().subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                // The Boolean value is cast but never read; setRemindSuccess takes no argument, so
                // any successful emission counts as success.
                handleRemind((Boolean) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                if (mMvpView != null) {
                    mMvpView.setRemindFail(errorMsg);
                }
            }

            public void handleRemind(Boolean result) {
                if (mMvpView != null) {
                    mMvpView.setRemindSuccess();
                }
            }
        });
    }

    public void loadDrawNotice(){
        model.drawNotice().subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast: only the List type is checked here, and element types are
                // checked only when the view reads them.
                handleDrawNotice((List<DrawNoticeInfo>) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                if (mMvpView != null) {
                    mMvpView.getDrawNoticeFail(errorMsg);
                }
            }

            public void handleDrawNotice(List<DrawNoticeInfo> list) {
                if (mMvpView != null) {
                    mMvpView.getDrawNoticeSuccess(list);
                }
            }
        });
    }

    public void loadRewardTotalNotice() {
        model.getRewardTotalNotice().subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                // Same shape as the today notice request below; only the model call and the view
                // callbacks differ.
                handleRewardTotalNotice((List<RewardNoticeInfo>) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                if (mMvpView != null) {
                    mMvpView.getRewardTotalNoticeFail(errorMsg);
                }
            }

            public void handleRewardTotalNotice(List<RewardNoticeInfo> list) {
                if (mMvpView != null) {
                    mMvpView.getRewardTotalNoticeSuccess(list);
                }
            }
        });
    }

    public void loadRewardTodayNotice() {
        model.getRewardTodayNotice().subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                handleRewardTodayNotice((List<RewardNoticeInfo>) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                if (mMvpView != null) {
                    mMvpView.getRewardTodayNoticeFail(errorMsg);
                }
            }

            public void handleRewardTodayNotice(List<RewardNoticeInfo> list) {
                if (mMvpView != null) {
                    mMvpView.getRewardTodayNoticeSuccess(list);
                }
            }
        });
    }

    /**
     * type, nickName and avatar go to the model unchanged; the result must be a String, which
     * reaches the view as the image url.
     */
    public void loadShareImage(int type, String nickName, String avatar) {
        model.getShareImage(type, nickName, avatar).subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                handleShareImage((String) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                if (mMvpView != null) {
                    mMvpView.getShareImageFail(errorMsg);
                }
            }

            public void handleShareImage(String url) {
                if (mMvpView != null) {
                    mMvpView.getShareImageSuccess(url);
                }
            }
        });
    }

    /**
     * id selects which total reward is claimed; the view receives the server's
     * ReceiveTotalRewardInfo as is.
     */
    public void claimTotalReward(long id) {
        model.receiveTotalReward(id).subscribe(new BeanObserver() {
            @Override
            public void onSuccess(Object result) {
                handleReceiveTotalReward((ReceiveTotalRewardInfo) result);
            }

            @Override
            public void onErrorMsg(String errorMsg) {
                if (mMvpView != null) {
                    mMvpView.receiveTotalRewardFail(errorMsg);
                }
            }

            public void handleReceiveTotalReward(ReceiveTotalRewardInfo result) {
                if (mMvpView != null) {
                    mMvpView.receiveTotalRewardSuccess(result);
                }
            }
        });
    }

    /**
     * Returns the presenter's own model instance, the same one every request here uses.
     */
    public ISignInModel getModel() {
        return this.model;
    }
}
