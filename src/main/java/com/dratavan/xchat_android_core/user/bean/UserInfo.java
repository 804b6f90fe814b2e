/*
 * Holds one user's profile as a Serializable bean, plus a nested Location type for coordinates,
 * region names and display switches; a Gson annotation maps the carport key onto carInfo. equals
 * and hashCode read the fields through their getters in the same order, so they stay consistent,
 * and two derived getters feed into them: getNick turns a null nick into an empty string and
 * isNewUser folds in newDevice. The other methods derive views from stored fields: isOfficial and
 * isSuperAdmin test role codes, toMap copies four flags into a map, getNick(int) builds a colored
 * SpannableString and removeWorld edits the joined-world list in place.
 */
package com.dratavan.xchat_android_core.user.bean;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.union.UnionMemberVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> 用户信息 </p>
 */
public class UserInfo implements Serializable {

    /**
     * Map keys under which toMap stores its flags; these four are static but not final, so
     * assigning one anywhere changes the key used by every later toMap call.
     */
    public static String IS_OFFICIAL = "official";
    public static String IS_NEW_USER = "newUser";
    public static String DEF_USER = "defUser";
    public static String HAS_PRETTY = "hasPrettyErbanNo";
    public static final String USER_GENDER = "gender";
    //0: 其他(具体指未设置) 1: 男 ，2: 女
    public static final transient int GENDER_FEMALE = 2;
    public static final transient int GENDER_MALE = 1;
    public static final int USER_TYPE_COMMON = 1;//普通用户
    public static final int USER_TYPE_OFFICIAL = 2;//官方用户
    public static final int USER_TYPE_ROBOT = 3;//机器人

    /**
     * Compared first in equals and folded first into hashCode, but two instances with the same uid
     * still differ if any other compared field differs, so equals does not treat uid alone as
     * identity.
     */
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int age;
    private long birth;//生日日期 ，对用户可见
    private String birthStr;//生日日期 ，对用户可见
    private String signture;
    private String userVoice;//语音文件
    private int voiceDura;//语音长度
    private long followNum;//关注数
    private long fansNum;//粉丝数
    private long fortune;//帐户余额
    private int defUser;//是否是默认用户 1：普通用户 2：官方用户
    private String region;//地理位置,手机号归属地
    private String userDesc;
    /**
     * Boxed and preset to -1, so it is non-null until setUserVoiceId stores null; equals then uses
     * a null-aware comparison and hashCode puts 43 in place of a hash.
     */
    private Long userVoiceId = -1L;//语音文件id(声鉴使用)
    /**
     * A byte, so hashCode adds it after widening to int, and values above 127 arrive as negative
     * numbers.
     */
    private byte userSite;//音频声音认证的图标(1 是甜   2是暖  3 是御   4 是燥)
    /**
     * Boxed like userVoiceId and preset to -1; it takes part in equals and hashCode through the
     * same null-aware path.
     */
    private Integer userVoiceStatus = -1;//语音状态(1已认证，2未认证)(声鉴使用)
    private String phone;
    private boolean isBindPhone;//是否绑定手机号
    private boolean isBindPasswd;//是否绑定密码
    private boolean isBindPaymentPwd;//是否绑定支付密码

    /**
     * Gson reads and writes this field under the JSON key carport rather than carInfo, so renaming
     * the Java field does not change the wire name.
     */
    @SerializedName("carport")
    private CarInfo carInfo;

    private List<UserRankInfo> userRankList;
    private List<UserMedal> userMedalList; //勋章列表

    /**
     * 1：手机绑定;2:QQ绑定;3:微信绑定;4:易班绑定
     */
    private int bindType;
    /**
     * 工会id
     */
    private long hallId;
    /**
     * 个人认证信息
     */
    private boolean isCertified;

    /**
     * 是否可以进行性别更改
     */
    private boolean couldChangeGender;

    private int contentType;
    private String content;
    /**
     * 是否处于青春期模式
     */
    private boolean parentMode;
    /**
     * 是否设置青春期密码
     */
    private boolean hasSetParentPwd;

    /**
     * 经纬度信息
     */
    private Location userExpand;

    /**
     * 平台角色
     * 0: 无
     * 1：超级管理员
     */
    private int platformRole;
    /**
     * 是否绑定银行卡
     */
    private boolean isBindBankCard;
    /**
     * 银行卡号
     */
    private String bankCardNum;
    /**
     * 银行名称
     */
    private String bankCardName;
    /**
     * 后四位（银行）
     */
    private String rermark;

    /**
     * 银行卡未加密的
     */
    private String bankCardNumPlain;

    /**
     * Returned as the same reference by getUnionMemberVo, and compared with that type's own
     * equals.
     */
    private UnionMemberVo unionMemberVo;//在公会里面的的信息


    /**
     * Compared with List.equals, so two users are unequal if the same photos are in a different
     * order.
     */
    private List<UserPhoto> privatePhoto;


    /**
     * Declared as ArrayList rather than List; removeWorld changes this list in place and
     * getJoinWorlds hands out the same reference.
     */
    private ArrayList<JoinWorldInfo> joinWorlds;

