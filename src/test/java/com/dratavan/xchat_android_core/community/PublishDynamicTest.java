/*
 * Logs in by SMS, publishes a text dynamic through PublishModel, and reads page 1 of ten
 * recommended dynamics from SquareModel. The new post must come first, with the current uid. A
 * body whose content is only a space is then published: the awaited value must be an error
 * carrying the empty-content message, and a second read must give the same number of items as
 * before.
 */
package com.dratavan.xchat_android_core.community;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.square.SquareModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishedDynamicShowsFirstInTheSquare() throws InterruptedException {
        String phone = "13800000666";
        Logins.smsLogin(phone);

        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent("今天天气真好");
        Logins.await(PublishModel.get().publish(body));

        // Page 1, size 10; the newest post is expected at index 0.
        List<WorldDynamicBean> square = (List<WorldDynamicBean>) Logins.await(SquareModel.get().getRecommendDynamics(1, 10));
        assertEquals("今天天气真好", square.get(0).getContent());
        assertEquals(AuthModel.get().getCurrentUid(), square.get(0).getUid());

        PublishBody empty = new PublishBody();
        empty.setContent(" ");
        // For blank content the awaited value is cast to Throwable, so the refusal comes back as
        // the result and not as a thrown error.
        assertEquals("动态内容不能为空", ((Throwable) Logins.await(PublishModel.get().publish(empty))).getMessage());
        assertEquals(square.size(), ((List<WorldDynamicBean>) Logins.await(SquareModel.get().getRecommendDynamics(1, 10))).size());
    }
}
