/*
 * Drives the dynamic detail page against the stub server. Each test logs in by SMS, publishes a
 * dynamic through PublishModel and reads it back as the first recommended dynamic. It then opens
 * DynamicDetailActivity with the dynamic's id in the Intent. The page's data is read from the
 * CommentAdapter, whose header holds the dynamic. Each test waits with Logins.waitFor until the
 * header text, the comment, the picture grid, the like count or the flower record shows what the
 * server stored. The private shows helper searches a view tree for text.
 */
package com.dratavan.erban.community.dynamic.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.community.dynamic.adapter.CommentAdapter;
import com.dratavan.erban.community.dynamic.adapter.FlowerRecordAdapter;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.PublishBody;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.dynamic.DynamicDetailModel;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.PublishModel;
import com.dratavan.xchat_android_core.community.square.SquareModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any test logs in.
        ApiStubServer.start();
    }

    /**
     * Searches the tree depth first and stops at the first TextView whose text contains the given
     * string. A longer line holding "周末去爬山" also matches; a null view gives false.
     */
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
        // Each test logs in with its own account, so the dynamics and likes of one test do not mix
        // with another's.
        String phone = "13800000777";
        Logins.smsLogin(phone);
        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent("周末去爬山");
        Logins.await(PublishModel.get().publish(body));
        // Takes the just-published dynamic to be the first on page 1 (size 10) of the recommended
        // list. The unchecked cast is why the method suppresses warnings.
        WorldDynamicBean dynamic = ((List<WorldDynamicBean>) Logins.await(SquareModel.get().getRecommendDynamics(1, 10))).get(0);
        Logins.await(DynamicDetailModel.get().publishComment(dynamic.getDynamicId(), "带上我"));

        // The keys must match the extras the activity reads. The other tests pass only the dynamic
        // id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("extra_dynamic_id", dynamic.getDynamicId())
                .putExtra("extra_world_id", dynamic.getWorldId());
        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        // the page is a list: the dynamic in its header, then the comments
        CommentAdapter comments = (CommentAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list_comment)).getAdapter();
        // Waits for both the header text and exactly one comment, so the asserts below run on a
        // loaded page.
        Logins.waitFor(() -> shows(comments.getHeaderLayout(), "周末去爬山") && comments.getData().size() == 1);
        assertTrue("the dynamic's text", shows(comments.getHeaderLayout(), "周末去爬山"));
        assertEquals(1, comments.getData().size());
        assertEquals("带上我", comments.getData().get(0).getContent());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picturesShowInTheGridAndALikeReachesTheServer() throws InterruptedException {
        String phone = "13800000778";
        Logins.smsLogin(phone);
        PublishBody body = new PublishBody();
        body.setType(2);
        body.setContent("两张照片");
        // Both media entries go into resList, and the grid is expected to show exactly two cells.
        // Only the cells are checked, not the loaded pictures.
        for (String url : new String[]{"http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg"}) {
            DynamicMedia media = new DynamicMedia();
            media.setResUrl(url);
            body.getResList().add(media);
        }
        Logins.await(PublishModel.get().publish(body));
        WorldDynamicBean dynamic = ((List<WorldDynamicBean>) Logins.await(SquareModel.get().getRecommendDynamics(1, 10))).get(0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("extra_dynamic_id", dynamic.getDynamicId());
        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        View header = ((CommentAdapter) ((RecyclerView) activity.findViewById(R.id.rv_list_comment)).getAdapter()).getHeaderLayout();
        RecyclerView grid = header.findViewById(R.id.rv_image);
        Logins.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs. The 1080-px square layout then makes the adapter
        // create child views, so a second cell exists to inspect.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1080);
        assertTrue("a picture cell", grid.getChildAt(1).findViewById(R.id.riv_photo) != null);

        ScreenViews.tap(header.findViewById(R.id.iv_like_pic));
        TextView likeCount = header.findViewById(R.id.tv_like_count);
        // The shown count is checked first; the detail is then fetched again to prove the like
        // reached the server and not only the label.
        Logins.waitFor(() -> "1".contentEquals(likeCount.getText()));
        assertEquals("1", likeCount.getText().toString());
        WorldDynamicBean again = (WorldDynamicBean) Logins.await(DynamicDetailModel.get().getDetail(dynamic.getDynamicId(), 0));
        assertTrue(again.isLike());
        assertEquals(1, again.getLikeCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFlowerRecordShowsItsNextPageAtTheEnd() throws InterruptedException {
        String author = "13800000779";
        Logins.smsLogin(author);
        PublishBody body = new PublishBody();
        body.setType(0);
        body.setContent("送我花吧");
        Logins.await(PublishModel.get().publish(body));
        WorldDynamicBean dynamic = ((List<WorldDynamicBean>) Logins.await(SquareModel.get().getRecommendDynamics(1, 10))).get(0);
        // A second account gets 21 gold and sends 21 flowers. That is one more than the 20-a-page
        // record, so the last flower is only shown on a second page.
        ApiStubServer.addGold(Logins.smsLogin("13800000780"), 21);
        for (int i = 0; i < 21; i++) {
            Logins.await(DynamicModel.get().sendFlower(dynamic.getDynamicId()));
        }
        // Logs back in as the author, because the record opens from the author's own flower.
        Logins.smsLogin(author);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
                .putExtra("extra_dynamic_id", dynamic.getDynamicId());
        ActivityController<DynamicDetailActivity> controller = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
        View header = ((CommentAdapter) ((RecyclerView) controller.get().findViewById(R.id.rv_list_comment)).getAdapter()).getHeaderLayout();
        Logins.waitFor(() -> shows(header, "送我花吧"));
        // the author's own flower opens the record of the flowers the dynamic got, 20 a page
        ScreenViews.tap(header.findViewById(R.id.iv_flower_pic));
        // The record is shown in a dialog; ShadowDialog.getLatestDialog returns the one shown most
        // recently.
        RecyclerView records = ShadowDialog.getLatestDialog().findViewById(R.id.record_list);
        FlowerRecordAdapter adapter = (FlowerRecordAdapter) records.getAdapter();
        Logins.waitFor(() -> adapter.getData().size() == 20);
        // laid out, the page fills the sheet and the adapter's check 50 ms on keeps load-more on
        ScreenViews.layOut(records.getRootView());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Scrolling to the last item and laying out again brings the list's end into view, which
        // should load the second page and its 21st record.
        records.scrollToPosition(adapter.getItemCount() - 1);
        ScreenViews.layOut(records.getRootView());
        Logins.waitFor(() -> adapter.getData().size() == 21);
        controller.pause().stop().destroy();

        // The adapter keeps its data after the activity is destroyed, so the count is asserted
        // after teardown.
        assertEquals(21, adapter.getData().size());
    }
}
