/*
 * Requests the current room's half-hour ranking and splits it for RoomRankHalfHourView into the
 * user's own entry, the top three, and the rest as list items. Nothing is requested when no room
 * is current. The request is bound to the presenter lifecycle. On error the view shows its empty
 * state and the error message is shown as a toast.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.fragment.RoomRankHalfHourView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_core.room.model.RoomRankModel;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面功能
 * <p> 房间内的30分钟排行榜 </p>
 */
public class RoomRankHalfHourPresenter extends MvpPresenter<RoomRankHalfHourView> {

    public void requestRankHalfHour() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room there is no uid to query, so the view is left as it is.
        if (roomInfo == null) return;
        RoomRankModel.get()
                .getRoomRankHalfHourList(roomInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<RoomRankHalfHourDataInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RoomRankHalfHourDataInfo dataInfo) {
                        if (dataInfo != null) {
                            if (mMvpView != null) {
                                // A missing own entry is still sent as an explicit null, so the
                                // view can clear an earlier value.
                                if (dataInfo.getMe() != null)
                                    mMvpView.showMineInfo(dataInfo.getMe());
                                else {
                                    mMvpView.showMineInfo((RoomRankHalfHourMeInfo) null);
                                }
                                showRankList(dataInfo.getRankVoList());
                            }
                        } else if (mMvpView != null) {
                            mMvpView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showEmpty();
                        }

                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Called only while mMvpView is non-null. The first three entries go to showTopRanks, and each
     * later entry is wrapped as an item of type 2. For example, five entries give a top list of 3
     * and 2 list items, while two entries give a top list of 2 and an empty list.
     */
    private void showRankList(List<RoomRankHalfHourRankInfo> rankInfoList) {
        if (rankInfoList != null) {
            List<RoomRankHalfHourRankInfo> subRankInfoList;
            if (rankInfoList.size() >= 3) {
                // subList returns a view backed by rankInfoList rather than a separate list.
                subRankInfoList = rankInfoList.subList(0, 3);
            } else {
                subRankInfoList = rankInfoList;
            }
            mMvpView.showTopRanks(subRankInfoList);
            List<RoomRankMultiItem> multiItemList = new ArrayList<>();
            // With exactly three entries, the view still receives a list, and it is empty.
            if (rankInfoList.size() > 3) {
                for (int i = 3; i < rankInfoList.size(); i++) {
                    RoomRankHalfHourRankInfo rankInfo = rankInfoList.get(i);
                    RoomRankMultiItem multiItem = new RoomRankMultiItem();
                    multiItem.setItemType(2);
                    multiItem.setData(rankInfo);
                    multiItemList.add(multiItem);
                }
            }
            mMvpView.showRankList(multiItemList);
        } else {
            // A null ranking clears the top section and shows one data-less item of type 3.
            mMvpView.showTopRanks(null);
            List<RoomRankMultiItem> multiItemList = new ArrayList<>();
            RoomRankMultiItem multiItem = new RoomRankMultiItem();
            multiItem.setItemType(3);
            multiItemList.add(multiItem);
            mMvpView.showRankList(multiItemList);
        }
    }

}
