package com.dratavan.xchat_android_core.room.binddate;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateCreateBean;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateMicQueueBean;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateRoomFlowTimeInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Room operations for bind-date mode. In BindDateRoomModel, the String results carry text for the
 * user, and many failures arrive as that text rather than through onError.
 */
public interface IBindDateRoomModel extends IModel {

    Single<String> addTime(long uid);

    Single<String> nextFlow(long roomId);

    Single<String> finishFlow(long roomId);

    /**
     * The implementation sends the third argument as the "position" form field.
     */
    Single<String> offLight(long roomId, long uid, int flag);

    /**
     * 选择心动对象
     *
     * @param uid 用户ID
     * @param roomId 房间Id
     */
    Single<String> selectObject(long roomId, long uid);

    /**
     * 放弃选择心动对象回复
     *
     * @return info
     */
    Single<String> giveUpObject(long uid);

    /**
     * 领取在线男女麦位
     *
     * @return info
     */
    Single<BindDateMicQueueBean> getMicUser(long roomId, int type, int pageNo);

    /**
     * 获取房间相应的流程信息
     *
     * @param roomId 房间ID
     * @return info
     */
    Single<BindDateRoomFlowTimeInfo> getBindDateRoomFlowTimeInfo(long roomId);

    /**
     * 申请上麦
     *
     * @return info
     */
    Single<String> applyOrCancelMicro(long roomId, int applyStatus);

    /**
     * 设置房间类型
     *
     * @param roomId   房间ID
     * @param uid      uid
     * @param roomType 房间类型
     */
    Single<String> setRoomType(long roomId, int uid, int roomType);

    /**
     * 获取房间类型列表
     *
     * @param roomUid 房间ID
     */
    Single<List<BindDateCreateBean>> getRoomTypeList(long roomUid);

}
