/*
 * Checks that the half-hour rank page reports its in-room tab to the fragment that holds it. The
 * page is added as a child of Host, which implements ProfileOpenListener. Tapping the tab must
 * result in switchPage(1) on Host.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratavan.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RoomRankHalfHourFragmentTest {

    /** A rank dialog's stand-in: it holds the page and records the page it is asked to show. */
    public static class Host extends Fragment implements ProfileOpenListener {
        /**
         * generateViewId gives an id that cannot clash with the app's resource ids, so the page
         * lands in this layout.
         */
        final int container = View.generateViewId();
        /**
         * -1 means the page has not yet asked for any page.
         */
        int shownPage = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(inflater.getContext());
            layout.setId(container);
            return layout;
        }

        @Override
        public void switchPage(int position) {
            shownPage = position;
        }
    }

    /** Tapping the in-room tab of the half-hour rank asks the dialog holding it for the in-room page. */
    @Test
    public void tappingTheInRoomTabSwitchesTheDialogToItsPage() {
        ActivityController<FragmentActivity> activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        Host host = new Host();
        // commitNow creates the host's view at once, so the container exists before the child
        // transaction below.
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        RoomRankHalfHourFragment page = new RoomRankHalfHourFragment();
        // Adding the page through the host's child manager makes Host its parent fragment, the
        // listener it reports to.
        host.getChildFragmentManager().beginTransaction().add(host.container, page).commitNow();
        ShadowLooper.idleMainLooper();

        tap(page.getView().findViewById(R.id.tv_room_rank_in_room_tab));

        // Position 1 is the page asked for when the in-room tab is tapped.
        assertEquals(1, host.shownPage);
        activity.pause().stop().destroy();
    }
}