    /**
     * When true, getNick(int) ignores the caller's color and uses a fixed one; toMap also stores
     * this flag under HAS_PRETTY.
     */
    private boolean hasPrettyErbanNo;

    /**
     * Stays at -1 until setRemainDay is called, and enters equals and hashCode as a plain int.
     */
    private int remainDay = -1; // 靓号到期时间(相差天数)

    //用户贵族【依照返回的是否为null、status来判断是否开通(status:0已过期，1未过期)】
    private NobleInfo nobleUsers;
    //用户等级
    private UserLevelVo userLevelVo;
    //用户头饰
    private HeadWearInfo userHeadwear;

    /**
     * Read only through isNewUser, which returns true whenever newDevice is set, so this raw value
     * matters only when newDevice is false.
     */
    private boolean newUser;//新用户

    private boolean newDevice;//新设备登录

    private String familyId;
    private LiveTagInfo userInfoSkillVo;

    /**
     * Public as well as having accessors, and part of equals and hashCode; changing it on an
     * instance kept in a HashSet or used as a HashMap key changes its hash while it is stored.
     */
    public int groupType; //!!!此字段非后台返回,此逻辑为会话列表专用的此字段标识(0没关注过 1相互关注 2只关注了(!!!非常规的关注含义))

    private boolean checkPay;//是否需要支付密码

    /**
     * isOnlineStatus reports true only for exactly 1; any other value, including 2 or -1, counts
     * as offline.
     */
    private int onlineStatus = 0; //0:离线；1：在线

