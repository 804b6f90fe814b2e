/*
 * Wraps the two match-queue requests for one game. startMatch posts the game's id to the add
 * endpoint and cancelMatch posts it to the remove endpoint, each unwrapped to a Single<String>.
 * The game is fixed at construction, along with a snapshot of the cached login user in userInfo.
 * matchPlayer is an observable slot that this class never fills.
 */
package com.dratavan.erban.avroom.game;

import android.databinding.ObservableField;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.ErrorConsumer;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GameMatchViewModel {

    /**
     * Form-encoded POST endpoints whose client comes from RxNet.create; both send only the gameId
     * field and return the wrapped response as a ServiceResult<String>.
     */
    interface MatchApi {
        @FormUrlEncoded
        @POST("game/v1/match/add")
        Single<ServiceResult<String>> addMatch(@Field("gameId") String gameId);

        @FormUrlEncoded
        @POST("game/v1/match/remove")
        Single<ServiceResult<String>> removeMatch(@Field("gameId") String gameId);
    }

    public GameInfo gameInfo;
    public ObservableField<UserInfo> userInfo = new ObservableField<>();
    public ObservableField<GameMatchInfo.DataBean.PlayerBean> matchPlayer = new ObservableField<>();

    public GameMatchViewModel(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        userInfo.set(UserModel.get().getCacheLoginUserInfo());
    }

    public Single<String> startMatch() {
        // A null game yields an already-failed Single, so no request is built and the caller sees
        // the error on subscribe.
        if (gameInfo == null) {
            return Single.error(new Throwable("gameInfo为空"));
        }
        return RxNet.create(MatchApi.class).addMatch(this.gameInfo.getGameId())
                .compose(RxHelper.handleSAdminError())
                .compose(RxHelper.handleStringData())
                .doOnError(new ErrorConsumer(true));
    }

    public Single<String> cancelMatch() {
        if (gameInfo == null) {
            return Single.error(new Throwable("gameInfo为空"));
        }
        // Only the string-data transformer is applied here, with neither the admin-error
        // transformer nor the doOnError consumer that startMatch adds.
        return RxNet.create(MatchApi.class).removeMatch(this.gameInfo.getGameId())
                .compose(RxHelper.handleStringData());
    }
}
