/*
 * Checks the friend list screen against the stub API, using several accounts on one device. Two
 * users follow each other so they become friends. The first then logs in to NIM, receives a
 * message from the friend and opens the list, where the friend's row must show the friend's nick
 * and open the chat when clicked. A third user with no friends then opens the same screen and must
 * see an empty list, so nothing carries over from the previous account.
 */
package com.dratavan.erban.ui.im.friend;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendListFragmentTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    private static long login(String phone, String nick) throws InterruptedException {
        // Each call logs in by SMS code and sets the profile, so the current API session belongs
        // to the last phone passed.
        long uid = Logins.smsLogin(phone);
        Logins.completeProfile(nick, 1, "1998-01-01");
        return uid;
    }

    /**
     * Searches depth-first through nested fragment managers, because the list fragment can sit
     * inside another fragment; returns null when there is none.
     */
    private static FriendListFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof FriendListFragment) {
                return (FriendListFragment) fragment;
            }
            FriendListFragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void eachAccountSeesItsOwnFriendsOnOpeningAndAFriendsRowOpensTheChat() throws InterruptedException {
        long me = login("13800001402", "阿青");
        long friend = login("13800001401", "小绿");
        // The friend logged in last, so this is the friend following me.
        Logins.await(PraiseModel.get().praise(me, true));
        // Switches the session back to me before following the friend.
        login("13800001402", "阿青");
        // following back makes the two friends
        Logins.await(PraiseModel.get().praise(friend, true));
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(me), "token"));
        // the friend wrote first, so the app lets the chat open
        LocalIm.get().receive(MessageBuilder.createTextMessage(String.valueOf(friend), SessionTypeEnum.P2P, "在吗"));

        ActivityController<ActFriendList> controller = Robolectric.buildActivity(ActFriendList.class).setup();
        ActFriendList activity = controller.get();
        ShadowLooper.idleMainLooper();
        View list = find(activity.getSupportFragmentManager()).getView();
        // the friend shows on opening, without a pull
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        // Items can arrive after the screen opens, so the test waits for a non-zero count.
        Logins.waitFor(() -> recyclerView.getAdapter().getItemCount() != 0);
        // Measuring and laying out at 1080 x 1920 gives the RecyclerView a size, so it binds the
        // first row that getChildAt reads.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        View row = recyclerView.getChildAt(0);
        assertEquals("小绿", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());

        row.findViewById(R.id.container).performClick();
        Intent next = null;
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds, for the click's work
        // to queue the chat intent.
        for (int i = 0; i < 500 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no chat opened", next);
        assertEquals(NimP2PMessageActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();

        // a user with no friends, on the same device, sees none
        long lonely = login("13800001403", "阿独");
        NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(lonely), "token"));
        // From here calls run in place, so the empty list is checked without waiting; this is why
        // both Rx plugin sets are reset at the end.
        Logins.runCallsInPlace();
        ActivityController<ActFriendList> other = Robolectric.buildActivity(ActFriendList.class).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView none = find(other.get().getSupportFragmentManager()).getView().findViewById(R.id.recycler_view);
        assertEquals(0, none.getAdapter().getItemCount());
        other.pause().stop().destroy();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
