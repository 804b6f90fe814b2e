// Stand-in for the China UMS unified-pay SDK (com.chinaums.pppay), which no registry serves.
package com.chinaums.pppay.unify;

/**
 * Gets the outcome of a pay request as a result code and a message.
 */
public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
