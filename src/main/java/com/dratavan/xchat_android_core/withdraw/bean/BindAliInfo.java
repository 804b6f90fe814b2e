/*
 * Plain Lombok @Data bean for an Alipay binding; unlike its sibling beans, not Serializable.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import lombok.Data;

@Data
public class BindAliInfo {

    private long uid;
    private boolean hasRegPacket;
    private String alipayAccount;
    private String alipayAccountName;
}
