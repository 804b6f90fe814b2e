/*
 * Defines the base custom chat-message attachment. Two integer codes, first as the header and
 * second as the sub type, pick the message kind from the constants below, and a JSON object
 * carries the payload. Subclasses build their payload by overriding packData and read it back by
 * overriding parseData. When packing, toJson and toSerialization call packData, store the result
 * in data, and pass first, second and data to CustomAttachParser.packData. When parsing, fromJson
 * hands a non-null object to parseData. The base hooks do nothing or return null, so the bare
 * class packs only its two codes and passes null as the payload.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dratavan.xchat_android_core.noble.NobleInfo;

/**
 * Both packing methods, toJson and toSerialization, build the string through the same steps, so
 * the string form and the byte form of one attachment carry identical content.
 */
public class CustomAttachment implements MsgAttachment, com.evveza.im.business.message.entity.MsgAttachment {

    /**
     * Header codes in this block are the values stored in first. The constants are not kept in
     * numeric order, and some values repeat, so search by value before adding a new code.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_AUCTION = 1;
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TIP = 2;
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;
    public static final int CUSTOM_MSG_HEADER_TYPE_ACCOUNT = 5;
    public static final int CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE = 8;
    public static final int CUSTOM_MSG_HEADER_TYPE_FACE = 9;
    public static final int CUSTOM_MSG_HEADER_TYPE_NOTICE = 10;
    public static final int CUSTOM_MSG_HEADER_TYPE_PACKET = 11;
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 12;
    public static final int CUSTOM_MSG_HEADER_TYPE_LOTTERY = 13;
    public static final int CUSTOM_MESS_HEAD_NOBLE = 14;
    /**
     * This header is declared out of numeric order. Its sub code CUSTOM_MSG_SHIFT_OUT (511) sits
     * much further down the class.
     */
    public static final int CUSTOM_MSG_HEAD_SHIFT_OUT = 51;
    public static final int CUSTOM_MESS_HEAD_CAR = 15;

    public static final int CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC = 16;
    public static final int CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING = 17;
    public static final int CUSTOM_MSG_HEADER_TYPE_KICK_MIC = 18;
    public static final int CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY = 21;
    public static final int CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP = 22;
    public static final int CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG = 23;
    public static final int CUSTOM_MSG_LEVEL_UP = 24;
    public static final int CUSTOM_MSG_DRAGON_BAR = 25;
    public static final int CUSTOM_MSG_BOX = 26;
    public static final int CUSTOM_MSG_PUBLIC_CHAT_HALL = 28;
    public static final int CUSTOM_MSG_QUEUING_MIC = 30;
    public static final int CUSTOM_MESS_HEAD_ROOM_PK = 31;
    public static final int CUSTOM_MSG_MODULE_HALL = 32;
    /**
     * This has the same value, 32, as CUSTOM_MSG_MODULE_HALL, so first alone cannot tell the two
     * apart. A switch on first can also hold a case label for only one of these names.
     */
    public static final int CUSTOM_MSG_ALL_SERVICE_GIFT = 32;
    public static final int CUSTOM_MSG_GAME = 33;
    public static final int CUSTOM_MSG_TEAM_GIFT = 34;
    /**
     * This has the same value, 34, as CUSTOM_MSG_TEAM_GIFT, with the same limit: a switch on first
     * can name only one of them.
     */
    public static final int CUSTOM_MSG_MENTORING_RELATIONSHIP = 34;
    public static final int CUSTOM_MSG_IM_GAME = 35;
    public static final int CUSTOM_MSG_IM_TIP = 36;
    public static final int CUSTOM_MSG_GAME_RESPOND = 37;

    /**
     * 4601 is CUSTOM_MSG_RED_MSG (460) followed by one more digit. Most sub codes in this class
     * are built this way, by appending digits to a header value.
     */
    public static final int CUSTOM_MSG_RED_SEND_MSG = 4601;
    public static final int CUSTOM_MSG_RED_MSG = 460;
    public static final int CUSTOM_MSG_SIGN_IN = 41;

