/*
 * Presenter for the pairing card list. It pages match cards filtered by an age range, sends a like
 * for a card, and plays or pauses a card's voice clip through the AudioPlayer singleton. Both
 * network calls are bound to the presenter's DESTROY event and report to the PairingListView only
 * while it is attached. Playback changes are shown to the view through setRefreshing.
 */
package com.dratavan.erban.pairing.presenter;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.erban.audio.playback.AudioPlayer;
import com.dratavan.erban.audio.playback.PlayerCallback;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.pairing.view.PairingListView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pairing.PairingModel;
import com.dratavan.xchat_android_core.pairing.bean.PairingCardInfo;
import com.dratavan.xchat_android_core.pairing.bean.PairingTotalInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

public class PairingPresenter extends BaseMvpPresenter<PairingListView> {
    public void loadCards(boolean isRefresh, int page, int minAge, int maxAge) {
        // A maxAge of 0 is sent as 20, so loadCards(true, 1, 18, 0) requests page 1 for ages 18 to
        // 20. minAge is passed through as given and also handed back to showCards.
        PairingModel.get()
                .getMatchCards(page, minAge, maxAge == 0 ? 20 : maxAge)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<ServiceResult<PairingTotalInfo>>() {

                    @Override
                    public void accept(ServiceResult<PairingTotalInfo> result, String msg) {
                        super.accept(result, msg);
                        onCardsLoaded(result, msg);
                    }

                    // A null error means the call completed. A successful result shows its rows
                    // and total page count, and a failed one passes its code to showProgress. A
                    // transport error calls showProgress with 0.
                    private void onCardsLoaded(ServiceResult<PairingTotalInfo> result, String error) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (error == null) {
                            if (result.isSuccess()) {
                                PairingTotalInfo pairingTotalInfo = result.getData();
                                // 总页数
                                getMvpView().showCards(isRefresh, pairingTotalInfo.getRows(), pairingTotalInfo.getTotalPageNum(), minAge);
                            } else {
                                getMvpView().showProgress(result.getCode());
                            }
                        } else {
                            getMvpView().showProgress(0);
                        }
                    }
                });
    }

    public void likeCard(PairingCardInfo card, double r) {
        // The card id and r are passed to matchLike unchanged.
        PairingModel.get()
                .matchLike(card.getId(), r)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<ServiceResult<JSONObject>>() {
                    @Override
                    public void accept(ServiceResult<JSONObject> result, String msg) {
                        super.accept(result, msg);
                        onLikeResult(result, msg);
                    }

                    // Transport errors are ignored here. A failed result shows its code and
                    // message, and a successful one updates the same card object that was liked.
                    private void onLikeResult(ServiceResult<JSONObject> result, String error) {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (error == null) {
                            if (result.isSuccess()) {
                                // The response data must hold a boolean field named match, whose
                                // value is handed to updateCard.
                                boolean isFriend = result.getData().getBoolean("match");
                                getMvpView().updateCard(card, isFriend);
                            } else {
                                getMvpView().showError(result.getCode(), result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same state order as toggleListen elsewhere: playing pauses, paused resumes,
     * preparing releases, and only any other state starts a new clip.
     */
    public void toggleAudio(String audio) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pause();
            if (getMvpView() != null) {
                getMvpView().setRefreshing(false);
            }
        } else if (AudioPlayer.getInstance().isPaused()) {
            AudioPlayer.getInstance().resume();
            if (getMvpView() != null) {
                getMvpView().setRefreshing(true);
            }
        } else if (AudioPlayer.getInstance().isPreparing()) {
            AudioPlayer.getInstance().release();
            if (getMvpView() != null) {
                getMvpView().setRefreshing(false);
            }
        } else {
            playAudio(audio);
        }
    }

    public void playAudio(String audio) {
        AudioPlayer.getInstance().play(audio, true, new PlayerCallback() {
            @Override
            public void onStart() {
                if (getMvpView() != null) {
                    getMvpView().setRefreshing(true);
                }
            }

            @Override
            public void onProgress(long duration) {

            }

            @Override
            public void onError(String error) {
                if (getMvpView() != null) {
                    getMvpView().setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                }
            }
        });
        // setRefreshing(true) runs right after play is requested, before onStart arrives. On
        // completion the view gets hideLoading rather than setRefreshing.
        if (getMvpView() != null) {
            getMvpView().setRefreshing(true);
        }
    }
}
