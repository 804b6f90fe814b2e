/*
 * Prize pools response, with PrizeInfo entries split into three lists by pool.
 */
package com.dratavan.hitball.bean;

import com.dratavan.treasure_box.bean.PrizeInfo;

import java.util.List;

public class HitbalPrizeInfo {
    public List<PrizeInfo> hitballGoldPool;
    public List<PrizeInfo> hitballNormalPool;
    public List<PrizeInfo> hitballTreasurePool;
}
