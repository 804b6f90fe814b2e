/*
 * Contract for the box feature's server calls, each returning an RxJava Single. The ordinary-box
 * methods take no user id, while the honour methods get the user id, and when drawing the room id,
 * from the caller. Draw records and both prize lists keep the ServiceResult wrapper, so callers
 * check success themselves; the rest emit the bare bean.
 */
package com.dratavan.treasure_box.model;

import com.dratavan.treasure_box.bean.BoxOpenStatusInfo;
import com.dratavan.treasure_box.bean.ConfigImgUrl;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.HonourKeyInfo;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxHonourResult;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import java.util.List;

public interface TreasureBoxModel extends IModel {

    public Single<KeyInfo> buyKey(int keyNum);

    Single<ServiceResult<List<PrizeInfo>>> fetchDrawRecords(int page,int pageSize,String sortType,long uid);

    public Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage);

    Single<HonourKeyInfo> fetchHonourUserKey(long uid);

    Single<HonourBuyKeyResultInfo> buyHonourKey(long uid, int keyNum, String ticket);

    Single<OpenBoxHonourResult> openHonourBox(long uid, boolean sendMessage, long roomUid, int keyNum, String ticket);


    Single<ConfigImgUrl> fetchConfigImgUrl();

    /**
     * The type argument goes straight into the box/open/status query.
     */
    Single<BoxOpenStatusInfo> fetchOpenStatus(int type);

    public Single<KeyInfo> fetchUserKey();

    public Single<ServiceResult<List<PrizeInfo>>> fetchPrizeList();

    Single<ServiceResult<List<PrizeInfo>>> fetchHonourPrizeList();
}
