/*
 * Contract for room settings: listing tags, saving settings as owner or as admin, and loading room
 * info through a callback. Each method takes a cookie string. The RoomSettingModel shown alongside
 * extends BaseMvpModel, does not declare this interface, and uses different signatures.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Single;

import java.util.List;

public interface IRoomSettingModel extends IModel {

    Single<List<RoomSettingTabInfo>> requestTagAll(String cookie);

    Single<RoomInfo> updateRoomInfo(String title, String roomDesc, String introduction, String roomPwd, int tagId, long uid, String cookie, boolean flag, int audioQuality);

    Single<RoomInfo> updateByAdmin(long roomUid, String title, String roomDesc, String introduction, String roomPwd, int tagId, long uid, String cookie, boolean flag, int audioQuality);

    void requestRoomInfoFromService(String cookie, Callback<RoomInfo> callback);
}
