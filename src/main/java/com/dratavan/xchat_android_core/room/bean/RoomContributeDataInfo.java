/*
 * Carries a room's contribution ranking data between Android components as a Parcelable. A room
 * object is paired either with separate day, week and total ranking lists or with one general
 * rankings list, depending on which constructor is used, and a total count is set separately.
 * equals and hashCode work on the room and the three period lists. writeToParcel flattens the room
 * and all four lists in a fixed order, and the Parcel constructor that CREATOR calls reads them
 * back in that same order.
 */
package com.dratavan.xchat_android_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RoomContributeDataInfo implements Parcelable {
    /**
     * Public labels for the day, week and total ranking periods.
     */
    public static final String TYPE_ROOM_DAY_RANKING = "day";
    public static final String TYPE_ROOM_WEEK_RANKING = "week";
    public static final String TYPE_ROOM_TOTAL_RANKING = "total";

    private RoomContributeRoomInfo room;
    private ArrayList<RoomContributeUserInfo> dayRankings;
    private ArrayList<RoomContributeUserInfo> weekRankings;
    private ArrayList<RoomContributeUserInfo> totalRankings;
    private ArrayList<RoomContributeUserInfo> rankings;
    private long total;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public RoomContributeDataInfo(){}

    /**
     * Fills the room and the three period lists and leaves rankings null. The lists are stored by
     * reference, not copied.
     */
    public RoomContributeDataInfo(RoomContributeRoomInfo room
            , ArrayList<RoomContributeUserInfo> dayRankings
            , ArrayList<RoomContributeUserInfo> weekRankings
            , ArrayList<RoomContributeUserInfo> totalRankings) {
        this.room = room;
        this.dayRankings = dayRankings;
        this.weekRankings = weekRankings;
        this.totalRankings = totalRankings;
    }

    /**
     * Fills only the room and the single rankings list, so the three period lists stay null.
     */
    public RoomContributeDataInfo(RoomContributeRoomInfo room
            , ArrayList<RoomContributeUserInfo> rankings) {
        this.room = room;
        this.rankings = rankings;
    }

    public RoomContributeRoomInfo getRoom() {
        return room;
    }

    public void setRoom(RoomContributeRoomInfo room) {
        this.room = room;
    }

    public ArrayList<RoomContributeUserInfo> getDayRankings() {
        return dayRankings;
    }

    public void setDayRankings(ArrayList<RoomContributeUserInfo> dayRankings) {
        this.dayRankings = dayRankings;
    }

    public ArrayList<RoomContributeUserInfo> getWeekRankings() {
        return weekRankings;
    }

    public void setWeekRankings(ArrayList<RoomContributeUserInfo> weekRankings) {
        this.weekRankings = weekRankings;
    }

    public ArrayList<RoomContributeUserInfo> getTotalRankings() {
        return totalRankings;
    }

    public void setTotalRankings(ArrayList<RoomContributeUserInfo> totalRankings) {
        this.totalRankings = totalRankings;
    }

    public ArrayList<RoomContributeUserInfo> getRankings() {
        return rankings;
    }

    public void setRankings(ArrayList<RoomContributeUserInfo> rankings) {
        this.rankings = rankings;
    }

    /**
     * Only the room and the three period lists take part, each compared null-safely: two nulls
     * match, and a null against a non-null does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof RoomContributeDataInfo)) return false;

        RoomContributeDataInfo that = (RoomContributeDataInfo) o;

        if (getRoom() != null ? !getRoom().equals(that.getRoom()) : that.getRoom() != null)
            return false;
        if (getDayRankings() != null ? !getDayRankings().equals(that.getDayRankings()) : that.getDayRankings() != null)
            return false;
        if (getWeekRankings() != null ? !getWeekRankings().equals(that.getWeekRankings()) : that.getWeekRankings() != null)
            return false;
        return getTotalRankings() != null ? getTotalRankings().equals(that.getTotalRankings()) : that.getTotalRankings() == null;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields with multiplier 31, counting null as 0. If only room is set,
        // with hash h, the result is 31*31*31*h = 29791*h.
        int result = getRoom() != null ? getRoom().hashCode() : 0;
        result = 31 * result + (getDayRankings() != null ? getDayRankings().hashCode() : 0);
        result = 31 * result + (getWeekRankings() != null ? getWeekRankings().hashCode() : 0);
        result = 31 * result + (getTotalRankings() != null ? getTotalRankings().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RoomContributeDataInfo{" +
                "room=" + room +
                ", dayRankings=" + dayRankings +
                ", weekRankings=" + weekRankings +
                ", totalRankings=" + totalRankings +
                ", rankings=" + rankings +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero reports that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read by position, so this write order must match the reads in the Parcel
        // constructor exactly. Swapping any two lines on one side shifts every later field. A null
        // list is written as a -1 length and read back as null.
        dest.writeParcelable(this.room, flags);
        dest.writeTypedList(this.dayRankings);
        dest.writeTypedList(this.weekRankings);
        dest.writeTypedList(this.totalRankings);
        dest.writeTypedList(this.rankings);
    }

    protected RoomContributeDataInfo(Parcel in) {
        // Passes RoomContributeRoomInfo's class loader so the Parcel can create the nested room
        // object.
        this.room = in.readParcelable(RoomContributeRoomInfo.class.getClassLoader());
        this.dayRankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
        this.weekRankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
        this.totalRankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
        this.rankings = in.createTypedArrayList(RoomContributeUserInfo.CREATOR);
    }

    public static final Creator<RoomContributeDataInfo> CREATOR = new Creator<RoomContributeDataInfo>() {
        @Override
        public RoomContributeDataInfo createFromParcel(Parcel source) {
            // Hands the parcel to the protected constructor, which reads the fields in write
            // order.
            return new RoomContributeDataInfo(source);
        }

        @Override
        public RoomContributeDataInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new RoomContributeDataInfo[size];
        }
    };

}
