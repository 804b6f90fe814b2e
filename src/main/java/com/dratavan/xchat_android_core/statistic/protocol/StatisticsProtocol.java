/*
 * Maps a fixed set of named constants to string keys for tracked user actions, such as button
 * clicks, page visits, durations and counts, per the constants' own notes. It is one enum nested
 * in an otherwise empty holder class. When the enum class initialises, each constant passes one
 * literal to the constructor, which stores it in the name field. getName hands that literal back.
 * The literal often differs from the Java identifier in case, spelling, length or separators, so
 * code that needs the key must call getName, not name() or toString(). No call order is required.
 */
package com.dratavan.xchat_android_core.statistic.protocol;

/**
 * Serves only as a namespace, with no fields or methods of its own, so callers write
 * StatisticsProtocol.Event.X; a nested enum is implicitly static, so no instance of this class is
 * ever needed.
 */
public class StatisticsProtocol {

    /**
     * Declaration order fixes each constant's ordinal() and the order of values(), so inserting a
     * constant anywhere but the end shifts the ordinals after it; Enum.valueOf matches the Java
     * identifier, not the key, so turning a received key such as open_pure_mode back into a
     * constant means comparing getName against each entry of values().
     */
    public enum Event {

        /**
         * This key is camelCase while most later keys are lower snake case; getName returns it
         * exactly as written, so renaming the identifier is harmless but editing the literal
         * changes the key.
         */
        EVENT_OPENROOM("openRoom"),                             // 打开房间。注意，跳转房间、换房间的情况也属于打开房间

        EVENT_ENTERROOM("enterRoom"),                           // 进入房间。

        EVENT_COMPLETE("complete"),                             // 完成操作。

        /**
         * Identifier and key differ in word order: EVENT_LOST_NETWORK returns lost_network_event,
         * with event moved to the end.
         */
        EVENT_LOST_NETWORK("lost_network_event"),               // 断网事件

        EVENT_RECONNECTION_ROOM_CHAT("event_reconnection_room_chat"), //重连聊天室事件

        /**
         * This constant drops the EVENT_ prefix its neighbours carry; the prefix never appears in
         * any key, so whether it is present has no effect on getName's result.
         */
        USER_KICKED_EVENT("user_kicked_event"),   //用户被踢的事件

        EVENT_LOGIN_QQ_CLICK("login_qq_click"),                      //登录页QQ登录按钮点击
        EVENT_LOGIN_WX_CLICK("login_wx_click"),                      //登录页wx登录按钮点击
        EVENT_LOGIN_PHONE_CLICK("login_phone_click"),             //快速登录页手机号验证登录按钮点击
        /**
         * The key contains a space between phone and register, so it is not a single snake_case
         * token, and anything that splits keys on whitespace would see two parts; several keys
         * further down embed spaces the same way.
         */
        EVENT_LOGIN_PHONE_REGISTER_CLICK("login_phone register_click"), //手机号验证登录-用户不存在弹窗 立即注册按钮点击
        /**
         * Both identifiers end in CLICK but their keys do not: getName returns
         * login_registration_failed and login_failed.
         */
        EVENT_LOGIN_REGISTRATION_FAILED_CLICK("login_registration_failed"), // 注册失败点击
        EVENT_LOGIN_FAILED_CLICK("login_failed"), //登录失败点击
        EVENT_LOGIN_REPARI_SUCCESS_CLICK("login_repari_success_click"), //手机号验证登录-用户存在弹窗 修复并登陆按钮点击
        EVENT_EXCHANGE_CLICK("exchange_click"),
        EVENT_ACCOUNT_WITHDRAW_CLICK("account_withdraw_click"),

        EVENT_RECHARGE_CLICK("recharge_click"),                     //充值入口点击

        EVENT_ROOM_INPUT_BOX_CLICK("room_input_box_click"),         //房间文字输入框点击
        EVENT_ROOM_SWITCH_KTV_CLICK("room_switch_ktv_click"),       //打开K歌房间按钮点击
        EVENT_ROOM_OPEN_PLATOON_CLICK("room_open_platoon_click"), //小队按钮点击
        EVENT_ROOM_CLOSE_GIFT_EFFECTS_CLICK("room_close_gift_effects_click"),//关闭页面礼物特效按钮点击
        EVENT_ROOM_SHARE_CLICK("room_share_click"),                  //分享按钮点击
        EVENT_ROOM_LENGTH_OF_STAY_TIME("room_length_of_stay_time"), //用户在房间的时长
        /**
         * The identifier says MIC while the key says wheat; any match on the key must use
         * room_time_of_user_on_wheat, which cannot be derived from the identifier.
         */
        EVENT_USER_ON_MIC("room_time_of_user_on_wheat"),// 用户的上麦时长
        /**
         * The key room_into has no wording in common with EVENT_ENTERROOM's enterRoom; the two are
         * separate constants with separate keys, and going by the notes, this one feeds a per-day
         * count of rooms entered.
         */
        EVENT_ENTER_ROOM_COUNT("room_into"),//用户进入房间，用于统计每天用户进入房间数

        EVENT_FRIENDSHIP_HALL_CLICK("friendship_hall_click"),//家族大厅
        /**
         * From here the EVENT_ prefix is dropped for a while; keys still follow the identifiers
         * word for word, except that some keep camelCase segments such as familySquare and
         * myFamily, which case-sensitive matching must respect.
         */
        HOME_FAMILY_CLICK("home_family_click"),
        JOIN_FAMILY_CLICK("join_family_click"),
        FAMILY_FAMILY_SQUARE_CLICK("family_familySquare_click"),
        FAMILY_MY_FAMILY_CLICK("family_myFamily_click"),
        MY_FAMILY_CLICK("my_family_click"),
        MY_HALL_CLICK("my_hall_click"),

        HALL_INCOME_CLICK("hall_income_click"),//大厅收入点击
        HALL_INCOME_WEEKLY_CLICK("hall_income_weekly_click"),//大厅总收入点击
        HALL_INCOME_DETAIL_CLICK("hall_income_detail_click"),//大厅收入明细点击
        JOIN_HALL_CLICK("join_hall_click"),//加入大厅页面点击
        /**
         * The key keeps the camelCase segment openGroup, so matching on join_hall_opengroup_click
         * would miss it.
         */
        JOIN_HALL_OPEN_GROUP_CLICK("join_hall_openGroup_click"),//立即开黑按钮点击


        /**
         * Three PK creation variants, first creation, repeat creation and early restart, each get
         * their own key rather than sharing one key with a parameter.
         */
        ROOM_CREATE_A_PK("room_create_a_pk"),//首次创建pk
        ROOM_CREATE_A_PK_AGAIN("room_create_a_pk_again"),//再次创建pk
        ROOM_RESTART_PK("room_restart_pk"),//提前再开pk


