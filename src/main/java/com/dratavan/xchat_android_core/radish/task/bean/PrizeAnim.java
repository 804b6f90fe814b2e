/*
 * Builds one animation model from three reward sources: task info, the cumulative sign-in reward
 * and the sign-in gold draw. This lets one animation show any of them. Each static factory copies
 * only the fields its source has and leaves the rest at defaults.
 */
package com.dratavan.xchat_android_core.radish.task.bean;

import com.dratavan.xchat_android_core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDrawInfo;

import lombok.Data;

/**
 * 用于动画 实体,统一各个活动的动画
 * 1、签到任务
 * 2、每日任务
 * 3、成就任务
 */
@Data
public class PrizeAnim {
    private String prizePic;
    private int prizeNum;
    private String prizeName;    //自定义动画标题名称
    private String tips;         //当前的步数描述
    private int signDays;       //当前签到的天数
    private String prizeDays;   //获奖的天数描述

    /**
     * The title comes from prizeStr rather than TaskInfo.prizeName; signDays and prizeDays stay
     * unset.
     */
    public static PrizeAnim formatTaskInfo(TaskInfo taskInfo){
        PrizeAnim anim = new PrizeAnim();
        anim.setPrizeName(taskInfo.getPrizeStr());
        anim.setPrizeNum(taskInfo.getPrizeNum());
        anim.setPrizePic(taskInfo.getPrizePic());
        anim.setTips(taskInfo.getTips());
        return anim;
    }

    public static PrizeAnim formatReceiveTotalRewardInfo(ReceiveTotalRewardInfo taskInfo){
        PrizeAnim anim = new PrizeAnim();
        anim.setPrizePic(taskInfo.getPrizePic());
        anim.setPrizeName(taskInfo.getShowText());
        anim.setSignDays(taskInfo.getSignDays());
        anim.setPrizeDays(taskInfo.getPrizeDays());
        anim.setPrizeNum(taskInfo.getNum());
        return anim;
    }

    /**
     * Only the title and day count are set: a goldNum of 50 gives 金币x50, and signDays is fixed at
     * 28 whatever the draw.
     */
    public static PrizeAnim formatDrawGold(SignDrawInfo signDrawInfo){
        PrizeAnim anim = new PrizeAnim();
        anim.setPrizeName("金币x" + signDrawInfo.getGoldNum());
        anim.setSignDays(28);
        return anim;
    }

    /**
     * Replaces a null title with an empty string on first read and stores it, so this getter never
     * returns null. Lombok keeps this hand-written getter instead of generating one.
     */
    public String getPrizeName() {
        if (prizeName == null){
            prizeName = "";
        }

        return prizeName;
    }
}
