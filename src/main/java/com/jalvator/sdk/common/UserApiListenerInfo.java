/*
 * Game callback for logout; switchAccount calls onLogout with "success".
 */
package com.jalvator.sdk.common;

public interface UserApiListenerInfo {

    void onLogout(Object obj);
}
