/*
 * Lays out a DragGridView over a MedalAdapter that holds two medals at 1080 by 1920, then checks
 * that the adapter made one child per medal, that the first child is visible, and that a medal
 * with no expiry set shows the permanent-validity text under it.
 */
package com.dratavan.erban.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.DragGridView;
import com.dratavan.xchat_android_core.user.bean.UserMedal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The medal grid lays out one cell per medal, with its expiry under it, and hides none until a drag.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalAdapterTest {

    @Test
    public void theGridShowsEachMedalWithItsExpiry() {
        List<UserMedal> medals = new ArrayList<>();
        for (String id : new String[]{"1", "2"}) {
            UserMedal medal = new UserMedal();
            medal.setMedalId(id);
            medal.setPicUrl("http://127.0.0.1/medal" + id + ".png");
            medals.add(medal);
        }
        DragGridView grid = new DragGridView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        grid.setAdapter(new MedalAdapter(RuntimeEnvironment.getApplication(), medals, true));
        // A grid creates its children only in layout, so measure and layout must run before the
        // child count is read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        assertEquals(2, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());
        assertEquals("永久有效", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