        /**
         * From here many identifiers are lower case and mirror their key text; they remain
         * ordinary enum constants, so references need the exact casing, as in
         * Event.game_homepage_banner_click.
         */
        game_homepage_chosegame_click("game_homepage_chosegame_click"),  //游戏大厅“小游戏切换” 菜单按钮 点击 事件名称
        game_homepage_banner_click("game_homepage_banner_click"),  //游戏大厅轮播图点击
        /**
         * Several keys in this run are shorter than their identifiers, for example
         * game_homepage_createroom_click returns game_homepage_cr_click; match on the returned
         * string, never on the identifier.
         */
        game_homepage_createroom_click("game_homepage_cr_click"),  //创建房间按钮 一级页面 点击 事件名称
        game_homepage_lunkyroom_click("game_homepage_lunkyroom_click"),  //邀请不上麦房间的人匹配小游戏 弹窗 按钮 开始匹配 事件名称
        game_homepage_createroom_ordinary_click("game_homepage_cr_ord_click"),  // 创建房间-普通房间 二级页面 切换拉取 上麦按钮 点击 事件名称
        game_homepage_createroom_cp_click("game_homepage_cr_cp_click"),  // 创建房间-CP房间 房间列表 提示弹窗 立即开播 点击 事件名称
        gamematching_close_click("gamematching_close_click"),  //普通房间/PK房间/CP房间  匹配小游戏 取消 匹配游戏 按钮 点击 事件名称
        roomcp_game_open_click("roomcp_game_open_click"),  //普通房间/PK房间/CP房间 菜单 游戏按钮 点击 事件名称
        roomcp_gamechose_ready_click("roomcp_gamechose_ready_click"),  //我选择好了- 准备按钮 点击 事件名称
        roomcp_gamechose_invitation_click("roomcp_gamechose_inv_click"),  //我选择好了- 邀请其他人小游戏 按钮 点击 事件名称
        roomcp_gamechose_close_click("roomcp_gamechose_close_click"),  // 我选择好了- 关闭 按钮 点击 事件名称
        /**
         * The abbreviated segments in this run's keys (rea, ref, acc, clo, cha, anr) are exactly
         * what getName returns; the full words appear only in the identifiers.
         */
        roomcp_gamematching_ready_click("roomcp_gamematching_rea_click"),  // 匹配游戏成功 房间在线人数 准备 按钮 打开 事件名称
        roomcp_gamematching_refuse_click("roomcp_gamematching_ref_click"),  // 匹配游戏成功 房间在线人数 拒绝 按钮 打开 事件名称
        roomcp_gamematching_accept_click("roomcp_gamematching_acc_click"),  // 匹配游戏成功 房间在线人数 接受 按钮 打开 事件名称
        roomcp_gamematching_close_click("roomcp_gamematching_clo_click"),  // 匹配游戏成功 房间在线人数 关闭 按钮 打开 事件名称
        roomcp_gameover_changegame_click("roomcp_gameover_cha_click"),  // 小游戏结束 房间在线人数 换个玩法 按钮 打开 事件名称
        roomcp_gameover_anotherround_click("roomcp_gameover_anr_click"),  //再来一局 按钮
        roomcp_gameover_follow_click("roomcp_gameover_follow_click"),    //  小游戏结束 房间在线人数 关注 按钮 打开 事件名称
        roomcp_ktv_open_click("roomcp_ktv_open_click"),  // 普通房间/PK房间/CP房间 菜单 ktv按钮 点击 事件名称
        roomcp_ktv_close_click("roomcp_ktv_close_click"),  // ktv 房间 歌单 关闭 按钮 点击 事件名称
        roomcp_ktv_choosesong_click("roomcp_ktv_choosesong_click"),  // ktv 房间 歌单 重新拉取 按钮 点击 事件名称
        /**
         * The three room-limit switches each get their own key, ending inv_click, fri_click and
         * paw_click, so which switch was toggled is carried by the key itself.
         */
        roomcp_roomlimit_invitation_click("roomcp_roomlimit_inv_click"),  // 普通房间/PK房间/CP房间 房间限制 房间邀请 开关 打开  事件名称
        roomcp_roomlimit_friends_click("roomcp_roomlimit_fri_click"),  // 普通房间/PK房间/CP房间 房间限制 好友互关才能进入房间 开关 打开  事件名称
        roomcp_roomlimit_password_click("roomcp_roomlimit_paw_click"),  // 普通房间/PK房间/CP房间 房间限制 设置密码 开关 打开  事件名称
        roomcp_share_click("roomcp_share_click"),  // 普通房间/PK房间/CP房间 菜单 分享 按钮 点击 事件名称
        roomcp_gift_open_click("roomcp_gift_open_click"),  // 普通房间/PK房间/CP房间 菜单 礼物 按钮 打开事件名称
        /**
         * Its note mentions gift name and amount, but the enum holds only the key string, so any
         * such values have to travel separately from this constant.
         */
        roomcp_gift_send_click("roomcp_gift_send_click"),  // 送出礼物 礼物名称， 礼物金额 送出礼物 事件名称
        h5_gamepage_giveup_click("h5_gamepage_giveup_click"),  //放弃匹配 按钮
        h5_recommend_used("h5_recommend_used"),  //首页点击 小游戏坑位 事件
        guest_page_follow("guest_page_follow"),  //访问者关注按钮
        /**
         * The ROOM_ prefix on the identifier has no counterpart in the key: ROOM_MY_LIBRARY_DELETE
         * returns my_library_delete, and ROOM_SHARING_MUSIC returns sharing_music.
         */
        ROOM_MY_LIBRARY_DELETE("my_library_delete"), //删除我的媒体库数据
        ROOM_MY_LIBRARY_ADD_MUSIC("my_library_add_music"),//点击添加我的媒体库音乐方式
        ROOM_MY_LIBRARY_LOCAL_MUSIC("my_library_local_music"),//点击添加我的媒体库本地音乐按钮
        ROOM_SHARING_MUSIC("sharing_music"),//共享音乐
        ROOM_SHARING_MUSIC_SEARCH("sharing_music_search"),//共享音乐搜索按钮
        ROOM_OPEN_PURE_MODE("open_pure_mode"),//打开纯净模式，三个入口一次点击

        gamepage_homepage("gamepage_homepage"),                     // 游戏列表首页事件
        gamelist_challenge("gamelist_challenge"),                   // 游戏列表游戏入口点击

        mp_room_game("mp_room_game"),                           // 多人房游戏，点击打开游戏列表
        /**
         * Its note says a parameter with the values room_player or game_player goes with this
         * event; the enum stores no such field, so that value is not part of getName's result.
         */
        mp_room_game_choice("mp_room_game_choice"),             // 多人房游戏进入与房间人物匹配和进入游戏的切换方式，参数为与房间人配（room_player）或进入游戏（game_player）
        mp_room_game_accept("mp_room_game_accept"),             // 多人房游戏与房间人配游戏在用户点击接受游戏的时候添加数据
        mp_room_game_again("mp_room_game_again"),               // 游戏再来一局
        mp_room_game_newgame("mp_room_game_newgame"),           // 切换游戏后点击开始游戏
        mp_room_game_newmatch("mp_room_game_newmatch"),         // 不接受邀请匹配的人
        mp_room_game_return("mp_room_game_return"),             // 游戏结束返回游戏房间
        mp_room_game_share("mp_room_game_share"),               // 分享html5游戏中的结果

        /**
         * The public_chat_, private_chat_ and mp_room_ groups reuse largely the same suffixes
         * (choice, accept, again, newgame, return, share), so the prefix is the only part of the
         * key that tells the chat context apart.
         */
        public_chat_game("public_chat_game"),                       // 大厅与房间内人匹配游戏事件点击
        public_chat_game_choice("public_chat_game_choice"),         // 大厅与房间内玩游戏点击进入游戏房间游戏选择
        public_chat_game_accept("public_chat_game_accept"),         // 大厅与房间人匹配点击接受进入游戏房间
        public_chat_game_again("public_chat_game_again"),           // 大厅与房间人匹配返回游戏房间后再来一局
        public_chat_game_newgame("public_chat_game_newgame"),       // 大厅与房间人配返回游戏房间换游戏
        public_chat_game_newmatch("public_chat_game_newmatch"),     // 大厅与房间人配返回游戏房间匹配新玩家
        public_chat_game_return("public_chat_game_return"),         // 大厅与房间人配返回消息列表
        public_chat_game_share("public_chat_game_share"),           // 大厅与房间人配游戏结果分享到房间

        private_chat_game("private_chat_game"),                     // 单聊与玩家匹配游戏点击
        private_chat_game_choice("private_chat_game_choice"),       // 单聊与玩家匹配进入游戏房间点击
        private_chat_game_again("private_chat_game_again"),         // 单聊返回游戏房重新开始
        private_chat_game_accept("private_chat_game_accept"),       // 单聊点击邀请弹窗接受
        private_chat_game_newgame("private_chat_game_newgame"),     // 单聊返回游戏房换个游戏
        private_chat_game_return("private_chat_game_return"),       // 单聊返回聊天
        private_chat_game_share("private_chat_game_share"),         // 单聊分享游戏结果给对方
        /**
         * This is the only key in the private chat group with a second-level suffix, share_way, so
         * a match on private_chat_game_share as a prefix would also catch it.
         */
        private_chat_game_share_way("private_chat_game_share_way"),  //  单聊分享给微信好友或者朋友圈点击

        /**
         * The double underscore in cp_room_game__again is part of the literal and getName returns
         * it unchanged, so a lookup written with a single underscore would not match.
         */
        cp_room_game__again("cp_room_game__again"),                 // cp房间游戏对方离开邀请人配完成再来一局弹窗点击
        cp_room_game_newgame("cp_room_game_newgame"),               // cp房间游戏弹窗点击新游戏
        cp_room_game_return("cp_room_game_return"),                 // cp房间游戏弹窗返回聊天室
        cp_room_game_share("cp_room_game_share"),                   // cp房间游戏结果点击分享


