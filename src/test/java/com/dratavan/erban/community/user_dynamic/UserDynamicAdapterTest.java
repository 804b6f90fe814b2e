/*
 * Tests UserDynamicAdapter.convertItem on a row built by hand from exactly the view ids the
 * adapter binds, not on an inflated layout. bind(n) creates an image dynamic with n images by
 * AUTHOR and binds it. One test checks that a single image gets a layout width. Another checks
 * that two images get a photo height after measure and layout. The third checks that tapping like
 * sends the author's uid to the stub, through a handler registered reflectively and restored
 * afterwards.
 */
package com.dratavan.erban.community.user_dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.community.widget.ExpandableTextView;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.UserDynamicItem;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's dynamics list row: an image dynamic shows its images; a like names the dynamic's author. */
@RunWith(RobolectricTestRunner.class)
public class UserDynamicAdapterTest {

    /**
     * Set as the bound dynamic's uid, and expected back as the likedUid the like request sends.
     */
    private static final long AUTHOR = 4242;

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSingleImageGetsAWidth() {
        FrameLayout row = bind(1);
        // rv_img starts with a width of 0, so a positive width here can only come from the
        // adapter.
        assertTrue(row.findViewById(R.id.rv_img).getLayoutParams().width > 0);
    }

    @Test
    public void twoImagesGetAHeight() {
        FrameLayout row = bind(2);
        // Measures the row at exactly 1080 px wide with an unbounded height, then lays it out at
        // the measured height, so the image list creates and sizes its children.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        RecyclerView rv = row.findViewById(R.id.rv_img);
        assertTrue(rv.getChildAt(0).findViewById(R.id.riv_photo).getHeight() > 0);
    }

    @Test
    public void aLikeNamesTheDynamicsAuthor() throws Exception {
        Logins.runCallsInPlace();
        AtomicLong likedUid = new AtomicLong();
        // on is reached through reflection with setAccessible, then called on the running stub to
        // register a handler for one path.
        Method on = ApiStubServer.class.getDeclaredMethod("on", String.class, ApiStubServer.Handler.class);
        on.setAccessible(true);
        // Records the likedUid parameter of each like request and returns null as the handler's
        // answer.
        Object like = on.invoke(ApiStubServer.start(), "dynamic/like", (ApiStubServer.Handler) r -> {
            likedUid.set(r.longParam("likedUid"));
            return null;
        });
        try {
            // No images are needed for the like path, so the dynamic is bound with an empty media
            // list.
            bind(0).findViewById(R.id.ll_like_user_dynamic_list).performClick();
            assertEquals(AUTHOR, likedUid.get());
        } finally {
            // Hands the object returned by the first call back to on for the same path, whether or
            // not the assertion passed.
            on.invoke(ApiStubServer.start(), "dynamic/like", like);
        }
    }

    /** The row of the list, with the views the adapter binds, bound to an image dynamic of {@code images} images. */
    private FrameLayout bind(int images) {
        FrameLayout row = new FrameLayout(context);
        // Plain views are enough for ids the adapter only shows, hides or sets listeners on; ids
        // it reads as text or images get matching view types below.
        int[] plain = {R.id.v_divider_user_dynamic, R.id.fl_multi_media_dynamic_list, R.id.cl_bottom_user_dynamic_list,
                R.id.iv_share_user_dynamic_list, R.id.iv_more_user_dynamic_list, R.id.cl_item_dynamic_list};
        for (int id : plain) {
            add(row, new View(context), id);
        }
        for (int id : new int[]{R.id.tv_time_dynamic_list, R.id.tv_name_mini_world, R.id.tv_comment_user_dynamic_list, R.id.tv_like_user_dynamic_list}) {
            add(row, new TextView(context), id);
        }
        add(row, new ImageView(context), R.id.iv_type_img_dynamic_list);
        add(row, new ImageView(context), R.id.iv_like_anim);
        add(row, new LinearLayout(context), R.id.ll_like_user_dynamic_list);
        add(row, new ExpandableTextView(context), R.id.tv_content_dynamic_list);
        RecyclerView rv = new RecyclerView(context);
        // MarginLayoutParams of 0 by 0 give the adapter margin params to adjust and let
        // aSingleImageGetsAWidth detect a width that the adapter set.
        rv.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        rv.setId(R.id.rv_img);
        row.addView(rv);
        WorldDynamicBean bean = new WorldDynamicBean();
        bean.setType(2);
        bean.setUid(AUTHOR);
        List<DynamicMedia> media = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            DynamicMedia image = new DynamicMedia();
            image.setResUrl("http://127.0.0.1:1/" + i + ".png");
            // Every image is given the same 800 by 600 size, so any sizing the adapter derives
            // from the media has concrete dimensions to work with.
            image.setWidth(800);
            image.setHeight(600);
            media.add(image);
        }
        bean.setDynamicResList(media);
        // The adapter is never attached to a RecyclerView here, so the context it reads is set
        // directly in an instance initializer.
        UserDynamicAdapter adapter = new UserDynamicAdapter() {{
            mContext = context;
        }};
        adapter.convertItem(new BaseViewHolder(row), new UserDynamicItem((byte) 1, bean));
        return row;
    }

    private static void add(ViewGroup row, View view, int id) {
        view.setId(id);
        row.addView(view);
    }
}
