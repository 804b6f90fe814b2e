package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.erban.R;

import org.junit.After;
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
 * family's name, ID and charm; a tap on a row opens that family's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyPlazaActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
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
        Logins.codeLogin("13800009330");
        Activity familyTab = Robolectric.setupActivity(Activity.class);
        FamilyPlazaActivity.start(familyTab);
        FamilyPlazaActivity plaza = Robolectric.buildActivity(FamilyPlazaActivity.class,
                shadowOf(familyTab).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        layOut(plaza.getWindow().getDecorView());

        View row = ((RecyclerView) plaza.findViewById(R.id.rv_list)).getChildAt(0);
        assertTrue("a row takes " + row.getHeight() + " px of the 1920 px screen", row.getHeight() * 3 <= 1920);
        for (String shown : new String[]{"星光家族", "ID: 1", "No.1"}) {
            assertTrue(shown + " is not on the screen", onScreen(findText(row, shown)));
        }
        tap(row);

        Intent home = shadowOf(plaza).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getExtras().getString("KEY_EXTRA_1"));
    }
}
