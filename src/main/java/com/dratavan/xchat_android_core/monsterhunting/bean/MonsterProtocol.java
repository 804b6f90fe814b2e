/*
 * Defines the payload of a monster protocol message as the nested DataBean, the type argument
 * given to BaseProtocol. DataBean carries the whole monster state: status, health, room, timing as
 * timestamps and second counts, a server timestamp, and resource strings for animations,
 * notification backgrounds and clock images. It can move between Android components as a
 * Parcelable or be written by Java serialization. writeToParcel writes it out and CREATOR reads it
 * back by calling the Parcel constructor. Both walk the same 23 fields in the same alphabetical
 * order, and a parcel reads back correctly only while that shared order holds.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratavan.xchat_android_core.bean.BaseProtocol;

import java.io.Serializable;

/**
 * 怪兽
 */
public class MonsterProtocol extends BaseProtocol<MonsterProtocol.DataBean> {

    /**
     * As a static nested class it can be constructed without any MonsterProtocol instance, which
     * is how CREATOR builds it in createFromParcel.
     */
    public static class DataBean implements Parcelable, Serializable{

        /**
         * The empty constructor leaves every number at 0 and every string null until the setters
         * fill them.
         */
        public DataBean() {
        }

        /**持续时长*/
        protected int appearDuration;
        /**房间uid*/
        protected int appearRoomUid;
        /**出现时的Svg*/
        protected String appearSvg;
        /**出现时间戳*/
        protected long appearTime;
        /**尝试攻击时的动画Svga*/
        protected String attackSvg;
        /**出现前提示语的持续秒值*/
        protected long beforeAppearSeconds;
        /**消失前提示语的持续秒值*/
        protected long beforeDisappearSeconds;
        /**击败动画Svga*/
        protected String defeatSvg;
        /**消失时间戳*/
        protected long disappearTime;
        /**逃跑动画Svga*/
        protected String escapeSvg;
        /**大厅通知背景*/
        protected String hallNotifyBg;
        /**大厅出现倒计时通知闹钟素材*/
        protected String hallNotifyClockImg;
        /**怪兽唯一id*/
        protected int monsterId;
        /**怪兽的头像*/
        protected String monsterImg;
        /**怪兽名称*/
        protected String monsterName;
        /**怪兽状态 未出现 0，出现前提示中 1，出现中 2，退散 3*/
        protected int monsterStatus;
        /**正常消失时的Svga*/
        protected String normalSvg;
        /**服内通知语*/
        protected String notifyMessage;
        /**当前剩余血量*/
        protected int remainBlood;
        /**房间通知背景*/
        protected String roomNotifyBg;
        /**房间出现倒计时通知闹钟素材*/
        protected String roomNotifyClockImg;
        /**当前服务器时间戳*/
        protected long serverTime;
        /**总血量*/
        protected int totalBlood;

        /**
         * Reads values in exactly the order writeToParcel writes them, using readInt for ints,
         * readLong for longs and readString for strings. Adding, removing or reordering a field in
         * only one of the two methods shifts every later read onto the wrong bytes; for example,
         * an extra int written before appearRoomUid would land in appearRoomUid, and appearSvg
         * would then read from int data.
         */
        protected DataBean(Parcel in) {
            appearDuration = in.readInt();
            appearRoomUid = in.readInt();
            appearSvg = in.readString();
            // This long must be read with readLong to match writeLong; an int read would take only
            // 4 of its 8 bytes and misalign every field after it.
            appearTime = in.readLong();
            attackSvg = in.readString();
            beforeAppearSeconds = in.readLong();
            beforeDisappearSeconds = in.readLong();
            defeatSvg = in.readString();
            disappearTime = in.readLong();
            escapeSvg = in.readString();
            hallNotifyBg = in.readString();
            hallNotifyClockImg = in.readString();
            monsterId = in.readInt();
            monsterImg = in.readString();
            monsterName = in.readString();
            monsterStatus = in.readInt();
            normalSvg = in.readString();
            notifyMessage = in.readString();
            remainBlood = in.readInt();
            roomNotifyBg = in.readString();
            roomNotifyClockImg = in.readString();
            serverTime = in.readLong();
            totalBlood = in.readInt();
        }


        /**
         * The factory Parcelable requires: createFromParcel rebuilds one object through the Parcel
         * constructor, and newArray returns an array of the requested size with every slot null,
         * for typed array reading.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getAppearDuration() {
            return appearDuration;
        }

        public void setAppearDuration(int appearDuration) {
            this.appearDuration = appearDuration;
        }

        public int getAppearRoomUid() {
            return appearRoomUid;
        }

        public void setAppearRoomUid(int appearRoomUid) {
            this.appearRoomUid = appearRoomUid;
        }

        public String getAppearSvg() {
            return appearSvg;
        }

        public void setAppearSvg(String appearSvg) {
            this.appearSvg = appearSvg;
        }

        public long getAppearTime() {
            return appearTime;
        }

        public void setAppearTime(long appearTime) {
            this.appearTime = appearTime;
        }

        public String getAttackSvg() {
            return attackSvg;
        }

        public void setAttackSvg(String attackSvg) {
            this.attackSvg = attackSvg;
        }

        /**
         * beforeAppearSeconds and beforeDisappearSeconds are longs while appearDuration is an int,
         * and no method here converts between them or checks them against appearTime or
         * disappearTime.
         */
        public long getBeforeAppearSeconds() {
            return beforeAppearSeconds;
        }

        public void setBeforeAppearSeconds(long beforeAppearSeconds) {
            this.beforeAppearSeconds = beforeAppearSeconds;
        }

        public long getBeforeDisappearSeconds() {
            return beforeDisappearSeconds;
        }

