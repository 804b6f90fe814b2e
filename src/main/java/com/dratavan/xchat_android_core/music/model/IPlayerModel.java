package com.dratavan.xchat_android_core.music.model;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.music.bean.LocalMusicInfo;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;

import io.reactivex.Single;

import java.util.List;

/**
 * Description：播放器逻辑接口
 */

public interface IPlayerModel extends IModel {

    /**
     * 停止播放
     */
    int STATE_STOP = 0;

    /**
     * 正在播放
     */
    int STATE_PLAY = 1;

    /**
     * 暂停
     */
    int STATE_PAUSE = 2;

    /**
     * 获取当前播放状态
     */
    int getState();

    /**
     * 获取当前播放的歌曲
     */
    LocalMusicBean getCurrent();

    /**
     * 获取当前房间歌单列表内的歌曲
     */
    List<LocalMusicBean> getPlayerListMusicInfos();

    /**
     * 刷新本地音乐列表
     */
    void refreshLocalMusic(final List<LocalMusicBean> cacheCallback);
    /**
     * Same as passing null: starts a refresh with no cached list. A call made while isRefresh() is
     * already true returns at once without starting a second refresh.
     */
    void refreshLocalMusic();

    /**
     * 添加音乐到播放列表
     */
    void addMusicToPlayerList(LocalMusicBean LocalMusicBean);

    /**
     * 从播放列表删除一首音乐
     */
    void deleteMusicFromPlayerList(LocalMusicBean LocalMusicBean);

    /**
     * 获取本地音乐列表
     *
     * @return MusicInfo列表
     */
    List<LocalMusicInfo> requestLocalMusicInfos();

    /**
     * 获取本地音乐列表
     *
     * @return LocalMusicBean列表
     */
    Single<List<LocalMusicBean>> requestPlayerListLocalMusicInfos();

    /**
     * 播放指定音乐
     *
     * @param LocalMusicBean 要播放的音乐
     * @return 操作结果, 0 成功, -1 失败, -2 无歌曲
     */
    int play(LocalMusicBean LocalMusicBean);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 播放上一首
     *
     * @return 操作结果, 0 成功, -1 失败, -2 无歌曲, -3 当前播放列表为空
     */
    int playPre();

    /**
     * 播放下一首
     *
     * @return 操作结果, 0 成功, -1 失败, -2 无歌曲, -3 当前播放列表为空
     */
    int playNext();

    /**
     * 设置音量
     *
     * @param volume 音量
     */
    void seekVolume(int volume);

    /**
     * 设置录音音量
     *
     * @param recordingVolume 音量
     */
    void seekRecordingVolume(int recordingVolume);

    /**
     * 是否正在刷新本地音乐
     */
    boolean isRefresh();

    /**
     * 获取音量
     *
     * @return int  音量
     */
    int getCurrentVolume();

    /**
     * 获取录音音量
     *
     * @return int  音量
     */
    int getCurrentRecordingVolume();

    /**
     * 获取本地文件列表
     */
    List<LocalMusicBean> getLocalMusicBeanList();
}
