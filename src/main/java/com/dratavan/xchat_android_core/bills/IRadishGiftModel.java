/*
 * Declares a paged radish gift record query that takes a date and a byte record type, and a lookup
 * of radish wall entries for one uid.
 */
package com.dratavan.xchat_android_core.bills;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bills.result.RadishGiftResult;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;

import io.reactivex.Single;

import java.util.List;

public interface IRadishGiftModel extends IModel {

    Single<RadishGiftResult> getRadishRecord(int pageNo, int pageSize, long date, byte recordType);
    Single<List<RadishWallInfo>> getRadishWall(long getSendGiftUid);
}
