/*
 * Presenter for the pairing-profile editing screen. It fetches voice cards and the user's current
 * match card, pushes a fixed list of twelve zodiac names, saves a card with a status, and toggles
 * a voice clip through the shared AudioPlayer singleton. The network callbacks reach the
 * PairingMatchView only while it is still attached, and failed requests leave the view untouched.
 * isDifferent compares two id lists on the io scheduler and delivers the answer on the main
 * thread.
 */
package com.dratavan.erban.pairing.presenter;

import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.pairing.view.PairingMatchView;
import com.dratavan.xchat_android_core.audio.AudioModel;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_core.pairing.PairingModel;
import com.dratavan.xchat_android_core.pairing.bean.UserPairingCardInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EditPairingDataPresenter extends BaseMvpPresenter<PairingMatchView> {

    public void loadVoiceCards() {
        // The request is bound to the presenter's DESTROY event, so no result is delivered after
        // destruction. A null msg is taken as success, and only a non-empty list reaches
        // addCardInfo; an error message or an empty list does nothing.
        AudioModel.get().getVoiceCardInfoList(null, 10)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<VoiceCardInfo>>() {
                    @Override
                    public void accept(List<VoiceCardInfo> voiceCardInfos, String msg) {
                        super.accept(voiceCardInfos, msg);
                        onCardsLoaded(voiceCardInfos, msg);
                    }

                    private void onCardsLoaded(List<VoiceCardInfo> voiceCardInfos, String msg) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (msg == null) {
                            if (ListUtils.isEmpty(voiceCardInfos)) {
                                return;
                            }
                            getMvpView().addCardInfo(voiceCardInfos);
                        }
                    }
                });
    }

    public void loadSigns() {
        // The list is built fresh on each call, and the view receives the twelve names in this
        // fixed order.
        List<String> zodiacs = new ArrayList<>();
        zodiacs.add("白羊座");
        zodiacs.add("金牛座");
        zodiacs.add("双子座");
        zodiacs.add("巨蟹座");
        zodiacs.add("狮子座");
        zodiacs.add("处女座");
        zodiacs.add("天秤座");
        zodiacs.add("天蝎座");
        zodiacs.add("射手座");
        zodiacs.add("摩羯座");
        zodiacs.add("水瓶座");
        zodiacs.add("双鱼座");
        getMvpView().addSign(zodiacs);
    }

    public void loadMatchInfo() {
        // The two-argument subscribe callback gets either the card or a throwable, so
        // onMatchLoaded handles success and failure in one place and ignores the failure.
        PairingModel.get()
                .getMatchGet()
                .subscribe(this::onMatchLoaded);
    }

    private void onMatchLoaded(UserPairingCardInfo userPairingCardInfo, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable == null) {
            getMvpView().addMatchDetail(userPairingCardInfo);
        }
    }

    public void saveCardInfo(UserPairingCardInfo card, String status) {
        // card and status go to saveOrUpdate unchanged, and the string the call yields on success
        // is passed to uploadStatus.
        PairingModel.get()
                .saveOrUpdate(card, status)
                .subscribe(this::onStatusUploaded);
    }

    private void onStatusUploaded(String s, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable == null) {
            getMvpView().uploadStatus(s);
        }
    }

    /**
     * The player's state is checked in this order. Playing is paused, paused is resumed, and
     * preparing is released. Any other state starts a fresh play of audio. The button flag sent to
     * the view follows the action taken.
     */
    public void toggleListen(String audio) {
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
        } else {
            AudioPlayer.getInstance().play(audio, new PlayerCallback() {
                @Override
                public void onStart() {
                    if (getMvpView() != null) {
                        getMvpView().refreshListenerButton(true);
                    }
                }

                @Override
                public void onProgress(long duration) {
                    if (getMvpView() != null) {
                        // The reported value is reduced with integer division by 1000, as
                        // milliseconds to seconds, so 15500 shows a countdown of 15.
                        getMvpView().showCountDown((int) (duration / 1000));
                    }
                }

                @Override
                public void onError(String error) {
                    if (getMvpView() != null) {
                        getMvpView().refreshListenerButton(false);
                    }
                }

                @Override
                public void onComplete() {
                    if (getMvpView() != null) {
                        getMvpView().refreshListenerButton(false);
                    }
                }
            });
            // The button is switched on right after play is requested and before onStart fires, so
            // it already shows the playing state while the clip prepares.
            if (getMvpView() != null) {
                getMvpView().refreshListenerButton(true);
            }
        }
    }


    // 两个列表长度不同或 newIds 中有 oldIds 没有的元素时发出 true
    public Single<Boolean> isDifferent(List<Long> newIds, List<Long> oldIds) {
        // The check runs on the io scheduler and the answer is observed on the main thread, so
        // subscribers can touch views directly.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {

                boolean isDifferent = false;

                if (oldIds.size() != newIds.size()) {
                    isDifferent = true;
                } else {
                    // With equal sizes only membership of newIds in oldIds is checked, so order
                    // and duplicates do not count. For example, [2, 1] against [1, 2] gives false,
                    // while [1, 3] against [1, 2] gives true.
                    for (Long newId : newIds) {
                        if (!oldIds.contains(newId)) {
                            isDifferent = true;
                            break;
                        }
                    }
                }

                if (isDifferent) {
                    emitter.onSuccess(true);
                }

                emitter.onSuccess(false);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