        game_matching_again("game_matching_again"),                 // 单人，多人房间游戏的匹配中再试一次点击
        game_matching_getnews("game_matching_getnews"),             // 单人房间游戏的匹配中消息接收点击

        game_homepage_lunkyroom("game_homepage_lunkyroom"),         // 不在麦上进入房间游戏页幸运房匹配

        /**
         * The mentor keys begin with find_ or mentor_, not with the identifiers' shared wording,
         * so grouping them by key prefix splits this run into two.
         */
        FIND_APPRENTICE_ENTRANCE("find_apprentice_entrance"), // 点击发现页面的招收徒弟按钮
        MENTOR_GO_TO_THE_APPRENTICE("mentor_go_to_the_apprentice"), // 点击招收徒弟页面的去收徒按钮
        MENTOR_RANKING_LIST("mentor_ranking_list"), // 点击招收徒弟页面的排行榜
        MENTOR_DISENGAGEMENT("mentor_disengagement"), //点击招收徒弟页面的脱离师徒
        /**
         * The NEWS_TASK_ constants pair a start key with a complete key for each of tasks one to
         * four, eight keys in all, plus two task-three room-type keys below.
         */
        NEWS_TASK_ONE_START("news_task_one_start"), // 弹窗点击开始任务
        NEWS_TASK_ONE_COMPLETE("news_task_one_complete"), // 取关师傅
        NEWS_TASK_TWO_START("news_task_two_start"), // 点击师徒弹窗中开始结交好友
        NEWS_TASK_TWO_COMPLETE("news_task_two_complete"), //收获10个关注
        NEWS_TASK_THREE_START("news_task_three_start"), // 师徒弹窗进入房间
        /**
         * Its note matches the one on NEWS_TASK_THREE_START, but the keys differ, start versus
         * complete, so the two stay distinct events.
         */
        NEWS_TASK_THREE_COMPLETE("news_task_three_complete"), // 师徒弹窗进入房间
        NEWS_TASK_THREE_ACCOMPANYING_ROOM("news_task_three_accompanying_room"), // 点击伴侣房间
        NEWS_TASK_THREE_ORDINARY_ROOM("news_task_three_ordinary_room"), // 点击普通房间
        NEWS_TASK_FOUR_START("news_task_four_start"), // 点击师徒弹窗中进入广场
        NEWS_TASK_FOUR_COMPLETE("news_task_four_complete"), // 用户发布动态并获得500+粉丝

        NEWS_SUCCESSFUL_APPRENTICE("news_successful_apprentice"),// 成功收到徒弟
        /**
         * The key is shorter than the identifier: NEWS_FAILURE_TO_RECEIVE_APPRENTICE returns
         * news_failure_apprentice, and NEWS_ROB_SUCCESS below returns news_rob_succeed.
         */
        NEWS_FAILURE_TO_RECEIVE_APPRENTICE("news_failure_apprentice"),// 失败收到徒弟
        NEWS_ROB("news_rob"),//立即抢弹窗
        NEWS_ROB_SUCCESS("news_rob_succeed"),//抢到徒弟

        MENTOR_PUSH("mentor_push"),//接收后台进线出现的消息标识
        MENTOR_PUSH_JUMP("mentor_push_jump"),//后台推送点击跳转完成情况上报
        GLOBAL_PUSH_JUMP("global_push_jump"),

        /**
         * Hall member invitations get one key per channel, user id, wx and qq, and the keys keep
         * the camelCase segment addMembers.
         */
        EVENT_HALL_ADDMEMBERS_USERID_CLICK("hall_addMembers_userid_click"),
        EVENT_HALL_ADDMEMBERS_WX_CLICK("hall_addMembers_wx_click"),
        EVENT_HALL_ADDMEMBERS_QQ_CLICK("hall_addMembers_qq_click"),
        EVENT_HALL_PASSWORD_SHARE_WX("hall_password_share_wx"),
        EVENT_HALL_PASSWORD_SHARE_QQ("hall_password_share_qq"),
        EVENT_JION_HALL_PASSWORD_EVENT("jion_hall_password_event"),

        //房间 --> 菜单 -->收益分析
        EVENT_ROOM_MY_HALL_CLICK("room_my_hall_click"),
        //广场 --> 推荐界面-> 微信邀请跳转
        EVENT_ROOM_RECOMMEND_CLICK("room_recommend_click"),

        // 多人语音房：分享点击
        EVENT_MP_ROOM_SHARE_CLICK("mp_room_share_click"),
        // 多人语音房：砸蛋点击
        EVENT_MP_ROOM_SMASH_EGG_CLICK("mp_room_smashEgg_click"),
        // 多人语音房：砸蛋点击
        EVENT_MP_ROOM_SMASHEGG_CHOOSE("mp_room_smashEgg_choose"),
        // 多人语音房：排行榜点击
        EVENT_MP_ROOM_RANKING_LIST_CLICK("mp_room_rankingList_click"),
        // 多人语音房：音乐点击
        EVENT_MP_ROOM_MUSIC_CLICK("mp_room_music_click"),
        // 多人语音房：设置话题点击
        EVENT_MP_ROOM_SET_TOPIC_CLICK("mp_room_setTopic_click"),
        // 多人语音房：关闭话筒点击
        EVENT_MP_ROOM_CLOSE_MIC_CLICK("mp_room_close_mic_click"),
        // 多人语音房：关闭声音点击
        EVENT_MP_ROOM_CLOSE_SOUND_CLICK("mp_room_close_sound_click"),
        // 多人语音房：表情列表点击
        EVENT_MP_ROOM_EMOTICON_CLICK("mp_room_emoticon_click"),
        // 多人语音房：更多点击
        EVENT_MP_ROOM_MORE_CLICK("mp_room_more_click"),
        // 多人语音房：礼物点击
        EVENT_MP_ROOM_GIFT_CLICK("mp_room_gift_click"),

        // cp语音房：分享点击
        EVENT_CP_ROOM_SHARE_CLICK("cp_room_share_click"),
        // cp语音房：砸蛋点击
        EVENT_CP_ROOM_SMASH_EGG_CLICK("cp_room_smashEgg_click"),
        // cp语音房：砸蛋点击
        EVENT_CP_ROOM_SMASHEGG_CHOOSE("cp_room_smashEgg_choose"),
        // cp语音房：排行榜点击
        EVENT_CP_ROOM_RANKING_LIST_CLICK("cp_room_rankingList_click"),
        // cp语音房：音乐点击
        EVENT_CP_ROOM_MUSIC_CLICK("cp_room_music_click"),
        // cp语音房：设置话题点击
        EVENT_CP_ROOM_SET_TOPIC_CLICK("cp_room_setTopic_click"),
        // cp语音房：关闭话筒点击
        EVENT_CP_ROOM_CLOSE_MIC_CLICK("cp_room_close_mic_click"),
        // cp语音房：关闭声音点击
        EVENT_CP_ROOM_CLOSE_SOUND_CLICK("cp_room_close_sound_click"),
        // cp语音房：表情列表点击
        EVENT_CP_ROOM_EMOTICON_CLICK("cp_room_emoticon_click"),
        // cp语音房：更多点击
        EVENT_CP_ROOM_MORE_CLICK("cp_room_more_click"),
        // cp语音房：礼物点击
        EVENT_CP_ROOM_GIFT_CLICK("cp_room_gift_click"),

