/*
 * Registers the test instance on the default EventBus around each test and collects every
 * PasswordEvent it receives into a list. Each test then drives a freshly set-up
 * PassWordActivityDialog by clicking its confirm or cancel view. It checks both what was collected
 * and whether the activity is finishing.
 */
package com.dratavan.erban.ui.widget.password;

import android.widget.EditText;

import com.dratavan.erban.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The payment password screen posts the entered password as a PasswordEvent and closes; with an
 * empty box it stays open and posts nothing; cancel closes without a password.
 */
@RunWith(RobolectricTestRunner.class)
public class PassWordActivityDialogTest {

    /**
     * Filled only by onPasswordEvent. JUnit makes a new test instance for each test method, so
     * each test starts with an empty list.
     */
    private final List<PasswordEvent> events = new ArrayList<>();

    @Subscribe
    public void onPasswordEvent(PasswordEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        // Registration runs before the activity is built, so a post made on confirm already has
        // this subscriber to reach.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this, the default bus would keep this instance and hand it events posted in
        // later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void confirmPostsThePasswordOnlyWhenOneIsEntered() {
        PassWordActivityDialog activity = Robolectric.buildActivity(PassWordActivityDialog.class).setup().get();

        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, events.size());
        assertEquals("123456", events.get(0).getPassword());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithoutPassword() {
        PassWordActivityDialog activity = Robolectric.buildActivity(PassWordActivityDialog.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.tv_cancel).performClick();

        assertTrue(events.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
