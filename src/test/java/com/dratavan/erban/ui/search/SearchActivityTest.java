/*
 * Opens a room as a signed-in user with a set nick, then runs the search screen against the local
 * API stub and reads the room titles listed on its first results tab. Unlike the other classes
 * here, this one also stops the stub after its tests. The qualifiers fix a 360 by 640 dp screen at
 * xxhdpi, which is 1080 by 1920 pixels, the size the results list is laid out at.
 */
package com.dratavan.erban.ui.search;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.search.result.SearchResultFragment;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching a nick, or a room's title, on the rooms tab lists the open room by its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiStubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stopping here means any later class must start the server again before it uses it.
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
    public void findsTheRoomOfAUserByNick() {
        openRoom("13900000201", "小红帽", "午夜书房");
        // The key is the start of the nick, not of the title, so the room can only be found
        // through its owner.
        assertEquals(Collections.singletonList("午夜书房"), roomsFound("小红"));
    }

    @Test
    public void findsARoomByItsTitle() {
        openRoom("13900000202", "阿明", "花园茶室");
        // Here the key matches the end of the title and has no part in the nick.
        assertEquals(Collections.singletonList("花园茶室"), roomsFound("茶室"));
    }

    private static void openRoom(String phone, String nick, String title) {
        UserInfo profile = new UserInfo();
        // passwordLogin returns the uid, which the profile update needs so that it targets the
        // signed-in user.
        profile.setUid(Logins.passwordLogin(phone, Logins.PASSWORD));
        profile.setNick(nick);
        profile.setAvatar("http://127.0.0.1/avatar.png");
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();
        // blockingGet waits until the room is open, so the search that follows can find it.
        AvRoomModel.get().openRoom(3, title, null, null, null).blockingGet();
    }

    /** Types the key into the search screen's field (tapped on a 1080 x 1920 screen) and searches: the rooms tab's titles. */
    private static List<String> roomsFound(String key) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Idling runs the screen's posted startup work before the field is touched.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = activity.findViewById(R.id.search_edit);
        tap(input);
        input.setText(key);
        // onEditorAction with IME_ACTION_SEARCH sends the search as the keyboard's search key
        // does; the idle that follows lets the results reach the tabs.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        // Keeps the first SearchResultFragment the fragment manager lists and reads it as the
        // rooms tab; if there is none, roomsTab stays null and getView below throws.
        SearchResultFragment roomsTab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment && roomsTab == null) {
                roomsTab = (SearchResultFragment) f;
            }
        }
        RecyclerView list = roomsTab.getView().findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at full screen size so that it creates its
        // child rows; only the rows that fit in 1920 pixels are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // On this tab each row's user_name view holds the room's title.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        activity.finish();
        return titles;
    }
}