    /**
     * Lets a subclass that overrides this refuse equality with plain UserInfo instances, so equals
     * stays symmetric across the type hierarchy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof UserInfo;
    }

    /**
     * Compares every field through its getter and stops at the first mismatch; because getters are
     * used, nick and newUser are compared in their derived forms, not as stored.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserInfo)) return false;
        final UserInfo other = (UserInfo) o;
        // Asked of the other object: if it is a subclass whose canEqual rejects UserInfo, this
        // returns false, matching what that subclass's own equals would say.
        if (!other.canEqual(this)) return false;
        if (this.getUid() != other.getUid()) return false;
        if (this.getErbanNo() != other.getErbanNo()) return false;
        // getNick returns an empty string for a null or empty nick, so a user with nick null
        // equals one with nick "" if all else matches.
        final Object this$nick = this.getNick();
        final Object other$nick = other.getNick();
        if (this$nick == null ? other$nick != null : !this$nick.equals(other$nick)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar))
            return false;
        if (this.getGender() != other.getGender()) return false;
        if (this.getAge() != other.getAge()) return false;
        if (this.getBirth() != other.getBirth()) return false;
        final Object this$birthStr = this.getBirthStr();
        final Object other$birthStr = other.getBirthStr();
        if (this$birthStr == null ? other$birthStr != null : !this$birthStr.equals(other$birthStr))
            return false;
        final Object this$signture = this.getSignture();
        final Object other$signture = other.getSignture();
        if (this$signture == null ? other$signture != null : !this$signture.equals(other$signture))
            return false;
        final Object this$userVoice = this.getUserVoice();
        final Object other$userVoice = other.getUserVoice();
        if (this$userVoice == null ? other$userVoice != null : !this$userVoice.equals(other$userVoice))
            return false;
        if (this.getVoiceDura() != other.getVoiceDura()) return false;
        if (this.getFollowNum() != other.getFollowNum()) return false;
        if (this.getFansNum() != other.getFansNum()) return false;
        if (this.getFortune() != other.getFortune()) return false;
        if (this.getDefUser() != other.getDefUser()) return false;
        final Object this$region = this.getRegion();
        final Object other$region = other.getRegion();
        if (this$region == null ? other$region != null : !this$region.equals(other$region))
            return false;
        final Object this$userDesc = this.getUserDesc();
        final Object other$userDesc = other.getUserDesc();
        if (this$userDesc == null ? other$userDesc != null : !this$userDesc.equals(other$userDesc))
            return false;
        final Object this$userVoiceId = this.getUserVoiceId();
        final Object other$userVoiceId = other.getUserVoiceId();
        if (this$userVoiceId == null ? other$userVoiceId != null : !this$userVoiceId.equals(other$userVoiceId))
            return false;
        if (this.getUserSite() != other.getUserSite()) return false;
        final Object this$userVoiceStatus = this.getUserVoiceStatus();
        final Object other$userVoiceStatus = other.getUserVoiceStatus();
        if (this$userVoiceStatus == null ? other$userVoiceStatus != null : !this$userVoiceStatus.equals(other$userVoiceStatus))
            return false;
        // Lists are compared with their own equals, which is element by element and order
        // sensitive; a null list equals only another null list.
        final Object this$privatePhoto = this.getPrivatePhoto();
        final Object other$privatePhoto = other.getPrivatePhoto();
        if (this$privatePhoto == null ? other$privatePhoto != null : !this$privatePhoto.equals(other$privatePhoto))
            return false;
        final Object this$joinWorlds = this.getJoinWorlds();
        final Object other$joinWorlds = other.getJoinWorlds();
        if (this$joinWorlds == null ? other$joinWorlds != null : !this$joinWorlds.equals(other$joinWorlds))
            return false;
        // Booleans and ints are compared directly with !=, with no null case.
        if (this.isHasPrettyErbanNo() != other.isHasPrettyErbanNo()) return false;
        if (this.getRemainDay() != other.getRemainDay()) return false;
        final Object this$nobleUsers = this.getNobleUsers();
        final Object other$nobleUsers = other.getNobleUsers();
        if (this$nobleUsers == null ? other$nobleUsers != null : !this$nobleUsers.equals(other$nobleUsers))
            return false;
        final Object this$userLevelVo = this.getUserLevelVo();
        final Object other$userLevelVo = other.getUserLevelVo();
        if (this$userLevelVo == null ? other$userLevelVo != null : !this$userLevelVo.equals(other$userLevelVo))
            return false;
        final Object this$userHeadwear = this.getUserHeadwear();
        final Object other$userHeadwear = other.getUserHeadwear();
        if (this$userHeadwear == null ? other$userHeadwear != null : !this$userHeadwear.equals(other$userHeadwear))
            return false;
        final Object this$unionMemberVo = this.getUnionMemberVo();
        final Object other$unionMemberVo = other.getUnionMemberVo();
        if (this$unionMemberVo == null ? other$unionMemberVo != null : !this$unionMemberVo.equals(other$unionMemberVo))
            return false;
        final Object this$phone = this.getPhone();
        final Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone))
            return false;
        if (this.isBindPhone() != other.isBindPhone()) return false;
        if (this.isBindPasswd() != other.isBindPasswd()) return false;
        if (this.isBindPaymentPwd() != other.isBindPaymentPwd()) return false;
        if (this.getBindType() != other.getBindType()) return false;
        if (this.getHallId() != other.getHallId()) return false;
        if (this.isCertified() != other.isCertified()) return false;
        if (this.isCouldChangeGender() != other.isCouldChangeGender()) return false;
        if (this.getContentType() != other.getContentType()) return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content))
            return false;
        if (this.isParentMode() != other.isParentMode()) return false;
        if (this.isHasSetParentPwd() != other.isHasSetParentPwd()) return false;
        final Object this$userExpand = this.getUserExpand();
        final Object other$userExpand = other.getUserExpand();
        if (this$userExpand == null ? other$userExpand != null : !this$userExpand.equals(other$userExpand))
            return false;
        if (this.getPlatformRole() != other.getPlatformRole()) return false;
        if (this.isBindBankCard() != other.isBindBankCard()) return false;
        final Object this$bankCardNum = this.getBankCardNum();
        final Object other$bankCardNum = other.getBankCardNum();
        if (this$bankCardNum == null ? other$bankCardNum != null : !this$bankCardNum.equals(other$bankCardNum))
            return false;
        final Object this$bankCardName = this.getBankCardName();
        final Object other$bankCardName = other.getBankCardName();
        if (this$bankCardName == null ? other$bankCardName != null : !this$bankCardName.equals(other$bankCardName))
            return false;
        final Object this$rermark = this.getRermark();
        final Object other$rermark = other.getRermark();
        if (this$rermark == null ? other$rermark != null : !this$rermark.equals(other$rermark))
            return false;
        final Object this$bankCardNumPlain = this.getBankCardNumPlain();
        final Object other$bankCardNumPlain = other.getBankCardNumPlain();
        if (this$bankCardNumPlain == null ? other$bankCardNumPlain != null : !this$bankCardNumPlain.equals(other$bankCardNumPlain))
            return false;
        final Object this$userRankList = this.getUserRankList();
        final Object other$userRankList = other.getUserRankList();
        if (this$userRankList == null ? other$userRankList != null : !this$userRankList.equals(other$userRankList))
            return false;
        final Object this$userMedalList = this.getUserMedalList();
        final Object other$userMedalList = other.getUserMedalList();
        if (this$userMedalList == null ? other$userMedalList != null : !this$userMedalList.equals(other$userMedalList))
            return false;
        final Object this$carInfo = this.getCarInfo();
        final Object other$carInfo = other.getCarInfo();
        if (this$carInfo == null ? other$carInfo != null : !this$carInfo.equals(other$carInfo))
            return false;
        final Object this$familyId = this.getFamilyId();
        final Object other$familyId = other.getFamilyId();
        if (this$familyId == null ? other$familyId != null : !this$familyId.equals(other$familyId))
            return false;
        // newDevice is compared on its own and then again inside isNewUser on the next line.
        if (this.isNewDevice() != other.isNewDevice()) return false;
        // isNewUser returns true whenever newDevice is set, so two users with newDevice true and
        // newUser true versus false compare equal here.
        if (this.isNewUser() != other.isNewUser()) return false;
        final Object this$userInfoSkillVo = this.getUserInfoSkillVo();
        final Object other$userInfoSkillVo = other.getUserInfoSkillVo();
        if (this$userInfoSkillVo == null ? other$userInfoSkillVo != null : !this$userInfoSkillVo.equals(other$userInfoSkillVo))
            return false;
        if (this.getGroupType() != other.getGroupType()) return false;
        if (this.isCheckPay() != other.isCheckPay()) return false;
        // The final field decides the result directly, since every earlier mismatch has already
        // returned false.
        return this.getOnlineStatus() == other.getOnlineStatus();
    }

    /**
     * Builds the hash as result = result * 59 + fieldHash for each field in the order equals uses,
     * reading the same getters so equal objects hash the same; int overflow wraps silently. Longs
     * fold as (int)(v >>> 32 ^ v), a null reference adds 43 and a boolean adds 79 for true or 97
     * for false. Example: uid 1 gives 1 * 59 + 1 = 60, then erbanNo 0 gives 60 * 59 + 0 = 3540.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        // Folding the high half into the low half keeps both halves of the long in play; for uid
        // 4294967297, v >>> 32 is 1, and 1 ^ v leaves only bit 32 set, which casts to 0.
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        final long $erbanNo = this.getErbanNo();
        result = result * PRIME + (int) ($erbanNo >>> 32 ^ $erbanNo);
        final Object $nick = this.getNick();
        // Goes through getNick, so a null nick adds the empty string's hash, 0, not 43, which
        // matches equals treating null and "" as the same.
        result = result * PRIME + ($nick == null ? 43 : $nick.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        result = result * PRIME + this.getGender();
        result = result * PRIME + this.getAge();
        final long $birth = this.getBirth();
        result = result * PRIME + (int) ($birth >>> 32 ^ $birth);
        final Object $birthStr = this.getBirthStr();
        result = result * PRIME + ($birthStr == null ? 43 : $birthStr.hashCode());
        final Object $signture = this.getSignture();
        result = result * PRIME + ($signture == null ? 43 : $signture.hashCode());
        final Object $userVoice = this.getUserVoice();
        result = result * PRIME + ($userVoice == null ? 43 : $userVoice.hashCode());
        result = result * PRIME + this.getVoiceDura();
        final long $followNum = this.getFollowNum();
        result = result * PRIME + (int) ($followNum >>> 32 ^ $followNum);
        final long $fansNum = this.getFansNum();
        result = result * PRIME + (int) ($fansNum >>> 32 ^ $fansNum);
        final long $fortune = this.getFortune();
        result = result * PRIME + (int) ($fortune >>> 32 ^ $fortune);
        result = result * PRIME + this.getDefUser();
        final Object $region = this.getRegion();
        result = result * PRIME + ($region == null ? 43 : $region.hashCode());
        final Object $userDesc = this.getUserDesc();
        result = result * PRIME + ($userDesc == null ? 43 : $userDesc.hashCode());
        final Object $userVoiceId = this.getUserVoiceId();
        result = result * PRIME + ($userVoiceId == null ? 43 : $userVoiceId.hashCode());
        result = result * PRIME + this.getUserSite();
        final Object $userVoiceStatus = this.getUserVoiceStatus();
        result = result * PRIME + ($userVoiceStatus == null ? 43 : $userVoiceStatus.hashCode());
        final Object $privatePhoto = this.getPrivatePhoto();
        result = result * PRIME + ($privatePhoto == null ? 43 : $privatePhoto.hashCode());
        final Object $joinWorlds = this.getJoinWorlds();
        result = result * PRIME + ($joinWorlds == null ? 43 : $joinWorlds.hashCode());
        // A boolean adds 79 when true and 97 when false; two distinct odd constants make a flipped
        // flag change the hash.
        result = result * PRIME + (this.isHasPrettyErbanNo() ? 79 : 97);
        result = result * PRIME + this.getRemainDay();
        final Object $nobleUsers = this.getNobleUsers();
        result = result * PRIME + ($nobleUsers == null ? 43 : $nobleUsers.hashCode());
        final Object $userLevelVo = this.getUserLevelVo();
        result = result * PRIME + ($userLevelVo == null ? 43 : $userLevelVo.hashCode());
        final Object $userHeadwear = this.getUserHeadwear();
        result = result * PRIME + ($userHeadwear == null ? 43 : $userHeadwear.hashCode());
        final Object $unionMemberVo = this.getUnionMemberVo();
        result = result * PRIME + ($unionMemberVo == null ? 43 : $unionMemberVo.hashCode());
        final Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        result = result * PRIME + (this.isBindPhone() ? 79 : 97);
        result = result * PRIME + (this.isBindPasswd() ? 79 : 97);
        result = result * PRIME + (this.isBindPaymentPwd() ? 79 : 97);
        result = result * PRIME + this.getBindType();
        final long $hallId = this.getHallId();
        result = result * PRIME + (int) ($hallId >>> 32 ^ $hallId);
        result = result * PRIME + (this.isCertified() ? 79 : 97);
        result = result * PRIME + (this.isCouldChangeGender() ? 79 : 97);
        result = result * PRIME + this.getContentType();
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        result = result * PRIME + (this.isParentMode() ? 79 : 97);
        result = result * PRIME + (this.isHasSetParentPwd() ? 79 : 97);
        final Object $userExpand = this.getUserExpand();
        result = result * PRIME + ($userExpand == null ? 43 : $userExpand.hashCode());
        result = result * PRIME + this.getPlatformRole();
        result = result * PRIME + (this.isBindBankCard() ? 79 : 97);
        final Object $bankCardNum = this.getBankCardNum();
        result = result * PRIME + ($bankCardNum == null ? 43 : $bankCardNum.hashCode());
        final Object $bankCardName = this.getBankCardName();
        result = result * PRIME + ($bankCardName == null ? 43 : $bankCardName.hashCode());
        final Object $rermark = this.getRermark();
        result = result * PRIME + ($rermark == null ? 43 : $rermark.hashCode());
        final Object $bankCardNumPlain = this.getBankCardNumPlain();
        result = result * PRIME + ($bankCardNumPlain == null ? 43 : $bankCardNumPlain.hashCode());
        final Object $userRankList = this.getUserRankList();
        result = result * PRIME + ($userRankList == null ? 43 : $userRankList.hashCode());
        final Object $userMedalList = this.getUserMedalList();
        result = result * PRIME + ($userMedalList == null ? 43 : $userMedalList.hashCode());
        final Object $carInfo = this.getCarInfo();
        result = result * PRIME + ($carInfo == null ? 43 : $carInfo.hashCode());
        final Object $familyId = this.getFamilyId();
        result = result * PRIME + ($familyId == null ? 43 : $familyId.hashCode());
        result = result * PRIME + (this.isNewDevice() ? 79 : 97);
        // Uses isNewUser, so this term matches the comparison in equals: newDevice true makes it
        // 79 regardless of newUser.
        result = result * PRIME + (this.isNewUser() ? 79 : 97);
        final Object $userInfoSkillVo = this.getUserInfoSkillVo();
        result = result * PRIME + ($userInfoSkillVo == null ? 43 : $userInfoSkillVo.hashCode());
        result = result * PRIME + this.getGroupType();
        result = result * PRIME + (this.isCheckPay() ? 79 : 97);
        result = result * PRIME + this.getOnlineStatus();
        return result;
    }

    /**
     * Nested profile extension carrying coordinates, province and city codes and names, an
     * address, timestamps and several display switches. Its equals and hashCode cover every field
     * in the same order, and its uid is an int while the outer class stores uid as a long.
     */
    public static class Location {
        /**
         * 数据id
         */
        private int id;
        /**
         * 用户id
         */
        private int uid;
        /**
         * 经度
         */
        private double longitude;
        /**
         * 纬度
         */
        private double latitude;
        /**
         * 地理位置省份代码
         */
        private int provinceCode;
        /**
         * 地理位置城市代码
         */
        private int cityCode;
        /**
         * 创建时间
         */
        private long createTime;
        /**
         * 修改时间
         */
        private long updateTime;
        /**
         * 是否展示位置
         */
        private boolean showLocation;
        /**
         * 是否展示年龄
         */
        private boolean showAge;
        /**
         * 是否开启匹配聊天
         */
        private boolean matchChat;

