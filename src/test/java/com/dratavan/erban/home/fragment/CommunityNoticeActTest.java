/*
 * Checks the community notice list against ApiStubServer. One user publishes two dynamics, a
 * second user comments on both, and the first then deletes one; the notice screen must list only
 * the comment on the kept dynamic. login and publish wrap the model calls and await each one, and
 * publish finds the new dynamic's id by matching its content in the first page of recommended
 * dynamics.
 */
package com.dratavan.erban.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicDetailModel;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.square.SquareModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommunityNoticeActTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    /**
     * Every change of user goes through here, so the profile is completed again each time with the
     * given nick and a fixed birthday.
     */
    private static void login(String phone, String nick) throws InterruptedException {
        Logins.smsLogin(phone);
        Logins.completeProfile(nick, 1, "1998-01-01");
    }

    @SuppressWarnings("unchecked")
    private static long publish(String content) throws InterruptedException {
        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent(content);
        Logins.await(PublishModel.get().publish(body));
        // Only page 1, with up to 10 recommended dynamics, is searched; a dynamic not among them
        // ends in the AssertionError below.
        for (WorldDynamicBean dynamic : (List<WorldDynamicBean>) Logins.await(SquareModel.get().getRecommendDynamics(1, 10))) {
            if (content.equals(dynamic.getContent())) {
                return dynamic.getDynamicId();
            }
        }
        throw new AssertionError("not published: " + content);
    }

    @Test
    public void aCommentStillListsAfterAnotherCommentedDynamicIsDeleted() throws InterruptedException {
        login("13800025021", "阿写");
        long gone = publish("要删掉的动态");
        long kept = publish("留下来的动态");
        login("13800025022", "阿评");
        Logins.await(DynamicDetailModel.get().publishComment(gone, "删前的评论"));
        Logins.await(DynamicDetailModel.get().publishComment(kept, "还在的评论"));
        // Back as the author, who stays logged in when the notice screen opens, so the list it
        // shows is the author's.
        login("13800025021", "阿写");
        Logins.await(DynamicModel.get().delete(0, gone));

        ActivityController<CommunityNoticeAct> controller = Robolectric.buildActivity(CommunityNoticeAct.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Polls for up to 500 rounds with 10 ms sleeps, about 5 s in all: each round runs the
        // posted work, then measures and lays out the list so rows for loaded data exist, and the
        // loop stops once a notice text view appears.
        for (int i = 0; i < 500 && list.findViewById(R.id.tv_content_community_notice_list) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        // Exactly one entry: the comment on the deleted dynamic must be gone, and the comment on
        // the kept dynamic must still be listed.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("还在的评论", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content_community_notice_list)).getText().toString());
        controller.pause().stop().destroy();
    }
}
