package com.dratavan.erban.home.fragment;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A home tab lists the open rooms of its tag the server returns, one row per room with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOtherTabFragmentTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.stop(); // a fresh server: rooms that other tests opened would show too
        ApiStubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiStubServer.stop();
    }

    @Before
    public void runOnThisThread() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void listsTheOpenRoomsTheServerReturns() {
        String phone = "13900000101";
        Logins.passwordLogin(phone, Logins.PASSWORD);
        AvRoomModel.get().openRoom(3, "晚安电台", null, null, null).blockingGet();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // openRoom gives the room the tag 8 (聊天): its tab lists it
        HomeOtherTabFragment fragment = HomeOtherTabFragment.newInstance(8);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the stand-in may still hold rooms that earlier test classes opened: find ours by its title
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_room_title);
            shown |= title != null && "晚安电台".equals(title.getText().toString());
        }
        assertTrue(shown);
    }
}
