package com.dratavan.xchat_android_core.code;

/**
 * Values passed as the "type" query parameter of sms/code through CodeModel.sendCode. Numbers skip
 * 8, 9 and 12.
 */
public interface CodeType {
    //注册
    int REGISTER = 1;
    //登录
    int LOGIN = 2;
    //重置登录密码
    int RESET_PSW = 3;
    //绑定手机号
    int BIND_PHONE = 4;
    //绑定支付宝或微信
    int BIND_ALI = 5;
    //重置支付密码
    int RESET_PAY_PSW = 6;
    //解绑手机号
    int UNBIND_PHONE = 7;

    /**
     * 超管修改房间type
     */
    int SUPER_ADMIN = 10;
    //绑定银行卡
    int BIND_WITHDRAW_BANK_CARD = 11;
    //已绑定手机号登录，含注册功能
    int CODE_ISBIND_PHONE = 14;
    //未绑定手机号,输入验证码，登录，含注册功能
    int CODE_REGISTER_LOGIN = 13;


}
