/*
 * Looks up contacts by a search key and answers through a Single with the server's ServiceResult
 * wrapper.
 */
package com.dratavan.xchat_android_core.contacts;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

import io.reactivex.Single;

public interface IContactModel extends IModel {
    /**
     * The result items are SearchRoomInfo, not user records, and the Single emits once with the
     * whole list.
     */
    Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(String searchKey);
}
