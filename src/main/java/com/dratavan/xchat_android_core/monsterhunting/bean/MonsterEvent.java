/*
 * Event object carrying three things: an integer code for a monster-hunting animation or timing
 * step, a type saying broadcast or already finished, and an optional MonsterProtocol.DataBean
 * payload. Codes 0x01 through 0x1D are contiguous and distinct, and most are START/FINISHED pairs
 * for showing layouts in or out. The event code is fixed at construction, while type and payload
 * are set through chaining setters, for example new
 * MonsterEvent(MONSTER_ATTACK_ANIMATION_FINISHED).setType(TYPE_ALREADY_FINISHED).
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

public class MonsterEvent {
    /**
     * 加载动画完成
     */
    public static final int ANIMATION_LOADED = 0x01;

    /**
     * 怪兽出现动画完成
     */
    public static final int MONSTER_APPEAR_ANIMATION_FINISHED = 0x02;

    /**
     * 转盘游戏结束
     */
    public static final int MONSTER_LOTTERY_ANIMATION_FINISHED = 0x03;

    /**
     * 攻击动画结束
     */
    public static final int MONSTER_ATTACK_ANIMATION_FINISHED = 0x04;

    /**
     * 怪物死亡动画
     */
    public static final int MONSTER_DEFEAT_ANIMATION_FINISHED = 0x05;

    /**
     * 怪物倒计时结束
     */
    public static final int MONSTER_HUNTING_TIME_OUT = 0x06;
    /**
     * From 0x07 on, codes mostly come as a START value followed by its FINISHED value one higher.
     */
    public static final int MONSTER_LAYOUT_SHOW_IN_ANIMATION_START = 0x07;
    public static final int MONSTER_LAYOUT_SHOW_IN_ANIMATION_FINISHED = 0x08;

    public static final int MONSTER_LAYOUT_SHOW_OUT_ANIMATION_START = 0x09;
    public static final int MONSTER_LAYOUT_SHOW_OUT_ANIMATION_FINISHED = 0x0A;

    public static final int MONSTER_INFO_LAYOUT_SHOW_IN_ANIMATION_START = 0x0B;
    public static final int MONSTER_INFO_LAYOUT_SHOW_IN_ANIMATION_FINISHED = 0x0C;

    public static final int MONSTER_INFO_LAYOUT_SHOW_OUT_ANIMATION_START = 0x0D;
    public static final int MONSTER_INFO_LAYOUT_SHOW_OUT_ANIMATION_FINISHED = 0x0E;

    public static final int MONSTER_MAGIC_LAYOUT_SHOW_IN_ANIMATION_START = 0x0F;
    public static final int MONSTER_MAGIC_LAYOUT_SHOW_IN_ANIMATION_FINISHED = 0x10;

    public static final int MONSTER_MAGIC_LAYOUT_SHOW_OUT_ANIMATION_START = 0x11;
    public static final int MONSTER_MAGIC_LAYOUT_SHOW_OUT_ANIMATION_FINISHED = 0x12;

    //怪兽倒计时动画
    public static final int MONSTER_COUNT_DOWN_SHOW_IN_ANIMATION_START = 0x13;
    public static final int MONSTER_COUNT_DOWN_SHOW_IN_ANIMATION_FINISHED = 0x14;

    public static final int MONSTER_COUNT_DOWN_SHOW_OUT_ANIMATION_START = 0x15;
    public static final int MONSTER_COUNT_DOWN_SHOW_OUT_ANIMATION_FINISHED = 0x16;

    public static final int MONSTER_CLOSE_SHOW_IN_ANIMATION_START = 0x17;
    public static final int MONSTER_CLOSE_SHOW_IN_ANIMATION_FINISHED = 0x18;

    public static final int MONSTER_CLOSE_SHOW_OUT_ANIMATION_START = 0x19;
    public static final int MONSTER_CLOSE_SHOW_OUT_ANIMATION_FINISHED = 0x1A;

    public static final int MONSTER_DEFAT_ANIMATION_START = 0x1B;

    public static final int MONSTER_IMPACT_SHOW_OUT_ANIMATION_START = 0x1C;
    public static final int MONSTER_IMPACT_SHOW_OUT_ANIMATION_FINISHED = 0x1D;

    /**
     * The code can only be read after construction; the no-arg constructor leaves it 0, which
     * matches none of the codes above.
     */
    private int event;

    /**
     * type holds one of these values; as an int field it starts at 0, so an event is
     * TYPE_BROADCAST unless setType says otherwise.
     */
    public static final int TYPE_BROADCAST = 0;
    public static final int TYPE_ALREADY_FINISHED = 1;

    /**
     * Optional payload, null until setDataBean is called.
     */
    private MonsterProtocol.DataBean dataBean;
    private int type;

    public MonsterEvent() {
    }

    public MonsterEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Returns this so type and payload can be set in one expression after construction.
     */
    public MonsterEvent setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public MonsterProtocol.DataBean getDataBean() {
        return dataBean;
    }

    public MonsterEvent setDataBean(MonsterProtocol.DataBean dataBean) {
        this.dataBean = dataBean;
        return this;
    }
}
