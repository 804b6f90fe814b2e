/*
 * Walks a family member from the family group chat to a family game's web page through real
 * activities under Robolectric, against the API server started once for the class. The test logs
 * in, joins family 1, refreshes its family record and creates a group in that family, then passes
 * each recorded Intent on to the next screen: a bare host activity starts the chat, the chat's
 * game action starts FamilyGameListActivity, and a tap on a game starts CommonWebViewActivity. The
 * main looper is idled between steps so posted UI work has run before views are searched.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.layOut;
import static com.dratavan.erban.avroom.ScreenViews.onScreen;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A family member opens the family's games from the family chat's game action: the family's two
 * games show in the grid, and a tap on one opens its page in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyGamesTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
    }

    /**
     * Resetting both plugin classes drops any scheduler handlers installed during the test, such
     * as the trampoline handler set elsewhere in these tests, so they do not carry into the next
     * test.
     */
    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theChatsGameActionListsTheGamesAndOpensOnesPage() throws Exception {
        // The returned uid is passed to createGroup below as the group's owner.
        long uid = Logins.passwordLogin("13900031501", Logins.PASSWORD);
        FamilyModel.Instance().applyJoinFamily("1", null).blockingGet();
        // Loads the member's family from the server into FamilyModel after the join and before any
        // screen opens.
        FamilyModel.Instance().syncMyFamilyFromServer().blockingGet();
        // getData() on the created group's result is the team id that opens the chat below.
        String tid = ((TeamModel) TeamModel.get()).createGroup("1", String.valueOf(uid), "", "游戏群", false, "")
                .blockingGet().getData();
        // A bare Activity is enough to call start on, because Robolectric records the started
        // Intent instead of launching the chat.
        Activity familyPage = Robolectric.buildActivity(Activity.class).setup().get();
        NimTeamMessageActivity.start(familyPage, tid);
        // getNextStartedActivity pops the Intent that start recorded, so the chat is built with
        // the extras that start put in it, including the tid.
        ActivityController<NimTeamMessageActivity> chat = Robolectric.buildActivity(NimTeamMessageActivity.class,
                shadowOf(familyPage).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = chat.get().getWindow().getDecorView();
        // Tapping the full-width "＋" opens the chat's action panel, which is where the "家族游戏"
        // label is searched for.
        tap(findText(panel, "＋"));
        // The label is not the clickable view; its parent carries the click listener for the game
        // action.
        tap((View) findText(panel, "家族游戏").getParent());

        FamilyGameListActivity games = Robolectric.buildActivity(FamilyGameListActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = games.findViewById(R.id.recycler_view);
        // Lays out the game list's window so the rows have positions before onScreen checks them.
        layOut(games.getWindow().getDecorView());
        View first = findText(grid, "家族大转盘");
        View second = findText(grid, "家族猜拳");
        // findText can return null, so each view is checked for null before it is passed to
        // onScreen.
        assertTrue("the games are not on the screen", first != null && onScreen(first) && second != null && onScreen(second));
        // Climbs from the text view up to the first ancestor that handles clicks, which is the row
        // the user would tap.
        while (!second.hasOnClickListeners()) {
            second = (View) second.getParent(); // the game's row
        }
        tap(second);

        // The tapped game is 家族猜拳, and the page expected below is family/game/2.html on the API
        // server.
        Intent page = shadowOf(games).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<CommonWebViewActivity> web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup();
        // the X5 web view runs on the system web view inside it: the game's page is what it loads
        assertEquals(ApiStubServer.url() + "family/game/2.html",
                shadowOf((android.webkit.WebView) ((WebView) web.get().findViewById(R.id.webview)).getView()).getLastLoadedUrl());
        web.pause().stop().destroy();
        chat.pause().stop().destroy();
    }
}
