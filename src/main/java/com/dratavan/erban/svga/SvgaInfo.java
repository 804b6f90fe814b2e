/*
 * Describes one SVGA animation to play: an assets path or a URL as its source, a loop count or
 * total duration, whether to clear after stopping, a content mode and a priority, plus per-key
 * text, URL and bitmap replacements. The two factories fill these in and replace a null mode or
 * priority with MatchWidth or Normal. SvgaView reads these fields when it starts playback and
 * compares priority types to order its queue. The nested enums map to and from int codes and fall
 * back to a default for unknown codes.
 */
package com.dratavan.erban.svga;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Mutable holder whose setters do no validation, so loops, delayMillis and the maps are stored
 * exactly as given.
 */
public class SvgaInfo {

    /**
     * 播放地址
     */
    private String url;

    /**
     * 本地资源动画assets相对路径
     */
    private String assetName;

    /**
     * 循环次数
     * > 0：循环 n 次
     * = 0: 取delayMillis，无限循环
     */
    private int loops = 1;

    /**
     * 循环次数 = 0 时，提供循环播放总时长
     */
    private int delayMillis = 0;

    /**
     * 表示是否在播放结束后清除内容。
     * 如果此属性为 false，则在播放结束后，contentView将保留并显示最后一帧内容。
     * <p>
     * 默认值：true.
     */
    private boolean clearsAfterStop = true;

    /**
     * 绘制模式，对应SvgaView中的contentView
     */
    private SvgaContentMode contentMode = SvgaContentMode.MatchWidth;

    /**
     * 动画优先级
     */
    private SvgaPriority priority = SvgaPriority.Normal;

    /**
     * 需要重新设置的文字集合
     * key: 文字ID定义
     */
    private HashMap<String, TextStyle> texts = new HashMap<>();

    /**
     * 需要重新设置的网络资源图片集合
     * key: 图片ID定义，value：网络路径
     */
    private HashMap<String, String> imageUrls = new HashMap<>();

    /**
     * 需要重新设置的图片集合
     * key: 图片ID定义，value：图片内容
     */
    private HashMap<String, Bitmap> bitmaps = new HashMap<>();

    /**
     * 信息标记对象
     */
    private Object tag;

    /**
     * Leaves assetName null, and SvgaView uses the URL only when assetName is empty. With loops 0
     * and delayMillis 3000, SvgaView plays endlessly until its 3000 ms timer releases the
     * animation.
     */
    public static SvgaInfo fromUrl(String url, int loops, int delayMillis, boolean clearsAfterStop,
                              SvgaContentMode contentMode, SvgaPriority priority) {
        SvgaInfo info = new SvgaInfo();
        info.setUrl(url);
        info.setLoops(loops);
        info.setDelayMillis(delayMillis);
        info.setClearsAfterStop(clearsAfterStop);
        if(contentMode == null) {
            info.setContentMode(SvgaContentMode.MatchWidth);
        }else info.setContentMode(contentMode);

        if(priority == null) {
            info.setPriority(SvgaPriority.Normal);
        }else info.setPriority(priority);

        return info;
    }

