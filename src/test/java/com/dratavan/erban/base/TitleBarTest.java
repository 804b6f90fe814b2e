/*
 * Each test starts from a new TitleBar built on a fresh activity and records performed actions by
 * name in one list, so both order and count can be checked. addAction returns the view it created,
 * and the tests click those views directly. Removal is checked by index, and a view's tag is
 * mapped back to its view.
 */
package com.dratavan.erban.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The title bar's actions: each added action becomes a view on the right that runs the action
 * when clicked, text actions as text and image actions as images.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    private TitleBar titleBar;
    /**
     * Written by the anonymous actions; JUnit makes a new test object for each test, so each test
     * starts with it empty.
     */
    private final List<String> performed = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        titleBar = new TitleBar(activity);
    }

    @Test
    public void addedActionsFireWhenClicked() {
        View save = titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                performed.add("save");
            }
        });
        View more = titleBar.addAction(new TitleBar.ImageAction(R.drawable.arrow_left) {
            @Override
            public void performAction(View view) {
                performed.add("more");
            }
        });

        assertEquals(2, titleBar.getActionCount());
        assertTrue(save instanceof TextView);
        assertEquals("保存", ((TextView) save).getText().toString());
        assertTrue(more instanceof ImageView);

        // The views are clicked in the reverse of the order they were added, so the recorded order
        // shows that each view runs its own action.
        more.performClick();
        save.performClick();
        assertEquals("more", performed.get(0));
        assertEquals("save", performed.get(1));
    }

    @Test
    public void removedActionNoLongerShows() {
        TitleBar.Action first = new TitleBar.TextAction("一") {
            @Override
            public void performAction(View view) {
                performed.add("first");
            }
        };
        titleBar.addAction(first);
        View second = titleBar.addAction(new TitleBar.TextAction("二") {
            @Override
            public void performAction(View view) {
                performed.add("second");
            }
        });

        // Index 0 is the first action added; afterwards the count must drop from 2 to 1.
        titleBar.removeActionAt(0);

        assertEquals(1, titleBar.getActionCount());
        // The remaining view's tag holds its Action, and getViewByAction must map that Action back
        // to the same view.
        assertSame(second, titleBar.getViewByAction((TitleBar.Action) second.getTag()));
        second.performClick();
        // Only "second" is recorded: the removed first action never runs.
        assertEquals(1, performed.size());
        assertEquals("second", performed.get(0));
    }
}
