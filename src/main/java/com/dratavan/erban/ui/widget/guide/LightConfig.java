/*
 * Describes how to highlight one view: the view, corner radii and paddings around it. Two kinds of
 * padding coexist: hPadding and vPadding, set only by setHorizontalPadding and setVerticalPadding,
 * and four per-side values, which those setters also fill, while setLeftPadding changes the left
 * side alone. Equality and hashing cover the view, the radii and all six paddings.
 */
package com.dratavan.erban.ui.widget.guide;

import android.view.View;

import java.util.Arrays;

public class LightConfig {

    /**
     * Stored as given, so null stays null here and getRadius can return null, unlike
     * HighlightInfo.
     */
    public void setRadius(float[] radius) {
        this.radius = radius;
    }

    protected boolean canEqual(Object other) {
        return other instanceof LightConfig;
    }

    /**
     * Changes only the left side. Example: setHorizontalPadding(8) then setLeftPadding(4) leaves
     * hPadding 8, leftPadding 4 and rightPadding 8.
     */
    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LightConfig)) return false;
        LightConfig other = (LightConfig) o;
        if (!other.canEqual(this)) return false;
        View this$view = this.getView();
        View other$view = other.getView();
        // The view is compared with its own equals; two configs for the same view but with
        // different paddings are still unequal.
        if (this$view == null ? other$view != null : !this$view.equals(other$view)) return false;
        if (this.getHPadding() != other.getHPadding()) return false;
        if (this.getVPadding() != other.getVPadding()) return false;
        // Arrays.equals treats two null arrays as equal but a null array and an empty one as
        // different.
        if (!Arrays.equals(this.getRadius(), other.getRadius())) return false;
        if (this.getLeftPadding() != other.getLeftPadding()) return false;
        if (this.getRightPadding() != other.getRightPadding()) return false;
        if (this.getTopPadding() != other.getTopPadding()) return false;
        return this.getBottomPadding() == other.getBottomPadding();
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        View $view = this.getView();
        result = result * PRIME + ($view == null ? 43 : $view.hashCode());
        result = result * PRIME + this.getHPadding();
        result = result * PRIME + this.getVPadding();
        // Arrays.hashCode gives 0 for a null array, so an unset radius hashes without error.
        result = result * PRIME + Arrays.hashCode(this.getRadius());
        result = result * PRIME + this.getLeftPadding();
        result = result * PRIME + this.getRightPadding();
        result = result * PRIME + this.getTopPadding();
        result = result * PRIME + this.getBottomPadding();
        return result;
    }

    public String toString() {
        return "LightConfig(view=" + this.getView() + ", hPadding=" + this.getHPadding() + ", vPadding=" + this.getVPadding() + ", radius=" + java.util.Arrays.toString(this.getRadius()) + ", leftPadding=" + this.getLeftPadding() + ", rightPadding=" + this.getRightPadding() + ", topPadding=" + this.getTopPadding() + ", bottomPadding=" + this.getBottomPadding() + ")";
    }

    /**
     * 要高亮的view
     */
    private View view;

    /**
     * 要高亮的view的padding,左右，上下
     */
    private int hPadding;
    private int vPadding;


    /**
     * 高亮区域的圆角
     */
    private float[] radius;

    /**
     * 高亮区域的左右上下padding
     */
    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int bottomPadding;

    /**
     * Only the view is set; every padding starts at 0 and radius at null.
     */
    public LightConfig(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public int getHPadding() {
        return hPadding;
    }

    public int getVPadding() {
        return vPadding;
    }

    public float[] getRadius() {
        return radius;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * 设置高亮区域左右padding
     * 如果左右padding一致，那么可以直接调该方法
     */
    public void setHorizontalPadding(int gap) {
        // Writes the shared value and both sides, so getHPadding, getLeftPadding and
        // getRightPadding agree until setLeftPadding runs.
        this.hPadding = gap;
        this.leftPadding = gap;
        this.rightPadding = gap;
    }

    /**
     * 设置垂直方向padding
     */
    public void setVerticalPadding(int gap) {
        // Same pattern vertically: vPadding, topPadding and bottomPadding all become gap, and no
        // per-side setter exists for top or bottom.
        this.vPadding = gap;
        this.topPadding = gap;
        this.bottomPadding = gap;
    }
}
