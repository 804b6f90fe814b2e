/*
 * Turns a ranking list into the rows of a rank screen, for the presenters that extend this class.
 * buildRankItems takes the first three users off the list into a top group, which buildTopGroup
 * pads to exactly three with placeholder users. It then adds one row per remaining user, or a
 * single empty-message row when none remain. The lifecycle overrides only call the base class.
 */
package com.dratavan.erban.avroom.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.ArrayList;
import java.util.List;

public class BaseRoomRankPresenter<V extends MvpView> extends BaseMvpPresenter<V> {
    
    
    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        
    }
    
    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }
    
    
    /**
     * Changes the caller's list by removing its first three entries. With five users the result is
     * one type-1 top group of three, then two type-2 rows. With two users it is the top group (two
     * real users and one placeholder) followed by one type-3 item that carries no data. A null
     * list is treated as empty, which gives a top group of three placeholders plus the type-3
     * item.
     */
    public List<RoomRankMultiItem> buildRankItems(List<RoomContributeUserInfo> userInfos) {
        List<RoomRankMultiItem> items = new ArrayList<>();
        if (userInfos == null) userInfos = new ArrayList<>();
        List<RoomContributeUserInfo> first3Infos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (userInfos.size() > 0) {
                RoomContributeUserInfo remove = userInfos.remove(0);
                first3Infos.add(remove);
            } else {
                break;
            }
        }
        
        RoomRankMultiItem topGroup = buildTopGroup(first3Infos);
        items.add(topGroup);
        if (userInfos.size() == 0) {
            RoomRankMultiItem emptyMsg = new RoomRankMultiItem();
            emptyMsg.setItemType(3);
            items.add(emptyMsg);
        } else {
            for (RoomContributeUserInfo userInfo : userInfos) {
                RoomRankMultiItem rankMultiItem = new RoomRankMultiItem();
                rankMultiItem.setData(userInfo);
                rankMultiItem.setItemType(2);
                items.add(rankMultiItem);
            }
        }
        
        return items;
    }
    
    
    /**
     * Pads the given list in place, so it must be modifiable. A list that already holds three or
     * more entries is used as it is.
     */
    public RoomRankMultiItem buildTopGroup(List<RoomContributeUserInfo> list) {
        if (list.size() < 3) {
            // 不足 3 个时用占位数据补齐
            while (list.size() < 3) {
                list.add(new RoomContributeUserInfo(true));
            }
        }
        
        RoomRankMultiItem item = new RoomRankMultiItem();
        item.setData(list);
        item.setItemType(1);
        return item;
    }
}
