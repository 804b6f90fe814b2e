/*
 * One gold draw record: ids, round, gold amount, pool, level and creation time.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

@Data
public class SignDrawInfo {

    private long id;
    private long uid;
    private long roundId;
    private long round;
    private long goldNum;
    private long goldPoolId;
    private int level;
    private long createTime;
}
