/*
 * Mutable pair of a long amount and an int type.
 */
package com.dratavan.erban.bills.model;

public class BillRecord {

    public long amount;
    public int type;
    public BillRecord(long amount, int type) {
        this.amount = amount;
        this.type = type;
    }
}
