/*
 * Builds RxNet against a MockWebServer and checks what actually goes over the wire. The common
 * parameters from ParamsInterceptor must appear in the query, alongside the request's own query
 * field, its form body, a pub_ticket header and a pub_sign signature. A failure body must reach
 * the caller through RxHelper. setUp must run RxNet.init with the server's URL before RxNet.create
 * is used. Each test queues exactly one response before making its one call.
 */
package com.dratavan.xchat_android_library.net.rxnet;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.interceptor.ParamsInterceptor;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A Retrofit service made by RxNet, with ParamsInterceptor, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class RxNetTest {

    /**
     * Declares one query field and one form field, so the test can tell which parameters end up in
     * the URL and which in the body.
     */
    interface RoomApi {
        @FormUrlEncoded
        @POST("room/get")
        Single<ServiceResult<String>> getRoom(@Query("uid") long uid, @Field("roomPwd") String roomPwd);
    }

    /**
     * Each test instance gets its own server, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // results that RxHelper delivers on the main thread arrive on the calling thread here
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // These two entries are the common parameters that the recorded request must carry in its
        // query.
        Map<String, String> common = new HashMap<>();
        common.put("os", "android");
        common.put("appVersion", "1.0.0");
        RxNet.init(RuntimeEnvironment.getApplication())
                .setBaseUrl(server.url("/").toString())
                .addInterceptor(new ParamsInterceptor(common))
                .build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RxAndroidPlugins.reset();
    }

    @Test
    public void requestCarriesCommonParametersSignatureAndTicket() throws Exception {
        // The body has the ServiceResult shape, code 200 with string data, which handleBeanData
        // unwraps to "room 7".
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"\",\"data\":\"room 7\"}"));

        String room = RxNet.create(RoomApi.class).getRoom(7, "abc").compose(RxHelper.handleBeanData()).blockingGet();

        assertEquals("room 7", room);
        // takeRequest returns the request the server recorded. Only one was sent, so it is this
        // call's.
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();
        assertEquals("android", url.queryParameter("os"));
        assertEquals("1.0.0", url.queryParameter("appVersion"));
        assertEquals("7", url.queryParameter("uid"));
        // The form body holds only the declared field, with no common parameters mixed in.
        assertEquals("roomPwd=abc", request.getBody().readUtf8());
        assertNotNull(request.getHeader("pub_ticket"));
        // signed: the request's own query and form fields plus the timestamp, not the common ones
        Map<String, String> signed = new HashMap<>();
        // The expected signature covers uid, roomPwd and pub_timestamp. The timestamp is read back
        // from the URL because its value is not known in advance.
        signed.put("uid", "7");
        signed.put("roomPwd", "abc");
        signed.put("pub_timestamp", url.queryParameter("pub_timestamp"));
        assertEquals(APIEncryptUtil.paramsToSign(signed), url.queryParameter("pub_sign"));
    }

    @Test
    public void failureAnswerReachesTheCallerAsItsMessage() {
        // A failure body without data. handleCommon turns its message into the error the caller
        // sees.
        server.enqueue(new MockResponse().setBody("{\"code\":1404,\"message\":\"房间不存在\"}"));

        // awaitDone bounds the wait at five seconds in case the answer is delivered off the test
        // thread.
        RxNet.create(RoomApi.class).getRoom(8, "").compose(RxHelper.handleCommon()).test()
                .awaitDone(5, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(e -> "房间不存在".equals(e.getMessage()));
    }
}
