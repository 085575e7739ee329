// Stand-in for Huawei's HMS tasks kit.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
