/*
 * Game callback for the exit prompt: ExitSuccess on confirm, fail with "cancel" on cancel.
 */
package com.jalvator.sdk.common;

public interface ExitListener {

    void ExitSuccess(String data);

    void fail(String data);
}
