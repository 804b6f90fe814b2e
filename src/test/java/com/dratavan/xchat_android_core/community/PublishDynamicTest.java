package com.dratavan.xchat_android_core.community;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.square.SquareModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apistub.ApiStubServer;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    /** Results come back on the main thread, so the main looper is run until the call ends. */
    private static <T> Object await(Single<T> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishedDynamicShowsFirstInTheSquare() throws InterruptedException {
        String phone = "13800000666";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));

        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent("今天天气真好");
        await(PublishModel.get().publish(body));

        List<WorldDynamicBean> square = (List<WorldDynamicBean>) await(SquareModel.get().getRecommendDynamics(1, 10));
        assertEquals("今天天气真好", square.get(0).getContent());
        assertEquals(AuthModel.get().getCurrentUid(), square.get(0).getUid());

        PublishBody empty = new PublishBody();
        empty.setContent(" ");
        assertEquals("动态内容不能为空", ((Throwable) await(PublishModel.get().publish(empty))).getMessage());
        assertEquals(square.size(), ((List<WorldDynamicBean>) await(SquareModel.get().getRecommendDynamics(1, 10))).size());
    }
}
