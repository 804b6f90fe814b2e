package com.dratavan.xchat_android_core.home.bean;

import java.io.Serializable;

/**
 * The home page's ranking block; the app reads nothing of it yet.
 */
public class RankingInfo implements Serializable {
}