        //我的界面 --> 目标推荐
        EVENT_MY_RECOMMEND_CLICK("my_recommend_click"),
        /**
         * Every identifier in this data card run ends in _click but no key does:
         * data_card_gift_send_click returns data_card_gift_send, and the pattern holds through
         * data_dard_report_click.
         */
        data_card_gift_send_click("data_card_gift_send"),
        data_card_magic_send_click("data_card_magic_send"),
        data_card_decoration_send_click("data_card_decoration_send"),
        data_card_follow_click("data_card_follow"),//资料卡 --> 关注对方
        data_card_kickout_room_click("data_card_kickout_room"),//资料卡 --> 踢出房间
        data_card_set_admin_click("data_card_set_admin"),//资料卡 --> 设置管理员
        /**
         * The keys for this constant and the five after it begin data_dard, not data_card, so
         * matching on the data_card prefix misses these six.
         */
        data_dard_join_blacklist_click("data_dard_join_blacklist"),//资料卡 --> 加入黑名单
        data_dard_homepage_click("data_dard_homepage"),//资料卡 --> 进入个人主页
        data_dard_close_mic_click("data_dard_close_mic"),//资料卡 --> 闭麦
        data_dard_takeOut_mic_click("data_dard_takeOut_mic"), //资料卡 --> 抱下去
        data_dard_lock_mic_click("data_dard_lock_mic"), //资料卡 --> 锁麦
        data_dard_report_click("data_dard_report"),//列表卡 --> 举报
        personal_data_101prove("personal_data_101prove"),  // 个人主页-->101免审请求
        game_homepage_followroom("game_homepage_followroom"),  //游戏大厅轮播图点击
        game_homepage_all_game("game_homepage_all_game"),  //全部游戏
        all_game_player("all_game_player"),  //全部游戏 --》小游戏跳转到游戏房
        all_game_choice("all_game_choice"),  //全部游戏 --》大厅点击 进入小游戏
        EVENT_ROOM_MINIMIZE_CLOSED("room_minimize_closed") ,//房间最小化--》关闭按钮
        /**
         * These two room list keys, type and label, are separate constants, so the kind of
         * special-room interaction is carried by the key rather than by a value.
         */
        EVENT_ROOM_LIST_TYPE("room_list_type"),//特殊房间类型
        EVENT_ROOM_LIST_LABEL("room_list_label"), //特殊房间标签的点击
        EVENT_POPUP_SIGN_IN_CLICK("popup_sign_in_click"), //弹窗签到
        EVENT_POPUP_SIGN_CLOSED("popup_sign_closed"), //弹窗签到 -- 关闭按钮
        EVENT_GAME_HOMEPAGE_SIGN_CLICK("game_homepage_sign_click"), //签到弹窗
        EVENT_FIND_SIGN_CLICK("find_sign_click"), //签到页面
        EVENT_FIND_TASK_CLICK("find_task_click"), //任务页面
        /**
         * Daily-task and general-task actions use separate key prefixes, task_ and cjtask_, so the
         * same button in the two lists stays distinguishable; the keys keep the segment toFinsh
         * exactly as written.
         */
        EVENT_TASK_TOFINSH_CLICK("task_toFinsh_click"), //每日任务中---->去完成
        EVENT_CJTASK_TOFINSH_CLICK("cjtask_toFinsh_click"), //任务中---->去完成

        EVENT_MY_RADISH_CLICK("my_radish_click"), //我的页面 --》我的萝卜点击
        EVENT_SIGN_SHARE_CLICK("sign_share_click"),        //签到页面右上顶部分享按钮点击
        EVENT_SIGN_REWARD_SHARE_CLICK("sign_reward_share_click"),      //签到奖励分享按钮点击
        EVENT_SIGN_REMIND_SWITCH("sign_remind_switch"),   //提醒签到开关点击
        EVENT_SIGN_IN_CLICK("sign_in_click"),    //签到按钮点击
        EVENT_SIGN_SUCCESS("sign_success"),    //签到成功
        /**
         * The reward-claim keys mirror the go-complete pair above with get in place of toFinsh,
         * again split between task_ and cjtask_.
         */
        EVENT_TASK_GET_CLICK("task_get_click"),    //每日任务中---->《--领取奖励点击
        EVENT_CJTASK_GET_CLICK("cjtask_get_click"),    //任务中---->《--领取奖励点击
        EVENT_RE_SIGN_SUCCESS("re_sign_success"),    //继续签到成功

        //打开大厅点击 大厅收益展示, value =打开次数
        EVENT_HALL_HALLINCOME_CLICK("hall_hallincome_click"),

        //打开大厅点击 添加成员, value =打开次数
        EVENT_HALL_ADDMEMBERS_CLICK("hall_addMembers_click"),

        DATA_CARD_CHAT("data_card_chat"),
        FULL_GIFT_WATCHING("full_gift_watching"),

        /**
         * These keys keep the camelCase segment giftValue inside otherwise snake_case text, so
         * case-sensitive matching must use it exactly.
         */
        EVENT_ROOM_GIFTVALUE_SWITCH("room_giftValue_switch"),
        EVENT_DATA_CARD_CLEAN_GIFTVALUE("data_card_clean_giftValue"),
        EVENT_OPEN_LEAVE_MODE("open_leave_mode"),
        game_homepage_player("game_homepage_player"), //点击房间右上角的按钮进入游戏
        game_homepage_matchsex("game_homepage_matchsex"), //按钮
        game_homepage_hiparty("game_homepage_hiparty"), //进入高能趴
        room_hiparty("room_hiparty"), //打开高能趴界面
        room_hiparty_slide("room_hiparty_slide"), //高能趴上麦或下麦
        game_player_beginmatch("game_player_beginmatch"), //游戏大厅点击"立即匹配"  
        game_player_choice("game_player_choice"), //游戏大厅点击榜单"点击进入"  
        game_player_finishmatch("game_player_finishmatch"), //选择"结束匹配" 
        h5_gamepage_expression("h5_gamepage_expression"), //游戏点击表情
        private_chat_favorite("private_chat_favorite"), //聊天页面顶部更多中的行为统计
        game_homepage_activity("game_homepage_activity"),//游戏大厅 -》活动 的统计
        cp_room_activity("cp_room_activity"),
        mp_room_activity("mp_room_activity"), //点击房间点亮麦位颜色
        public_chat_banword("public_chat_banword"),  // 聊天页面 -- ？满屏禁言
        /**
         * The sound-match keys write soundmatch as one word while the identifiers split it as
         * SOUND_MATCH, and later segments keep camelCase, as in soundmatch_choiceSex.
         */
        EVENT_SOUND_MATCH_LIKE("soundmatch_like"), //语音速配
        EVENT_SOUND_MATCH_UNLIKE("soundmatch_unlike"),//语音速配
        EVENT_SOUND_MATCH_SUSPEND("soundmatch_suspend"),
        EVENT_SOUND_MATCH_CHOICE_SEX("soundmatch_choiceSex"),//性别选择那页面
        EVENT_SOUND_MATCH_USE_OLD_POP("soundmatch_useOld_pop"),//录音页面 -- 立即使用 oldpop
        EVENT_SOUND_MATCH_RECORD_POP("soundmatch_record_pop"),//录音页面 -- 通过推荐录制 recordimp
        EVENT_PRIVATE_CHAT_SAY_HELLO("private_chat_sayHello"), // 打招呼
        EVENT_MY_SOUND_RECORD("my_sound_record"), //去录制
        EVENT_MY_SOUND("my_sound"),               //我的声音点击
        EVENT_MY_SOUND_RERECORD("my_sound_rerecord"), //重新录制
        EVENT_MY_SOUND_TEXT_SWITCH("my_sound_text_switch"), //引导语开关
        EVENT_MY_SOUND_RECORD_SAVE("my_sound_record_save"), //保存声音文案

        LOGIN_BINDING_PHONE_SKIP("binding_phone_skip"),           //绑定手机号界面跳过