        /**
         * 地理位置省份名称
         */
        private String provinceName;
        /**
         * 地理位置城市名称
         */
        private String cityName;
        /**
         * 地址
         */
        private String address;
        /**
         * 系统消息免打扰
         */
        private boolean sysMsgNotify;

        /**
         * Same symmetric-equality hook as the outer class's canEqual, scoped to Location.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof Location;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof Location)) return false;
            final Location other = (Location) o;
            if (!other.canEqual(this)) return false;
            if (this.getId() != other.getId()) return false;
            if (this.getUid() != other.getUid()) return false;
            // Double.compare, not ==, so NaN equals NaN while 0.0 and -0.0 are unequal; hashCode
            // uses doubleToLongBits, which draws the same lines.
            if (Double.compare(this.getLongitude(), other.getLongitude()) != 0) return false;
            if (Double.compare(this.getLatitude(), other.getLatitude()) != 0) return false;
            if (this.getProvinceCode() != other.getProvinceCode()) return false;
            if (this.getCityCode() != other.getCityCode()) return false;
            if (this.getCreateTime() != other.getCreateTime()) return false;
            if (this.getUpdateTime() != other.getUpdateTime()) return false;
            if (this.isShowLocation() != other.isShowLocation()) return false;
            if (this.isShowAge() != other.isShowAge()) return false;
            if (this.isMatchChat() != other.isMatchChat()) return false;
            final Object this$provinceName = this.getProvinceName();
            final Object other$provinceName = other.getProvinceName();
            if (this$provinceName == null ? other$provinceName != null : !this$provinceName.equals(other$provinceName))
                return false;
            final Object this$cityName = this.getCityName();
            final Object other$cityName = other.getCityName();
            if (this$cityName == null ? other$cityName != null : !this$cityName.equals(other$cityName))
                return false;
            final Object this$address = this.getAddress();
            final Object other$address = other.getAddress();
            if (this$address == null ? other$address != null : !this$address.equals(other$address))
                return false;
            if (this.isSysMsgNotify() != other.isSysMsgNotify()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getId();
            result = result * PRIME + this.getUid();
            // doubleToLongBits keeps equal doubles hashing alike; 0.0 has bits 0 and adds 0, while
            // -0.0 has only the top bit set, so v >>> 32 is 0x80000000 and the xor casts to
            // -2147483648.
            final long $longitude = Double.doubleToLongBits(this.getLongitude());
            result = result * PRIME + (int) ($longitude >>> 32 ^ $longitude);
            final long $latitude = Double.doubleToLongBits(this.getLatitude());
            result = result * PRIME + (int) ($latitude >>> 32 ^ $latitude);
            result = result * PRIME + this.getProvinceCode();
            result = result * PRIME + this.getCityCode();
            final long $createTime = this.getCreateTime();
            result = result * PRIME + (int) ($createTime >>> 32 ^ $createTime);
            final long $updateTime = this.getUpdateTime();
            result = result * PRIME + (int) ($updateTime >>> 32 ^ $updateTime);
            // Same 79 and 97 constants as the outer class for true and false.
            result = result * PRIME + (this.isShowLocation() ? 79 : 97);
            result = result * PRIME + (this.isShowAge() ? 79 : 97);
            result = result * PRIME + (this.isMatchChat() ? 79 : 97);
            final Object $provinceName = this.getProvinceName();
            result = result * PRIME + ($provinceName == null ? 43 : $provinceName.hashCode());
            final Object $cityName = this.getCityName();
            result = result * PRIME + ($cityName == null ? 43 : $cityName.hashCode());
            final Object $address = this.getAddress();
            // A null name or address adds 43, as in the outer hashCode.
            result = result * PRIME + ($address == null ? 43 : $address.hashCode());
            result = result * PRIME + (this.isSysMsgNotify() ? 79 : 97);
            return result;
        }

        public void setAddress(final String address) {
            this.address = address;
        }

        public void setCityCode(final int cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(final String cityName) {
            this.cityName = cityName;
        }

        public void setCreateTime(final long createTime) {
            this.createTime = createTime;
        }

        public void setId(final int id) {
            this.id = id;
        }

        public void setLatitude(final double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(final double longitude) {
            this.longitude = longitude;
        }

        public void setMatchChat(final boolean matchChat) {
            this.matchChat = matchChat;
        }

        public void setProvinceCode(final int provinceCode) {
            this.provinceCode = provinceCode;
        }

        public void setProvinceName(final String provinceName) {
            this.provinceName = provinceName;
        }

        public void setShowAge(final boolean showAge) {
            this.showAge = showAge;
        }

        public void setShowLocation(final boolean showLocation) {
            this.showLocation = showLocation;
        }

        public void setSysMsgNotify(final boolean sysMsgNotify) {
            this.sysMsgNotify = sysMsgNotify;
        }

        public void setUid(final int uid) {
            this.uid = uid;
        }

        public void setUpdateTime(final long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Prints every field in declaration order, including coordinates and address, prefixed
         * with the qualified name UserInfo.Location.
         */
        @Override
        public String toString() {
            return "UserInfo.Location(id=" + this.getId() + ", uid=" + this.getUid() + ", longitude=" + this.getLongitude() + ", latitude=" + this.getLatitude() + ", provinceCode=" + this.getProvinceCode() + ", cityCode=" + this.getCityCode() + ", createTime=" + this.getCreateTime() + ", updateTime=" + this.getUpdateTime() + ", showLocation=" + this.isShowLocation() + ", showAge=" + this.isShowAge() + ", matchChat=" + this.isMatchChat() + ", provinceName=" + this.getProvinceName() + ", cityName=" + this.getCityName() + ", address=" + this.getAddress() + ", sysMsgNotify=" + this.isSysMsgNotify() + ")";
        }

