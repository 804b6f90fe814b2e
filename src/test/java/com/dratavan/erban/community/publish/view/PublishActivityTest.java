/*
 * Tests the publish screen end to end against the local API stub. Each test logs in by SMS code,
 * fills in the post (text, and in one test gallery pictures), taps publish and waits for the
 * screen to finish. It then reads the new dynamic back, either from the square screen's list
 * adapter or directly through DynamicModel. The helpers waitFor and await turn asynchronous work
 * into blocking waits by advancing the main looper in rounds. findList locates the square's list
 * by walking the view tree. The stub is started once for the class, before any test logs in.
 */
package com.dratavan.erban.community.publish.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.erban.community.activity.FreshEventsAcitivity;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicListResult;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @BeforeClass
    public static void startServer() {
        // Every login, publish and list call in this class goes to this stub, so it must be
        // running before the first test.
        ApiStubServer.start();
    }

    /**
     * Polls done for up to 500 rounds. Each round advances the looper clock by 10 ms and sleeps 10
     * ms of real time, so the wait gives up after about 5 s. It returns quietly on timeout, which
     * is why callers assert on the condition afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // the screens wait on main-thread timers, so the looper clock moves on with each round
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Subscribes with the same setter for success and error, so either the value or the Throwable
     * fills result. The assertion only proves that some answer arrived, not that the call
     * succeeded.
     */
    private static void await(Single<?> single) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        assertNotNull("no answer", result.get());
    }

    /**
     * Depth-first, in child order: returns the first RecyclerView backed by a BaseQuickAdapter,
     * including the view passed in itself, or null when the tree has none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishedDynamicShowsInTheSquareList() throws InterruptedException {
        String phone = "13800000888";
        // The code is requested first and only then read back from the stub through smsCode, so
        // these two calls must stay in this order.
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));

        // setup() runs the screen through create, start and resume, so its views exist before the
        // text is typed.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("周末一起唱歌");
        ScreenViews.tap(publish.findViewById(R.id.tv_publish));
        // Publishing completes asynchronously; the screen calls finish only afterwards, so the
        // test waits on isFinishing rather than checking straight after the tap.
        waitFor(publish::isFinishing);
        assertTrue("publish screen stays open", publish.isFinishing());

        // A new square screen loads its list from the server, so it sees whatever the publish call
        // stored.
        FreshEventsAcitivity square = Robolectric.buildActivity(FreshEventsAcitivity.class).setup().get();
        RecyclerView list = findList(square.getWindow().getDecorView());
        BaseQuickAdapter<WorldDynamicBean, ?> adapter = (BaseQuickAdapter<WorldDynamicBean, ?>) list.getAdapter();
        // The list is filled asynchronously; reading getData() before this wait could see an empty
        // list.
        waitFor(() -> !adapter.getData().isEmpty());
        List<WorldDynamicBean> data = adapter.getData();
        // The new dynamic is expected at index 0, ahead of anything else the list returns.
        assertEquals("周末一起唱歌", data.get(0).getContent());
        assertEquals(AuthModel.get().getCurrentUid(), data.get(0).getUid());
    }

    @Test
    public void aDynamicPublishedFromAWorldsPageGoesIntoThatWorld() throws InterruptedException {
        String phone = "13800039503";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));

        // A bare activity stands in as the caller so that the Intent built by start can be
        // captured.
        Activity square = Robolectric.setupActivity(Activity.class);
        // The world id goes in as the string "101" and is later queried as the number 101 through
        // DynamicModel.
        MiniWorldGuestPageActivity.start(square, "101");
        // Building the page from the captured Intent gives it the extras that start put there.
        ActivityController<MiniWorldGuestPageActivity> page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(square).getNextStartedActivity()).setup();
        MiniWorldGuestPageActivity world = page.get();
        // Lets the page's pending main-thread work run before the publish button is tapped.
        ShadowLooper.idleMainLooper();
        ScreenViews.tap(world.findViewById(R.id.iv_publish));
        // The publish screen is built from the Intent the world page started, so it carries
        // whatever world context the page put in.
        ActivityController<PublishActivity> screen = Robolectric.buildActivity(PublishActivity.class,
                shadowOf(world).getNextStartedActivity()).setup();
        PublishActivity publish = screen.get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("世界里发的第一条");
        ScreenViews.tap(publish.findViewById(R.id.tv_publish));
        waitFor(publish::isFinishing);
        // Both screens go through pause, stop and destroy, the publish screen before the world
        // page that opened it.
        screen.pause().stop().destroy();
        page.pause().stop().destroy();

        AtomicReference<WorldDynamicListResult> inWorld = new AtomicReference<>();
        // Errors are swallowed, so only a successful list result ends the wait below.
        DynamicModel.get().getDynamicList(101, null).subscribe(inWorld::set, e -> { });
        waitFor(() -> inWorld.get() != null);
        assertEquals("世界里发的第一条", inWorld.get().getDynamicList().get(0).getContent());
    }

    /** A picture in the device's gallery: a 2x2 PNG. */
    private static Uri galleryPicture(String name) throws Exception {
        // The file goes in the app's external files directory under the given name; calling again
        // with the same name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR4nGP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg=="));
        return Uri.fromFile(file);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picturesPickedFromTheGalleryInTwoGoesAreAllPublished() throws Exception {
        String phone = "13800025001";
        await(AuthModel.get().requestSMSCode(phone, 2));
        await(AuthModel.get().smsCodeLogin(phone, ApiStubServer.smsCode(phone), "", ""));
        // The storage permissions are granted before the picture button is tapped, so the screen
        // runs with them when it starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ScreenViews.tap(publish.findViewById(R.id.iv_publish_pic));
        // Runs pending main-thread work so that the picker request is recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // The screen is expected to ask for content with ACTION_GET_CONTENT rather than any other
        // action.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // the gallery app hands back the two pictures the user ticked
        ClipData picked = ClipData.newRawUri("", galleryPicture("hill.png"));
        picked.addItem(new ClipData.Item(galleryPicture("lake.png")));
        Intent answer = new Intent();
        answer.setClipData(picked);
        // Delivers the result to the screen as if the picker had answered the same request Intent.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, answer);
        // then one more: the gallery hands back only that one, and the two picked before stay
        ScreenViews.tap(publish.findViewById(R.id.iv_publish_pic));
        ShadowLooper.idleMainLooper();
        pick = shadowOf(publish).getNextStartedActivityForResult();
        // The second answer carries its single picture in setData, not ClipData, so the screen has
        // to handle both forms and keep the earlier picks.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture("sea.png")));
        ((EditText) publish.findViewById(R.id.et_content)).setText("山和湖");
        ScreenViews.tap(publish.findViewById(R.id.tv_publish));
        waitFor(publish::isFinishing);
        assertTrue("publish screen stays open", publish.isFinishing());

        FreshEventsAcitivity square = Robolectric.buildActivity(FreshEventsAcitivity.class).setup().get();
        BaseQuickAdapter<WorldDynamicBean, ?> adapter = (BaseQuickAdapter<WorldDynamicBean, ?>)
                findList(square.getWindow().getDecorView()).getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        WorldDynamicBean published = adapter.getData().get(0);
        assertEquals("山和湖", published.getContent());
        // Two pictures from the first pick plus one from the second give the 3 expected resources.
        assertEquals(3, published.getDynamicResList().size());
    }
}
