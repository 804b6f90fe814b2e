package com.dratavan.xchat_android_core.decoration.headwear;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Headwear store, ownership and gifting calls. In HeadwearModel, the V1 methods send uid and
 * ticket, taken either from the caller or from AuthModel, while the V2 methods send neither.
 * Methods returning a String produce a fixed success text when the server reports success. A
 * failed server result is turned into a Throwable instead, and some buy and gift codes are mapped
 * to specific exceptions.
 */
public interface IHeadwearModel extends IModel {

    /**
     * 获取商店头饰
     *
     * @param uid      用户id
     * @param page     分页信息
     * @param pageSize 每页大小
     * @return 头饰集合
     */
    Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(
            long uid,
            String page,
            String pageSize
    );

    /**
     * 获取商店头饰
     *
     * @param uid      用户id
     * @param page     分页信息
     * @param pageSize 每页大小
     * @return 头饰集合
     */
    Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearListV2(
            long uid,
            String page,
            String pageSize
    );

    /**
     * 获取商店头饰详情
     *
     * @param headwearId 头饰id
     * @return 头饰对象
     */
    Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(
            String headwearId
    );

    /**
     * 获取我的头饰
     *
     * @param uid 用户id
     * @return 头饰集合
     */
    Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(
            long uid
    );

    /**
     * 获取我的头饰
     *
     * @return 头饰集合
     */
    Single<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2();

    /**
     * 获取我头饰记录
     */
    Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(
            String uid,
            String page,
            String pageSize
    );

    /**
     * 使用自己选择的头饰
     *
     * @param headwearId 头饰id
     * @return String
     */
    Single<String> userMyHeadWear(
            String headwearId
    );

    /**
     * @param headwearId 头饰id
     * @param type       类型号
     * @return String
     */
    Single<String> buyHeadWear(
            long headwearId,
            String type
    );

    /**
     * 购买商店头饰(新的不通道接口)
     *
     * @param headwearId   头饰id
     * @param currencyType 货币类型
     * @return String
     */
    Single<String> buyHeadWearV2(
            long headwearId,
            int currencyType
    );


    /**
     * 赠送头饰
     *
     * @param headwearId 赠送头饰id
     * @param targetUid  接受者uid
     * @return String
     */
    Single<String> sendHeadWear(
            String headwearId,
            String targetUid
    );

    /**
     * 赠送头饰(新的不通道接口)
     *
     * @param currencyType 货币类型
     * @param headwearId   头饰id
     * @param targetUid    接受人的
     * @return String
     */
    Single<String> sendHeadWearV2(
            int currencyType,
            String headwearId,
            String targetUid
    );
}
