package com.dratavan.tutu.music.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import apistub.Logins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The music list shows the songs added to the local library on one tab and the shared library of
 * the API stand-in on the other.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    @BeforeClass
    public static void startApi() {
        ApiStubServer.start();
    }

    private ActivityController<MusicListActivity> controller;

    /** Takes the screen down, so that its event subscribers hear no later test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The music database refuses the main thread, so the loads run on their own threads. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheLocalSongsAndTheSharedLibrary() throws InterruptedException {
        LocalMusicBean song = new LocalMusicBean();
        song.setSongName("门前老树");
        song.setLocalUri("/sdcard/Music/tree.mp3");
        LocalMusicDbModel.getInstance().batchAddToDB(Collections.singletonList(song)).subscribeOn(Schedulers.io()).blockingGet();

        Intent intent = new Intent().putExtra(MusicListActivity.KEY_PAGE, MusicListActivity.POS_SHARE_MUSIC_LIST);
        controller = Robolectric.buildActivity(MusicListActivity.class, intent).setup();
        MusicListActivity activity = controller.get();
        RecyclerView local = activity.findViewById(R.id.recycler_view);
        RecyclerView shared = activity.findViewById(R.id.rv_share_music);
        BaseQuickAdapter<?, ?> localAdapter = (BaseQuickAdapter<?, ?>) local.getAdapter();
        BaseQuickAdapter<?, ?> sharedAdapter = (BaseQuickAdapter<?, ?>) shared.getAdapter();
        idleUntil(() -> !localAdapter.getData().isEmpty() && !sharedAdapter.getData().isEmpty());
        List<?> localSongs = localAdapter.getData();
        List<?> sharedSongs = sharedAdapter.getData();

        boolean listed = false;
        for (Object item : localSongs) {
            listed |= "门前老树".equals(((LocalMusicBean) item).getSongName());
        }
        assertTrue(listed);

        assertEquals(5, sharedSongs.size());
        assertTrue(sharedSongs.get(0) instanceof ShareMusicInfo);
        assertEquals("晴天", ((ShareMusicInfo) sharedSongs.get(0)).getSongName());
    }

    @Test
    public void addingASharedSongDownloadsItsFileIntoTheLocalList() throws Exception {
        Logins.smsLogin("13800099301"); // adding a song to the room's shared list is a logged-in user's call
        Intent intent = new Intent().putExtra(MusicListActivity.KEY_PAGE, MusicListActivity.POS_SHARE_MUSIC_LIST);
        controller = Robolectric.buildActivity(MusicListActivity.class, intent).setup();
        MusicListActivity activity = controller.get();
        RecyclerView local = activity.findViewById(R.id.recycler_view);
        RecyclerView shared = activity.findViewById(R.id.rv_share_music);
        BaseQuickAdapter<?, ?> sharedAdapter = (BaseQuickAdapter<?, ?>) shared.getAdapter();
        idleUntil(() -> sharedAdapter.getData().size() == 5);
        shared.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        shared.layout(0, 0, 1080, 1920);

        // a phone has room for the song (the file server gives its length, which the downloader checks against the free space)
        ShadowStatFs.registerStats(DirectoryHelper.get().getAppMuicDir(), 100_000, 50_000, 50_000);
        // the third song, 小幸运
        shared.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.add_btn).performClick();
        // the local list reloads from the database on a thread of its own
        idleUntil(() -> ((ShareMusicInfo) sharedAdapter.getData().get(2)).isInLocalList() && localSong(local, "小幸运") != null);

        LocalMusicBean added = localSong(local, "小幸运");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // the file the stand-in lists for the song, on the device: MPEG audio frames
        byte[] file = java.nio.file.Files.readAllBytes(new File(added.getLocalUri()).toPath());
        assertEquals((byte) 0xFF, file[0]);
        assertEquals(0xE0, file[1] & 0xE0);
    }

    private static LocalMusicBean localSong(RecyclerView local, String name) {
        for (Object item : ((BaseQuickAdapter<?, ?>) local.getAdapter()).getData()) {
            if (name.equals(((LocalMusicBean) item).getSongName())) {
                return (LocalMusicBean) item;
            }
        }
        return null;
    }
}