    public static final int CUSTOM_MSG_ROOM_GIFT_VALUE = 42;

    public static final int CUSTOM_MSG_LEAVE_MODE = 43;

    public static final int CUSTOM_MSG_CHATTER_BOX = 44;

    public static final int CUSTOM_MSG_VOICE_BOTTLE_HEAD = 45;
    public static final int CUSTOM_MSG_MINI_WORLD = 46;

    /**
     * Its sub code CUSTOM_MSG_SUB_TYPE_PUSH_APP_TO_UPDATE (491) is declared further down,
     * following the same append-a-digit pattern.
     */
    public static final int CUSTOM_MSG_HEADER_ALL_SERVICE_PUSH      = 49;
    public static final int CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN  = 50;

    public static final int CUSTOM_MSG_HEADER_TYPE_ACTIVITY  = 53;

    public static final int CUSTOM_HOME_PAGE  = 54;

    public static final int CUSTOM_MSG_GIFT_SERVICE = 55;

    public static final int CUSTOM_MSG_SEND_AMETHYST = 56;

    /**
     * 431 is CUSTOM_MSG_LEAVE_MODE (43) with a 1 appended.
     */
    public static final int CUSTOM_MSG_LEAVE_MODE_NOTICE = 431  ;


    public static final int CUSTOM_MESS_HEAD_BANNER = 69;
    public static final int CUSTOM_MESS_HEAD_BANNER_MASTER_ONLINE = 691;


    /**
     * 551, 552 and 553 are CUSTOM_MSG_GIFT_SERVICE (55) followed by one digit each.
     */
    public static final int CUSTOM_MSG_GIFT_SERVICE_SINGLE_GIFT = 551;

    public static final int CUSTOM_MSG_GIFT_SERVICE_MULTI_GIFT = 552;

    public static final int CUSTOM_MSG_GIFT_SERVICE_BATCH_GIFT = 553;


    /**
     * 451 to 454 extend CUSTOM_MSG_VOICE_BOTTLE_HEAD (45) by one digit. The capitalisation of the
     * third name is odd, but it must be used exactly as declared.
     */
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_HELLO         = 451;
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_TO_RECORDING  = 452;
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_tO_MATCHING   = 453;
    public static final int CUSTOM_MSG_VOICE_BOTTLE_SUB_HEART         = 454;


    public static final int CUSTOM_MSG_ASSISTANT_MSG = 19;

    public static final int CUSTOM_MSG_ASSISTANT_COMMON_MSG = 191;


    /**
     * 661 and 662 extend this value (66) by one digit.
     */
    public static final int CUSTOM_RED_PACKET      = 66;
    public static final int CUSTOM_ROOM_RED_PACKET = 661;

    public static final int CUSTOM_FULL_RED_PACKET = 662;

    public static final int CUSTOM_RECEIVE_RED_PACKET = 67;
    public static final int CUSTOM_RECEIVE_RED_PACKET_MESSAGE = 671;

    public static final int CUSTOM_FOLLOW_DYNAMIC_UNREAD = 62;
    /**
     * 620 is CUSTOM_FOLLOW_DYNAMIC_UNREAD (62) with a zero appended. 680 and 630 below follow the
     * same pattern.
     */
    public static final int CUSTOM_FOLLOW_DYNAMIC_UNREAD_SECOUND = 620;

    public static final int CUSTOM_ROOM_SEND_MESSAGE = 68;

    public static final int CUSTOM_ROOM_SEND_MESSAGE_SECOUND = 680;

    public static final int CUSTOM_BINDDARE_ROOM  =  77;

    public static final int CUSTOM_BINDDARE_FLOW_TIME_APPLY  =  771;

    public static final int CUSTOM_BINDDARE_HAND_IN_RESULT  =  772;


    public static final int CUSTOM_MSG_SEND_AMETHYST_ALL = 562;

