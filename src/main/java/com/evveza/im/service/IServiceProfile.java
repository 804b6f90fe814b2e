package com.evveza.im.service;

/**
 * 服务进程的连接配置
 */
public interface IServiceProfile {

    // 长连接地址
    String longLinkHost();

    // 产品ID，作为客户端版本上报
    int productID();
}
