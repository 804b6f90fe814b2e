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

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching a nick on the rooms tab lists that user's open room by its title.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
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
    public void findsTheRoomOfAUserByNick() {
        UserInfo profile = new UserInfo();
        profile.setUid(Logins.passwordLogin("13900000201", Logins.PASSWORD));
        profile.setNick("小红帽");
        profile.setAvatar("http://127.0.0.1/avatar.png");
        UserModel.get().requestUpdateUserInfo(profile).blockingGet();
        AvRoomModel.get().openRoom(3, "午夜书房", null, null, null).blockingGet();

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = activity.findViewById(R.id.search_edit);
        input.setText("小红");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        SearchResultFragment roomsTab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment && roomsTab == null) {
                roomsTab = (SearchResultFragment) f;
            }
        }
        RecyclerView list = roomsTab.getView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.user_name);
        assertEquals("午夜书房", title.getText().toString());
    }
}
