/*
 * Holds the app's startup configuration as one Serializable object, filled from a JSON payload
 * through Gson field names, with nobleResource read from the key nobleZip. Lombok @Data generates
 * the accessors for the feature switches, level thresholds, exchange ratios, resource components
 * and upgrade address. Sub-objects of the payload fill the nested TaxInfo and
 * AppUpgradePackageAddress values. The fields carry no logic, so a key missing from the payload
 * leaves the Java default (false, 0 or null), except for the two fields initialised to 1.
 */
package com.dratavan.xchat_android_core.initial.bean;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.initial.FaceComponent;
import com.dratavan.xchat_android_core.initial.NobleResourceComponent;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInitInfo;
import com.dratavan.xchat_android_core.noble.NobleRight;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 初始化信息
 */
@Data
public class InitInfo implements Serializable {

    /**
     * face.json差量文件
     */
    private FaceComponent faceJson;

    /**
     * 启动页数据
     */
    private SplashComponent splashVo;

    /**
     * 爵位
     */
    private List<NobleRight> rights;

    /**
     * 爵位资源文件
     */
    @SerializedName("nobleZip")
    private NobleResourceComponent nobleResource;

    /**
     * A nested sub-object holding the Android and iOS install package addresses; only updateUrl
     * refers to it.
     */
    @Data
    public class AppUpgradePackageAddress implements Serializable {

        /** 安卓包安装地址 */
        private String androidUrl;

        /** ios安装包地址 */
        private String iOSUrl;
    }

    /**
     * 云蛋怪兽
     * 怪兽模式的初始化信息。
     */
    private List<MonsterInitInfo> monsters;

    /** 云币对人民币的汇率比例. */
    private double exchangeGoldRate;

    /** 金币与人民币的比例 */
    private double exchangeRate;

    /**
     * 是否开放红包房间入口
     */
    private boolean redpacketRoomSwitch;

    /**
     * 是否开放满屏红包入口
     */
    private boolean redpacketFullSwitch;

    /**
     * Stored as a float, unlike the double exchange ratios above.
     */
    private float rate;

    /** 税点信息 */
    private TaxInfo tax;

    /** URL域名 */
    private String webHostName;

    /** 首页房间的UID */
    private long indexChatRoomUid;

    /** 公开聊天室等级要求 */
    private int publicChatRoomLevelNo;

    /** 私聊要求等级 */
    private int privateChatLevelNo;


    /**
     * 云币宝箱开关(是否显示)
     */
    private boolean openBoxSwitch;
    /**
     * 云币宝箱等级开启门槛
     */
    private int openBoxSwitchLevelNo;

    /** 一起玩开关(是否显示) */
    private boolean playTogether;

    /**
     * 是否开放私聊权限
     */
    private boolean privateChatSwitch;

    /**
     * 实名认证类型
     */
    private int certificationType;
    /**
     * 是否开放游戏
     */
    private boolean gameSwitch;

    /**
     * 是否开放游戏排行榜
     */
    private boolean gameRankSwitch;
    /**
     * 游戏间隔时间
     */
    private int gameTime;
    /**
     * 游戏间隔轮次
     */
    private int gameFrequency;
    /**
     * 是否开启验证码登录开关
     */
    private boolean captchaSwitch;

    /**
     * 服务器时间
     */
    private String currentTime;

    /** 世界群聊天室等级要求 */
    private int worldGroupChatLevelNo;

    /**
     * 是否能进行举报请求
     */
    private boolean reportSwitch;

    /**
     * 青少年模式
     */
    private int teenagerMode;

    /**
     * Read from a nested JSON object whose keys match androidUrl and iOSUrl.
     */
    private AppUpgradePackageAddress updateUrl;

    /**
     * 域名接口列表
     */
    private List<String> domainList;

    /**
     * Gson keeps these initial values of 1 when the payload omits the key, because the class has a
     * no-argument constructor; an explicit value from the payload replaces them.
     */
    private int stoneGiftTabLevel = 1;//石头礼物人气
    private int openFlowerBoxSwitchLevelNo = 1;//礼物宝箱等级开启门槛

    /**
     * 开黑房开关
     */
    private int openRoomData;
}
