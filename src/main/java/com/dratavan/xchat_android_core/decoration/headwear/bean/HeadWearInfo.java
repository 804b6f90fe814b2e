/*
 * Holds one headwear decoration, adding headwear-specific fields, accessors and a few overrides to
 * BaseDecoration. The overrides tie pricing and renewal to status. Status 1 selects the renew
 * prices and marks the item as a renewal, and any other value selects the normal prices.
 * getDecorationId exposes headwearId as the shared long id, and toMap adds the display picture
 * link to a parameter map.
 */
package com.dratavan.xchat_android_core.decoration.headwear.bean;

import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 头饰实体.</p>
 */
public class HeadWearInfo extends BaseDecoration implements Serializable  {

    /**
     * Equal to the literal 1 that getRealPrice, getRealRadishPrice and isRenew compare status
     * with.
     */
    public static final int STATUS_IN_USED = 1; // 已购/已使用
    public static final int STATUS_OUT_OF_DATE = 2; // 已过期

    /**
     * Map key under which toMap stores pic.
     */
    public static final String PIC = "pic"; // 资源链接 用于展示

    /**
     * labelType stores these as a plain int, and nothing here checks that a value lies between 0
     * and 4.
     */
    public static final int LABEL_TYPE_NORMAL = 0;  //普通
    public static final int LABEL_TYPE_NEW = 1; //新品
    public static final int LABEL_TYPE_DISCOUNT =  2;//折扣
    public static final int LABEL_TYPE_LIMIT = 3;   //限时
    public static final int LABEL_TYPE_EXCLUSIVE = 4;   //专属

    private int headwearId; //头饰ID
    private String headwearName; //头饰名
    private String pic; //资源链接 用于展示
    private String effect; //特效动画
    private int days; //头饰天数
    private int seq;    //排序
    private int expireDays; //头饰有效期
    private int status; //头饰状态：（1：购买-使用 2：购买-过期）
    private int comeFrom; //来源
    private boolean enable; //是否启用
    private boolean used; //是否使用中
    private long createTime; //添加时间
    private long updateTime; //更新时间
    private int labelType; //类型
    private String limitDesc; //描述
    private String redirectLink; //道具跳转链接

    public int getHeadwearId() {
        return headwearId;
    }

    public void setHeadwearId(int headwearId) {
        this.headwearId = headwearId;
    }

    public String getHeadwearName() {
        return headwearName;
    }

    public void setHeadwearName(String headwearName) {
        this.headwearName = headwearName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public Map<String, Object> toMap(Map<String, Object> params) {
        // A null map is replaced by a new HashMap sized for its single entry. Otherwise the
        // caller's own map is filled and returned, and any earlier PIC value in it is overwritten.
        // For example, toMap(null) with pic "u" returns {pic=u}.
        if (params == null) {
            params = new HashMap<>(1);
        }
        params.put(PIC, pic);
        return params;
    }

    @Override
    public int getRealPrice() {
        // For example, status 1 charges getRenewPrice, while status 2, 0 or any other value
        // charges getPrice.
        return this.status == 1 ? getRenewPrice() : getPrice();
    }

    @Override
    public int getRealRadishPrice() {
        // Applies the same status rule as getRealPrice to the radish prices.
        return this.status == 1 ? getRadishRenewPrice() : getRadishPrice();
    }

    @Override
    public long getDecorationId() {
        // Widens the int id to the long id type that getDecorationId returns.
        return headwearId;
    }

    @Override
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    @Override
    public boolean isRenew() {
        // True exactly when getRealPrice and getRealRadishPrice pick the renew price.
        return this.status == 1;
    }


}
