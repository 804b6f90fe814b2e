/*
 * Contract for the two paged follow-list queries that AttentionModel implements: one returns a
 * plain list and the other a wrapper object.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.Single;

import java.util.List;

public interface IAttentionModel extends IModel {

    /**
     * Emits only the data list; a failed request arrives as an error.
     */
    Single<List<AttentionInfo>> getAttentionList(int page, int pageSize);

    Single<FansListInfo> getFansList(int page, int pageSize);

}
