/*
 * Holds the landing-page route returned by the channel distribute endpoint, an int route type plus
 * a string value, with value-based equals, hashCode and toString.
 */
package com.dratavan.xchat_android_core.channel_page.bean;

import lombok.Data;

@Data
public class ChannelPageInfo {
    private int routeType;
    private String routeValue;

    @Override
    public String toString() {
        return "ChannelPageInfo(routeType=" + this.getRouteType() + ", routeValue=" + this.getRouteValue() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ChannelPageInfo)) return false;
        final ChannelPageInfo other = (ChannelPageInfo) o;
        // canEqual lets a subclass that overrides it refuse equality, which keeps equals symmetric
        // across the hierarchy.
        if (!other.canEqual((Object) this)) return false;
        if (this.getRouteType() != other.getRouteType()) return false;
        final Object this$routeValue = this.getRouteValue();
        final Object other$routeValue = other.getRouteValue();
        // Two null routeValues compare equal. Otherwise String.equals decides.
        if (this$routeValue == null ? other$routeValue != null : !this$routeValue.equals(other$routeValue)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getRouteType();
        final Object $routeValue = this.getRouteValue();
        // A null routeValue contributes 43. For example, routeType 2 with a null value hashes to
        // (1*59+2)*59+43 = 3642.
        result = result * PRIME + ($routeValue == null ? 43 : $routeValue.hashCode());
        return result;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ChannelPageInfo;
    }
}
