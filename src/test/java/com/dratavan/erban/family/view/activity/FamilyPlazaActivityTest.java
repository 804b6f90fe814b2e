/*
 * Checks FamilyPlazaActivity's weekly rank board and FamilySearchActivity against an API server
 * restarted for this class, so the gifts and family names seen come from these tests alone. The
 * rank test has another account, given 10 gold, send gift 1001 to the patriarch of family 2, then
 * opens the plaza from its start Intent, lays out its window and checks the first two rows' height
 * and text. The search test taps the title bar's search action, searches for 晨曦 and checks the
 * result row the same way. In both, a tap on the row must record an Intent for FamilyHomeActivity
 * carrying "2" under KEY_EXTRA_1.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.gift.GiftModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
 * 家族广场 (as the family tab opens it) lists the weekly rank board as short rows, each showing the
 * family's name, ID and charm: the family whose member received a gift first, the next with its gap;
 * a tap on a row opens that family's page. Its search lists a family found by name as a short row
 * that opens the family's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyPlazaActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.stop(); // a fresh server: this week's gifts and the families' names are only this test's
        ApiStubServer.start();
    }

    @AfterClass
    public static void stopApi() {
        // Stops the server once all tests of this class have run.
        ApiStubServer.stop();
    }

    @Before
    public void trampoline() {
        Logins.runCallsInPlace();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theRankBoardShowsShortRowsThatOpenTheFamily() {
        // 晨曦家族's patriarch receives a rose (10 gold) by the app's gift path
        long patriarch = Logins.codeLogin("13700000002");
        // codeLogin returns the sender's uid, which then receives 10 gold; from here on the sender
        // is the logged-in account.
        ApiStubServer.addGold(Logins.codeLogin("13800009330"), 10);
        // Loads the gift list, passing the patriarch's uid, before the gift is sent.
        GiftModel.get().refreshGiftList(String.valueOf(patriarch)).blockingGet();
        // Sends one gift 1001 to the patriarch, the rose of 10 gold named above.
        GiftModel.get().sendPersonalGift(1001, patriarch, 1, "", false).blockingGet();
        Activity familyTab = Robolectric.setupActivity(Activity.class);
        FamilyPlazaActivity.start(familyTab);
        FamilyPlazaActivity plaza = Robolectric.buildActivity(FamilyPlazaActivity.class,
                shadowOf(familyTab).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        layOut(plaza.getWindow().getDecorView());

        RecyclerView list = plaza.findViewById(R.id.rv_list);
        View row = list.getChildAt(0);
        // Three rows must fit in 1920 px, so a row may be at most 640 px high.
        assertTrue("a row takes " + row.getHeight() + " px of the 1920 px screen", row.getHeight() * 3 <= 1920);
        for (String shown : new String[]{"晨曦家族", "ID: 2", "No.1"}) {
            assertTrue(shown + " is not on the screen", onScreen(findText(row, shown)));
        }
        // The second row's "10.00" matches the single 10-gold rose, the gap to the first family.
        for (String shown : new String[]{"星光家族", "ID: 1", "10.00"}) {
            assertTrue(shown + " is not on the second row", onScreen(findText(list.getChildAt(1), shown)));
        }
        tap(row);

        Intent home = shadowOf(plaza).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), home.getComponent().getClassName());
        // "2" is the id of 晨曦家族, the family whose row was tapped.
        assertEquals("2", home.getExtras().getString("KEY_EXTRA_1"));
    }

    @Test
    public void theSearchListsAFamilyAsAShortRowThatOpensIt() {
        Logins.codeLogin("13800009330");
        FamilyPlazaActivity plaza = Robolectric.setupActivity(FamilyPlazaActivity.class);
        ViewGroup titleBar = plaza.findViewById(R.id.title_bar);
        // The search action is found by position: the first child of the title bar's third child.
        tap(((ViewGroup) titleBar.getChildAt(2)).getChildAt(0));
        FamilySearchActivity search = Robolectric.buildActivity(FamilySearchActivity.class,
                shadowOf(plaza).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.search_edit);
        // The field is tapped first, as a user would, before text is set.
        tap(input);
        input.setText("晨曦");
        tap(search.findViewById(R.id.tv_search));
        // Lays out the window after the search so the result rows have sizes and positions for the
        // checks below.
        layOut(search.getWindow().getDecorView());

        // The result row checked is the list's second child, at index 1.
        View row = ((RecyclerView) search.findViewById(R.id.recycler_view)).getChildAt(1);
        // As on the rank board, a row of at most 640 px lets three fit in 1920 px.
        assertTrue("a row takes " + row.getHeight() + " px of the 1920 px screen", row.getHeight() * 3 <= 1920);
        // "1人" is the member count shown for the found family.
        for (String shown : new String[]{"晨曦家族", "ID: 2", "1人"}) {
            assertTrue(shown + " is not on the screen", onScreen(findText(row, shown)));
        }
        assertTrue(onScreen(row.findViewById(R.id.iv_cover)));
        tap(row);

        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getExtras().getString("KEY_EXTRA_1"));
    }
}
