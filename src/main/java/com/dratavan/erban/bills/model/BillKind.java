/*
 * Mutable holder for one int kind value, set by the constructor.
 */
package com.dratavan.erban.bills.model;

public class BillKind {
    public int kind;

    public BillKind(int kind) {
        this.kind = kind;
    }
}
