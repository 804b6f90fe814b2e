/*
 * Holds a user's withdrawal state: diamond balance, bound Alipay or bank card, default account
 * type and fee rate.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class WithdrawInfo implements Serializable {

    /** 支付宝账户 */
    public static final int ACCOUNT_TYPE_ALIPAY = 1;
    /** 银行卡账户 */
    public static final int ACCOUNT_TYPE_BANK_CARD = 3;

    public long uid;
    public String alipayAccount;
    public double diamondNum;
    public String alipayAccountName;
    /**
     * Boxed Boolean, so it may be null, unlike the primitive flags below.
     */
    public Boolean isNotBoundPhone;
    /**
     * Lombok names this boolean's accessors isBindAlipay() and setBindAlipay(), dropping the
     * field's is prefix.
     */
    private boolean isBindAlipay;
    private boolean isBindBankCard;
    /** 已绑定的银行卡详情 */
    private String bankCardNum;
    private String bankCardName;
    private String bankName;
    private int bankCardMinAmount;
    /** 默认账户类型, 1:支付宝, 3银行卡 */
    private int defaultWithdrawAccountType;
    /** 切换按钮展示 */
    private boolean switchButtonShow;
    /** 手续费 */
    private double withdrawRate;

}
