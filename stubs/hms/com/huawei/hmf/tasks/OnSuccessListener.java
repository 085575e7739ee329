// Stand-in for Huawei's HMS tasks kit.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
