/*
 * Drives a voice-recording screen through three states held in recordState: idle (0), recording
 * (1) and recorded (2). The view's record button calls onRecordClick, which starts, stops or
 * uploads depending on that state. Recorder callbacks move the state forward and start or stop a
 * handler that polls the microphone level. Playback of the take goes through the shared
 * AudioPlayer. Upload then either hands the URL back to the view or saves it through AudioModel
 * and closes the screen with the result.
 */
package com.dratavan.erban.audio.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.audio.view.VoiceCardView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.audio.bean.SaveVoiceSuccessResultInfo;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.log.LogUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class RecordingVoicePresenter extends BaseMvpPresenter<VoiceCardView> {
    /**
     * 0 means no recording, 1 means recording is in progress, and 2 means a take of at least five
     * seconds is ready. Most actions check this value before doing anything.
     */
    private int recordState = 0;
    private AudioPlayAndRecordManager audioManager;
    private AudioRecorder audioRecorder;
    private File recordFile;
    private String uploadedUrl;
    private int recordDuration;
    /**
     * When true, a successful upload only passes the URL and duration to the view. When false, the
     * presenter saves the voice itself and finishes the screen.
     */
    public boolean saveWithCard;
    /**
     * Polls the recorder's peak amplitude while message 1 is queued. onRecordStart starts the
     * polling, and every recorder end callback removes the message to stop it.
     */
    private Handler volumeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The peak amplitude is scaled down by 100 before the log, so an amplitude of 1000
                // gives a ratio of 10, which is 20 dB.
                double ratio = audioRecorder.getCurrentRecordMaxAmplitude() / 100.0;
                double db = 0;// 分贝
                // Ratios of 1 or below, such as an amplitude of 50, stay at 0 dB, so quiet input
                // never produces a negative value.
                if (ratio > 1)
                    db = 20 * Math.log10(ratio);
                Log.d("RecordingVoiceActivity", "volume--->分贝 = " + db);

                if (getMvpView() != null) {
                    getMvpView().refreshVoiceWave(db);
                }

                // Re-posting itself every 500 ms keeps the wave updating until removeMessages(1)
                // breaks the loop.
                volumeHandler.sendEmptyMessageDelayed(1, 500l);
            }
            return false;
        }
    });

    /**
     * Must run before any recording starts or stops, because startRecording and stopRecording use
     * audioManager without a null check.
     */
    public void initAudioManager() {
        audioManager = AudioPlayAndRecordManager.getInstance();
    }

    /**
     * Frees the recorder manager and destroys the shared player, then resets the listen button so
     * the view does not show playback as active.
     */
    public void release() {
        if (audioManager != null) {
            audioManager.release();
        }
        AudioPlayer.getInstance().onDestroy();
        if (getMvpView() != null) {
            getMvpView().refreshListenerButton(false);
        }
    }

    /**
     * A back press during recording only stops the recording and keeps the screen open. A second
     * press then reaches the leave logic below.
     */
    public void onBackPressed() {
        if (audioRecorder != null && audioRecorder.isRecording()) {
            stopRecording();// 停止录音
            return;
        }
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().release();
            if (getMvpView() != null) {
                getMvpView().refreshListenerButton(false);
            }
        }
        // A finished take that has not been uploaded asks for confirmation before leaving. Any
        // other state closes the screen with no result.
        if (recordState == 2) {// 录音完成，未保存，提示
            if (getMvpView() != null) {
                getMvpView().showConfirmDialogWithLeave();// 放弃录音，要离开吗
            }
        } else {// 无录音并且无其他操作
            if (getMvpView() != null) {
                getMvpView().finishView(null); // 完成录音
            }
        }
    }

    /**
     * Unlike release, this only stops audio and keeps the player and manager usable, for example
     * when the screen goes to the background.
     */
    public void stopAllAudio() {
        if (audioRecorder != null && audioRecorder.isRecording()) {
            stopRecording(); // 停止录音
        }
        AudioPlayer.getInstance().stop();
        if (getMvpView() != null) {
            getMvpView().refreshListenerButton(false);
        }
    }

    /**
     * Discards a finished take so the user can record again. In other states it does nothing.
     */
    public void resetPlayback() {
        if (recordState == 2) {
            AudioPlayer.getInstance().release();
            resetRecordState();
        }
    }

    /**
     * Works only on a finished take. Each call advances playback: playing pauses, paused resumes,
     * preparing cancels, and stopped starts from the recorded file.
     */
    public void togglePlayback() {
        if (recordState == 2) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().pause();
                if (getMvpView() != null) {
                    getMvpView().refreshListenerButton(false);
                }
            } else if (AudioPlayer.getInstance().isPaused()) {
                AudioPlayer.getInstance().resume();
                if (getMvpView() != null) {
                    getMvpView().refreshListenerButton(true);
                }
            } else if (AudioPlayer.getInstance().isPreparing()) {
                AudioPlayer.getInstance().release();
                if (getMvpView() != null) {
                    getMvpView().refreshListenerButton(false);
                }
            } else if (recordFile != null && recordFile.exists()) {
                String audioFilePath = recordFile.getPath();
                LogUtil.log("RecordingVoiceActivity", "play audioFilePath: " + audioFilePath);
                AudioPlayer.getInstance().play(audioFilePath, new PlayerCallback() {
                    @Override
                    public void onError(String s) {
                        if (getMvpView() != null) {
                            getMvpView().refreshListenerButton(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (getMvpView() != null) {
                            getMvpView().refreshListenerButton(true);
                        }
                    }

                    @Override
                    public void onProgress(long duration) {
                        LogUtil.log("RecordingVoiceActivity", "duration = " + duration);

                        if (getMvpView() != null) {
                            // Progress arrives in milliseconds and is truncated to whole seconds,
                            // so 3999 ms shows as 3.
                            getMvpView().showCountDown((int) (duration / 1000));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getMvpView() != null) {
                            getMvpView().refreshListenerButton(false);
                        }
                    }
                });
                // Marks the button active at once instead of waiting for onStart. That callback
                // sets the same state, and onError reverts it.
                if (getMvpView() != null) {
                    getMvpView().refreshListenerButton(true);
                }
            }
        }
    }

    /**
     * Any state value other than 0, 1 or 2 is ignored.
     */
    public void onRecordClick() {
        switch (recordState) {
            case 0:// 无录音
                checkRoomBeforeRecord();
                break;
            case 1:// 正在录制
                stopRecording();
                break;
            case 2:// 录制完成
                uploadRecordedFile();
                break;
        }
    }

    /**
     * Depends on initAudioManager. The state does not change here; it changes when the recorder
     * reports the result through its callback.
     */
    public void stopRecording() {
        audioManager.stopRecord(false);
        if (getMvpView() != null) {
            getMvpView().stopChronometer();
        }
    }

    /**
     * Recording does not start while the user is in a room. The view shows a confirmation first,
     * so the room can be left before recording.
     */
    private void checkRoomBeforeRecord() {
        AvRoomDataManager roomDataManager = AvRoomDataManager.get();
        if (roomDataManager.mCurrentRoomInfo != null) {// 用户当前在房间内，提示是否退出
            if (getMvpView() != null) {
                getMvpView().showConfirmDialogWithExitRoom();// 开始录音，将退出房间
            }
        } else {
            startRecording(); // 不在房间内，开始录音
        }
    }

    /**
     * With no recorded file, nothing is uploaded and no loading view appears. The upload is tied
     * to the presenter lifecycle.
     */
    private void uploadRecordedFile() {
        if (recordFile != null) {
            Log.i("result_url", "upload before:" + recordFile.getAbsolutePath());
            if (getMvpView() != null) {
                getMvpView().showLoadingView();
            }
            FileModel.get().uploadFile(recordFile.getAbsolutePath())
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String url) {
                            uploadedUrl = url;
                            Log.i("result_url", "upload success:" + uploadedUrl);
                            // In both branches the loading view stays visible. The view or
                            // saveRecordedVoice must hide it later.
                            if (saveWithCard) {
                                if (getMvpView() != null) {
                                    getMvpView().saveVoice(uploadedUrl, recordDuration);
                                }
                            } else {
                                saveRecordedVoice();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show("上传失败");
                            if (getMvpView() != null) {
                                getMvpView().hideLoadingView();
                            }
                        }
                    });
        }
    }

    /**
     * Skipped entirely when no view is attached, because the label and voice ids come from the
     * view.
     */
    private void saveRecordedVoice() {
        if (getMvpView() != null) {
            Long labelId = getMvpView().getCardPiaId();
            Long voiceId = getMvpView().getChangeVoiceId();
            // The request is dropped when the presenter reaches DESTROY, so the callback never
            // runs on a destroyed screen.
            AudioModel.get().saveVoice(uploadedUrl, recordDuration, voiceId, labelId, 0)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<SaveVoiceSuccessResultInfo>() {
                        @Override
                        public void accept(SaveVoiceSuccessResultInfo o, String error) {
                            super.accept(o, error);
                            if (getMvpView() == null) {
                                return;
                            }
                            if (error == null) {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_SOUND_RECORD_SAVE, "我的声音-保存录音");
                                // Resetting destroys the recorder but keeps recordFile and
                                // uploadedUrl, so the values placed in the result Intent below are
                                // still set.
                                resetRecordState();
                                getMvpView().hideLoadingView();
                                ToastUtils.show("声音已提交审核");
                                // 添加录音回调
                                Intent intent = new Intent();
                                // The caller receives the uploaded URL under AUDIO_FILE and the
                                // rounded length in seconds under AUDIO_DURA.
                                intent.putExtra("AUDIO_FILE", uploadedUrl);
                                intent.putExtra("AUDIO_DURA", recordDuration);
                                getMvpView().finishView(intent);
                            } else {
                                ToastUtils.show(error);
                                getMvpView().hideLoadingView();
                            }
                        }
                    });
        }
    }

    /**
     * Returns to idle and updates the button. The recorder is destroyed and cleared so the next
     * startRecording builds a new one.
     */
    private void resetRecordState() {
        recordState = 0;
        if (getMvpView() != null) {
            getMvpView().refreshButtonView(recordState);
        }
        // The null check allows repeated resets, for example a cancel callback followed by a
        // manual reset.
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
            audioRecorder = null;
        }
    }

    /**
     * The state and chronometer move to "recording" before the recorder exists, so the button
     * responds at once.
     */
    private void startRecording() {
        recordState = 1;
        if (getMvpView() != null) {
            getMvpView().refreshButtonView(recordState);
            getMvpView().startChronometer();
        }
        // 1. 初始化录音器
        audioRecorder = audioManager.getAudioRecorder((Context)mMvpView, new IAudioRecordCallback() {
            @Override
            public void onRecordReady() {
                Log.d("RecordingVoiceActivity", "onRecordReady");
            }

            @Override
            public void onRecordStart(File audioFile, RecordType recordType) {
                Log.d("RecordingVoiceActivity", "onRecordStart : " + audioFile.getPath() + "type: " + recordType.name());

                // Starts the level-polling loop only once the recorder has actually begun
                // capturing audio.
                volumeHandler.sendEmptyMessage(1);

                if (getMvpView() != null) {
                    getMvpView().showVoiceWave();
                }
            }

            @Override
            public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
                double dura = audioLength / 1000.0;
                // The length is rounded to the nearest second: 4600 ms becomes 5 and is kept,
                // while 4400 ms becomes 4 and is rejected below.
                recordDuration = (int) (Math.round(dura));
                recordFile = audioFile;

                Log.d("RecordingVoiceActivity", "onRecordSuccess : " + audioFile.getPath() + "   dura:" + dura + "   length:" + recordDuration + "   type:" + recordType.name());

                // Takes under five seconds are discarded through a reset. Longer takes move to
                // state 2 and can be played or uploaded.
                if (recordDuration < 5) {
                    onRecordTooShort();
                } else {
                    showRecordedState();
                }
                // The polling is stopped after the state update, and the wave is hidden even if
                // the take was rejected.
                volumeHandler.removeMessages(1);

                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }

            @Override
            public void onRecordFail() {
                Log.d("RecordingVoiceActivity", "onRecordFail");
                onRecordTooShort();
                volumeHandler.removeMessages(1);

                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }

            @Override
            public void onRecordCancel() {
                Log.d("RecordingVoiceActivity", "onRecordCancel");
                resetRecordState();
                volumeHandler.removeMessages(1);

                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }

            // Only shows a message, stops level polling and hides the wave. The state itself is
            // not changed in this callback.
            @Override
            public void onRecordReachedMaxTime(int i) {
                Log.d("RecordingVoiceActivity", "onRecordReachedMaxTime");

                ToastUtils.show("录音时间过长");
                volumeHandler.removeMessages(1);

                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }
        });

        // 2. 开始录音
        audioManager.startRecord();
    }

    /**
     * Entering state 2 enables playback, the upload action and the leave confirmation.
     */
    private void showRecordedState() {
        recordState = 2;
        if (getMvpView() != null) {
            getMvpView().refreshButtonView(recordState);
        }
    }

    /**
     * Used both for short takes and for recorder failures, so a failed recording also shows the
     * too-short message.
     */
    private void onRecordTooShort() {
        ToastUtils.show("录音时间少于5秒");
        resetRecordState();
    }

    /**
     * Requests up to 10 voice cards, passing null as the first argument. The view is only updated
     * when the list arrives without an error.
     */
    public void loadVoiceCards() {
        AudioModel.get().getVoiceCardInfoList(null, 10)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<VoiceCardInfo>>() {
                    @Override
                    public void accept(List<VoiceCardInfo> voiceCardInfos, String error) {
                        super.accept(voiceCardInfos, error);
                        if (getMvpView() == null) {
                            return;
                        }
                        if (error == null) {
                            // An empty or null list leaves the view unchanged, and no message is
                            // shown.
                            if (ListUtils.isEmpty(voiceCardInfos)) {
                                return;
                            }
                            getMvpView().addCardInfo(voiceCardInfos);

                        }
                    }
                });
    }

}
