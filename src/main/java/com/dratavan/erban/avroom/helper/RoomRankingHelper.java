/*
 * Keeps a listener supplied with the avatars of the top three entries in the room's daily
 * contribution ranking. The constructor fetches once and then schedules a fetch every minute. Each
 * response is checked, cut to at most three entries and mapped to avatar strings, with a marker
 * string standing in for hidden users. Every subscription is held in one CompositeDisposable;
 * release disposes it and nulls the model and listener, so no further refreshes or updates happen.
 */
package com.dratavan.erban.avroom.helper;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoomRankingHelper {

    private RoomContributeListModel rankingModel;
    private CompositeDisposable disposables;
    private RankingListener listener;

    public interface RankingListener {
        void onUpdate(List<String> avatars);
    }

    public RoomRankingHelper(RankingListener listener) {
        this.listener = listener;
        this.rankingModel = new RoomContributeListModel();
        this.disposables = new CompositeDisposable();
        this.refreshRanking();
        this.scheduleRefresh();
    }

    /**
     * The first tick comes one minute after construction; the constructor's direct call covers the
     * start.
     */
    private void scheduleRefresh() {
        disposables.add(
                Observable.interval(1, TimeUnit.MINUTES)
                .subscribe((Consumer<Long>) tick -> this.onTick(tick))
        );
    }

    private void onTick(Long tick) throws Exception {
        this.refreshRanking();
    }

    /**
     * Fields are read into locals because release sets them to null.
     */
    private void refreshRanking() {
        RoomContributeListModel model = this.rankingModel;
        if (model == null) return;
        Disposable d = model.getSingleRoomRanking(1, "day")
                .subscribe(response -> this.onRankingResult(response));
        CompositeDisposable composite = this.disposables;
        if (composite != null) {
            composite.add(d);
        }
    }

    /**
     * Failed, null or empty responses are logged and skipped, so the listener keeps the last list
     * it received.
     */
    private void onRankingResult(ServiceResult response) throws Exception {
        if (response == null || !response.isSuccess()) {
            Logger.d("getSingleRoomRanking fail, bad request.");
            return;
        }
        RoomContributeDataInfo data = (RoomContributeDataInfo) response.getData();
        if (data == null) {
            Logger.d("getSingleRoomRanking fail, RoomContributeDataInfo is null.");
            return;
        }
        List<RoomContributeUserInfo> rankings = data.getRankings();
        if (rankings == null || rankings.isEmpty()) {
            Logger.d("getSingleRoomRanking fail, List<RoomContributeUserInfo> is empty.");
            return;
        }
        // The marker replaces the avatar only when the user is hidden and the avatar is non-empty.
        // A hidden user with "a.png" becomes "noble_hide", while a hidden user with an empty
        // avatar passes the empty value through.
        String ica = "noble_hide";
        List<String> rankingAvatars = null;
        // With fewer than three entries, all of them are mapped in order; otherwise only indices 0
        // to 2 are, so the list never exceeds three.
        if (rankings.size() < 3) {
            rankingAvatars = new ArrayList<>(rankings.size());
            for (RoomContributeUserInfo userInfo : rankings) {
                rankingAvatars.add(!TextUtils.isEmpty(userInfo.getAvatar())
                        && userInfo.isHide() ? ica : userInfo.getAvatar());
            }
        } else {
            rankingAvatars = new ArrayList<>(3);
            rankingAvatars.add(!TextUtils.isEmpty(rankings.get(0).getAvatar())
                    && rankings.get(0).isHide() ? ica : rankings.get(0).getAvatar());
            rankingAvatars.add(!TextUtils.isEmpty(rankings.get(1).getAvatar())
                    && rankings.get(1).isHide() ? ica : rankings.get(1).getAvatar());
            rankingAvatars.add(!TextUtils.isEmpty(rankings.get(2).getAvatar())
                    && rankings.get(2).isHide() ? ica : rankings.get(2).getAvatar());
        }
        if (this.listener != null) {
            this.listener.onUpdate(rankingAvatars);
        }
    }

    /**
     * The null checks make a second call do nothing.
     */
    public void release() {
        if (this.disposables != null) {
            this.disposables.dispose();
            this.disposables = null;
        }
        this.listener = null;
        this.rankingModel = null;
    }
}
