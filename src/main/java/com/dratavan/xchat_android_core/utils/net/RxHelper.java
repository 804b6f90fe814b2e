/*
 * Supplies reusable SingleTransformers that turn ServiceResult responses from the network layer
 * into plain values or typed errors. The unwrapping helpers check isSuccess and emit the data, or
 * a substitute when it is null; on failure they turn the server message into a Throwable, with
 * getValidMessage falling back to DEFAULT_MSG. Several of them compose handleSchedulers (subscribe
 * on the io pool, observe on the Android main thread) and handleException (an IOException becomes
 * a fixed network-failure Throwable). Other transformers only turn particular result codes into
 * dedicated exceptions and pass the ServiceResult on, so they belong before an unwrapping step.
 * The bind helpers end a stream on a lifecycle event, and the singleMainResult family posts "show"
 * and "hide" strings on the library EventBus around a request.
 */
package com.dratavan.xchat_android_core.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.exception.PublishCheckingException;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.super_admin.model.exception.SAdminCannotGameException;
import com.dratavan.xchat_android_library.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class RxHelper {
    /**
     * Fallback text used by getValidMessage and getNotEmptyError whenever the message is null or
     * empty.
     */
    public static final String DEFAULT_MSG = "网络错误";
    /**
     * Logged and used as the error message by handleBeanData when a successful result carries null
     * data; it is public and not final, so other code can reassign it.
     */
    public static String ERROR_TIPS = "成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。";

    /**
     * Supplies a substitute value for handleCommon when a successful response has null data.
     */
    public interface NullHandle<T> {
        T createT();
    }

    /**
     * 如果data数据不是String,而是对象,使用此方法.不要使用此方法脱掉data的Bean类
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleBeanData() {
        // A successful result with data emits that data; a successful result with null data logs
        // ERROR_TIPS and errors; a failed result errors through createThrowable. No scheduler
        // switch or IOException mapping happens here, so callers compose handleSchedulers
        // themselves, as WithdrawModel.getWithdrawList does.
        return upstream -> upstream.flatMap(result -> {
            if (result.isSuccess()) {
                if (result.getData() != null)
                    return Single.just(result.getData());
                else {
                    Logger.e(ERROR_TIPS);
                    return Single.<T>error(new Throwable(ERROR_TIPS));
                }
            } else {
                return Single.error(createThrowable(result));
            }
        });
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> handleCommon() {
        // Passes a null handle, so a successful response with null data always ends in an error.
        return handleCommon(null);
    }

    /**
     * The steps run in this order: unwrap the result, switch schedulers, then map exceptions.
     * Because handleException comes last, it sees both request failures and the errors raised by
     * the unwrap step. For example, WithdrawModel.getBindBankCardTips passes () -> "", so a null
     * tip reaches the subscriber as "".
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleCommon(NullHandle<T> handle) {
        return upstream -> upstream
                .flatMap((Function<ServiceResult<T>, SingleSource<T>>) result -> {
                    if (result.isSuccess()) {
                        if (result.getData() != null) {
                            return Single.just(result.getData());
                        }

                        // The handle's value is used only when it is non-null; otherwise the code
                        // falls through to the error below.
                        if (handle != null && handle.createT() != null) {
                            return Single.just(handle.createT());
                        }

                        Logger.e("成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。");
                        return Single.error(new Throwable("接口返回的data字段为空了，且NullHandle.createT没有返回T对象"));
                    }

                    // Failure text goes through getValidMessage, so a failed result with an empty
                    // message yields DEFAULT_MSG.
                    return Single.error(new Throwable(getValidMessage(result)));
                })
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException());
    }

    /**
     * The scheduler switch and exception mapping are composed before flatMap, so they act on the
     * request itself. A success with null data emits a fixed success text. A failure errors with
     * the raw server message, which may be null because there is no DEFAULT_MSG fallback here.
     */
    public static SingleTransformer<ServiceResult<String>, String> handleStringData() {
        return upstream -> upstream.compose(handleSchAndExce())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        String data = result.getData();
                        if (data == null) {
                            data = "成功";
                        }
                        return Single.just(data);
                    } else {
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    /**
     * Behaves like handleStringData, except that a failure becomes a ServerThrowable carrying the
     * result code, so a subscriber can branch on getCode().
     */
    public static SingleTransformer<ServiceResult<String>, String> handleThrowableDate() {
        return upstream -> upstream.compose(handleSchAndExce())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        String data = result.getData();
                        if (data == null) {
                            data = "成功";
                        }
                        return Single.just(data);
                    } else {
                        return Single.error(new ServerThrowable(result.getMessage(), result.getCode()));
                    }
                });
    }

    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData() {
        // Substitutes "", so a success emits an empty string.
        return handleIgnoreData("");
    }

    //GSON解析出来默认为 JsonNull 无须返回的时候使用此方法
    public static SingleTransformer<ServiceResult<JsonElement>, String> handleIgnoreData(final String insteadData) {
        // The response data is never read: a success emits insteadData, or "" when insteadData is
        // null, and a failure errors through createThrowable.
        return upstream -> upstream.compose(handleSchAndExce())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(insteadData == null ? "" : insteadData);
                    } else {
                        return Single.error(createThrowable(result));
                    }
                });
    }

    /**
     * Success is checked first, and code 2000 is accepted alongside it. Code 31008 becomes
     * NotRealNameYetException and 2001 becomes PublishCheckingException, both carrying the server
     * message. Any other failure goes through createThrowable.
     */
    public static SingleTransformer<ServiceResult<JsonElement>, String> handleWithdynamicCode(final String insteadData) {
        return upstream -> upstream.compose(handleSchAndExce())
                .flatMap(result -> {
                    if (result.isSuccess() || result.getCode() == 2000) {
                        return Single.just(insteadData == null ? "" : insteadData);
                    } else if (result.getCode() == 31008) {
                        return Single.error(new NotRealNameYetException(result.getMessage(), 31008));
                    } else if (result.getCode() == 2001) {
                        return Single.error(new PublishCheckingException(result.getMessage(), 2001));
                    }else {
                        return Single.error(createThrowable(result));
                    }
                });
    }

    public static <T> SingleTransformer<T, T> handleSchedulers() {
        // Subscription work, including the request, runs on the io pool; downstream callbacks are
        // delivered on the Android main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> SingleTransformer<T, T> handleSchAndExce() {
        // Applies the scheduler switch first and the exception mapping second.
        return upstream -> upstream.compose(handleSchedulers()).compose(handleException());
    }

    public static <T> SingleTransformer<T, T> handleException() {
        // Only an IOException is replaced, by a fixed network-failure message that drops the
        // original cause; any other error passes through unchanged.
        return upstream -> upstream.onErrorResumeNext(e -> {
            if (e instanceof IOException) {
                return Single.error(new Throwable("网络异常，加载失败"));
            } else {
                return Single.error(e);
            }
        });

    }

    /**
     * 用于处理物品错误数据转化，便于在页面统一处理
     */
    public static <T> SingleTransformer<ServiceResult<T>, ServiceResult<T>> handleGoods() {
        // Code 2103 becomes BalanceNotEnoughExeption and 881201 becomes RadishNotEnoughException,
        // both carrying the server message. Every other result, including other failures, passes
        // through unchanged for a later unwrapping step.
        return upstream -> upstream.flatMap(result -> {
            if (2103 == result.getCode()) {
                return Single.<ServiceResult<T>>error(new BalanceNotEnoughExeption(result.getMessage()));
            } else if (881201 == result.getCode()) {
                return Single.<ServiceResult<T>>error(new RadishNotEnoughException(result.getMessage()));
            } else {
                return Single.just(result);
            }
        });
    }

    public static String getValidMessage(ServiceResult result) {
        // A null result, or a null or empty message, yields DEFAULT_MSG.
        return result == null || TextUtils.isEmpty(result.getMessage()) ? DEFAULT_MSG : result.getMessage();
    }

    public static Throwable createThrowable(ServiceResult result) {
        // The Throwable carries only the message, not the result code.
        return new Throwable(getValidMessage(result));
    }

    /**
     * 自动绑定活动的生命周期
     */
    public static <T> SingleTransformer<T, T> bindActivity(LifecycleProvider<ActivityEvent> provider) {
        // Ends the stream when the activity reaches ActivityEvent.DESTROY.
        return (upstream) -> upstream.compose(provider.bindUntilEvent(ActivityEvent.DESTROY));
    }

    /**
     * 自动绑定Fragment的生命周期
     */
    public static <T> SingleTransformer<T, T> bindFragment(LifecycleProvider<FragmentEvent> provider) {
        // Uses DESTROY_VIEW, so the stream ends when the fragment's view is destroyed, even if the
        // fragment itself lives on.
        return (upstream) -> upstream.compose(provider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * RxAppCompatActivity is checked before RxActivity; a null context, or any other Context type,
     * gets the upstream back without a lifecycle binding.
     */
    public static <T> SingleTransformer<T, T> bindContext(Context context) {
        return upstream -> {
            if (context == null) {
                return upstream;
            } else if (context instanceof RxAppCompatActivity) {
                return upstream.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
            } else if (context instanceof RxActivity) {
                return upstream.compose(((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
            } else {
                return upstream;
            }
        };
    }

    /**************************包含loading状态 start***************************/
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult() {
        // Posts no "show" event and passes false on to singleResult.
        return singleMainResult(false);
    }

    /**
     * The "show" event is posted when this transformer is built, that is when compose runs, not
     * when the Single is subscribed. The matching "hide" comes from singleResult once a response
     * has been received.
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult(boolean showToast) {
        if (showToast) {
            EventBus.getInstance().post("show");
        }
        return upstream -> upstream.compose(handleSchedulers()).compose(singleResult(showToast));
    }

    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResultNoToast() {
        // "show" is posted unconditionally at build time. "hide" is posted after termination and
        // again from doOnError, and singleResult gets false, so ErrorConsumer is built with false.
        EventBus.getInstance().post("show");
        return upstream -> upstream.compose(handleSchedulers())
                .compose(singleResult(false))
                .doAfterTerminate(() -> EventBus.getInstance().post("hide"))
                .doOnError(e -> {
                    EventBus.getInstance().post("hide");
                });
    }

    /**
     * A success emits the data, or an empty string when the data is null; that unchecked cast is
     * why the warning is suppressed. A failure emits a ServerException with the message and code,
     * and every error then passes through ErrorConsumer(showToast).
     */
    @SuppressWarnings("unchecked")
    private static <T> SingleTransformer<ServiceResult<T>, T> singleResult(boolean showToast) {
        return upstream -> upstream.flatMap(
                result -> Single.<T>create(emitter -> {
                    // "hide" is posted before the result is inspected, so the loading state ends
                    // for both a success and a server failure.
                    if (showToast) {
                        EventBus.getInstance().post("hide");
                    }
                    if (result.isSuccess()) {
                        if (result.getData() == null) {
                            emitter.onSuccess((T) "");
                        } else {
                            emitter.onSuccess(result.getData());
                        }
                    } else {
                        emitter.onError(new ServerException(result.getMessage(), result.getCode()));
                    }
                })
        ).doOnError(new ErrorConsumer(showToast));
    }

    public static String getNotEmptyError(Throwable throwable) {
        // Returns the throwable's message, or DEFAULT_MSG when the throwable is null or its
        // message is empty.
        return throwable != null && !TextUtils.isEmpty(throwable.getMessage()) ? throwable.getMessage() : DEFAULT_MSG;
    }

    /**************************包含loading状态 end***************************/

    /**
     * 家族房间PM房限制，为了在页面中统一处理业务逻辑
     */
    public static <T> SingleTransformer<ServiceResult<T>, ServiceResult<T>> handleRoomPmLimit() {
        // A null result errors with a fixed "null result" Throwable; code 30000 becomes
        // PmRoomLimitException with the valid message; anything else passes through unchanged.
        return upstream -> upstream.flatMap(result -> {
            if (result == null) {
                return Single.<ServiceResult<T>>error(new Throwable("null result"));
            } else {
                if (30000 == result.getCode()) {
                    return Single.<ServiceResult<T>>error(new PmRoomLimitException(getValidMessage(result)));
                } else {
                    return Single.just(result);
                }
            }
        });
    }

    public static <T> SingleTransformer<ServiceResult<T>, ServiceResult<T>> handleSAdminError() {
        // Follows the same pattern as handleRoomPmLimit, with code 18008 turned into
        // SAdminCannotGameException.
        return upstream -> upstream.flatMap(result -> {
            if (result == null) {
                return Single.<ServiceResult<T>>error(new Throwable("null result"));
            } else {
                if (18008 == result.getCode()) {
                    return Single.<ServiceResult<T>>error(new SAdminCannotGameException(getValidMessage(result)));
                } else {
                    return Single.just(result);
                }
            }
        });
    }
}
