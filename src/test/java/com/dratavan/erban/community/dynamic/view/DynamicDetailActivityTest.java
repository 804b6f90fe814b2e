package com.dratavan.erban.community.dynamic.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.community.dynamic.adapter.CommentAdapter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicDetailModel;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.square.SquareModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apistub.ApiStubServer;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    private static Object await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailPageShowsThePublishedDynamicAndItsComment() throws InterruptedException {
        String phone = "13800000777";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));
        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent("周末去爬山");
        await(PublishModel.get().publish(body));
        WorldDynamicBean dynamic = ((List<WorldDynamicBean>) await(SquareModel.get().getRecommendDynamics(1, 10))).get(0);
        await(DynamicDetailModel.get().publishComment(dynamic.getDynamicId(), "带上我"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("extra_dynamic_id", dynamic.getDynamicId())
                .putExtra("extra_world_id", dynamic.getWorldId());
        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        // the page is a list: the dynamic in its header, then the comments
        CommentAdapter comments = (CommentAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list_comment)).getAdapter();
        for (int i = 0; i < 500 && !(shows(comments.getHeaderLayout(), "周末去爬山") && comments.getData().size() == 1); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the dynamic's text", shows(comments.getHeaderLayout(), "周末去爬山"));
        assertEquals(1, comments.getData().size());
        assertEquals("带上我", comments.getData().get(0).getContent());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picturesShowInTheGridAndALikeReachesTheServer() throws InterruptedException {
        String phone = "13800000778";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));
        PublishBody body = new PublishBody();
        body.setType(2);
        body.setContent("两张照片");
        for (String url : new String[]{"http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"}) {
            DynamicMedia media = new DynamicMedia();
            media.setResUrl(url);
            body.getResList().add(media);
        }
        await(PublishModel.get().publish(body));
        WorldDynamicBean dynamic = ((List<WorldDynamicBean>) await(SquareModel.get().getRecommendDynamics(1, 10))).get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("extra_dynamic_id", dynamic.getDynamicId());
        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        View header = ((CommentAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list_comment)).getAdapter()).getHeaderLayout();
        RecyclerView grid = header.findViewById(R.id.rv_image);
        for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1080);
        assertTrue("a picture cell", grid.getChildAt(1).findViewById(R.id.riv_photo) != null);

        header.findViewById(R.id.iv_like_pic).performClick();
        TextView likeCount = header.findViewById(R.id.tv_like_count);
        for (int i = 0; i < 500 && !"1".contentEquals(likeCount.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("1", likeCount.getText().toString());
        WorldDynamicBean again = (WorldDynamicBean) await(DynamicDetailModel.get().getDetail(dynamic.getDynamicId(), 0));
        assertTrue(again.isLike());
        assertEquals(1, again.getLikeCount());
    }
}
