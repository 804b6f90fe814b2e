// Stand-in for the China UMS unified-pay SDK (com.chinaums.pppay), which no registry serves.
package com.chinaums.pppay.unify;

/**
 * A pay request: the channel ("01" WeChat, "02" Alipay) and the order data from the app's server.
 */
public class UnifyPayRequest {
    public String payData;
    public String payChannel;
}
