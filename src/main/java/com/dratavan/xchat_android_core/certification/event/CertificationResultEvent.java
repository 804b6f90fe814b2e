/*
 * Event that holds one int status. setStatus returns the event, so it can be built and posted in
 * one chain.
 */
package com.dratavan.xchat_android_core.certification.event;

/**
 * 实名认证结果，交给网页的 renderByStatus
 */
public class CertificationResultEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public CertificationResultEvent setStatus(int status) {
        this.status = status;
        return this;
    }
}