        /**
         * This run switches to hyphen-separated keys such as home-chat-number-of-points, yet
         * EVENT_MESSAGE_HOME_START_CHATTER_BOX in the middle returns home_start_chatterbox;
         * getName returns whichever separator the literal holds, so matching cannot treat hyphens
         * and underscores as interchangeable.
         */
        EVENT_HOME_CHAT_NUMBER_OF_POINTS("home-chat-number-of-points"),//首页-聊天人数
        EVENT_HOME_PAGE_PRIVATE("home-page-private"),//首页，在后台，收到私聊消息，点击
        EVENT_MESSAGE_START_CHATTER_BOX("message-start-chatterbox"),//消息页，开始聊天，聊天箱
        EVENT_MESSAGE_CHATTER_BOX_POINTS("message-chatterbox-points"),//消息页，开始聊天，聊天箱（点击\弹出界面）
        EVENT_MESSAGE_HOME_START_CHATTER_BOX("home_start_chatterbox"),// 首页点击 开始聊天 aka 开聊
        EVENT_HOME_SOUND_MATCHING("home-sound-matching"),//首页-语音速配
        EVENT_HOME_GODDESS_OF_HARMONY("home-goddess-of-harmony"),//首页-和谐女神
        EVENT_HOME_LOBBY_CHAT("home-lobby-chat"),//首页-大厅聊天
        EVENT_HOME_SMALL_GAME("home-small-game"),//首页-小游戏
        EVENT_MATCH_MALE_ENTER_ROOM("match-male-enter-room"),//首页-进入匹配房间
        EVENT_HOME_USER_LIST_WATCH_GAMES("home-user-list-watch-games"),//首页-用户列表，观看游戏
        EVENT_HOME_USER_LIST_STEP_INTO_ROOM("home-user-list-step-into-room"),//首页-用户列表，进入房间
        EVENT_HOME_VOICE_PARTY("home-voice-party"),//首页-语音派对
        EVENT_HOME_DROP_REFRESH("home-drop-refresh"),//首页-用户列表下拉刷新
        /**
         * EVENT_HOME_MINI_WORLD returns home-little-world, and every EVENT_MINI_WORLD_ key below
         * begins world- or room-, so no key contains mini.
         */
        EVENT_HOME_MINI_WORLD("home-little-world"),//首页-小世界
        EVENT_HOME_TEST("home-test"),//首页-测试事件
        EVENT_MINI_WORLD_PLAZA_JOINED_MORE("world-plaza-joined-more"),//广场-已加入-更多点击
        EVENT_MINI_WORLD_PLAZA_JOINED_FIND_WORLD("world-plaza-joined-find-world"),//广场-已加入-找小世界
        EVENT_MINI_WORLD_SQUARE_INTO_WORLD("world-square-into-world"),//广场--进入
        EVENT_MINI_WORLD_SQUARE_FIND_WORLD_MORE("world-square-find-world-more"),//广场--找小世界更多
        EVENT_MINI_WORLD_SQUARE_SEARCH_WORLD("world-square-search-world"),//广场--搜索
        EVENT_MINI_WORLD_PAGE_WORLD_NOTES("world-page-world-notes"),//小世界页面-世界简介
        EVENT_MINI_WORLD_PAGE_INVITATION_MEMBERS("world-page-invitation-members"),//小世界页面-邀请成员
        EVENT_MINI_WORLD_PAGE_VIEW_MEMBERS_LIST("world-page-view-members-list"),//小世界页面-查看成员列表
        EVENT_MINI_WORLD_PAGE_JOIN_WORLD("world-page-join-world"),//小世界页面-加入小世界
        EVENT_MINI_WORLD_PAGE_ENTER_WORLD("world-page-enter-world"),//小世界页面-进入小世界（隐藏）
        EVENT_MINI_WORLD_PAGE_INVITE_FRIENDS("world-page-invite-friends"),//小世界页面-选择好友，邀请入世界（隐藏）
        /**
         * The key shortens the identifier: TALK_ABOUT_NEXT_TIME becomes world-page-talk-next-time.
         */
        EVENT_MINI_WORLD_PAGE_TALK_ABOUT_NEXT_TIME("world-page-talk-next-time"),//小世界页面-等下次再聊
        EVENT_MINI_WORLD_PAGE_REMOVE_MEMBERS("world-page-remove-members"),//小世界页面-踢出成员
        /**
         * The identifier says ADD while the key says enter, world-page-enter-group-chat; the next
         * constant's key uses click instead.
         */
        EVENT_MINI_WORLD_PAGE_ADD_GROUP_CHAT("world-page-enter-group-chat"),//小世界页面-进入群聊
        EVENT_MINI_WORLD_PAGE_CLICK_GROUP_CHAT("world-page-click-group-chat"),//小世界页面-点击群聊
        EVENT_MINI_WORLD_PAGE_NO_MESSAGE("world-page-no-message"),//小世界页面-禁止消息
        EVENT_MINI_WORLD_PAGE_REPORTING_WORLD("world-page-reporting-world"),//小世界页面-举报世界
        EVENT_MINI_WORLD_PAGE_EXIT_WORLD("world-page-exit-world"),//小世界页面-退出世界（隐藏，群主不显示）
        EVENT_MINI_WORLD_PAGE_EDIT_DATA("world-page-edit-data"),//小世界页面--修改资料
        EVENT_MINI_WORLD_PAGE_DISSOLUTION_WORLD("world-page-dissolution-world"),//小世界页面--解散世界
        EVENT_MINI_WORLD_ROOM_BACK_TO_WORLD("room-back-to-world"),//房间--返回世界
        EVENT_MINI_WORLD_EDITING_TOPICS("world-page-editing-topics"),//小世界页面-编辑话题
        EVENT_MINI_WORLD_CREATE_PARTY("world-page-create-party"),//小世界页面-创建派对
        EVENT_MINI_WORLD_JOIN_PARTY("world-page-join-party"),//小世界页面-加入派对
        EVENT_MINI_WORLD_MODIFY_PARTY_NAME("world-page-modify-party-name"),//派对页面-派对名称

        /**
         * From here the world keys return to underscores, A and B page variants differ only by a
         * trailing _b, and the keys keep the letters wolrd exactly as written.
         */
        EVENT_WORLD_VIEW_WORLD_PAGE("world_view_wolrd_page"), // 查看世界界面A
        EVENT_WORLD_VIEW_WORLD_PAGE_B("world_view_wolrd_page_b"), // 查看世界界面B
        EVENT_WORLD_JOIN_GROUP("world_join_group"), // 加入世界
        EVENT_WORLD_LEAVE_GROUP_CHAT("world_leave_group_chat"), //  退出群聊
        EVENT_WORLD_PAGE_ENTER_GROUP_CHAT("world_page_enter_group_chat"),// 世界界面-进入世界群聊
        EVENT_WORLD_PAGE_ENTER_GROUP_CHAT_B("world_page_enter_group_chat_b"),// 世界界面-进入世界群聊
        EVENT_WORLD_PAGE_NOTICE("world_page_notice"), // 世界界面-公告
        EVENT_WORLD_PAGE_ENTER_PARTY("world_page_enter_party"),// 世界界面-进入派对
        EVENT_WORLD_PAGE_ENTER_PARTY_B("world_page_enter_party_b"),// 世界界面-进入派对
        /**
         * These two room-side keys use hyphens again, room-join-the-world and
         * room-focus-on-homeowner, unlike the underscore keys around them.
         */
        EVENT_JOIN_MINI_WORLD_FROM_ROOM("room-join-the-world"),//加入世界
        EVENT_FOLLOW_OWNER_FROM_ROOM("room-focus-on-homeowner"),//房主是否关注
        /**
         * Recharge prompts get one key per place the prompt appears, so where a recharge started
         * is carried by the key itself.
         */
        EVENT_ROOM_POPUP_NEW_USER_REWARD("popup_newUser_reward"),//首充鼓励
        EVENT_GIFT_PANEL_TO_RECHARGE("gift_panel_to_recharge"), //首充
        EVENT_NOT_ENOUGH_TO_RECHARGE("not_enough_to_recharge"),//余额不足充值
        EVENT_WORLD_COPY_COMMENT("world_copy_comment"),// 世界-评论-复制评论
        EVENT_WORLD_REPORT_COMMENT("world_report_comment"),// 世界-评论-举报评论
        EVENT_WORLD_DELETE_COMMENT("world_delete_comment"),// 世界-评论-删除评论
        EVENT_WORLD_REPLY_COMMENT("world_reply_comment"),// 世界-评论-回复评论
        EVENT_WORLD_MOMENTS_MORE("world_moments_more"),// 世界-动态-更多点击
        EVENT_WORLD_DELETE_MOMENTS("world_delete_moments"),// 世界-动态-删除动态
        EVENT_WORLD_REPORT_MOMENTS("world_report_moments"),// 世界-动态-举报动态
        EVENT_WORLD_SHARE_MOMENTS("world_share_moments"),// 世界-动态-分享动态
        EVENT_WORLD_COMMENT_MOMENTS("world_comment_moments"),// 世界-动态-评论
        /**
         * Referenced by its exact identifier EVEMT_WORLD_LIKE_MOMENTS; its key,
         * world_like_moments, follows the same pattern as its neighbours.
         */
        EVEMT_WORLD_LIKE_MOMENTS("world_like_moments"),// 世界-动态-点赞
        EVENT_WORLD_COMMENT_DYNAMIC("world_comment_dynamic"),// 广场-动态-评论
        EVENT_WORLD_MOMENTS_DETAILS("world_moments_details"),// 世界-动态-动态详情页
        /**
         * The _b and _c suffixes separate the same like or comment action by the page it happened
         * on, per the notes the detail page versus the square.
         */
        EVENT_WORLD_LIKE_MOMENTS_B("world_like_moments_b"),// 世界-详情-动态-点赞
        EVENT_WORLD_COMMENT_MOMENTS_B("world_comment_moments_b"),// 世界-详情-动态-评论
        EVENT_WORLD_LIKE_MOMENTS_C("world_like_moments_c"),// 广场-动态-点赞
        EVENT_WORLD_PUBLISH_SUCCEED("world_publish_succeed"),// 世界-发表成功
        /**
         * Both the identifier and the key say word, word_return_cancel, unlike the world_ keys on
         * either side of it.
         */
        EVENT_WORD_RETURN_CANCEL("word_return_cancel"),// 世界-返回-取消
        EVENT_WORLD_GIVE_UP("world_give_up"),// 世界-返回-放弃
        EVENT_WORLD_PUBLISH_MOMENTS("world_publish_moments"),//世界-动态-点击发表动态
        EVENT_WORLD_PUBLISH_MOMENTS_B("world_publish_moments_b"),//世界-详情-动态-点击发表动态
        EVENT_SQUARE_RECOMMEND_FOLLOW("square_recommend_follow"),//广场-点击推荐-点击关注
        EVENT_SETTING_SHOW_AGE("setting_show_age"), //设置-隐藏年龄与距离
        EVENT_SETTING_CHAT_MATCHING("setting_chat_matching"), //设置-语音速配
        EVENT_SETTING_SECRET("setting_secret"), //设置-陌生人私聊设置
        EVENT_SETTING_LOCATION("setting_location"), //设置-权限-定位信息
        EVENT_SETTING_NOTICE("setting_notice"), //设置-权限-消息通知
        EVENT_SETTING_SYSTEM_NOTICE("setting_system_notice"), //设置-权限-系统通知

