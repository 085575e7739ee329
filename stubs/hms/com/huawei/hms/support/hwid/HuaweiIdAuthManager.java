// Stand-in for Huawei's HMS account kit: the sign-in screen's result carries the account as extras "openId" and "displayName".
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {

    private static final int SIGN_IN_CANCELLED = 2012;

    /**
     * The params are ignored here, so no scopes are requested, unlike the real kit.
     */
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null) {
            return new Task<>(null, new ApiException(new Status(SIGN_IN_CANCELLED, null)));
        }
        return new Task<>(new AuthHuaweiId(data.getStringExtra("openId"), data.getStringExtra("displayName")), null);
    }
}
