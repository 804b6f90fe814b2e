/*
 * Wraps a single GameResultInfo.ResultBean in a public field so a game result can travel as one
 * event object.
 */
package com.dratavan.xchat_android_core.im.game;

import com.dratavan.xchat_android_core.room.game.GameResultInfo;

/**
 * @功能 游戏结果传递类
 */

public class GameResultEvent {

    public GameResultInfo.ResultBean resultBean;

    public GameResultEvent(GameResultInfo.ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
