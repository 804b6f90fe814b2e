/*
 * Tests SendFlowerRecordDialog's paging after a failed load-more. A handler is registered
 * reflectively on the stub's flower log path; it records each requested page and fails every
 * request with a 500. The dialog is shown, asked for the next page, and asked again as the
 * footer's retry would. The test then checks the page sequence and restores the stub's handler and
 * the host activity.
 */
package com.dratavan.erban.community.widget;

import android.app.Activity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;

/** A dynamic's flower records: the footer's retry after a failed load-more asks for the same page again. */
@RunWith(RobolectricTestRunner.class)
public class SendFlowerRecordDialogTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void aRetriedLoadMoreAsksForTheFailedPage() throws Exception {
        Logins.runCallsInPlace();
        List<Long> pages = new ArrayList<>();
        Method on = ApiStubServer.class.getDeclaredMethod("on", String.class, ApiStubServer.Handler.class);
        on.setAccessible(true);
        Object log = on.invoke(ApiStubServer.start(), "dynamic/flower/log", (ApiStubServer.Handler) r -> {
            // Every request fails, so any page number recorded after the first shows the request
            // the dialog retried.
            pages.add(r.longParam("page"));
            throw new ApiStubServer.Failure(500, "网络繁忙");
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            SendFlowerRecordDialog dialog = new SendFlowerRecordDialog(controller.get(), 1L);
            dialog.show();
            // show() has already asked for page 1; this first load-more asks for page 2, which
            // fails.
            dialog.loadNextPage();
            // the footer's retry
            dialog.loadNextPage();
            // Expected trace: 1 from show, 2 from the first load-more, 2 again from the retry,
            // since the failed page must not advance the counter.
            assertEquals(Arrays.asList(1L, 2L, 2L), pages);
            dialog.dismiss();
        } finally {
            // The stub's previous handler goes back first, then the host activity is destroyed,
            // both whether or not the assertion held.
            on.invoke(ApiStubServer.start(), "dynamic/flower/log", log);
            controller.pause().stop().destroy();
        }
    }
}
