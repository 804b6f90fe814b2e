/*
 * Holds integer codes for navigation targets, each labelled with a short comment. The values are
 * not contiguous: 19, 21, 23 to 25, 31 to 39 and 52 to 99 are not used here, and 100 opens a
 * separate block for jumps to a specific object. They are plain int constants with nothing to
 * catch duplicates, so any new code must be checked by hand against every existing value,
 * including unlabelled ones.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

public class RouterType {
    // 房间
    public static final int ROOM = 1;
    // H5
    public static final int H5 = 2;
    // 钱包
    public static final int WALLET = 3;
    // 红包
    public static final int RED = 4;
    // 充值
    public static final int RECHARGE = 5;
    // 个人主页
    public static final int PERSON = 6;
    // 座驾
    public static final int CAR = 7;
    // 装饰
    public static final int DECORATION = 8;
    // 全服消息
    public static final int SYS_MSG = 9;
    // 家族
    public static final int FAMILY = 10;
    // 团队
    public static final int TEAM = 11;
    // 装扮
    public static final int BG = 12;
    // 新用户弹框
    public static final int NEW_USER = 13;
    // 邀请有礼弹框
    public static final int INVITATION = 14;
    // 公聊大厅
    public static final int PUBLIC_CHAT_HALL = 15;
    // 绑定支付宝账号
    public static final int BINDING_ALI_PAY_ACCOUNT = 16;
    //绑定手机号
    public static final int BINDING_PHONE = 17;
    // 设置支付密码
    public static final int SETTING_PAY_PWD = 18;
    // 推广码
    public static final int MY_RECOMMEND = 20;
    // 子模块-大厅页面
    public static final int MODULE_HALL_HOME = 22;
    // 签到
    public static final int SIGN_IN = 26;
    // 做任务
    public static final int DO_TASK = 27;
    // 师徒关系首页
    public static final int MENTORING_RELATIONSHIP_HOME = 28;

    //游戏列表（子模块-游戏排行榜-游戏列表）
    public static final int GAME_LIST = 29;
    // 个人设置
    public static final int PERSION_SETTING = 30;

    // 声波瓶漂浮页面
    public static final int POP_OUT = 40;
    // 我的语音
    public static final int MY_VOICE = 41;
    // 声波瓶子列表
    public static final int VOICE_BOTTLE_PAGE = 42;
    // 声波瓶子异性缘
    public static final int OPPOSITE_SEX_MATCHING = 43;
    // 声波瓶子聊天交友片
    public static final int CHAT_PARTY = 44;
    //城市同城,跳转双编主页同城
    public static final int CITY_MATCHING = 45;
    // 缘分匹配玩法
    public static final int GAME_MATCHING = 46;

    // 心愿页
    public static final int MINI_WORLD = 47;

    // 心愿申请页
    public static final int MINI_WORLD_TEST = 48;

    // 心愿申请详情填写页
    public static final int MINI_WORLD_DETAIL = 49;

    /**
     * This constant has no label, but it still holds 50, between 49 and 51, so that value is
     * taken.
     */
    public static final int IOS_USED_ONE = 50;
    // 发布页面
    public static final int SQUARE_PUBLISH = 51;
    /***************************************对象跳转******************************************************/
    // Dynamic_DetailDynamic
    public static final int DETAIL_DYNAMICDETAIL = 100;


}
