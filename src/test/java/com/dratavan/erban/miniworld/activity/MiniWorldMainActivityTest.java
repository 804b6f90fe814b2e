package com.dratavan.erban.miniworld.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.miniworld.adapter.MiniWorldMainAdapter;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini world square lists the worlds of the API stand-in by category; opening one shows its
 * guest page, and joining it there puts it under "my worlds" on the square.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniWorldMainActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @Before
    public void login() {
        Logins.runCallsInPlace();
        Logins.passwordLogin("13900000901", Logins.PASSWORD);
        // from here results reach the screens through the main looper, as on a device: the square
        // starts its first load before its list exists
        RxAndroidPlugins.reset();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Position of the world row with this name after the title of the category, or -1. */
    private static int worldIn(List<MiniWorldMainItemInfo> items, int categoryId, String name) {
        boolean inCategory = false;
        for (int i = 0; i < items.size(); i++) {
            MiniWorldMainItemInfo item = items.get(i);
            if (item.getItemType() == MiniWorldMainItemInfo.TYPE_TITLE) {
                inCategory = ((MiniWorldCategoryInfo) item.getData()).getId() == categoryId;
            } else if (inCategory && item.getItemType() == MiniWorldMainItemInfo.TYPE_ITEM
                    && name.equals(((MiniWorldInfo) item.getData()).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void squareListsWorldsAndJoiningOneMovesItUnderMyWorlds() {
        MiniWorldMainActivity square = Robolectric.buildActivity(MiniWorldMainActivity.class).setup().get();
        idle();
        RecyclerView list = square.findViewById(R.id.recycler_view);
        MiniWorldMainAdapter adapter = (MiniWorldMainAdapter) list.getAdapter();
        List<MiniWorldMainItemInfo> items = adapter.getData();
        // not joined yet: "my worlds" only offers to find one; the world is under its category (1)
        assertEquals(MiniWorldMainItemInfo.TYPE_FIND, items.get(1).getItemType());
        int position = worldIn(items, 1, "王者开黑");
        assertTrue(position > 0);
        assertEquals(-1, worldIn(items, MiniWorldCategoryInfo.CATEGORY_ID_MY, "王者开黑"));

        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        Intent opened = shadowOf(square).getNextStartedActivity();
        assertEquals(MiniWorldGuestPageActivity.class.getName(), opened.getComponent().getClassName());

        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class, opened).setup().get();
        idle();
        assertEquals("王者开黑", ((TextView) page.findViewById(R.id.tv_world_nick)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_world_bottom).getVisibility());

        page.findViewById(R.id.tv_world_bottom_add).performClick();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_world_bottom_joined).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_world_bottom).getVisibility());

        // the join is announced, so the square reloads with the world under "my worlds"
        assertTrue(worldIn(adapter.getData(), MiniWorldCategoryInfo.CATEGORY_ID_MY, "王者开黑") > 0);
    }
}
