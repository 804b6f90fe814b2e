/*
 * Builds the interaction-messages screen through a full Robolectric lifecycle and checks that its
 * title bar exists and shows the expected title.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class InteractMsgActivityTest {

    @Test
    public void theScreenShowsItsTitleBar() {
        // setup runs create, start and resume, so the layout is inflated before the view lookup.
        InteractMsgActivity activity = Robolectric.buildActivity(InteractMsgActivity.class).setup().get();
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertNotNull(titleBar);
        assertEquals("互动消息", titleBar.getTitle().toString());
    }
}
