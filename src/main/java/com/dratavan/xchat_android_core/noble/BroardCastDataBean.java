/*
 * Models a broadcast payload: the user (nick, uid, avatar), a nested NobleInfoBean, a type code,
 * and the room title and number. NobleInfoBean holds an id and name, gold prices and rebates, and
 * one int per perk or setting. Both classes are plain holders: each of their fields has a getter
 * and setter, nothing is validated, and nothing is computed.
 */
package com.dratavan.xchat_android_core.noble;

/**
 * 开通贵族广播
 */

public class BroardCastDataBean {

    private String nick;
    /**
     * Held as int, so it ranges only up to 2147483647.
     */
    private int uid;
    /**
     * Null until setNobleInfo is called. The getter returns the same instance it holds, so changes
     * made through it affect this bean.
     */
    private NobleInfoBean nobleInfo;
    private String avatar;
    private String roomTitle;
    /**
     * A bare int code with no constants or checks in this class, so any value is stored as given,
     * with 0 as the default.
     */
    private int type;
    /**
     * An int here but a long in AllServiceGiftProtocol.DataBean, so assigning that value to this
     * field needs a cast that can drop high bits.
     */
    private int roomErbanNo;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public NobleInfoBean getNobleInfo() {
        return nobleInfo;
    }

    public void setNobleInfo(NobleInfoBean nobleInfo) {
        this.nobleInfo = nobleInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoomErbanNo() {
        return roomErbanNo;
    }

    public void setRoomErbanNo(int roomErbanNo) {
        this.roomErbanNo = roomErbanNo;
    }

    /**
     * Static nested holder that can be created on its own without an outer bean. Like the outer
     * class it declares no constructor, so the ints start at 0 and name starts at null.
     */
    public static class NobleInfoBean {

        private int id;
        private String name;
        /**
         * The seven ints from prevent to status are stored and returned as given; the class
         * attaches no meaning, range or check to any of them.
         */
        private int prevent;
        private int goodNum;
        private int enterHide;
        private int rankHide;
        private int specialService;
        private int recomRoom;
        private int status;
        //开通的金币数
        private int openGold;
        //续费的金币数
        private int renewGold;
        //开通返送金币数
        private int openReturn;
        //续费返送金币数
        private int renewReturn;
        //开屏勋章
        private int screenMedal;
        //房间勋章
        private int roomMedal;
        //用户勋章
        private int userMedal;
        //个人页
        private int userPage;
        //开通特效
        private int openEffect;
        //开通公告
        private int openNotice;
        //专属礼物
        private int nobleGift;
        //专属表情
        private int specialFace;
        //进场通知
        private int enterNotice;
        //房间背景
        private int roomBackground;
        //麦位装饰
        private int micDecorate;
        //麦克风光圈
        private int micHalo;
        //聊天气泡
        private int chatBubble;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Gold amounts are int, so a total summed over many values can pass 2147483647 and wrap
         * negative; widen to long before adding.
         */
        public int getOpenGold() {
            return openGold;
        }

        public void setOpenGold(int openGold) {
            this.openGold = openGold;
        }

        public int getRenewGold() {
            return renewGold;
        }

        public void setRenewGold(int renewGold) {
            this.renewGold = renewGold;
        }

        public int getOpenReturn() {
            return openReturn;
        }

        public void setOpenReturn(int openReturn) {
            this.openReturn = openReturn;
        }

        public int getRenewReturn() {
            return renewReturn;
        }

        public void setRenewReturn(int renewReturn) {
            this.renewReturn = renewReturn;
        }

        public int getScreenMedal() {
            return screenMedal;
        }

        public void setScreenMedal(int screenMedal) {
            this.screenMedal = screenMedal;
        }

        public int getRoomMedal() {
            return roomMedal;
        }

        public void setRoomMedal(int roomMedal) {
            this.roomMedal = roomMedal;
        }

        public int getUserMedal() {
            return userMedal;
        }

        public void setUserMedal(int userMedal) {
            this.userMedal = userMedal;
        }

        public int getUserPage() {
            return userPage;
        }

        public void setUserPage(int userPage) {
            this.userPage = userPage;
        }

        /**
         * openEffect here is a single int, while NobleConfig stores openEffect as a List of
         * String. The two are separate fields with no conversion between them.
         */
        public int getOpenEffect() {
            return openEffect;
        }

        public void setOpenEffect(int openEffect) {
            this.openEffect = openEffect;
        }

        public int getOpenNotice() {
            return openNotice;
        }

        public void setOpenNotice(int openNotice) {
            this.openNotice = openNotice;
        }

        public int getNobleGift() {
            return nobleGift;
        }

        public void setNobleGift(int nobleGift) {
            this.nobleGift = nobleGift;
        }

        public int getSpecialFace() {
            return specialFace;
        }

        public void setSpecialFace(int specialFace) {
            this.specialFace = specialFace;
        }

        public int getEnterNotice() {
            return enterNotice;
        }

        public void setEnterNotice(int enterNotice) {
            this.enterNotice = enterNotice;
        }

        public int getRoomBackground() {
            return roomBackground;
        }

        public void setRoomBackground(int roomBackground) {
            this.roomBackground = roomBackground;
        }

        public int getMicDecorate() {
            return micDecorate;
        }

        public void setMicDecorate(int micDecorate) {
            this.micDecorate = micDecorate;
        }

        public int getMicHalo() {
            return micHalo;
        }

        public void setMicHalo(int micHalo) {
            this.micHalo = micHalo;
        }

        public int getChatBubble() {
            return chatBubble;
        }

        public void setChatBubble(int chatBubble) {
            this.chatBubble = chatBubble;
        }

        /**
         * The getters for prevent through status sit after the perk accessors, so field order and
         * accessor order differ when adding or finding a member.
         */
        public int getPrevent() {
            return prevent;
        }

        public void setPrevent(int prevent) {
            this.prevent = prevent;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public int getEnterHide() {
            return enterHide;
        }

        public void setEnterHide(int enterHide) {
            this.enterHide = enterHide;
        }

        public int getRankHide() {
            return rankHide;
        }

        public void setRankHide(int rankHide) {
            this.rankHide = rankHide;
        }

        public int getSpecialService() {
            return specialService;
        }

        public void setSpecialService(int specialService) {
            this.specialService = specialService;
        }

        public int getRecomRoom() {
            return recomRoom;
        }

        public void setRecomRoom(int recomRoom) {
            this.recomRoom = recomRoom;
        }

        /**
         * Defaults to 0, and nothing here maps it to named states, so any comparison uses raw
         * numbers.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
