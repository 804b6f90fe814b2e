/*
 * Contract for liking and unliking users, checking like state and deciding whether private chat is
 * allowed.
 */
package com.dratavan.xchat_android_core.praise;

import com.dratavan.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IPraiseModel extends IModel {
        Single<String> praise(long likeUid, boolean isPraise);

        Single<String> deleteLike(long likeUid);

        Single<Boolean> isPraised(long likeUid);

        Single<Boolean> isChatAllow(String likeUid);
}