        EVENT_HOME_PAGE_HOOK_UP("homepage_hook_up"), //首页-撩一下
        EVENT_HOME_PAGE_PERSONAL_PAGE("homepage_personal_page"), //首页-进入个人主页
        EVENT_SQUARE_CHOOSE_WORLD("square_choose_world"), // 选择世界
        EVENT_SQUARE_RECOMMEND_WORLD("square_recommend_world"), // 推荐世界
        EVENT_SQUARE_JOIN_WORLD("square_join_world"), // 加入世界

        /**
         * A first gift failure, a failed retry and a successful retry are three separate keys, so
         * retry outcomes stay apart from the first attempt.
         */
        EVENT_ROOM_GIFT_FAILED("room_gift_failed"),
        EVENT_ROOM_GIFT_RETRY_FAILED("room_gift_retry_failed"),
        EVENT_ROOM_GIFT_RETRY_SUCCEED("room_gift_retry_succeed"),

        EVENT_HOME_FIRST_TAB("home_first_tab"), // 首页 - 第一个tab
        EVENT_HOME_FIND_TAB("home_find_tab"), // 首页 - 发现tab
        EVENT_HOME_MESSAGE_TAB("home_message_tab"), // 首页 - 消息tab
        EVENT_HOME_MINE_TAB("home_mine_tab"), // 首页 - 我tab
        EVENT_HOME_PARTY_TAB("home_party_tab"), // 首页 - 派对tab

        EVENT_HOMEPAGE_MOMENT("homepage_moment"), // 首页 - 动态
        EVENT_HOMEPAGE_DATA("homepage_data"),     // 首页 - 资料
        EVENT_HOMEPAGE_GIFT("homepage_gift"),     // 首页 - 礼物
        EVENT_HOMEPAGE_GIFT_CHANGE_TAB("homepage_gift_change_tab"),     // 首页 - 换礼物类型
        EVENT_HOMEPAGE_GIFT_TIP("homepage_gift_tip"),     // 首页 - 点击提示
        EVENT_HOMEPAGE_GIFT_NO_TIP("homepage_gift_no_tip"),     // 首页 - 点击不再提示
        EVENT_HOMEPAGE_CAR("homepage_car"),//首页 - 换载具

        EVENT_SEARCH_RECENT_SEARCH("search_recent_search"), //搜索 - 最近搜索
        EVENT_SEARCH_RECENT_ENTER_ROOM("search_recent_enter_room"), //搜索 - 近期进入房间

        EVENT_ROOM_ACTIVITY_ENTRANCE("room_activity_entrance"), // 房间 - 活动H5入口（旧）
        /**
         * The old and new activity entrances differ only by a trailing _b, the same A/B convention
         * the world page keys use.
         */
        EVENT_ROOM_ACTIVITY_ENTRANCE_B("room_activity_entrance_b"), // 房间 - 活动H5入口（新）

        /**
         * The login keys mix forms: login_phone number contains a space and login_QQ keeps upper
         * case, so both must be matched exactly.
         */
        EVENT_LOGIN_PHONE_NUMBER("login_phone number"),
        EVENT_LOGIN_QQ("login_QQ"),
        EVENT_LOGIN_WECHAT("login_wechat"),
        EVENT_LOGIN_PASSWORD("login_password"),
        EVENT_LOGIN_QUICK("login_quick"),
        EVENT_LOGIN_PASSWORD_LOGIN("login_password_login"),
        EVENT_LOGIN_PASSWORD_FORGET("login_password_forget"),
        EVENT_LOGIN_FORGET_RESETTING("login_forget_resetting"),
        EVENT_LOGIN_INFORMATION_RANDOM("login_information_random"),

        /**
         * From here many keys embed spaces, as in home_search_user tab and home_create_chat room,
         * and getName returns them with the space intact.
         */
        EVENT_HOME_SEARCH("home_search"),
        EVENT_HOME_SEARCH_USER_TAB("home_search_user tab"),
        EVENT_HOME_SEARCH_ROOM_TAB("home_search_room tab"),
        EVENT_HOME_CREATE("home_create"),
        EVENT_HOME_CREATE_CHAT_ROOM("home_create_chat room"),
        EVENT_HOME_CREATE_TRENDS("home_create_trends"),
        EVENT_HOME_BANNER("home_banner"),
        EVENT_HOME_NAVIGATION_BANNER("home_navigation_banner"),
        /**
         * Notes here list variants in parentheses, but each constant has one fixed key, so those
         * variants are not part of getName's result.
         */
        EVENT_HOME_MIC_ROOM("home_mic_room"),   // (口令)
        EVENT_HOME_MIC_MORE("home_mic_more"),
        EVENT_HOME_NEW_EVENT("home_new event"),
        EVENT_HOME_NEW_EVENT_MORE("home_new event_more"),   //(取消关注)
        EVENT_HOME_NEW_EVENT_DETAILS("home_new event_details"),
        EVENT_HOME_MICTAB("home_mictab"),
        EVENT_HOME_MICTAB_MORE("home_mictab_more"),
        EVENT_HOME_MICTAB_ENTER_ROOM("home_mictab_enter_room"), // (口令)
        EVENT_HOME_MICTAB_PLUS_ROOM("home_mictab_plus_room"),
        EVENT_HOME_NEWER("home_newer"),
        EVENT_HOME_NEWER_CHAT("home_newer_chat"),