        public int getId() {
            return this.id;
        }

        /**
         * Returns the int uid of this nested record; it is never copied from the outer long uid by
         * this class.
         */
        public int getUid() {
            return this.uid;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public int getProvinceCode() {
            return this.provinceCode;
        }

        public int getCityCode() {
            return this.cityCode;
        }

        public long getCreateTime() {
            return this.createTime;
        }

        public long getUpdateTime() {
            return this.updateTime;
        }

        public boolean isShowLocation() {
            return this.showLocation;
        }

        public boolean isShowAge() {
            return this.showAge;
        }

        public boolean isMatchChat() {
            return this.matchChat;
        }

        public String getProvinceName() {
            return this.provinceName;
        }

        public String getCityName() {
            return this.cityName;
        }

        public String getAddress() {
            return this.address;
        }

        public boolean isSysMsgNotify() {
            return this.sysMsgNotify;
        }
    }

    /**
     * 靓号到期时间
     *
     * @param remainDay 天数
     */
    public void setRemainDay(int remainDay) {
        this.remainDay = remainDay;
    }

    public int getRemainDay() {
        return this.remainDay;
    }

    /**
     * Accessor for the flag that switches getNick(int) to its fixed color.
     */
    public boolean isHasPrettyErbanNo() {
        return hasPrettyErbanNo;
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
    }

