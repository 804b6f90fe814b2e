/*
 * Holds one car decoration and adds car-specific state to BaseDecoration: ownership fields such as
 * remaining days, usage and status, and display fields such as label type, limit text, link and
 * animation tip. The status and remaining days choose the price: a usable car with days left costs
 * its renewal price, and anything else costs its regular price. Identity rests on carId alone,
 * which is also the decoration id, so two instances with the same id are equal whatever else
 * differs.
 */
package com.dratavan.xchat_android_core.decoration.car.bean;

import com.google.gson.annotations.SerializedName;
import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarInfo extends BaseDecoration implements Serializable {
    /**
     * 可以使用.
     */
    public static final int STATUS_USER_CAN_USE = 3;
    /**
     * 不可以用, （过期）.
     */
    public static final int STATUS_OUT_OF_DATE = 2;
    /**
     * 下架。
     */
    public static final int STATUS_OFF_SHELF = 1;
    /**
     * 不可以用, （谁知道啥原因）.
     */
    public static final int STATUS_INVALID = 0;


    /**
     * 普通
     */
    public static final int TAG_TYPE_NORMAL = 0;
    /**
     * 新
     */
    public static final int TAG_TYPE_NEW = 1;
    /**
     * 折扣
     */
    public static final int TAG_TYPE_DISCOUNT = 2;
    /**
     * 限量
     */
    public static final int TAG_TYPE_LIMIT = 3;
    /**
     * 专属
     */
    public static final int TAG_TYPE_EXCLUSIVE = 4;

    /**
     * Key under which toMap stores a car name.
     */
    public static final String CAR_NAME = "carName";
    /**
     * Read from the JSON field "id"; equals, hashCode and getDecorationId all derive from this
     * value.
     */
    @SerializedName("id")
    private int carId;
    private String pic;
    @SerializedName("effect")
    private String effect;
    private boolean isGive;
    private int using;
    /**
     * Read from the JSON field "expireDate". It stays -1 until set, which keeps getRealPrice on
     * the regular price and makes isRenew false, since isRenew needs at least 0.
     */
    @SerializedName("expireDate")
    private int remainingDay = -1;
    /**
     * Stays -1 until set; getDays returns it unchanged.
     */
    private int days = -1;
    public int expireDays;
    /**
     * Starts as STATUS_INVALID, so a new object neither renews nor takes renewal pricing until
     * status becomes STATUS_USER_CAN_USE; the field is public and can be written directly.
     */
    public int status = STATUS_INVALID;
    public int limitType;
    /**
     * 贵族
     */
    private int nobleId;
    /**
     * 坐骑标签显示类型
     */
    private int labelType;
    /**
     * 坐骑限量显示
     */
    private String limitDesc;
    /**
     * 车的跳转连接。
     */
    private String redirectLink;
    /**
     * 动画提示信息
     */
    private String animationTip;

    public void setAnimationTip(String animationTip) {
        this.animationTip = animationTip;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public void setGive(boolean give) {
        isGive = give;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public void setRemainingDay(int remainingDay) {
        this.remainingDay = remainingDay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public int getCarId() {
        return carId;
    }

    public String getPic() {
        return pic;
    }

    public String getEffect() {
        return effect;
    }

    public boolean isGive() {
        return isGive;
    }

    public int getUsing() {
        return using;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public int getNobleId() {
        return nobleId;
    }

    public int getExpireDays() {
        return expireDays;
    }


    public int getLimitType() {
        return limitType;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public String getAnimationTip() {
        return animationTip;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only a value of exactly 1 counts as in use; 0 or any other number reads as not in use.
     */
    public boolean isUsing() {
        return using == 1;
    }

    /**
     * Compares only carId and requires the exact same runtime class, so a subclass instance never
     * equals a CarInfo, even with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CarInfo carInfo = (CarInfo) o;

        return carId == carInfo.carId;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes.
        return carId;
    }

    /**
     * Writes headWearInfo's name, not this object's, under CAR_NAME, either into the given map or
     * into a new HashMap when map is null. headWearInfo must not be null. Any existing CAR_NAME
     * entry is replaced, and the same map instance that was written is returned.
     */
    public Map<String, Object> toMap(Map<String, Object> map, CarInfo headWearInfo) {
        Map<String, Object> outMap = map;
        if (outMap == null) {
            outMap = new HashMap<>();
        }
        outMap.put(CAR_NAME, headWearInfo.getName());
        return outMap;
    }

    @Override
    public int getRealPrice() {
        // The renewal price applies only when remainingDay is above 0 and status is
        // STATUS_USER_CAN_USE. For example, remainingDay 5 with status 3 gives getRenewPrice(),
        // while remainingDay 0, or status 2, gives getPrice().
        return (getRemainingDay() > 0 && getStatus() == STATUS_USER_CAN_USE) ? getRenewPrice() : getPrice();
    }

    @Override
    public int getRealRadishPrice() {
        // Same rule as getRealPrice, choosing between the Radish renewal price and the Radish
        // regular price.
        return (getRemainingDay() > 0 && getStatus() == STATUS_USER_CAN_USE) ? getRadishRenewPrice() : getRadishPrice();
    }

    @Override
    public int getDays() {
        return days;
    }

    @Override
    public long getDecorationId() {
        return getCarId();
    }

    @Override
    public boolean isRenew() {
        // Uses >= 0 where the price methods use > 0, so remainingDay 0 with status 3 counts as a
        // renewal but is still charged the regular price.
        return getRemainingDay() >= 0 && getStatus() == STATUS_USER_CAN_USE;
    }
}
