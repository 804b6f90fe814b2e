package com.dratavan.erban.avroom.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.ScreenViews;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.dratavan.erban.avroom.RoomLogins.switchTo;
import static com.dratavan.erban.avroom.RoomLogins.waitFor;
import static com.dratavan.erban.avroom.ScreenViews.findText;
import static com.dratavan.erban.avroom.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game page of a game accepted in a private chat, on the phone's screen and by finger: the
 * player's mic switch and the other player's sound switch turn, and the third face goes to the
 * other player; the two players sit on the page's two sides, and a face sent shows its picture
 * on the sender's page and the other player's, flying from the sender's side.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest {
    private static final String PASSWORD = "secret123";

    private final List<String> received = new ArrayList<>();
    private final Observer<CustomNotification> faces = n -> received.add(n.getContent());
    private ActivityController<PlayGameActivity> page;

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    @After
    public void reset() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(faces, false);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theSwitchesTurnAndTheThirdFaceReachesTheOtherPlayer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long other = switchTo("13800003711", PASSWORD);
        long me = switchTo("13800003712", PASSWORD);
        page = open(ApiStubServer.url() + "game/1/index.html?uid=" + me, other, "game-3711");
        PlayGameActivity game = page.get();
        // the game's page tells the app who plays
        game.new GameJsBridge().onPKStart("{\"uidLeft\":" + other + ",\"uidRight\":" + me + "}");
        waitFor(() -> false, 15);
        View screen = game.getWindow().getDecorView();

        boolean muted = AudioEngineManager.get().isMute;
        TextView mic = (TextView) findText(screen, muted ? "已闭麦" : "已开麦");
        tap(mic);
        assertNotEquals(muted, AudioEngineManager.get().isMute);
        assertEquals(muted ? "已开麦" : "已闭麦", mic.getText().toString());

        boolean soundOff = AudioEngineManager.get().isRemoteMute;
        TextView sound = (TextView) findText(screen, soundOff ? "静音" : "开麦中");
        tap(sound);
        assertNotEquals(soundOff, AudioEngineManager.get().isRemoteMute);
        assertEquals(soundOff ? "开麦中" : "静音", sound.getText().toString());

        tap(game.findViewById(R.id.iv_face3));
        page.pause().stop().destroy();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(faces, true);
        switchTo("13800003711", PASSWORD);
        waitFor(() -> !received.isEmpty(), 50);
        String got = received.toString();
        assertTrue(got, got.contains("face/3.png") && !got.contains("face/1.png") && !got.contains("face/2.png"));
    }

    @Test
    public void aFaceShowsItsPictureOnBothPhones() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        long me = switchTo("13800042081", PASSWORD);
        long other = switchTo("13800042082", PASSWORD);
        // the other player's phone: the game's page, open
        ActivityController<PlayGameActivity> theirs = open(ApiStubServer.url() + "game/1/index.html?uid=" + other, me, "game-42081");
        theirs.get().new GameJsBridge().onPKStart("{\"uidLeft\":" + me + ",\"uidRight\":" + other + "}");
        ScreenViews.layOut(theirs.get().getWindow().getDecorView());
        List<Float> theirStarts = new ArrayList<>();
        List<Bitmap> theirFaces = facesShown(theirs.get(), theirStarts);
        switchTo("13800042081", PASSWORD);
        page = open(ApiStubServer.url() + "game/1/index.html?uid=" + me, other, "game-42081");
        // the game's page tells the app who plays
        page.get().new GameJsBridge().onPKStart("{\"uidLeft\":" + me + ",\"uidRight\":" + other + "}");
        List<Float> myStarts = new ArrayList<>();
        List<Bitmap> myFaces = facesShown(page.get(), myStarts);
        waitFor(() -> false, 15);

        tap(page.get().findViewById(R.id.iv_face1));
        // the two players sit apart on the page's two sides, the player on the left
        View self = page.get().findViewById(R.id.game_avatar_self);
        View rival = page.get().findViewById(R.id.game_avatar_other);
        View selfNick = page.get().findViewById(R.id.game_nick_self);
        View rivalNick = page.get().findViewById(R.id.game_nick_other);
        assertTrue(ScreenViews.onScreen(self) && ScreenViews.onScreen(rival));
        assertTrue(self.getRight() <= 540 && rival.getLeft() >= 540);
        assertTrue(selfNick.getTop() >= self.getBottom() && selfNick.getRight() <= 540 && rivalNick.getLeft() >= 540);
        waitFor(() -> !myFaces.isEmpty());
        page.pause().stop().destroy();
        switchTo("13800042082", PASSWORD);
        waitFor(() -> !theirFaces.isEmpty());
        theirs.pause().stop().destroy();

        assertEquals(1, myFaces.size());
        assertTrue(myFaces.get(0).getWidth() > 0);
        assertEquals(1, theirFaces.size());
        assertTrue(theirFaces.get(0).getWidth() > 0);
        // each face flies from its sender: on this phone from the left, on the other player's from the right
        assertTrue(myStarts.toString(), myStarts.get(0) > self.getLeft() && myStarts.get(0) < self.getRight());
        assertTrue(theirStarts.toString(), theirStarts.get(0) >= 540);
    }

    /** The game's page for the player of this page address, against the other player, as a private chat's invitation opens it. */
    private static ActivityController<PlayGameActivity> open(String url, long other, String messageId) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PlayGameActivity.start(chat, url, other, messageId);
        return Robolectric.buildActivity(PlayGameActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
    }

    /** The pictures of the faces the page shows flying over its panel, as each comes; starts gets the x each starts from. */
    private static List<Bitmap> facesShown(PlayGameActivity game, List<Float> starts) {
        List<Bitmap> shown = new ArrayList<>();
        ViewGroup panel = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        panel.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                    shown.add(((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap());
                    starts.add(child.getX());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }
}
