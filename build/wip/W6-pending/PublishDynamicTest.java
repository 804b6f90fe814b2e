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

import apistub.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pending (W6): needs AuthModel in the build, LogUtil.print(String, Object) in the NIM stand-in and Dynamics in the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Test
    public void publishedDynamicShowsFirstInTheSquare() {
        String phone = "13800000666";
        AuthModel.get().requestSMSCode(phone, 2).blockingGet();
        AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", "").subscribe();
        ShadowLooper.idleMainLooper();

        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent("今天天气真好");
        PublishModel.get().publish(body).blockingGet();

        List<WorldDynamicBean> square = SquareModel.get().getRecommendDynamics(1, 10).blockingGet();
        assertEquals("今天天气真好", square.get(0).getContent());
        assertEquals(AuthModel.get().getCurrentUid(), square.get(0).getUid());

        PublishBody empty = new PublishBody();
        empty.setContent(" ");
        try {
            PublishModel.get().publish(empty).blockingGet();
            throw new AssertionError("an empty dynamic was published");
        } catch (RuntimeException expected) {
            assertTrue(SquareModel.get().getRecommendDynamics(1, 10).blockingGet().size() == 1);
        }
    }
}
