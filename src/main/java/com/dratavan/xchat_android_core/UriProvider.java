/*
 * Builds the web-page and API addresses the app opens by joining a shared base address with fixed
 * paths. The two base fields start from the app.api.url system property or a built-in local
 * default. initUri later replaces both with the address for the current Env type, and the property
 * still wins over that address. Each getter reads the base when it is called, so an address built
 * before initUri uses the startup base and one built after uses the chosen one. getGoldRecord also
 * appends the uid of the signed-in user from AuthModel.
 */
package com.dratavan.xchat_android_core;

import android.text.TextUtils;

import com.dratavan.xchat_android_core.auth.AuthModel;

public class UriProvider {

    /**
     * The host setting: the system property app.api.url points the app at a server on this
     * machine (the API stand-in sets it); initUrl prefers it to the domain it is given.
     */
    public static final String API_URL_PROPERTY = "app.api.url";

    /**
     * Evaluated once when the class loads, to the property's value if it is set and otherwise to
     * the local default. Both base fields are public and mutable, so initUrl or any caller can
     * overwrite them.
     */
    public static String IM_SERVER_URL = System.getProperty(API_URL_PROPERTY, "http://127.0.0.1:8080/");
    /**
     * Copies IM_SERVER_URL's value at load time; the two fields are separate after that, though
     * initUrl always sets them to the same string.
     */
    public static String JAVA_WEB_URL = IM_SERVER_URL;
    //new family
    public static final String familyIndexUrl = "/modules/family/index.html";
    public static final String unionUrl = "/modules/union/union.html";
    public static final String unionHistoryUrl = "/modules/union/unionHistory.html";
    public static final String unionDataUrl = "/unionData/build/index.html";

    /**
     * Env must already report its type. Each argument is the base for one environment, and any
     * type other than Debug, Staging or Release falls back to debugUrl. Example: Staging selects
     * stagingUrl, which initUrl then passes through the property check.
     */
    public static void initUri(String debugUrl, String stagingUrl, String normalUrl) {
        Env.EnvType envType = Env.getCurrentEnv();
        if (envType == Env.EnvType.Debug) {
            initUrl(debugUrl);
        } else if (envType == Env.EnvType.Staging) {
            initUrl(stagingUrl);
        } else if (envType == Env.EnvType.Release) {
            initUrl(normalUrl);
        } else {
            initUrl(debugUrl);
        }
    }

    /**
     * When app.api.url is set it replaces the given domain, so all three initUri arguments are
     * ignored. If the property is absent and domain is null, both bases become null and later
     * getters throw NullPointerException on concat.
     */
    private static void initUrl(String domain) {
        domain = System.getProperty(API_URL_PROPERTY, domain);
        JAVA_WEB_URL = domain;
        IM_SERVER_URL = domain;
    }

    /**
     * 获取 贴纸 礼物 背景
     *
     * @return
     */
    public static String getGroupResourceBaseUri() {
        // Like every getter below, reads JAVA_WEB_URL or IM_SERVER_URL at call time and appends a
        // fixed path with String.concat, which adds no separator of its own.
        return JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    //金包记录
    public static String getGoldRecord() {
        // The uid comes from AuthModel on each call and is joined into the query unencoded, so the
        // page is for whoever is signed in at that moment.
        return IM_SERVER_URL.concat("/modules/goldBag-record/index.html?uid=" + AuthModel.get().getCurrentUid());
    }

    //金包规则
    public static String getGoldPackageDes() {
        return JAVA_WEB_URL.concat("/modules/goldBag-record/rule.html");
    }

    //双蛋活动页面
    public static String getLotteryActivityPage() {
        // Reads IM_SERVER_URL rather than JAVA_WEB_URL, as the noble and room-background getters
        // below also do. After initUrl both fields hold the same value, so the result differs only
        // if one field was reassigned directly.
        return IM_SERVER_URL.concat("/activity/double12/index.html");
    }

    //购买贵族/续费贵族
    public static String getNobleOrderPage() {
        return IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    public static String getRoomBg() {
        return IM_SERVER_URL.concat("/modules/noble/roomBgList.html");
    }

    //贵族特权介绍/已有的贵族信息
    public static String getNobleIntroducePage() {
        return IM_SERVER_URL.concat("/modules/noble/intro.html");
    }


    public static String getNobleIntro() {
        return IM_SERVER_URL.concat("/modules/nobles/intro.html");
    }

    public static String getUserLevelUrl() {
        return JAVA_WEB_URL.concat("/modules/level/my-level.html?type=user");
    }

    public static String getUserCharmLevelUrl() {
        return JAVA_WEB_URL.concat("/modules/level/my-level.html?type=charm");
    }

    //头条列表
    public static String getErbanTopMessageUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }

    //与我相关的头条列表
    public static String getRelatedToMeHeadLineUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html?atMe=1");
    }

    //创建家族
    public static String getCreateFamilyUrl() {
        return JAVA_WEB_URL.concat("/modules/family/create.html");
    }

    //家族指南
    public static String getFamilyInstructionUrl() {
        return JAVA_WEB_URL.concat("/modules/family/handbook.html");
    }

    //家族币说明
    public static String getFamilyCurrencyHelpUrl() {
        return JAVA_WEB_URL.concat("/modules/family/faq.html");
    }

    //举报页面
    public static String getReportPageUrl() {
        return JAVA_WEB_URL.concat("/modules/report/index.html");
    }

