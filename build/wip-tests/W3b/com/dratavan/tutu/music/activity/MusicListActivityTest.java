package com.dratavan.tutu.music.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import apistub.ApiStubServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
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

    @Before
    public void trampoline() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void showsTheLocalSongsAndTheSharedLibrary() {
        LocalMusicBean song = new LocalMusicBean();
        song.setSongName("门前老树");
        song.setLocalUri("/sdcard/Music/tree.mp3");
        LocalMusicDbModel.getInstance().batchAddToDB(Collections.singletonList(song)).blockingGet();

        Intent intent = new Intent().putExtra(MusicListActivity.KEY_PAGE, MusicListActivity.POS_SHARE_MUSIC_LIST);
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView local = activity.findViewById(R.id.recycler_view);
        List<?> localSongs = ((BaseQuickAdapter<?, ?>) local.getAdapter()).getData();
        assertEquals(1, localSongs.size());
        assertEquals("门前老树", ((LocalMusicBean) localSongs.get(0)).getSongName());

        RecyclerView shared = activity.findViewById(R.id.rv_share_music);
        List<?> sharedSongs = ((BaseQuickAdapter<?, ?>) shared.getAdapter()).getData();
        assertEquals(5, sharedSongs.size());
        assertTrue(sharedSongs.get(0) instanceof ShareMusicInfo);
        assertEquals("晴天", ((ShareMusicInfo) sharedSongs.get(0)).getSongName());
    }
}
