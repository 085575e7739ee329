/*
 * Entry points the game calls. initInterface fetches the server config on a new thread; login
 * shows an account and password dialog and passes the input to BusinessUtils.login; the other
 * calls forward role data, show an exit prompt or manage a small floating label. State is static
 * and shared: login stores the Activity that showFloat needs, and removeFloat and onDestroy clear
 * what was added. Init results arrive on a background thread, while login results arrive on the
 * main thread through BusinessUtils.
 */
package com.jalvator.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.inner.sdk.utils.BusinessUtils;
import com.jalvator.sdk.config.AppConfig;
import com.jalvator.sdk.utils.ConfigUtils;

public class JiMiSDK {

    private static final String TAG = JiMiSDK.class.getSimpleName();

    /**
     * Set by login and cleared by onDestroy; showFloat does nothing while it is null.
     */
    private static Activity mActivity;
    /**
     * The floating label, non-null only while it is attached, so it also serves as the "already
     * shown" flag.
     */
    private static TextView mFloat;
    private static UserApiListenerInfo mUserListener;

    public static void initInterface(final Context context, int appid, String appkey, final InitListener listener) {
        Log.i(TAG, "initInterface");
        // Stored before the thread starts because ConfigUtils reads appid and appkey from
        // AppConfig to build the init request.
        AppConfig.appid = appid;
        AppConfig.appkey = appkey;
        // The config request is blocking network I/O, so it runs on a new thread, and the listener
        // is called on that thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = ConfigUtils.getConfigData(context);
                if (data != null) {
                    listener.Success(data);
                } else {
                    listener.fail("init fail");
                }
            }
        }).start();
    }

    public static void login(final Activity activity, int appid, String appkey, final ApiListenerInfo listener) {
        Log.i(TAG, "login");
        // Kept so showFloat can later attach its view to this Activity.
        mActivity = activity;
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("登录");
        final EditText account = new EditText(activity);
        account.setHint("账号");
        final EditText password = new EditText(activity);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button button = new Button(activity);
        button.setText("登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces around an account are
                // dropped while spaces in a password are sent.
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString();
                // With either field empty only a toast is shown; the dialog stays open and nothing
                // is sent.
                if (name.isEmpty() || pwd.isEmpty()) {
                    Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog closes before the request; the result reaches the listener later, on
                // the main thread.
                dialog.dismiss();
                BusinessUtils.login(name, pwd, listener);
            }
        });
        // Children are added in the order account, password, button.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        layout.addView(button);
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void showFloat() {
        Log.i(TAG, "showFloat");
        // Does nothing before login has stored an Activity or while the label is shown, so
        // repeated calls add one view at most.
        if (mActivity == null || mFloat != null) {
            return;
        }
        mFloat = new TextView(mActivity);
        mFloat.setText("JM");
        mFloat.setTextColor(Color.WHITE);
        mFloat.setBackgroundColor(Color.BLUE);
        // addContentView places the label in the Activity's content frame at its natural size.
        mActivity.addContentView(mFloat, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Detaches the label from its parent and clears the field so showFloat can add it again.
     */
    private static void removeFloat() {
        if (mFloat != null) {
            ((ViewGroup) mFloat.getParent()).removeView(mFloat);
            mFloat = null;
        }
    }

    public static void setUserListener(UserApiListenerInfo listener) {
        mUserListener = listener;
    }

    public static void switchAccount(Context context) {
        Log.i(TAG, "switchAccount");
        // With uid null, later order and role posts send an empty uid until the next login.
        AppConfig.uid = null;
        removeFloat();
        // setUserListener must have been called first, as the listener is used without a null
        // check; it always hears "success".
        mUserListener.onLogout("success");
    }

    public static void setExtData(Context context, String type, String roleid,
                                  String rolename, String level, String gender, String serverno, String zoneName,
                                  String balance, String power, String viplevel, String roleCTime,
                                  String roleLevelMTime, String ext) {
        // The context is not passed on, and BusinessUtils only logs the reply, so the game learns
        // nothing of the outcome.
        BusinessUtils.setExtData(type, roleid, rolename, level, gender, serverno, zoneName, balance, power,
                viplevel, roleCTime, roleLevelMTime, ext);
    }

    /**
     * Only asks: neither button finishes the Activity, the listener decides what to do.
     */
    public static void exit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.ExitSuccess("success");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.fail("cancel");
                    }
                })
                .show();
    }

    /**
     * Removes the float and drops the Activity so the static field no longer holds a destroyed
     * Activity.
     */
    public static void onDestroy(Activity activity) {
        removeFloat();
        mActivity = null;
    }

    //以下生命周期在sdk自有模式下无事可做
    public static void onCreate(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
