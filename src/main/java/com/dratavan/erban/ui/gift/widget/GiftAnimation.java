package com.dratavan.erban.ui.gift.widget;

/**
 * 礼物容器的动画配置，交给 {@link GiftLayoutManager}
 */
public class GiftAnimation {
}
