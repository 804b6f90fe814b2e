/*
 * Binds HomeFragmentAdapter rows by hand in a bare Activity, with no RecyclerView driving the
 * adapter: each test gives setNewData one HomeItem, wraps a view in a BaseViewHolder and calls
 * bindItem for position 0. The first test binds a recommended square-picture room into the
 * recommended-room layout and waits for its badge image to load before checking the badge's
 * height. The second builds a make-friends row from bare views that carry the ids the binding
 * looks up, and checks that a tap on its refresh text reaches the listener set on the adapter.
 */
package com.dratavan.erban.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.MakeFriendsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The home list draws a living room's badge at the tag height and passes the make-friends refresh tap on. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentAdapterTest {

    @Test
    public void aRecommendedLivingRoomShowsItsBadgeAtTheTagHeight() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        HomeRoom room = new HomeRoom();
        room.setTitle("room");
        room.setIsRecom((byte) 1);
        List<HomeItem> items = new ArrayList<>();
        items.add(new HomeItem<>(HomeItem.TYPE_SQUARE_PIC, room));
        HomeFragmentAdapter adapter = new HomeFragmentAdapter();
        adapter.setNewData(items);
        View row = LayoutInflater.from(screen.get()).inflate(R.layout.item_room_recommended, null);
        // Set as the content so the row is attached to a window and gets laid out, which the badge
        // load waits for.
        screen.get().setContentView(row);
        adapter.bindItem(new BaseViewHolder(row), 0, Collections.emptyList());
        ImageView label = row.findViewById(R.id.iv_tab_label);
        // Glide loads the badge on its own thread once the row is laid out
        for (int i = 0; i < 250 && label.getDrawable() == null; i++) {
            // Each round idles 20 ms of looper time and sleeps 10 ms of real time for the loading
            // thread; after at most 250 rounds, about 2.5 s of sleep, the height is checked
            // anyway.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        // 16 dp on the xxhdpi screen
        assertEquals(16 * 3, label.getLayoutParams().height);
        screen.pause().stop().destroy();
    }

    @Test
    public void tappingRefreshOnTheMakeFriendsRowCallsTheListener() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        MakeFriendsInfo info = new MakeFriendsInfo();
        info.setRoomList(new ArrayList<>());
        List<HomeItem> items = new ArrayList<>();
        items.add(new HomeItem<>(HomeItem.TYPE_MAKE_FRIENDS, info));
        HomeFragmentAdapter adapter = new HomeFragmentAdapter();
        adapter.setNewData(items);
        // An array so the lambda can count; a single tap must leave it at 1.
        int[] refreshes = {0};
        adapter.setRefreshListener(() -> refreshes[0]++);
        // no layout in the app holds this row's views, so the row is put together from them
        LinearLayout row = new LinearLayout(screen.get());
        int[] textIds = {R.id.tv_title, R.id.tv_sub_title, R.id.tv_refresh};
        for (int id : textIds) {
            TextView text = new TextView(screen.get());
            text.setId(id);
            row.addView(text);
        }
        ImageView arrow = new ImageView(screen.get());
        arrow.setId(R.id.iv_refresh_arrow);
        row.addView(arrow);
        RecyclerView list = new RecyclerView(screen.get());
        list.setId(R.id.rv_list);
        row.addView(list);
        // The holder finds each view by id inside the row, so only the ids matter here, not how
        // the views are arranged.
        adapter.bindItem(new BaseViewHolder(row), 0, Collections.emptyList());

        // performClick runs the click listener at once, so the count can be checked on the next
        // line.
        row.findViewById(R.id.tv_refresh).performClick();

        assertEquals(1, refreshes[0]);
        screen.pause().stop().destroy();
    }
}
