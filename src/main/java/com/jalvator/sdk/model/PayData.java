/*
 * Immutable holder for the order id the server returns when an order is created.
 */
package com.jalvator.sdk.model;

public class PayData {

    private final String orderid;

    public PayData(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }
}