    public static final int CUSTOM_MSG_SEND_AMETHYST_ONE = 561;

    /**
     * 560 and 5601 extend CUSTOM_MSG_SEND_AMETHYST (56) by one and two digits. 561, 562 and 563
     * share the same prefix.
     */
    public static final int CUSTOM_MSG_ACTIVITY_MSG = 560;

    public static final int CUSTOM_MSG_ACTIVITY_SEND_MSG = 5601;


    public static final int CUSTOM_MSG_SEND_AMETHYST_MORE = 563;

    /**
     * 161 at CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC, together with 162 and 163, extends
     * CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC (16).
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC = 162;

    public static final int CUSTOM_MSG_SUB_TYPE_BATCH_SEND_MAGIC = 163;


    public static final int CUSTOM_MSG_ROOM_LUCK_MIC = 63;

    public static final int CUSTOM_MSG_ROOM_LUCK_MIC_SECOND = 630;

    public static final int CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC = 52;


    public static final int CUSTOM_MSG_GUILD = 60;

    public static final int CUSTOM_MSG_GUILD_TICKET_SCREE = 601;


    public static final int CUSTOM_MSG_NOTIFICATION = 99;


    public static final int CUSTOM_MSG_CHATTER_BOX_ASK = 441;

    public static final int CUSTOM_MSG_CHATTER_BOX_DROP =  442;

    public static final int CUSTOM_MSG_CHATTER_BOX_INIT =  443;

    public static final int CUSTOM_MSG_POPULARVALUE =  89;

    public static final int CUSTOM_MSG_POPULARVALUE_ROOM =  891;

    /**
     * 1261 to 1264 below extend this value (126) by one digit.
     */
    public static final int CUSTOM_MSG_JIAOHUA =  126;

    public static final int CUSTOM_MSG_SUB_JIAOHUA_ME =  1261;

    public static final int CUSTOM_MSG_SUB_JIAOHUA_IN_ROOM =  1262;

    public static final int CUSTOM_MSG_SUB_JIAOHUA_ALL_ROOM =  1263;

    public static final int CUSTOM_MSG_SUB_JIAOHUA_ALL_ROOM_NOTIFY =  1264;


    /**
     * 901, 902 and 903 extend this value (90) by one digit.
     */
    public static final int CUSTOM_MSG_PAIRING_MSG = 90;
    public static final int CUSTOM_MSG_PAIRING_PASS_MSG = 901;
    public static final int CUSTOM_MSG_PAIRING_NOPASS_MSG = 902;
    public static final int CUSTOM_MSG_PAIRING_LIKE_MSG = 903;


    public static final int CUSTOM_MSG_SUB_TYPE_FACE_SEND = 91;

    public static final int CUSTOM_MSG_SHIFT_OUT = 511;

    public static final int CUSTOM_MSG_NOTIFICATION_SKIP = 991;

    public static final int CUSTOM_MSG_ROOM_HELPER = 100;

    public static final int CUSTOM_MSG_ROOM_HELPER_WELCOME = 1001;

    public static final int CUSTOM_MSG_ROOM_HELPER_LUCKY = 1002;

    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_TEXT = 231;

    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_APPROVAL = 232;

    public static final int CUSTOM_MSG_EXPER_LEVEL_UP  =  241;

    public static final int CUSTOM_MSG_CHARM_LEVEL_UP  =  242;

    public static final int CUSTOM_MSG_SHARE_ROOM  =  221;

    public static final int CUSTOM_MSG_SHARE_FAMILY  =  222;

    public static final int CUSTOM_MSG_SHARE_TEAM  =  223;

    public static final int CUSTOM_MSG_SHARE_MINI_WORLD  =  225;


    public static final int CUSTOM_MSG_DRAGON_BAR_START = 251;
    public static final int CUSTOM_MSG_DRAGON_BAR_END = 252;
    public static final int CUSTOM_MSG_DRAGON_BAR_CANCEL = 253;
    public static final int CUSTOM_MSG_DRAGON_BAR_RUNAWAY = 254;