        /**
         * These keys begin room list_ or new event_, with a space inside the prefix itself, so a
         * prefix match needs the space, not an underscore.
         */
        EVENT_ROOM_LIST_TAB("room list_tab"),
        EVENT_ROOM_LIST_SEARCH("room list_search"),
        EVENT_ROOM_LIST_BANNER("room list_banner"),
        EVENT_ROOM_LIST_PLUS("room list_plus"),
        EVENT_NEW_EVENT_BANNER("new event_banner"),
        EVENT_NEW_EVENT_MORE("new event_more"), //  (分享，修改，删除)
        EVENT_NEW_EVENT_MORE_REPORT("new event_more_report"),
        EVENT_NEW_EVENT_FLOWERS("new event_flowers"),
        EVENT_NEW_EVENT_FLOWERS_CONFIRM("new event_flowers_confirm"), //包括:库存足够，包裹赠送
        EVENT_NEW_EVENT_FLOWERS_CANCEL("new event_flowers_cancel"),
        EVENT_NEW_EVENT_FLOWERS_NOTIPS("new event_flowers_notips"),
        EVENT_NEW_EVENT_FLOWERS_GIFT("new event_flowers_gift"),
        EVENT_NEW_EVENT_COMMENT("new event_comment"),
        EVENT_NEW_EVENT_LIKE("new event_like"),
        /**
         * Its note names a key, type, that goes with this event; the enum holds no field for it,
         * so it is not part of the returned key.
         */
        EVENT_NEW_EVENT_CREATE_TRENDS("new event_create_trends"), // KeyName: type
        EVENT_NEW_EVENT_FOLLOW_TAB("new event_follow tab"),
        EVENT_NEW_EVENT_NEW_EVENT_TAB("new event_new event tab"),
        EVENT_NEW_EVENT_SEARCH("new event_search"),
        EVENT_NEW_EVENT_DETAILS_MORE("new event_details_more"), //(分享、修改、删除)
        EVENT_NEW_EVENT_DETAILS_MORE_REPORT("new event_details_more_report"),
        EVENT_NEW_EVENT_DETAILS_FOLLOW("new event_details_follow"),
        EVENT_NEW_EVENT_DETAILS_CHAT("new event_details_chat"),
        EVENT_NEW_EVENT_DETAILS_FLOWERS("new event_details_flowers"),
        EVENT_NEW_EVENT_DETAILS_FLOWERS_CONFIRM("new event_details_flowers_confirm"), //包括:库存足够，包裹赠送
        EVENT_NEW_EVENT_DETAILS_FLOWERS_CANCEL("new event_details_flowers_cancel"),
        EVENT_NEW_EVENT_DETAILS_FLOWERS_NOTIPS("new event_details_flowers_notips"),
        EVENT_NEW_EVENT_DETAILS_FLOWERS_GIFT("new event_details_flowers_gift"),
        EVENT_NEW_EVENT_DETAILS_COMMENT("new event_details_comment"),
        EVENT_NEW_EVENT_DETAILS_COMMENT_FLOWERS("new event_details_comment_flowers"),
        EVENT_NEW_EVENT_DETAILS_RELAY("new event_details_relay"),
        EVENT_NEW_EVENT_DETAILS_RELAY_WECHAT("new event_details_relay_wechat"),
        EVENT_NEW_EVENT_DETAILS_RELAY_MOMENTS("new event_details_relay_moments"),
        EVENT_NEW_EVENT_DETAILS_RELAY_QQ("new event_details_relay_QQ"),
        EVENT_NEW_EVENT_DETAILS_RELAY_QZONE("new event_details_relay_Qzone"),

        EVENT_ROOM_FOLLOW("room_follow"),
        EVENT_ROOM_ONLINE("room_online"),
        EVENT_ROOM_ONLINE_VIP("room_online_VIP"),
        EVENT_ROOM_NOTICE("room_notice"),
        EVENT_ROOM_RANKING("room_ranking"),
        /**
         * EVENT_ROOM_SEAT1 returns room_seat1-8, a hyphenated range inside the key; one constant
         * stands for the whole range, so no single seat is encoded in it.
         */
        EVENT_ROOM_SEAT1("room_seat1-8"),   // (口令)
        EVENT_ROOM_BANNER("room_banner"),
        EVENT_ROOM_LUCKY_MONEY("room_lucky money"),
        EVENT_ROOM_LUCKY_MONEY_RECORD("room_lucky_money_record"),
        EVENT_ROOM_LUCKY_MONEY_ROOM("room_lucky_money_room"),
        EVENT_ROOM_LUCKY_MONEY_ALL("room_lucky_money_all"),
        EVENT_ROOM_GIFT("room_gift"),
        EVENT_ROOM_GIFT_VIP_TAB("room_gift_vip tab"),
        EVENT_ROOM_GIFT_FORTUNE_TAB("room_gift_fortune tab"),
        EVENT_ROOM_GIFT_BAG_TAB("room_gift_bag tab"),
        EVENT_ROOM_GIFT_VIP_PAY("room_gift_vip pay"),
        /**
         * This identifier begins ENT_ rather than EVENT_; it returns room_gift_gift tab and must
         * be referenced by that exact identifier.
         */
        ENT_ROOM_GIFT_GIFT("room_gift_gift tab"),
        EVENT_ROOM_GIFT_CHARGE("room_gift_charge"),
        EVENT_ROOM_GIFT_GIVE("room_gift_give"),
        EVENT_ROOM_GIFT_QUANTITY("room_gift_quantity"),
        EVENT_ROOM_CHAT("room_chat"),
        EVENT_ROOM_VOICE("room_voice"),
        EVENT_ROOM_MESSAGE("room_message"),
        EVENT_ROOM_MESSAGE_FRIEND("room_message_friend"),
        EVENT_ROOM_MESSAGE_FANS("room_message_fans"),
        EVENT_ROOM_MESSAGE_FOLLOW("room_message_follow"),
        /**
         * EVENT_ROOM_MESSAGE_NEWS returns room_message_message, not room_message_news.
         */
        EVENT_ROOM_MESSAGE_NEWS("room_message_message"),
        EVENT_ROOM_BOTTOM_MORE("room_bottom more"),
        EVENT_ROOM_BOTTOM_MORE_REPORT("room_bottom more_report"),
        EVENT_ROOM_BOTTOM_MORE_EFFECTS("room_bottom more_effects"), //(粉丝  )
        EVENT_ROOM_BOTTOM_MORE_SHARE("room_bottom more_share"),
        EVENT_ROOM_BOTTOM_MORE_SHARE_WECHAT("room_bottom more_share_wechat"),
        EVENT_ROOM_BOTTOM_MORE_SHARE_MOMENTS("room_bottom more_share_moments"),
        EVENT_ROOM_BOTTOM_MORE_SHARE_QQ("room_bottom more_share_QQ"),
        EVENT_ROOM_BOTTOM_MORE_SHARE_QZONE("room_bottom more_share_Qzone"),
        EVENT_ROOM_BOTTOM_MORE_SHARE_99YUE("room_bottom more_share_99yue"),
        EVENT_ROOM_BOTTOM_MORE_RECOMMEND("room_bottom more_recommend"),
        EVENT_ROOM_BOTTOM_MORE_VOICE("room_bottom more_voice"),
        EVENT_ROOM_BOTTOM_MORE_MUSIC("room_bottom more_music"),
        EVENT_ROOM_TOP("room_top"), // （修改，关注，取关）
        EVENT_ROOM_TOP_MINIMIZE("room_top_minimize"),
        EVENT_ROOM_TOP_CLOSE("room_top_close"),
        EVENT_ROOM_MICROPHONE("room_microphone"),   //(打开，关闭，禁麦，抱麦，踢会，上麦)
        EVENT_ROOM_ONLINE_EXPRESSION("room_online expression"),//表情
        EVENT_ROOM_CARD_FOLLOW("room_card_follow"),
        EVENT_ROOM_CARD_GIFT("room_card_gift"),
        EVENT_ROOM_CARD_HOMEPAGE("room_card_homepage"),
        EVENT_ROOM_CARD_CHAT("room_card_chat"),
        EVENT_ROOM_CONTRIBUTION_LIST("room_contribution list"),
        EVENT_ROOM_CONTRIBUTION_LIST_RESET("room_contribution list_reset"),

        /**
         * The bare key message is also the first segment of every message_ key that follows, so a
         * prefix match on message alone also picks up the whole block.
         */
        EVENT_MESSAGE("message"),           //消息, Keyname:拉取/获取，刷新, key name:删除、踢会，
        EVENT_MESSAGE_CREATE("message_create"),
        EVENT_MESSAGE_CREATE_CHAT_ROOM("message_create_chat room"),
        EVENT_MESSAGE_CREATE_TRENDS("message_create_trends"),   //  get_banner 拉取
        EVENT_MESSAGE_NOTICE("message_notice"), // facechange
        EVENT_MESSAGE_NEWS("message_news"),     // get_wish/refresh/close/touch trends
        EVENT_MESSAGE_NEWS_INTERACT("message_news_interact"),
        EVENT_MESSAGE_FOLLOW("message_follow"),
        EVENT_MESSAGE_FOLLOW_FIND("message_follow_find"),
        EVENT_MESSAGE_FANS("message_fans"),
        EVENT_MESSAGE_FANS_FOLLOW("message_fans_follow"),
        EVENT_MESSAGE_TALK_NOTES("message_talk_notes"),
        EVENT_MESSAGE_TALK_FOLLOW("message_talk_follow"),
        EVENT_MESSAGE_TALK_PHOTO("message_talk_photo"),
        EVENT_MESSAGE_TALK_SHOT("message_talk_shot"),
        EVENT_MESSAGE_TALK_DRESS("message_talk_dress"),
        EVENT_MESSAGE_TALK_GIFT("message_talk_gift"),
        EVENT_MESSAGE_TALK_EMOJI("message_talk_emoji"),
        EVENT_MESSAGE_TALK_MIC("message_talk_mic"),
        EVENT_MESSAGE_TALK_WORDS("message_talk_words"),
        EVENT_MESSAGE_TALK_WORDS_SEND("message_talk_words_send"),
        EVENT_MESSAGE_TALK_HOMEPAGE("message_talk_homepage"),

