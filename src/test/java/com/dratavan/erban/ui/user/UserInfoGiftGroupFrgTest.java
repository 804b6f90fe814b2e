/*
 * Hosts UserInfoGiftGroupFrg as the only page of a ViewPager in a bare FragmentActivity, then
 * checks that the page has added its gift-achievement child fragment under a fixed tag once the
 * pager has attached it.
 */
package com.dratavan.erban.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoGiftGroupFrgTest {

    /** As the first page of a pager, the page shows the gift achievements. */
    @Test
    public void theFirstPageOfAPagerShowsTheGiftAchievements() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ViewPager pager = new ViewPager(host.get());
        // FragmentPagerAdapter adds its pages to the container by that container's id, so the
        // pager needs a real id before the adapter is set.
        pager.setId(View.generateViewId());
        host.get().setContentView(pager);
        UserInfoGiftGroupFrg page = new UserInfoGiftGroupFrg();
        pager.setAdapter(new FragmentPagerAdapter(host.get().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter always returns this same instance, which lets the test inspect the
                // fragment the pager actually added.
                return page;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        // Runs the pager's pending layout and fragment work, so the page and its child fragment
        // are attached before the check.
        ShadowLooper.idleMainLooper();

        assertTrue(page.getChildFragmentManager().findFragmentByTag("userGiftAchievementFrg").isAdded());
        host.pause().stop().destroy();
    }
}