    public static final int CUSTOM_MSG_ROBOT = 79;
    public static final int CUSTOM_MSG_ROBOT_ENTER_ROOM = 791;
    public static final int CUSTOM_MSG_ROBOT_EXIT_ROOM = 792;


    public static final int CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM = 181;

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK = 182;

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC = 161;


    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_GIFT = 122;

    public static final int CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT = 123;

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 121;

    /**
     * This sub code equals CUSTOM_MESS_HEAD_ROOM_PK (31). The two do not clash as long as one is
     * compared against second and the other against first.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;

    public static final int CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING = 171;

    public static final int CUSTOM_MSG_SUB_TYPE_PACKET_FIRST = 111;

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY = 211;

    public static final int CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY = 212;


    public static final int CUSTOM_MSG_SUB_TYPE_NOTI_LOTTERY = 131;


    public static final int CUSTOM_MSG_HEADER_TYPE_NOBLE_END = 144;
    public static final int CUSTOM_MESS_SUB_CAR_ENTER_ROOM = 159;
    public static final int CUSTOM_MESS_SUB_OPENNOBLE = 142;
    public static final int CUSTOM_MESS_SUB_RENEWNOBLE = 143;
    public static final int CUSTOM_MSG_HEADER_TYPE_GOOD_NUMBER_INACTIVE = 147;
    public static final int CUSTOM_MESS_SUB_CAR_EXPIRE = 151;
    public static final int CUSTOM_MESS_SUB_HADEXPIRE = 145;
    public static final int CUSTOM_MESS_SUB_GOODNUM_OK = 146;


    public static final int CUSTOM_MSG_SUB_TYPE_PUSH_APP_TO_UPDATE = 491;

    public static final int CUSTOM_NOTI_SUB_GAME_ATTACK = 174;
    public static final int CUSTOM_NOTI_SUB_GAME_END = 172;
    public static final int CUSTOM_NOTI_SUB_GAME_RESULT = 173;

    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO = 20;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT = 201;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO = 202;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN = 203;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE = 204;

    /**
     * 11, 12 and 13 equal the header values CUSTOM_MSG_HEADER_TYPE_PACKET, MULTI_GIFT and LOTTERY.
     * 21 and 22 on the lines below equal LUCKY_MONEY and SHARE_IN_APP. Each one is only
     * unambiguous once it is read from the right field.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_START = 11;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH = 12;
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_UPDATE = 13;
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22;

    public static final int CUSTOM_MSG_SUB_GIFT_VALUE_SYNC = 421;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT = 281;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT = 282;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_FULL_SCREEN = 283;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME = 284;
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GAME = 285;

    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE = 81;
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK = 82;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_NON_EMPTY = 301;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_EMPTY = 302;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_OPEN = 303;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_CLOSE = 304;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_OPEN = 305;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_CLOSE = 306;
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_UP_MIC = 307;


    public static final int CUSTOM_MSG_SUB_HALL_APPLY_JOIN = 321;
    public static final int CUSTOM_MSG_SUB_HALL_MANAGER_INVITE = 322;
    public static final int CUSTOM_MSG_SUB_HALL_APPLY_EXIT = 323;
    public static final int CUSTOM_MSG_SUB_HALL_NOTICE = 324;
    public static final int CUSTOM_MSG_SUB_HALL_TO_BE_OWNER = 325;

    public static final int CUSTOM_MSG_ROOM_FOLLOW  =  466;

    /**
     * 481 below extends this value (48) by one digit.
     */
    public static final int CUSTOM_MSG_HEADER_PM_ROOM_LIMIT  =  48;

    public static final int CUSTOM_MSG_SUB_PM_ROOM_LIMIT_TIME  =  481;

    public static final int CUSTOM_MSG_SUB_BOX_ME  =  261;

    public static final int CUSTOM_MSG_SUB_BOX_IN_ROOM  =  262;

    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM  =  263;

    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY  =  264;

