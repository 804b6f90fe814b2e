package com.dratavan.xchat_android_core.pay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import com.dratavan.xchat_android_core.pay.bean.ExchangeParam;
import com.dratavan.xchat_android_core.pay.bean.FirstChargePackageBean;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * getWalletInfo fetches from the server, while setCurrentWalletInfo and getCurrentWalletInfo hold
 * a local copy. ChangeModel writes that copy after every exchange, so other code can read the
 * balance without a request.
 */
public interface IPayModel extends IModel {

    /***
     * 请求钱包信息
     * @return 钱包信息
     */
    Single<WalletInfo> getWalletInfo();

    /**
     * Same result type as getWalletInfo(), with the token given by the caller.
     */
    Single<WalletInfo> getWalletInfo(String token);

    /**
     * 缓存钱包信息
     */
    void setCurrentWalletInfo(WalletInfo walletInfo);

    /**
     * 获取当前的钱包信息
     * @return 当前的钱包信息
     */
    WalletInfo getCurrentWalletInfo();

    /***
     * 请求充值列表信息
     * @return 充值列表
     */
    Single<List<ChargeBean>> getChargeList(int pay_type);

    /**
     * 请求充值、订单信息
     */
    void requestChargeOrOrderInfo();

    /***
     * 请求充值信息
     * @param activity 界面
     * @param money    金额
     * @param type     支付类型
     * @return 请求结果: 返回值Json
     */
    Single<JsonObject> requestCharge(Context activity, String money, String type);

    /***
     * 获取兑换信息
     * @return 兑换信息
     */
    Single<ExchangeParam> getChangeParam();

    /**
     * 黄金兑换
     * @param num 兑换数
     * @return 兑换结果
     */
    Single<WalletInfo> exchangeGold(int num, int type, String pwd);

    /**
     * cd_key充值
     *
     * @param key 充值码
     * @return service result
     */
    Single<Integer> requestCDKeyCharge(String key);

    /**
     * Yields a plain String, unlike getCode and bindPhone, which expose the ServiceResult wrapper.
     */
    Single<String> getSmsBindAli();

    /**
     * 获取首充大礼包
     */
    Single<FirstChargePackageBean> getFirstChargePackage();

    /**
     * 扣钻
     */
    void minusBlackDiamond(float diamond);

    /***
     * 扣金币
     * @param gold 金币数
     */
    void minusGold(float gold);

    /**
     * 加金币
     */
    void plusGold(float gold);

    /**
     * 扣紫水晶
     */
    void minusAmethyst(float amethyst);


    /***
     * get phone code
     * @return phone code
     */
    Single<ServiceResult<String>> getCode(String phoneNum, boolean loopFlag, long dataId, String token, String captchaCode);


    /***
     * confirm code number and bind phone
     * @param captcha number get from phone
     */
    Single<ServiceResult<String>> bindPhone(String phoneNum, String captcha, String sceneId);

    /**
     * 核实验证码
     */
    Single<String> verifyCode(String phoneNum, String captcha);


}
