// Stand-in for Huawei's HMS JOS apps kit: there is nothing to set up.
package com.huawei.hms.jos;

public class JosAppsClient {

    public void init() {
    }
}
