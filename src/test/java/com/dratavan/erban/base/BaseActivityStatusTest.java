/*
 * Two BaseActivity subclasses differ only in whether their content holds a FrameLayout with the id
 * status_layout. After each status call the test uses statusPage, which idles the main looper and
 * runs pending fragment transactions before it looks up the fragment tagged STATUS_TAG. That way
 * the assertions see committed fragments rather than queued ones.
 */
package com.dratavan.erban.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.LoadingFragment;
import com.dratavan.erban.common.NoDataFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The status pages every screen shows in its status_layout: loading, then no data with its text,
 * each replacing the last, and hideStatus taking the page away; a screen without a status_layout
 * shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityStatusTest {

    /**
     * Its content holds a child with the id status_layout, the container the status pages go into.
     */
    public static class ListScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            FrameLayout status = new FrameLayout(this);
            status.setId(R.id.status_layout);
            content.addView(status);
            setContentView(content);
        }
    }

    /**
     * Nothing in its content has the id status_layout.
     */
    public static class PlainScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    private static Fragment statusPage(BaseActivity activity) {
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag("STATUS_TAG");
    }

    @Test
    public void statusPagesReplaceEachOtherAndHide() {
        ListScreen activity = Robolectric.buildActivity(ListScreen.class).setup().get();

        activity.showLoading();
        assertTrue(statusPage(activity) instanceof LoadingFragment);

        activity.showNoData("暂无记录");
        Fragment page = statusPage(activity);
        assertTrue(page instanceof NoDataFragment);
        assertEquals("暂无记录", ((TextView) page.getView().findViewById(R.id.no_data_text)).getText().toString());
        // One fragment remains after the switch: the no-data page took the loading page's place
        // rather than stacking on it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        activity.hideStatus();
        assertNull(statusPage(activity));
    }

    @Test
    public void noStatusLayoutShowsNoPage() {
        PlainScreen activity = Robolectric.buildActivity(PlainScreen.class).setup().get();

        activity.showNoData("暂无记录");
        // Two different kinds of status are asked for, and neither may leave a fragment tagged
        // STATUS_TAG.
        activity.showNetworkErr();

        assertNull(statusPage(activity));
    }
}
