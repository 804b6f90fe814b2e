package com.dratavan.xchat_android_core.music.model;

import com.dratavan.xchat_android_core.music.bean.ShareMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.db.model.LocalMusicDbModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * A song from the shared library goes into the local song library (the Room database) once; the
 * same song name and file a second time is refused and nothing more is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMusicListModelTest {

    @Before
    public void setUp() {
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // the database work stays on the io thread; only the hand-over to the main thread is direct
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxAndroidPlugins.reset();
    }

    @Test
    public void sharedSongIsAddedToLocalSongsOnlyOnce() {
        ShareMusicInfo song = new ShareMusicInfo();
        song.setSongName("晴天");
        song.setAuthor("歌手");
        song.setAlbum("专辑");
        song.setLocalUri("/sdcard/music/qingtian.mp3");

        LocalMusicBean added = ShareMusicListModel.getInstance().addToLocalMusic(song).blockingGet();
        assertEquals("歌手", added.getArtistName());

        try {
            ShareMusicListModel.getInstance().addToLocalMusic(song).blockingGet();
            fail("the same shared song was added twice");
        } catch (RuntimeException expected) {
            assertEquals("该共享音乐应该在本地", expected.getMessage());
        }

        // the database outlives a test: other tests' songs may stand beside this one
        List<LocalMusicBean> local = LocalMusicDbModel.getInstance().queryLocalMusicBeanList().blockingGet();
        local.removeIf(bean -> !"晴天".equals(bean.getSongName()));
        assertEquals(1, local.size());
        assertEquals("专辑", local.get(0).getAlbumName());
    }
}