    public void setPrivatePhoto(List<UserPhoto> privatePhoto) {
        this.privatePhoto = privatePhoto;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setBirthStr(String birthStr) {
        this.birthStr = birthStr;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public void setUserVoice(String userVoice) {
        this.userVoice = userVoice;
    }

    public void setVoiceDura(int voiceDura) {
        this.voiceDura = voiceDura;
    }

    public void setCheckPay(boolean checkPay) {
        this.checkPay = checkPay;
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public void setFortune(long fortune) {
        this.fortune = fortune;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserVoiceId(Long userVoiceId) {
        this.userVoiceId = userVoiceId;
    }

    public void setUserSite(byte userSite) {
        this.userSite = userSite;
    }

    public void setUserVoiceStatus(Integer userVoiceStatus) {
        this.userVoiceStatus = userVoiceStatus;
    }

    /**
     * Writes the same field as setNobleUsers, so either name works and the later call wins.
     */
    public void setNobleInfo(NobleInfo nobleInfo) {
        this.nobleUsers = nobleInfo;
    }

    /**
     * Same target field as setNobleInfo.
     */
    public void setNobleUsers(NobleInfo nobleUsers) {
        this.nobleUsers = nobleUsers;
    }

    public void setUserLevelVo(UserLevelVo userLevelVo) {
        this.userLevelVo = userLevelVo;
    }

    public void setUserHeadwear(HeadWearInfo userHeadwear) {
        this.userHeadwear = userHeadwear;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUid() {
        return this.uid;
    }

    public long getErbanNo() {
        return this.erbanNo;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getGender() {
        return this.gender;
    }

    public int getAge() {
        return this.age;
    }

    public long getBirth() {
        return this.birth;
    }

    public String getBirthStr() {
        return this.birthStr;
    }

    public String getSignture() {
        return this.signture;
    }

    public String getUserVoice() {
        return this.userVoice;
    }

    public int getVoiceDura() {
        return this.voiceDura;
    }

    public long getFollowNum() {
        return this.followNum;
    }

    public long getFansNum() {
        return this.fansNum;
    }

    public long getFortune() {
        return this.fortune;
    }

    public int getDefUser() {
        return this.defUser;
    }

    public String getRegion() {
        return this.region;
    }

    public String getUserDesc() {
        return this.userDesc;
    }

    /**
     * May return null if setUserVoiceId was given null; otherwise it starts at -1.
     */
    public Long getUserVoiceId() {
        return this.userVoiceId;
    }

    public byte getUserSite() {
        return this.userSite;
    }

    /**
     * Like getUserVoiceId, boxed and preset to -1, so callers unboxing it need a null check only
     * after a null was set.
     */
    public Integer getUserVoiceStatus() {
        return this.userVoiceStatus;
    }

    public List<UserPhoto> getPrivatePhoto() {
        return this.privatePhoto;
    }

    /**
     * Returns the field itself, not a copy, so changes made through this list and through
     * removeWorld are the same changes.
     */
    public ArrayList<JoinWorldInfo> getJoinWorlds() {
        return joinWorlds;
    }

    public NobleInfo getNobleUsers() {
        return nobleUsers;
    }

    /**
     * Alias of getNobleUsers; both read the nobleUsers field.
     */
    public NobleInfo getNobleInfo() {
        return nobleUsers;
    }

    public UserLevelVo getUserLevelVo() {
        return userLevelVo;
    }

    public HeadWearInfo getUserHeadwear() {
        return userHeadwear;
    }

    public UnionMemberVo getUnionMemberVo() {
        return unionMemberVo;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public boolean isBindPasswd() {
        return isBindPasswd;
    }

    public boolean isBindPaymentPwd() {
        return isBindPaymentPwd;
    }

    public int getBindType() {
        return bindType;
    }

    public long getHallId() {
        return hallId;
    }

    public boolean isCertified() {
        return isCertified;
    }

    public boolean isCouldChangeGender() {
        return couldChangeGender;
    }

    public void setCouldChangeGender(boolean couldChangeGender) {
        this.couldChangeGender = couldChangeGender;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public boolean isParentMode() {
        return parentMode;
    }

    public boolean isHasSetParentPwd() {
        return hasSetParentPwd;
    }

    public Location getUserExpand() {
        return userExpand;
    }

    public int getPlatformRole() {
        return platformRole;
    }

    public boolean isBindBankCard() {
        return isBindBankCard;
    }


    public String getBankCardNum() {
        return bankCardNum;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public String getRermark() {
        return rermark;
    }

    public String getBankCardNumPlain() {
        return bankCardNumPlain;
    }

    public List<UserRankInfo> getUserRankList() {
        return userRankList;
    }

    public List<UserMedal> getUserMedalList() {
        return userMedalList;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public String getFamilyId() {
        return familyId;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    public void setBindPasswd(boolean bindPasswd) {
        isBindPasswd = bindPasswd;
    }

    public void setBindPaymentPwd(boolean bindPaymentPwd) {
        isBindPaymentPwd = bindPaymentPwd;
    }

    public void setParentMode(boolean parentMode) {
        this.parentMode = parentMode;
    }

    public void setHasSetParentPwd(boolean hasSetParentPwd) {
        this.hasSetParentPwd = hasSetParentPwd;
    }

    public void setUserExpand(Location userExpand) {
        this.userExpand = userExpand;
    }

    public void setBindBankCard(boolean bindBankCard) {
        isBindBankCard = bindBankCard;
    }

    public void setPlatformRole(int platformRole) {
        this.platformRole = platformRole;
    }

    public void setCertified(boolean certified) {
        isCertified = certified;
    }

    public void setUserMedalList(List<UserMedal> userMedalList) {
        this.userMedalList = userMedalList;
    }

    public void setUserRankList(List<UserRankInfo> userRankList) {
        this.userRankList = userRankList;
    }

    public void setUnionMemberVo(UnionMemberVo unionMemberVo) {
        this.unionMemberVo = unionMemberVo;
    }

    public void setHallId(long hallId) {
        this.hallId = hallId;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public void setRermark(String rermark) {
        this.rermark = rermark;
    }

    public void setBankCardNumPlain(String bankCardNumPlain) {
        this.bankCardNumPlain = bankCardNumPlain;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

    public void setJoinWorlds(ArrayList<JoinWorldInfo> joinWorlds) {
        this.joinWorlds = joinWorlds;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public LiveTagInfo getUserInfoSkillVo() {
        return userInfoSkillVo;
    }

    public void setUserInfoSkillVo(LiveTagInfo userInfoSkillVo) {
        this.userInfoSkillVo = userInfoSkillVo;
    }


    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean isCheckPay() {
        return checkPay;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * True only for onlineStatus exactly 1; getOnlineStatus exposes the raw code for the other
     * cases.
     */
    public boolean isOnlineStatus() {
        return onlineStatus == 1;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string, so callers always get a non-null
     * String; equals and hashCode rely on this mapping.
     */
    public String getNick() {
        if (TextUtils.isEmpty(nick)) {
            return "";
        }
        return nick;
    }

    /**
     * newDevice short-circuits: a login from a new device counts as a new user even when newUser
     * is false.
     */
    public boolean isNewUser() {
        if (newDevice) {
            return true;
        }

        return newUser;
    }

    /**
     * toMap conversion tools
     */
    public Map<String, Object> toMap(Map<String, Object> fields, UserInfo info) {
        if (fields == null) {
            fields = new HashMap<>();
        }
        fields.put(IS_OFFICIAL, info.getDefUser() == 2);
        fields.put(IS_NEW_USER, isNewUser());
        fields.put(DEF_USER, info.getDefUser());
        fields.put(HAS_PRETTY, info.isHasPrettyErbanNo());
        return fields;
    }

    /**
     * Removes only the first entry whose worldId matches; a null list, no match or later
     * duplicates are left alone.
     */
    public void removeWorld(int worldId) {
        if (joinWorlds != null) {
            for (JoinWorldInfo worldInfo : joinWorlds) {
                if (worldInfo.getWorldId() == worldId) {
                    // Returning right after remove keeps the for-each iterator from advancing over
                    // a structurally changed list, which would otherwise throw
                    // ConcurrentModificationException.
                    joinWorlds.remove(worldInfo);
                    return;
                }
            }
        }
    }

    /**
     * 是否是官方账号
     */
    public boolean isOfficial() {
        // Treats only defUser equal to 2 as official, the same value as USER_TYPE_OFFICIAL and the
        // same test toMap stores under IS_OFFICIAL.
        return this.getDefUser() == 2;
    }

    /**
     * Prints a subset of fields read directly rather than through getters, so a null nick prints
     * as null and newUser shows its raw value; phone, bank, bind, location and most other fields
     * are left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", birth=" + birth +
                ", birthStr='" + birthStr + '\'' +
                ", signture='" + signture + '\'' +
                ", userVoice='" + userVoice + '\'' +
                ", voiceDura=" + voiceDura +
                ", followNum=" + followNum +
                ", fansNum=" + fansNum +
                ", fortune=" + fortune +
                ", defUser=" + defUser +
                ", region='" + region + '\'' +
                ", userDesc='" + userDesc + '\'' +
                ", privatePhoto=" + privatePhoto +
                ", hasPrettyErbanNo=" + hasPrettyErbanNo +
                ", remainDay=" + remainDay +
                ", nobleUsers=" + nobleUsers +
                ", userLevelVo=" + userLevelVo +
                ", userHeadwear=" + userHeadwear +
                ", carInfo=" + carInfo +
                ", newUser=" + newUser +
                ", newDevice=" + newDevice +
                '}';
    }

    /**
     * Returns an empty SpannableString for a null or empty nick; otherwise one span covers the
     * whole nick. With hasPrettyErbanNo set, the fixed parsed color replaces nickColor; for nick
     * "Ann" without it, nickColor spans 0 to 3.
     */
    public SpannableString getNick(int nickColor) {
        if (TextUtils.isEmpty(nick)) {
            return new SpannableString("");
        }

        SpannableString nickSs = new SpannableString(nick);
        if (hasPrettyErbanNo) {
            // SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at the start of the nick takes
            // this color while text appended at the end does not.
            nickSs.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5335")), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            nickSs.setSpan(new ForegroundColorSpan(nickColor), 0, nick.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return nickSs;
    }


    /**
     * Only platformRole exactly 1 counts; 0 and any other value return false.
     */
    public boolean isSuperAdmin() {
        return this.platformRole == 1;
    }
}
