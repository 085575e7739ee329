/*
 * Game callback for login and order results: a login passes a LoginMessageinfo, a failed order a
 * String.
 */
package com.jalvator.sdk.common;

/**
 * 结果与失败都经由onSuccess返回
 */
public interface ApiListenerInfo {

    void onSuccess(Object obj);
}
