/*
 * Feeds hand-built ServiceResult values through RxHelper's transformers and checks the outcome in
 * each case. The outcome is either the unwrapped data, a replacement value, or an error whose
 * message, type or code follows from the result's code and message. The helper result() builds
 * each input, and error() subscribes and takes the first error. The observers are read straight
 * after subscribing, which relies on the Logins.runCallsInPlace step before each test. The plugin
 * reset afterwards keeps that step from reaching other classes.
 */
package com.dratavan.xchat_android_core.utils.net;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.exception.PublishCheckingException;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.super_admin.model.exception.SAdminCannotGameException;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apistub.Logins;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * RxHelper's unwrapping of ServiceResult: the success value and each kind of failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {

    @Before
    public void runOnThisThread() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Sets code, message and data on a fresh ServiceResult, so each case can state exactly what
     * the server answered.
     */
    private static <T> ServiceResult<T> result(int code, String message, T data) {
        ServiceResult<T> result = new ServiceResult<>();
        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        return result;
    }

    /**
     * Checks that no value came and returns the first error. If the single has not failed,
     * errors().get(0) throws IndexOutOfBoundsException instead.
     */
    private static Throwable error(Single<?> single) {
        return single.test().assertNoValues().errors().get(0);
    }

    @Test
    public void handleCommonUnwrapsDataAndTurnsFailuresIntoMessages() {
        // Code 200 passes the data through. When the data is null, the supplier given to
        // handleCommon provides the value, here "made".
        Single.just(result(200, null, "data")).compose(RxHelper.<String>handleCommon()).test().assertValue("data");
        Single.just(result(200, null, (String) null)).compose(RxHelper.handleCommon(() -> "made")).test().assertValue("made");
        // With a failing code, the server's message becomes the error's message. An empty message
        // is replaced by RxHelper.DEFAULT_MSG on the next line.
        assertEquals("房间不存在", error(Single.just(result(500, "房间不存在", "x")).compose(RxHelper.handleCommon())).getMessage());
        assertEquals(RxHelper.DEFAULT_MSG, error(Single.just(result(500, "", "x")).compose(RxHelper.handleCommon())).getMessage());
        // An IOException from the source is replaced by a fixed network-failure message, not its
        // own text "reset".
        assertEquals("网络异常，加载失败", error(Single.<ServiceResult<String>>error(new IOException("reset"))
                .compose(RxHelper.handleCommon())).getMessage());
        // handleBeanData treats a successful code with null data as a failure and reports
        // ERROR_TIPS.
        assertTrue(error(Single.just(result(200, null, (String) null)).compose(RxHelper.handleBeanData())).getMessage()
                .equals(RxHelper.ERROR_TIPS));
    }

    @Test
    public void serverCodesBecomeTheirExceptions() {
        // handleGoods maps codes 2103 and 881201 to their own exception types. Any other result,
        // such as the 500 on the next line, passes through as a value for the caller to inspect.
        assertTrue(error(Single.just(result(2103, "金币不足", "")).compose(RxHelper.handleGoods())) instanceof BalanceNotEnoughExeption);
        assertTrue(error(Single.just(result(881201, "萝卜不足", "")).compose(RxHelper.handleGoods())) instanceof RadishNotEnoughException);
        Single.just(result(500, "other", "")).compose(RxHelper.handleGoods()).test().assertValue(r -> r.getCode() == 500);
        // Each of these two handlers reacts to its own code: 30000 for the room limit, 18008 for
        // the super admin.
        assertTrue(error(Single.just(result(30000, "家长模式", "")).compose(RxHelper.handleRoomPmLimit())) instanceof PmRoomLimitException);
        assertTrue(error(Single.just(result(18008, "超管", "")).compose(RxHelper.handleSAdminError())) instanceof SAdminCannotGameException);

        // handleWithdynamicCode works on JsonElement results. Codes 31008 and 2001 become
        // exceptions, while 2000 yields the string handed to the transformer, here "ok".
        ServiceResult<JsonElement> notRealName = result(31008, "请先实名", null);
        assertTrue(error(Single.just(notRealName).compose(RxHelper.handleWithdynamicCode(""))) instanceof NotRealNameYetException);
        ServiceResult<JsonElement> checking = result(2001, "审核中", null);
        assertTrue(error(Single.just(checking).compose(RxHelper.handleWithdynamicCode(""))) instanceof PublishCheckingException);
        ServiceResult<JsonElement> accepted = result(2000, null, null);
        Single.just(accepted).compose(RxHelper.handleWithdynamicCode("ok")).test().assertValue("ok");
    }

    @Test
    public void failuresKeepTheServerCode() {
        // Both transformers keep the numeric code: ServerThrowable exposes it through getCode,
        // ServerException through its code field.
        Throwable thrown = error(Single.just(result(401, "未登录", "")).compose(RxHelper.handleThrowableDate()));
        assertEquals(401, ((ServerThrowable) thrown).getCode());
        Throwable exception = error(Single.just(result(402, "余额不足", "")).compose(RxHelper.singleMainResult()));
        assertEquals(402, ((ServerException) exception).code);
        // handleStringData answers a successful result with null data with a fixed success text.
        Single.just(result(200, null, (String) null)).compose(RxHelper.handleStringData()).test().assertValue("成功");
    }
}
