/*
 * Record row holding a date, two prize text fields and two integer amounts.
 */
package com.dratavan.hitball.bean;

public class HitbalRecord {
    public String date;
    public String prizeDes;
    public String prizeName;
    public int prizeNum;
    public int prizeValue;
}
