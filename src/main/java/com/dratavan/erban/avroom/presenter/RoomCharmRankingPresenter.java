/*
 * Loads a room's charm ranking from RoomCharmModel and turns it into rank-screen rows with the
 * helpers of BaseRoomRankPresenter. One request fetches page 1 with up to 30 entries. A successful
 * result becomes a top group plus user rows, while an unsuccessful one becomes a lone top group of
 * three placeholders. Errors reach the view as their message, and bindToLifecycle ends the request
 * with the presenter.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.view.RoomRankView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_core.room.model.RoomCharmModel;
import com.dratavan.xchat_android_core.room.model.inteface.IRoomCharmModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RoomCharmRankingPresenter extends BaseRoomRankPresenter<RoomRankView> {
    
    private IRoomCharmModel charmModel;
    
    public RoomCharmRankingPresenter() {
        this.charmModel = RoomCharmModel.get();
    }
    
    public void loadCharmRanking(long id, String roomId) {
        // The numeric id is sent as a string, alongside the room id.
        charmModel.getRoomCharmList(String.valueOf(id), 1, 30, roomId)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<ServiceResult<RoomContributeDataInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        
                    }
                    
                    @Override
                    public void onSuccess(ServiceResult<RoomContributeDataInfo> serviceResult) {
                        handleRanking(serviceResult);
                    }
                    
                    private void handleRanking(ServiceResult<RoomContributeDataInfo> serviceResult) {
                        List<RoomRankMultiItem> items = new ArrayList<>();
                        if (serviceResult.isSuccess()) {
                            RoomContributeDataInfo data = serviceResult.getData();
                            // buildRankItems removes the first three entries from this list, so
                            // the data object's rankings are changed.
                            ArrayList<RoomContributeUserInfo> rankings = data.getRankings();
                            items = buildRankItems(rankings);
                        }
                        // buildRankItems always returns at least the top group, so this branch
                        // runs only for an unsuccessful result. The view then gets three
                        // placeholders and no empty-message row.
                        if (items == null || items.size() == 0) {
                            items = new ArrayList<>();
                            RoomRankMultiItem defaultGroup = buildTopGroup(new ArrayList<>());
                            items.add(defaultGroup);
                        }
                        if (getMvpView() != null) {
                            getMvpView().onRankListSuccess(items);
                        }
                        
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().onRankListFail(e.getMessage());
                        }
                    }
                });
        
    }
}
