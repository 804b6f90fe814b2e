/*
 * Carries the payload of a gift event: which sender gave which gift, how many, to which receiver,
 * and the room tied to it. The nested DataBean is the payload type: sender and receiver nicknames,
 * uids and avatars, the gift id, name, count and image url, a display duration in seconds, three
 * boolean switches, a message and room identifiers. Every field is plain state with a getter and
 * setter and no checks, and toString prints all nineteen of them.
 */
package com.dratavan.xchat_android_core.noble;

import com.dratavan.xchat_android_core.bean.BaseProtocol;

/**
 * BaseProtocol is parameterised with the nested DataBean, so the payload this protocol holds is
 * typed as DataBean.
 */
public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {
    /**
     * Static nested, so it can be created without an outer AllServiceGiftProtocol instance. No
     * constructor is declared, so fields start at Java defaults (null, 0, 0f, false) until set.
     */
    public static class DataBean {

        private String sendUserNick;
        private int giftId;
        private String giftName;
        private int giftNum;
        private String recvUserNick;
        /**
         * Sender and receiver uids are int while roomUid is long, so a uid above 2147483647 fits
         * the room field but not these two.
         */
        private int recvUserUid;
        private int sendUserUid;
        private String recvUserAvatar;
        private String giftUrl;
        private String sendUserAvatar;
        /**
         * A float, so fractional seconds such as 1.5 are kept; it is 0f when never set.
         */
        private float notifyStaySecond;
        /**
         * A long here, unlike the int roomErbanNo in BroardCastDataBean, so copying a value from
         * this class into that one needs a narrowing cast.
         */
        private long roomErbanNo;
        /**
         * The three boolean fields keep the is prefix while their accessors drop it
         * (isSkipRoom/setSkipRoom). A field-based mapper and a bean-property mapper therefore see
         * different names.
         */
        private boolean isSkipRoom;
        private boolean isFullScreen;
        private boolean isSendMsg;
        private String msg;
        private long roomUid;
        private String roomTitle;
        /**
         * Held as a String rather than a number, so any numeric comparison needs parsing first.
         */
        private String levelNum;

        public String getSendUserNick() {
            return sendUserNick;
        }

        public void setSendUserNick(String sendUserNick) {
            this.sendUserNick = sendUserNick;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public String getRecvUserNick() {
            return recvUserNick;
        }

        public void setRecvUserNick(String recvUserNick) {
            this.recvUserNick = recvUserNick;
        }

        public int getRecvUserUid() {
            return recvUserUid;
        }

        public void setRecvUserUid(int recvUserUid) {
            this.recvUserUid = recvUserUid;
        }

        public int getSendUserUid() {
            return sendUserUid;
        }

        public void setSendUserUid(int sendUserUid) {
            this.sendUserUid = sendUserUid;
        }

        public String getRecvUserAvatar() {
            return recvUserAvatar;
        }

        public void setRecvUserAvatar(String recvUserAvatar) {
            this.recvUserAvatar = recvUserAvatar;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public String getSendUserAvatar() {
            return sendUserAvatar;
        }

        public void setSendUserAvatar(String sendUserAvatar) {
            this.sendUserAvatar = sendUserAvatar;
        }

        public float getNotifyStaySecond() {
            return notifyStaySecond;
        }

        public void setNotifyStaySecond(float notifyStaySecond) {
            this.notifyStaySecond = notifyStaySecond;
        }

        public long getRoomErbanNo() {
            return roomErbanNo;
        }

        public void setRoomErbanNo(long roomErbanNo) {
            this.roomErbanNo = roomErbanNo;
        }

        public boolean isSkipRoom() {
            return isSkipRoom;
        }

        public void setSkipRoom(boolean skipRoom) {
            isSkipRoom = skipRoom;
        }

        public boolean isFullScreen() {
            return isFullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            isFullScreen = fullScreen;
        }

        public boolean isSendMsg() {
            return isSendMsg;
        }

        public void setSendMsg(boolean sendMsg) {
            isSendMsg = sendMsg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }

        public String getRoomTitle() {
            return roomTitle;
        }

        public void setRoomTitle(String roomTitle) {
            this.roomTitle = roomTitle;
        }

        public String getLevelNum() {
            return levelNum;
        }

        public void setLevelNum(String levelNum) {
            this.levelNum = levelNum;
        }

        @Override
        public String toString() {
            // Lists all nineteen fields in declaration order. String fields are wrapped in single
            // quotes, so a null nick prints as sendUserNick='null', which looks the same as the
            // literal text null.
            return "DataBean{" +
                    "sendUserNick='" + sendUserNick + '\'' +
                    ", giftId=" + giftId +
                    ", giftName='" + giftName + '\'' +
                    ", giftNum=" + giftNum +
                    ", recvUserNick='" + recvUserNick + '\'' +
                    ", recvUserUid=" + recvUserUid +
                    ", sendUserUid=" + sendUserUid +
                    ", recvUserAvatar='" + recvUserAvatar + '\'' +
                    ", giftUrl='" + giftUrl + '\'' +
                    ", sendUserAvatar='" + sendUserAvatar + '\'' +
                    ", notifyStaySecond=" + notifyStaySecond +
                    ", roomErbanNo=" + roomErbanNo +
                    ", isSkipRoom=" + isSkipRoom +
                    ", isFullScreen=" + isFullScreen +
                    ", isSendMsg=" + isSendMsg +
                    ", msg='" + msg + '\'' +
                    ", roomUid=" + roomUid +
                    ", roomTitle='" + roomTitle + '\'' +
                    ", levelNum='" + levelNum + '\'' +
                    '}';
        }
    }
}
