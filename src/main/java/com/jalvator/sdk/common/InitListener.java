/*
 * Game callback for initInterface, run on a background thread with config data or "init fail".
 */
package com.jalvator.sdk.common;

public interface InitListener {

    void Success(String data);

    void fail(String data);
}