        public void setBeforeDisappearSeconds(long beforeDisappearSeconds) {
            this.beforeDisappearSeconds = beforeDisappearSeconds;
        }

        public String getDefeatSvg() {
            return defeatSvg;
        }

        public void setDefeatSvg(String defeatSvg) {
            this.defeatSvg = defeatSvg;
        }

        public long getDisappearTime() {
            return disappearTime;
        }

        public void setDisappearTime(long disappearTime) {
            this.disappearTime = disappearTime;
        }

        public String getEscapeSvg() {
            return escapeSvg;
        }

        public void setEscapeSvg(String escapeSvg) {
            this.escapeSvg = escapeSvg;
        }

        public String getHallNotifyBg() {
            return hallNotifyBg;
        }

        public void setHallNotifyBg(String hallNotifyBg) {
            this.hallNotifyBg = hallNotifyBg;
        }

        public String getHallNotifyClockImg() {
            return hallNotifyClockImg;
        }

        public void setHallNotifyClockImg(String hallNotifyClockImg) {
            this.hallNotifyClockImg = hallNotifyClockImg;
        }

        public int getMonsterId() {
            return monsterId;
        }

        public void setMonsterId(int monsterId) {
            this.monsterId = monsterId;
        }

        public String getMonsterImg() {
            return monsterImg;
        }

        public void setMonsterImg(String monsterImg) {
            this.monsterImg = monsterImg;
        }

        public String getMonsterName() {
            return monsterName;
        }

        public void setMonsterName(String monsterName) {
            this.monsterName = monsterName;
        }

        /**
         * Returns the status code as stored; nothing in this class advances the status or ties it
         * to appearTime, disappearTime or serverTime.
         */
        public int getMonsterStatus() {
            return monsterStatus;
        }

        public void setMonsterStatus(int monsterStatus) {
            this.monsterStatus = monsterStatus;
        }

        public String getNormalSvg() {
            return normalSvg;
        }

        public void setNormalSvg(String normalSvg) {
            this.normalSvg = normalSvg;
        }

        public String getNotifyMessage() {
            return notifyMessage;
        }

        public void setNotifyMessage(String notifyMessage) {
            this.notifyMessage = notifyMessage;
        }

        /**
         * remainBlood and totalBlood are set independently, so nothing here keeps remaining health
         * at or below the total; a value read from a parcel is whatever was written.
         */
        public int getRemainBlood() {
            return remainBlood;
        }

        public void setRemainBlood(int remainBlood) {
            this.remainBlood = remainBlood;
        }

        public String getRoomNotifyBg() {
            return roomNotifyBg;
        }

        public void setRoomNotifyBg(String roomNotifyBg) {
            this.roomNotifyBg = roomNotifyBg;
        }

        public String getRoomNotifyClockImg() {
            return roomNotifyClockImg;
        }

        public void setRoomNotifyClockImg(String roomNotifyClockImg) {
            this.roomNotifyClockImg = roomNotifyClockImg;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public int getTotalBlood() {
            return totalBlood;
        }

        public void setTotalBlood(int totalBlood) {
            this.totalBlood = totalBlood;
        }

        /**
         * Returning 0 declares that the parcel holds no special objects such as file descriptors,
         * which is true because every field is an int, long or String.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored and every field is written unconditionally; writeString accepts null,
         * so a null resource string comes back as null from readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(appearDuration);
            dest.writeInt(appearRoomUid);
            dest.writeString(appearSvg);
            dest.writeLong(appearTime);
            dest.writeString(attackSvg);
            dest.writeLong(beforeAppearSeconds);
            dest.writeLong(beforeDisappearSeconds);
            dest.writeString(defeatSvg);
            dest.writeLong(disappearTime);
            dest.writeString(escapeSvg);
            dest.writeString(hallNotifyBg);
            dest.writeString(hallNotifyClockImg);
            dest.writeInt(monsterId);
            dest.writeString(monsterImg);
            dest.writeString(monsterName);
            dest.writeInt(monsterStatus);
            dest.writeString(normalSvg);
            dest.writeString(notifyMessage);
            dest.writeInt(remainBlood);
            dest.writeString(roomNotifyBg);
            dest.writeString(roomNotifyClockImg);
            dest.writeLong(serverTime);
            dest.writeInt(totalBlood);
        }


        /**
         * Numbers print bare and strings in single quotes, so a null string shows as 'null'; all
         * 23 fields appear in the same order as in the parcel.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "appearDuration=" + appearDuration +
                    ", appearRoomUid=" + appearRoomUid +
                    ", appearSvg='" + appearSvg + '\'' +
                    ", appearTime=" + appearTime +
                    ", attackSvg='" + attackSvg + '\'' +
                    ", beforeAppearSeconds=" + beforeAppearSeconds +
                    ", beforeDisappearSeconds=" + beforeDisappearSeconds +
                    ", defeatSvg='" + defeatSvg + '\'' +
                    ", disappearTime=" + disappearTime +
                    ", escapeSvg='" + escapeSvg + '\'' +
                    ", hallNotifyBg='" + hallNotifyBg + '\'' +
                    ", hallNotifyClockImg='" + hallNotifyClockImg + '\'' +
                    ", monsterId=" + monsterId +
                    ", monsterImg='" + monsterImg + '\'' +
                    ", monsterName='" + monsterName + '\'' +
                    ", monsterStatus=" + monsterStatus +
                    ", normalSvg='" + normalSvg + '\'' +
                    ", notifyMessage='" + notifyMessage + '\'' +
                    ", remainBlood=" + remainBlood +
                    ", roomNotifyBg='" + roomNotifyBg + '\'' +
                    ", roomNotifyClockImg='" + roomNotifyClockImg + '\'' +
                    ", serverTime=" + serverTime +
                    ", totalBlood=" + totalBlood +
                    '}';
        }
    }
}