    public static final int CUSTOM_MSG_SUB_JUMP_SIGN_IN_ACTIVITY  =  411;

    public static final int CUSTOM_MSG_SUB_CARVE_UP_GOLD_THIRD_LEVEL  =  413;

    public static final int CUSTOM_MSG_SUB_CARVE_UP_GOLD_SECOND_LEVEL  =  412;


    /**
     * 781 below extends this value (78) by one digit.
     */
    public static final int CUSTOM_MSG_SYSTEM_HELPER  =  78;

    public static final int CUSTOM_MSG_SYSTEM_HELPER_COMMON  =  781;


    /**
     * The mentoring sub codes use two widths under the value 34: 341 to 349 add one digit, and
     * 3410 to 3414 add two. 34 itself is shared by two header names.
     */
    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_GRAB_APPRENTICES  =  3414;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_FAIL_TIPS  =  3412;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_SHARE_ROOM  =  3413;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_RESULT  =  3410;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_MASTER_TIPS  =  3411;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_MASTER  =  341;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_APPRENTICE  =  342;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_TWO_MASTER  =  344;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_TWO_APPRENTICE  =  345;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_THREE_MASTER  =  346;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_THREE_APPRENTICE  =  347;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_FOUR_MASTER  =  348;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_FOUR_APPRENTICE  =  349;

    public static final int CUSTOM_MSG_SUB_MENTORING_RELATIONSHIP_MISSION_ONE_TIPS  =  343;


    public static final int CUSTOM_MSG_IM_REQUST_GAME = 351;

    public static final int CUSTOM_MSG_IM_TIP_CANCEL = 361;

    public static final int CUSTOM_MSG_IM_TIP_RESULT = 362;


    public static final int CUSTOM_MSG_GROUP_CHAT_MEMBER_COUNT = 461;
    public static final int CUSTOM_MSG_GROUP_CHAT_TOPIC = 462;
    public static final int CUSTOM_MSG_GROUP_CHAT_ROOM_NOTIFY = 463;
    public static final int CUSTOM_MSG_GROUP_CHAT_ROOM_JOIN_TIP = 464;
    public static final int CUSTOM_MSG_GROUP_ROOM_JOIN_NOTICE = 465;

    public static final int CUSTOM_MESS_SUB_ROOM_WELCOME = 141;
    public static final int CUSTOM_MESS_SUB_ROOM_INCOME = 148;
    public static final int CUSTOM_MESS_SUB_RECOM_ROOM = 149;

    public static final int CUSTOM_MESS_SUB_ROOM_PK_NON_EMPTY = 311;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_EMPTY = 312;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_OPEN = 313;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_CLOSE = 314;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_MODE_START = 315;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_RESULT = 316;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_RE_START = 317;
    public static final int CUSTOM_MESS_SUB_ROOM_PK_INVITE = 318;

    public static final int CUSTOM_MSG_GAME_SELECT = 331;
    public static final int CUSTOM_MSG_GAME_START = 333;
    public static final int CUSTOM_MSG_GAME_PREPARE = 332;
    public static final int CUSTOM_MSG_GAME_CANCEL_PREPARE = 335;
    public static final int CUSTOM_MSG_GAME_END = 334;
    public static final int CUSTOM_MSG_GAME_CLOSE = 337;
    public static final int CUSTOM_MSG_GAME_OPEN = 336;
    public static final int CUSTOM_MSG_GAME_AI_ENTER = 338;


    public static final int CUSTOM_MSG_GAME_RESPOND_ACCEPT = 371;
    public static final int CUSTOM_MSG_GAME_RESPOND_CANCEL = 372;


    public static final int CUSTOM_MSG_SUB_TYPE_ACTIVITY_TIMER   = 531;

    public static final int CUSTOM_COMMUNITY_DYNAMIC   = 541;
    public static final int CUSTOM_CONNECT_CHAT_ROOM   = 542;


    public static final int CUSTOM_DYNAMTC_UNREADCOUNT   = 521;

