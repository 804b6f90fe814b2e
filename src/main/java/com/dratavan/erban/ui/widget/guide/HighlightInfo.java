/*
 * Holds one highlighted area: a center point, a shape type, a rectangle and corner radii.
 * Equality, hashing and toString read fields through the getters, and those getters replace a null
 * rectangle or radius array with a zero rectangle or an empty array and store it on the object.
 */
package com.dratavan.erban.ui.widget.guide;

import android.graphics.RectF;

import java.util.Arrays;

public class HighlightInfo {

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setRadius(float[] radius) {
        this.radius = radius;
    }

    /**
     * Lets a subclass refuse equality with a plain HighlightInfo; equals checks it on the other
     * object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof HighlightInfo;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HighlightInfo)) return false;
        HighlightInfo other = (HighlightInfo) o;
        if (!other.canEqual(this)) return false;
        // Because the getters fill in defaults, an object with a null rectangle equals one holding
        // RectF(0, 0, 0, 0), and a null radius equals an empty array.
        if (this.getCenterX() != other.getCenterX()) return false;
        if (this.getCenterY() != other.getCenterY()) return false;
        RectF this$rectF = this.getRectF();
        RectF other$rectF = other.getRectF();
        if (this$rectF == null ? other$rectF != null : !this$rectF.equals(other$rectF)) return false;
        if (!Arrays.equals(this.getRadius(), other.getRadius())) return false;
        return this.getShapeType() == other.getShapeType();
    }

    public int hashCode() {
        // Each field is folded in as result * 59 + value, over the same fields equals compares, so
        // equal objects get equal hashes.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCenterX();
        result = result * PRIME + this.getCenterY();
        RectF $rectF = this.getRectF();
        result = result * PRIME + ($rectF == null ? 43 : $rectF.hashCode());
        result = result * PRIME + Arrays.hashCode(this.getRadius());
        result = result * PRIME + this.getShapeType();
        return result;
    }

    public String toString() {
        return "HiLightInfo(centerX=" + this.getCenterX() + ", centerY=" + this.getCenterY() + ", rectF=" + this.getRectF() + ", radis=" + java.util.Arrays.toString(this.getRadius()) + ", ShapeType=" + this.getShapeType() + ")";
    }

    /**
     * 中心点坐标
     */
    private int centerX;
    private int centerY;

    /**
     * 结果图形类型
     */
    private int shapeType;
    private RectF rectF;
    private float[] radius;

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getShapeType() {
        return shapeType;
    }

    public float[] getRadius() {
        // Never returns null: a missing array is replaced by an empty one and kept, so even
        // equals, hashCode or toString can change the object's state.
        if (radius == null) {
            radius = new float[]{};
        }
        return radius;
    }

    public RectF getRectF() {
        if (rectF == null) {
            rectF = new RectF(0, 0, 0, 0);
        }
        return rectF;
    }
}