    /**
     * Same as fromUrl but sets assetName, which SvgaView parses in preference to any URL.
     */
    public static SvgaInfo fromAssetName(String assetName, int loops, int delayMillis, boolean clearsAfterStop,
                                   SvgaContentMode contentMode, SvgaPriority priority) {
        SvgaInfo info = new SvgaInfo();
        info.setAssetName(assetName);
        info.setLoops(loops);
        info.setDelayMillis(delayMillis);
        info.setClearsAfterStop(clearsAfterStop);
        if(contentMode == null) {
            info.setContentMode(SvgaContentMode.MatchWidth);
        }else info.setContentMode(contentMode);

        if(priority == null) {
            info.setPriority(SvgaPriority.Normal);
        }else info.setPriority(priority);

        return info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public boolean isClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SvgaContentMode getContentMode() {
        return contentMode;
    }

    public void setContentMode(SvgaContentMode contentMode) {
        this.contentMode = contentMode;
    }

    public SvgaPriority getPriority() {
        return priority;
    }

    public void setPriority(SvgaPriority priority) {
        this.priority = priority;
    }

    /**
     * Returns the live map, so callers add texts by putting into it. At playback SvgaView skips
     * entries whose key or text is empty.
     */
    public HashMap<String, TextStyle> getTexts() {
        return texts;
    }

    /**
     * SvgaView calls isEmpty on this map at playback, so it must not be null.
     */
    public void setTexts(HashMap<String, TextStyle> texts) {
        this.texts = texts;
    }

    /**
     * Live map. At playback SvgaView drops entries with an empty key or value, or a value that
     * URLUtil does not accept as a valid URL, such as a bare file path.
     */
    public HashMap<String, String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(HashMap<String, String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Live map; SvgaView skips bitmaps that are already recycled.
     */
    public HashMap<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(HashMap<String, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * Arbitrary caller data; SvgaView.getBindingInfo returns the tag of the info currently loading
     * or playing.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Replacement text for one dynamic key, which SvgaView turns into a StaticLayout drawn with a
     * TextPaint of this size and color.
     */
    public static class TextStyle {

        private String text;
        private float size;
        /**
         * The constructor always overwrites this field, so black never survives; an empty or
         * unparsable color gives white.
         */
        private int color = Color.BLACK;
        private SvgaTextAlignment alignment = SvgaTextAlignment.LEFT;

        /**
         * Color.parseColor throws on input such as "#12", and the catch turns that into white. A
         * null alignment keeps LEFT, and a size of 0 or less makes SvgaView keep the paint's
         * default text size.
         */
        public TextStyle(String text, float size, String hexColor, SvgaTextAlignment alignment) {
            this.text = text;
            this.size = size;
            if (TextUtils.isEmpty(hexColor)) {
                this.color = Color.WHITE;
            } else {
                try {
                    this.color = Color.parseColor(hexColor);
                } catch (Exception e) {
                    this.color = Color.WHITE;
                }
            }
            if (alignment != null) {
                this.alignment = alignment;
            }
        }

        public String getText() {
            return text;
        }

        public float getSize() {
            return size;
        }

        public int getColor() {
            return color;
        }

        public SvgaTextAlignment getAlignment() {
            return alignment;
        }
    }

    /**
     * Sets how SvgaView.applyContentMode sizes and positions the animation; valueOfInt maps the
     * int codes back to constants.
     */
    public enum SvgaContentMode {

        /**
         * 等比例缩放，显示全部内容
         */
        AspectFit(0),

        /**
         * 等比例缩放，铺满屏幕
         */
        AspectFill(1),

        /**
         * 撑满宽度，高度按比例可能溢出
         */
        MatchWidth(2),

        ;

        private int type;

        SvgaContentMode(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Unknown codes fall back to MatchWidth, so 7 returns MatchWidth, the same default the
         * factories use for null.
         */
        public static SvgaContentMode valueOfInt(int type) {
            if (AspectFit.type == type) {
                return AspectFit;
            } else if (AspectFill.type == type) {
                return AspectFill;
            } else if (MatchWidth.type == type) {
                return MatchWidth;
            }

            return MatchWidth;
        }
    }

    /**
     * Horizontal text placement; SvgaView maps LEFT, CENTER and RIGHT to ALIGN_NORMAL,
     * ALIGN_CENTER and ALIGN_OPPOSITE.
     */
    public enum SvgaTextAlignment {
        LEFT(0),
        CENTER(1),
        RIGHT(2);

        private int type;

        SvgaTextAlignment(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Unknown codes give CENTER, unlike TextStyle, which keeps LEFT when given a null
         * alignment.
         */
        public static SvgaTextAlignment valueOfInt(int type) {
            if (LEFT.type == type) {
                return LEFT;
            } else if (CENTER.type == type) {
                return CENTER;
            } else if (RIGHT.type == type) {
                return RIGHT;
            }

            return CENTER;
        }
    }

    /**
     * SvgaView.enqueue inserts an info ahead of every queued entry with a smaller type.
     */
    public enum SvgaPriority {

        /**
         * 普通优先级
         */
        Normal(0),

        /**
         * 较高优先级
         */
        High(1),

        /**
         * 最高优先级，可以让加入此优先级对象的svga播放内容一直排在队列最前面
         */
        VeryHigh(2),

        ;

        private int type;

        SvgaPriority(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Unknown codes fall back to Normal, the lowest priority.
         */
        public static SvgaPriority valueOfInt(int type) {
            if (Normal.type == type) {
                return Normal;
            } else if (High.type == type) {
                return High;
            } else if (VeryHigh.type == type) {
                return VeryHigh;
            }

            return Normal;
        }

    }
}
