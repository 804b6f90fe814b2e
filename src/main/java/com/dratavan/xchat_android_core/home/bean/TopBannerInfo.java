/*
 * Holds the home-page top banner entries and the quick-entrance panel entries, and lets the pair
 * travel both through an Android Parcel and through Java serialization. The Parcel constructor and
 * writeToParcel must handle the two lists in the same order, panel first and then banners, or each
 * list would be rebuilt from the other's bytes. equals and hashCode compare the two lists by
 * value, so two holders built from equal lists act as the same map key.
 */
package com.dratavan.xchat_android_core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 首页 topBanner 配置项
 */

public class TopBannerInfo implements Parcelable, Serializable {

    private List<BannerInfo> topBannerList;
    private List<QuickEntranceInfo> panelList;

    /**
     * Reads panelList before topBannerList to mirror writeToParcel; a list that was written as
     * null comes back as null rather than as an empty list.
     */
    protected TopBannerInfo(Parcel in) {
        this.panelList = in.createTypedArrayList(QuickEntranceInfo.CREATOR);
        this.topBannerList = in.createTypedArrayList(BannerInfo.CREATOR);
    }
    public TopBannerInfo() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.panelList);
        dest.writeTypedList(this.topBannerList);
    }

    /**
     * The Android runtime uses this to rebuild instances from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<TopBannerInfo> CREATOR = new Creator<TopBannerInfo>() {
        @Override
        public TopBannerInfo createFromParcel(Parcel in) {
            return new TopBannerInfo(in);
        }

        @Override
        public TopBannerInfo[] newArray(int size) {
            return new TopBannerInfo[size];
        }
    };

    /**
     * Lets a subclass that overrides this refuse equality with a plain TopBannerInfo, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TopBannerInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TopBannerInfo)) return false;
        final TopBannerInfo other = (TopBannerInfo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$topBannerList = this.getTopBannerList();
        final Object other$topBannerList = other.getTopBannerList();
        if (this$topBannerList == null ? other$topBannerList != null : !this$topBannerList.equals(other$topBannerList))
            return false;
        final Object this$panelList = this.getPanelList();
        final Object other$panelList = other.getPanelList();
        if (this$panelList == null ? other$panelList != null : !this$panelList.equals(other$panelList))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null list contributes 43, so an instance with both lists null hashes to
        // (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $topBannerList = this.getTopBannerList();
        result = result * PRIME + ($topBannerList == null ? 43 : $topBannerList.hashCode());
        final Object $panelList = this.getPanelList();
        result = result * PRIME + ($panelList == null ? 43 : $panelList.hashCode());
        return result;
    }

    public void setPanelList(final List<QuickEntranceInfo> panelList) {
        this.panelList = panelList;
    }

    /**
     * topBanner配置项
     */
    public void setTopBannerList(final List<BannerInfo> topBannerList) {
        this.topBannerList = topBannerList;
    }

    @Override
    public String toString() {
        return "TopBannerInfo(topBannerList=" + this.getTopBannerList() + ", panelList=" + this.getPanelList() + ")";
    }

    public List<BannerInfo> getTopBannerList() {
        return this.topBannerList;
    }

    public List<QuickEntranceInfo> getPanelList() {
        return this.panelList;
    }
}
