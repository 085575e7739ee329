/*
 * Mutable payment request from the game; BusinessUtils.createOrder posts amount and ordername
 * unchanged, so amount must already be in fen, e.g. 600 for 6 yuan.
 */
package com.jalvator.sdk.model;

public class PaymentInfo {

    //金额，单位分
    private String amount;
    private String ordername;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    @Override
    public String toString() {
        return "PaymentInfo{amount=" + amount + ", ordername=" + ordername + "}";
    }
}
