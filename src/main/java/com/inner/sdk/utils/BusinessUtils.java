/*
 * Sends every SDK request after init to the server as a form POST and hands the parsed reply back
 * on the main thread. Each public method names a path and its fields and passes a Reply. post
 * builds the form with appid first and enqueues it on the shared OkHttpClient; network failure,
 * parse failure and a parsed reply all end in answer, which posts Reply.onReply to the main
 * looper. A successful login stores the returned uid in AppConfig.uid, which later order and role
 * requests read, so login has to succeed before those carry a real uid. Failures reach the game's
 * listener through onSuccess, as text or a LoginMessageinfo.
 */
package com.inner.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inner.sdk.data.UserInfo;
import com.jalvator.sdk.common.ApiListenerInfo;
import com.jalvator.sdk.common.JMSDK;
import com.jalvator.sdk.config.AppConfig;
import com.jalvator.sdk.model.LoginMessageinfo;
import com.jalvator.sdk.model.PayData;
import com.jalvator.sdk.model.PaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 除初始化外所有sdk服务器请求，异步执行，结果在主线程返回
 */
public class BusinessUtils {

    private static final String TAG = BusinessUtils.class.getSimpleName();

    /**
     * One client shared by all requests, so its connection pool and dispatcher threads are reused.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    /**
     * code is the server's code field, and -1 also when the body is not JSON or has no code; data
     * is null in those cases and when the reply has no data object.
     */
    private interface Reply {
        //code 0为成功，无法连接时为-1
        void onReply(int code, String msg, JSONObject data);
    }

    public static void login(String account, String password, ApiListenerInfo listener) {
        // The body sent is appid=<appid>&account=<account>&password=<password>, and the reply is
        // handled by loginReply.
        post("/sdk/login", loginReply(listener), "account", account, "password", password);
    }

    public static void thirdPlatformLogin(UserInfo userInfo, ApiListenerInfo listener) {
        // A getter that returns null is sent as an empty value rather than left out of the form.
        post("/sdk/third_login", loginReply(listener), "player_id", userInfo.getPlayerId(),
                "player_sign", userInfo.getPlayerSSign(), "player_level", userInfo.getPlayerLevel(), "ts", userInfo.getTs());
    }

    public static void createOrder(final Activity activity, final PaymentInfo payInfo, final ApiListenerInfo listener) {
        post("/sdk/order", new Reply() {
            @Override
            public void onReply(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // On success the order id from data goes to JMSDK.payWithThirdPlatform and the
                    // listener is not called on this path; a reply without orderid gives an empty
                    // string as the id.
                    JMSDK.payWithThirdPlatform(activity, payInfo, new PayData(data.optString("orderid")));
                } else {
                    // Failure is reported through onSuccess as text; a refused reply with msg "no"
                    // gives "fail:no".
                    listener.onSuccess("fail:" + msg);
                }
            }
        }, "uid", AppConfig.uid, "amount", payInfo.getAmount(), "ordername", payInfo.getOrdername());
    }

    /**
     * The reply is only logged, so the caller gets no result. Fields are sent after appid and uid
     * in the order listed below.
     */
    public static void setExtData(String type, String roleid, String rolename, String level, String gender,
                                  String serverno, String zoneName, String balance, String power, String viplevel,
                                  String roleCTime, String roleLevelMTime, String ext) {
        post("/sdk/role", new Reply() {
            @Override
            public void onReply(int code, String msg, JSONObject data) {
                Log.i(TAG, "role report code:" + code + " msg:" + msg);
            }
        }, "uid", AppConfig.uid, "type", type, "roleid", roleid, "rolename", rolename, "level", level,
                "gender", gender, "serverno", serverno, "zone_name", zoneName, "balance", balance, "power", power,
                "viplevel", viplevel, "role_ctime", roleCTime, "role_level_mtime", roleLevelMTime, "ext", ext);
    }

    /**
     * Reply shared by both login paths. On code 0 it stores data's uid in AppConfig.uid before
     * calling the listener, so the uid is already set when the game reacts; otherwise the listener
     * gets result "fail" with the server's msg and null uid and token.
     */
    private static Reply loginReply(final ApiListenerInfo listener) {
        return new Reply() {
            @Override
            public void onReply(int code, String msg, JSONObject data) {
                if (code == 0) {
                    AppConfig.uid = data.optString("uid");
                    listener.onSuccess(new LoginMessageinfo("success", msg, AppConfig.uid, data.optString("token")));
                } else {
                    listener.onSuccess(new LoginMessageinfo("fail", msg, null, null));
                }
            }
        };
    }

    //fields: 字段名与值交替，appid总是带上
    private static void post(final String path, final Reply reply, String... fields) {
        // appid is added first, so every body starts with it; for appid 7 a login posts
        // appid=7&account=alice&password=pw.
        FormBody.Builder form = new FormBody.Builder().add("appid", String.valueOf(AppConfig.appid));
        // fields must come in name/value pairs; with an odd count the last name reads past the
        // array and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            // A null value is sent as an empty string instead of being handed to the builder.
            form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        Request request = new Request.Builder().url(AppConfig.base_url + path).post(form.build()).build();
        // enqueue runs the call on OkHttp's threads, so post returns at once.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(reply, -1, e.toString(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not JSON lands in the catch below with code -1.
                    JSONObject json = new JSONObject(response.body().string());
                    answer(reply, json.optInt("code", -1), json.optString("msg"), json.optJSONObject("data"));
                } catch (JSONException e) {
                    answer(reply, -1, e.toString(), null);
                }
            }
        });
    }

    /**
     * Builds a main-looper Handler for each reply, so onReply always runs on the main thread
     * whatever thread OkHttp called back on.
     */
    private static void answer(final Reply reply, final int code, final String msg, final JSONObject data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reply.onReply(code, msg, data);
            }
        });
    }
}
