/*
 * Fetches the init config in one blocking POST of appid and appkey and records the two switches in
 * AppConfig, so it must run off the main thread, as initInterface does. A refused code, a network
 * error, a non-JSON body or a missing data object all give null and leave AppConfig unchanged.
 */
package com.jalvator.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.jalvator.sdk.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConfigUtils {

    private static final String TAG = ConfigUtils.class.getSimpleName();

    /**
     * 同步请求初始化配置，返回服务器下发的data；服务器拒绝或无法连接时返回null
     */
    public static String getConfigData(Context context) {
        FormBody body = new FormBody.Builder()
                .add("appid", String.valueOf(AppConfig.appid))
                .add("appkey", AppConfig.appkey)
                .build();
        Request request = new Request.Builder().url(AppConfig.base_url + "/sdk/init").post(body).build();
        // try-with-resources closes the response on every path; a new client is built for each
        // call.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            if (reply.optInt("code", -1) != 0) {
                Log.i(TAG, "init refused: " + reply.optString("msg"));
                return null;
            }
            // getJSONObject throws when data is missing, and the catch turns that into null;
            // optString below gives an empty string for a missing switch.
            JSONObject data = reply.getJSONObject("data");
            AppConfig.switch_login = data.optString("switch_login");
            AppConfig.is_sdk_float_on = data.optString("is_sdk_float_on");
            return data.toString();
        } catch (IOException | JSONException e) {
            Log.i(TAG, "init failed: " + e);
            return null;
        }
    }
}
