/*
 * Supplies pages of the current room's PK records to a PageLoader, which drives paging through
 * refresh and loadMore. fetchPage is the callback PageLoader calls with a page number. It reads
 * the current room from AvRoomDataManager at that moment, requests 20 records per page from
 * PkModel and unwraps the record list.
 */
package com.dratavan.erban.avroom.presenter;

import com.dratavan.erban.avroom.view.RoomStatusView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordListInfo;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

public class RecordForPKPresenter extends BaseMvpPresenter<RoomStatusView> implements PageLoader.PageFetcher<List<PKRecordInfo>> {
    
    PageLoader<List<PKRecordInfo>> recordHelper = new PageLoader<>(this);
    
    
    @Override
    public Single<List<PKRecordInfo>> fetchPage(int page) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Fails the Single instead of throwing, so a caller outside a room gets an error from
        // refresh or loadMore.
        if (mCurrentRoomInfo == null){
            return Single.error(new Throwable("没有当前房间信息"));
          
        }
        return PkModel.get().loadPKRecordList(mCurrentRoomInfo.getUid(), page, 20).
                flatMap(new Function<PKRecordListInfo, SingleSource<? extends List<PKRecordInfo>>>() {
                    @Override
                    public SingleSource<? extends List<PKRecordInfo>> apply(PKRecordListInfo pkRecordListInfo) throws Exception {
                        // Only the records are kept; the other fields of PKRecordListInfo are
                        // dropped.
                        return Single.just(pkRecordListInfo.getRecords());
                    }
                });
    }
    
    
    public Single<List<PKRecordInfo>> refresh() {
        return recordHelper.reload();
    }
    
    
    public Single<List<PKRecordInfo>> loadMore() {
        return recordHelper.loadNext();
    }
}