        /**
         * As with message, the bare key my is the first segment of every my_ key below, so a
         * prefix match on my sweeps in the whole block.
         */
        EVENT_MY("my"),   //, Keyname:关闭（会），修改(信息) , speed模式，key name:开启，修改
        // KeyName: 0，1，2（背景）
        EVENT_MY_BACKGROUND("my_background"),
        EVENT_MY_COPY_ACCOUNT("my_copy account"),
        // KeyName: 进入，开始，完成（录音）
        EVENT_MY_RECORDING("my_recording"),
        EVENT_MY_DATA("my_data"),   //  touch_sign，get_banner，核心指标，状况审核，推荐好友，get_wish/get_forternname/get_trends
        EVENT_MY_NEW_EVENT_TAB("my_new event tab"),
        EVENT_MY_COLLECT_TAB("my_collect tab"),
        EVENT_MY_CHARM_TAB("my_charm tab"),
        EVENT_MY_MORE_CHARGE("my_more_charge"),
        /**
         * One constant covers every listed recharge amount; its key literally contains the amounts
         * joined by slashes, so the chosen amount cannot be read from getName, and the slashes are
         * part of the string.
         */
        EVENT_MY_MORE_CHARGE100_800_4800_9800_19800_49800_99800("my_more_charge100/800/4800/9800/19800/49800/99800"),
        EVENT_MY_MORE_CHARGE_EXCHANGE("my_more_charge_exchange"),
        EVENT_MY_MORE_CHARGE_RECORD("my_more_charge_record"),
        EVENT_MY_MORE_CHARGE_CHARGE_NOW("my_more_charge_charge now"),
        EVENT_MY_MORE_EXCHARGE("my_more_excharge"),
        EVENT_MY_MORE_EXCHARGE_CASH_TAB("my_more_excharge_cash tab"),
        EVENT_MY_MORE_EXCHARGE_CASH_TAB_RECORD("my_more_excharge_cash tab_record"),
        EVENT_MY_MORE_EXCHARGE_EXCHANGE_TAB("my_more_excharge_exchange tab"),
        EVENT_MY_MORE_EXCHARGE_EXCHANGE_TAB_RECORD("my_more_excharge_exchange tab_record"),
        EVENT_MY_YUEDOU_RECORD_PAY_TAB("my_yuedou record_pay tab"),
        EVENT_MY_YUEDOU_RECORD_INCOME_TAB("my_yuedou record_income tab"),
        EVENT_MY_MORE_ACQUIRE_YINDOU("my_more_acquire yindou"),
        EVENT_MY_MORE_ACQUIRE_YINDOU_RECORD("my_more_acquire yindou_record"),
        EVENT_MY_MORE_ACQUIRE_YINDOU_RECORD_PAY_TAB("my_more_acquire yindou_record_pay tab"),
        EVENT_MY_MORE_ACQUIRE_YINDOU_RECORD_INCOME_TAB("my_more_acquire yindou_record_income tab"),
        EVENT_MY_MORE_VIP("my_more_VIP"),
        /**
         * Six VIP-open constants, one per level from vip1 to vip6, each key ending in a space and
         * open; a level outside that range has no constant.
         */
        EVENT_MY_MORE_VIP_VIP1_OPEN("my_more_VIP_vip1 open"),
        EVENT_MY_MORE_VIP_VIP2_OPEN("my_more_VIP_vip2 open"),
        EVENT_MY_MORE_VIP_VIP3_OPEN("my_more_VIP_vip3 open"),
        EVENT_MY_MORE_VIP_VIP4_OPEN("my_more_VIP_vip4 open"),
        EVENT_MY_MORE_VIP_VIP5_OPEN("my_more_VIP_vip5 open"),
        EVENT_MY_MORE_VIP_VIP6_OPEN("my_more_VIP_vip6 open"),
        EVENT_MY_MORE_DRESS("my_more_dress"),
        EVENT_MY_MORE_BUDGET("my_more_budget"),
        EVENT_MY_MORE_BUDGET_PAY("my_more_budget_pay"),
        EVENT_MY_MORE_BUDGET_INCOME("my_more_budget_income"),
        EVENT_MY_MORE_BUDGET_CHARGE("my_more_budget_charge"),
        EVENT_MY_MORE_GRADE("my_more_grade"),
        EVENT_MY_MORE_SETTING("my_more_setting"),
        EVENT_MY_MORE_SETTING_CLEAN_CACHE("my_more_setting_clean cache"),
        EVENT_MY_MORE_SETTING_BLACKLIST("my_more_setting_blacklist"),
        EVENT_MY_MORE_SETTING_VERIFICATION("my_more_setting_verification"),
        EVENT_MY_MORE_SETTING_QUIT("my_more_setting_quit"),
        EVENT_MY_MORE_ABOUT("my_more_about"),
        EVENT_MY_MORE_ABOUT_FEEDBACK("my_more_about_feedback"),
        EVENT_MY_MORE_ABOUT_CONTACT("my_more_about_contact"),
        EVENT_MY_MORE_ABOUT_CONTACT_BUTTON("my_more_about_contact_button"),
        EVENT_MY_MORE_ABOUT_HELP("my_more_about_help"),
        /**
         * This key, my_more_quit, is separate from my_more_setting_quit above, so quitting from
         * the menu and from the settings page stay distinct.
         */
        EVENT_MY_MORE_QUIT("my_more_quit"),

        EVENT_HOMEPAGE_FOLLOW("homepage_follow"),
        EVENT_HOMEPAGE_CHAT("homepage_chat"),   //, Key: 点击（微信），书写， addfriend/refreshfriend/touchfriend
        EVENT_HOMEPAGE_REPORT("homepage_report"),
        EVENT_HOMEPAGE_NOTES("homepage_notes"),
        EVENT_HOMEPAGE_BLACKLIST("homepage_blacklist"),
        // KeyName: room/getfocusroom/cancel/check (关注房间)
        EVENT_HOMEPAGE_ROOM("homepage_room"),   // (点击关注房，创建房间)
        // KeyName: 0，1，2（背景）
        EVENT_HOMEPAGE_BACKGROUND("homepage_background"),
        /**
         * The parenthesised cancel and copy in the note are outcomes of one event; the single key
         * homepage_copy account covers both and contains a space.
         */
        EVENT_HOMEPAGE_COPY_ACCOUNT("homepage_copy account"),   //(取消，复制)
        // KeyName: 进入，开始，完成（录音）
        EVENT_HOMEPAGE_RECORDING("homepage_recording"),
        // KeyName: type get_trends (动态)
        EVENT_HOMEPAGE_NEW_EVENT_TAB("homepage_new event tab"),
        EVENT_HOMEPAGE_COLLECT_TAB("homepage_collect tab"),
        EVENT_HOMEPAGE_CHARM_TAB("homepage_charm tab"),

        EVENT_CREATE_TRENDS_ADD("create trends_add"),   //(拍照，录制，相册)
        EVENT_CREATE_TRENDS_LOCATION("create trends_add"),
        /**
         * The create trends_ keys put a space after create and an underscore before the action
         * segment.
         */
        EVENT_CREATE_TRENDS_RULE("create trends_rule"),
        EVENT_CREATE_TRENDS_PHOTO("create trends_photo"),
        EVENT_CREATE_TRENDS_EMOJI("create trends_emoji"),
        EVENT_CREATE_TRENDS_CREATE("create trends_create"),
        /**
         * The lone semicolon ends the constant list; Java requires it because the enum body goes
         * on to declare a field, a constructor and a method, and the comma before it is a
         * permitted trailing comma.
         */
        ;
        /**
         * Holds the key for this constant; the constructor sets it, getName reads it, and nothing
         * in the enum writes it after construction.
         */
        private String name;

        /**
         * Enum constructors are implicitly private, so only the constant declarations above call
         * this, each one once while the enum class initialises.
         */
        Event(String name) {
            this.name = name;
        }

        /**
         * Returns the literal given at construction, which differs from name() and toString()
         * whenever key and identifier differ; for example EVENT_OPENROOM gives openRoom here but
         * EVENT_OPENROOM from name().
         */
        public String getName() {
            return name;
        }
    }
}
