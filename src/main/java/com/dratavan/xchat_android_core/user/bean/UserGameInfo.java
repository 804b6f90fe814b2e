/*
 * Serializable game entry with a picture url, a win count and a flag. Lombok names the boolean
 * getter isFirst.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户玩过的游戏及胜场
 */
@Data
public class UserGameInfo implements Serializable {
    private String gamePicture;
    private int winCount;
    private boolean first;
}
