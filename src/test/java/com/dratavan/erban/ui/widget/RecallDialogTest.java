package com.dratavan.erban.ui.widget;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;
import apistub.Logins;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user who had left is asked back by the recall dialog, and closes it by its close button. */
@RunWith(RobolectricTestRunner.class)
public class RecallDialogTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @Test
    public void theCloseButtonClosesTheRecallDialog() throws InterruptedException {
        Logins.smsLogin("13800039501");
        RecallDialog.start(RuntimeEnvironment.getApplication());
        RecallDialog recall = Robolectric.buildActivity(RecallDialog.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ScreenViews.tap(recall.findViewById(R.id.iv_recall_close));
        assertTrue(recall.isFinishing());
    }
}