    public static final int CUSTOM_DYNAMTC_BAN_DELETE   = 522;

    public static final int CUSTOM_DYNAMTC_PASS   = 523;

    public static final int CUSTOM_MSG_SUB_TYPE_WORLD_DYNAMIC_SHARE   = 524;


    /**
     * 501 to 508 extend CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN (50) by one digit.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT   = 501;

    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_ROOM_PWD   = 502;

    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_LOCK_MIC   = 503;

    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MUTE_MIC   = 504;

    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC   = 505;

    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_MARK_BLACK   = 506;

    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ROOM   = 507;

    public static final int CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN   = 508;


    /**
     * first holds the header code. The no-argument constructor leaves it 0, a value no constant
     * here uses, so it must be assigned before packing.
     */
    protected int first;

    /**
     * second holds the sub code, which is packed alongside first. It is also 0 until assigned.
     */
    protected int second;

    /**
     * data holds the last payload stored by toJson, toSerialization or setData. fromJson does not
     * assign it, so after parsing it keeps its earlier value unless a subclass sets it.
     */
    protected JSONObject data;

    /**
     * mNobleInfo is read only by toString in this class. It is protected, so subclasses can assign
     * it.
     */
    protected NobleInfo mNobleInfo;

    /**
     * This constructor leaves both codes at 0 and both object fields null. Set the codes through
     * the setters or subclass code before packing, or the packed message carries 0 for each.
     */
    public CustomAttachment() {
    }

    /**
     * A subclass can fix its kind here, for example passing (CUSTOM_MSG_GIFT_SERVICE,
     * CUSTOM_MSG_GIFT_SERVICE_SINGLE_GIFT), which stores first = 55 and second = 551.
     */
    public CustomAttachment(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Anything stored here is overwritten by the next toJson or toSerialization call. Those calls
     * store packData's result even when it is null.
     */
    public void setData(JSONObject data) {
        this.data = data;
    }


    /**
     * This is empty in the base class. fromJson calls it only with a non-null object, so overrides
     * reached through fromJson need no null check.
     */
    protected void parseData(JSONObject data) {
    }

    /**
     * This returns null in the base class. The packing path in toJson and toSerialization reads
     * packData, not this method.
     */
    protected JSONArray packArray() {
        return null;
    }

    /**
     * The base version returns null, so a bare CustomAttachment packs only first and second.
     * Overrides run again on every toJson or toSerialization call, so they should build the body
     * from current field values.
     */
    protected JSONObject packData() {
        return null;
    }

    /**
     * A null argument is ignored and leaves every field untouched. first and second are not read
     * from the object here, so they come from the constructor or setters.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * The send flag is never consulted, so the same string is returned whether the message is
     * being sent or stored. packData is called afresh on each invocation.
     */
    @Override
    public String toJson(boolean send) {
        // The local variable shadows the data field. The setData call on the next line is what
        // updates the field, so the field always reflects the payload that was last packed.
        JSONObject data = packData();
        setData(data);
        return CustomAttachParser.packData(this.first, this.second, data);
    }

    /**
     * This repeats toJson's steps and then encodes the string with String.getBytes(), which uses
     * the platform default charset (UTF-8 on Android). Non-ASCII text in the payload therefore
     * takes more than one byte per character.
     */
    @Override
    public byte[] toSerialization() {
        JSONObject data = packData();
        setData(data);
        // The parser receives the same three values that toJson passes, so the bytes decode to the
        // string toJson would return.
        String json = CustomAttachParser.packData(this.first, this.second, data);
        return json.getBytes();
    }

    /**
     * This prints data and mNobleInfo as currently stored. Before any toJson, toSerialization or
     * setData call, data shows as null even when a subclass holds payload fields of its own.
     */
    @Override
    public String toString() {
        return "CustomAttachment{" +
                "first=" + first +
                ", second=" + second +
                ", data=" + data +
                ", mNobleInfo=" + mNobleInfo +
                '}';
    }
}
