/*
 * Declares the screen callbacks for the pairing card list: a first or further page of cards with a
 * tip position and like count, loading and refresh indicators, single-card updates, errors and
 * progress.
 */
package com.dratavan.erban.pairing.view;

import com.dratavan.xchat_android_core.pairing.bean.PairingCardInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface PairingListView extends MvpView {
    void showCards(boolean isLoadMore, List<PairingCardInfo> cardInfos, int tipPosition, int likeCount);

    void hideLoading();

    void setRefreshing(boolean visible);

    void updateCard(PairingCardInfo cardInfo, boolean animation);

    void showError(int errorCode, String message);

    void showProgress(int progress);
}
