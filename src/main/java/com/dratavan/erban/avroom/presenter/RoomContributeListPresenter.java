/*
 * Requests a room's contribution ranking of the given type and passes either the result data or a
 * failure code and message to RoomContributeView.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.view.RoomContributeView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.model.RoomContributeListModel;

public class RoomContributeListPresenter extends BaseRoomRankPresenter<RoomContributeView> {
    
    private RoomContributeListModel contributeListModel;
    
    public RoomContributeListPresenter() {
        this.contributeListModel = RoomContributeListModel.get();
    }
    
    
    public void loadContributeRanking(int type, String roomId) {
        // One BiConsumer handles the outcome and receives either a result or a throwable.
        contributeListModel.getSingleRoomRanking(type, roomId)
                .subscribe((serviceResult, throwable) -> onContributeRankingResult(serviceResult, throwable));
    }
    
    private void onContributeRankingResult(ServiceResult serviceResult, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        // An exception and a missing result both map to code -1 with the same message. A
        // server-side failure keeps the server's own code and message.
        if (throwable != null) {
            throwable.printStackTrace();
            getMvpView().onContributeFail(-1, "获取榜单出现异常");
        } else if (serviceResult != null && serviceResult.isSuccess()) {
            // ServiceResult is used as a raw type, so the data has to be cast to
            // RoomContributeDataInfo.
            getMvpView().onContributeSuccess((RoomContributeDataInfo) serviceResult.getData());
        } else if (serviceResult != null && !serviceResult.isSuccess()) {
            getMvpView().onContributeFail(serviceResult.getCode(), serviceResult.getMessage());
        } else {
            getMvpView().onContributeFail(-1, "获取榜单出现异常");
        }
    }
}