    //举报墙
    public static String getReportWallUrl() {
        return JAVA_WEB_URL.concat("/modules/inform/inform-list.html  ");
    }

    //公聊大厅
    public static String getPublicChatHallHelpUrl() {
        return JAVA_WEB_URL.concat("/modules/inform/help.html");
    }

    //用户协议
    public static String getUserProtocolUrl() {
        return JAVA_WEB_URL.concat("/modules/guide/protocol.html");
    }

    //用户举报
    public static String getUserReportUrl() {
        return JAVA_WEB_URL.concat("/modules/inform/index.html");
    }

    public static String getMiniWorldRuleUrl() {
        return JAVA_WEB_URL.concat("/modules/world-rule/index.html");
    }

    public static String getTutuRealNamePage() {
        return JAVA_WEB_URL.concat("/modules/identity/new.html");
    }

    public static String getTutuAprove() {
        return JAVA_WEB_URL.concat("/activity/tutu101-2/index.html");
    }

    public static String getMentoringRelationshipGuide() {
        return JAVA_WEB_URL.concat("/modules/strategy/strategy.html");
    }

    public static String getMentorRankingList() {
        return JAVA_WEB_URL.concat("/modules/strategy/teacher-list.html");
    }

    public static String getCommnunityNorms() {
        return JAVA_WEB_URL.concat("/modules/rule/community-norms.html");
    }

    public static String getSilverUrl() {
        return JAVA_WEB_URL.concat("/modules/rule/acquire-bank.html");
    }

    public static String getSignUrl() {
        return JAVA_WEB_URL.concat("/modules/day-sign-in/day-sign-in.html");
    }

    public static String getNoble() {
        return JAVA_WEB_URL.concat("/modules/nobles/homepage.html");
    }

    public static String getNobleList() {
        return JAVA_WEB_URL.concat("/modules/nobles/homepageList.html");
    }

    public static String InviteFriends() {
        return JAVA_WEB_URL.concat("/modules/invited/invited-firend.html");
    }

    public static String CommunityNorms() {
        return JAVA_WEB_URL.concat("/modules/guide/community-norms.html");
    }

    public static String extractRules() {
        return JAVA_WEB_URL.concat("/modules/rule/extract-rule.html");
    }

    //隐私政策
    public static String getPrivacyAgreement() {
        return JAVA_WEB_URL.concat("/modules/rule/privacy-wap.html");
    }

    //用户协议
    public static String getUserAgreement() {
        // Returns the same URL as getUserProtocolUrl.
        return JAVA_WEB_URL.concat("/modules/guide/protocol.html");
    }

    //任务列表
    public static String getTaskPage() {
        // Returns the same URL as getSignUrl.
        return JAVA_WEB_URL.concat("/modules/day-sign-in/day-sign-in.html");
    }

    //陪聊攻略
    public static String getMakeFriendRule() {
        return JAVA_WEB_URL.concat("/modules/rule/communication.html");
    }

    //打气球
    public static String getHitBalloon() {
        return JAVA_WEB_URL.concat("/activity/hit-balloon/index.html");
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either yields the bare base.
     * Otherwise href is appended unchanged: base B with href "/x.html" gives B followed by
     * "/x.html", so href needs its own leading slash.
     */
    public static String getLinkUrl(String href) {
        if (TextUtils.isEmpty(href)) {
            return JAVA_WEB_URL;
        } else {
            return JAVA_WEB_URL.concat(href);
        }
    }

    //我的工会
    public static String myUnionUrl() {
        return JAVA_WEB_URL.concat("/modules/union/union.html");
    }

    //加入工会说明
    public static String unionSigninProtocol() {
        return JAVA_WEB_URL.concat("/modules/rule/unionSigninProtocol.html");
    }

    /*family new*/
    //family index.html
    public static String getFamilyIndexUrl() {
        // Repeats the familyIndexUrl path as a literal instead of reading that constant.
        return JAVA_WEB_URL.concat("/modules/family/index.html");
    }

    //人气值
    public static String roomData() {
        return JAVA_WEB_URL.concat("/modules/room/roomData.html");
    }

    //相亲房 抱麦帮助
    public static String getBinddateRoomMicHelp() {
        return JAVA_WEB_URL.concat("/activity/look/index4.html");
    }

    //抽奖砸蛋活动
    public static String getDrawHitball() {
        return JAVA_WEB_URL.concat("/activity/starshine/index.html");
    }

    //抽奖砸蛋中奖记录
    public static String getHitballRank() {
        return JAVA_WEB_URL.concat("/modules/box-rank/index.html");
    }

    //抽奖花排行榜
    public static String getHuaRank() {
        return JAVA_WEB_URL.concat("/activity/waterRank/index.html");
    }

    //抽奖花购买
    public static String getHuaWaterBuy() {
        return JAVA_WEB_URL.concat("/activity/waterBuy/index.html");
    }

    /**
     * 周星榜
     *
     * @return
     */
    public static String getWeekStarUrl() {
        // Shares its page with getRankUrl; only the type query value differs, 1 here and 2 there.
        return JAVA_WEB_URL.concat("/modules/erbanRank/index.html?type=1");
    }

    /**
     * 排行榜
     *
     * @return
     */
    public static String getRankUrl() {
        return JAVA_WEB_URL.concat("/modules/erbanRank/index.html?type=2");
    }
}
