/*
 * Connects a game to two backends: each public call either delegates to JiMiSDK or, when
 * AppConfig.switch_login is not "1", drives Huawei account sign-in, the games buoy and in-app
 * purchases itself. All state is static and shared. initInterface must run first to create the
 * Handler and keep the context, login must run before switchAccount because it creates the sign-in
 * service, and payment sets the pay listener that purchase results report to. Sign-in and pay
 * screens are launched with request codes, and their results come back through onActivityResult,
 * which the host activity has to forward. A finished purchase is posted to the game server by
 * paySuccessCall, and a server answer of code 0 makes checkProduct consume owned purchases.
 * checkProduct also runs at init to re-post and consume any purchases still owned.
 */
package com.jalvator.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.inner.sdk.data.UserInfo;
import com.inner.sdk.utils.BusinessUtils;
import com.jalvator.sdk.config.AppConfig;
import com.jalvator.sdk.model.LoginMessageinfo;
import com.jalvator.sdk.model.PayData;
import com.jalvator.sdk.model.PaymentInfo;
import com.jalvator.sdk.utils.ConfigUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk华为专用
 */

public class JMSDK {

    private static final String TAG = JMSDK.class.getSimpleName();

    /**
     * Created in initInterface on the calling thread's looper. The JiMiSDK login callback and
     * currentPlayerInfo post to it, so both need initInterface to have run first.
     */
    private static Handler handler;

    //华为内购相关配置
    private static HuaweiIdAuthService service;
    /**
     * Request codes for the activities this class starts. onActivityResult compares requestCode
     * with them to tell three results apart: a sign-in result (3000), the environment resolution
     * started by isSupportHWpay (6666) and the pay screen (9999).
     */
    private static int loginCode = 3000;
    private static int huaweiCode = 6666;
    private static int payCode = 9999;

    /**
     * Appended to AppConfig.base_url by paySuccessCall to form the URL that receives the order id
     * and purchase data.
     */
    private static String paySuccessCallUrl = "/notify/order?from=huawei";


    private static HuaweiIdAuthParams mAuthParam;
    private static HuaweiIdAuthService mAuthManager;

    /**
     * Context passed to initInterface. paySuccessCall casts it to Activity to consume purchases,
     * so it must be an Activity.
     */
    private static Context mContext;


    /**
     * Sent as order_id by paySuccessCall. payWithThirdPlatform writes it from the server order,
     * and checkProduct writes it from each owned purchase's developer payload, so the last writer
     * decides what gets posted.
     */
    private static String orderId;

    private static InitListener mInitListener;
    private static ApiListenerInfo mLoginListener;
    private static ApiListenerInfo mPayListener;
    private static UserApiListenerInfo mLogoutListener;
    private static ExitListener mExitlistener;
    /**
     * Floating buoy client. showHWFloaView creates it lazily, onPause hides it, and onDestroy
     * hides and drops it so the next show builds a new one.
     */
    private static BuoyClient buoyClient;


    /**
     * Values of setExtData's type argument that its switch matches.
     */
    private static final String CREATE_ROLE = "1";//创建角色
    private static final String ENTER_SERVER = "2";//进入服务器
    private static final String LEVEL_UP = "3";//升级

    /**
     * Initialises JiMiSDK first, and runs the HMS setup on the handler thread only after JiMiSDK
     * reports success. The setup is the apps client init, an update check whose result is only
     * logged, and a checkProduct run. The listener receives JiMiSDK's data on both paths. A
     * JiMiSDK failure is passed straight to listener.fail and no HMS setup happens. context is
     * cast to Activity here.
     */
    public static void initInterface(final Context context, int appid, String appkey, final InitListener listener) {
        Log.i(TAG, "initInterface");
        mInitListener = listener;
        handler = new Handler();
        mContext = context;
        JiMiSDK.initInterface(context, appid, appkey, new InitListener() {
            @Override
            public void Success(String data) {
                Log.i(TAG, "init Success");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!useJiMiSDK()) {
                            //初始化
                            JosAppsClient appsClient = JosApps.getJosAppsClient((Activity) context, null);
                            appsClient.init();
                            Log.i(TAG, "init success");
                            //检测华为更新
                            HMSAgent.checkUpdate((Activity) context, new CheckUpdateHandler() {
                                @Override
                                public void onResult(int rst) {
                                    Log.i(TAG, "HW checkupDate code:" + rst);
                                }
                            });
                            // Only starts the owned-purchase query; its results arrive
                            // asynchronously, after listener.Success below may already have been
                            // called.
                            checkProduct((Activity) context);
                            listener.Success(data);
                        } else {
                            listener.Success(data);
                        }


                    }
                });

            }

            @Override
            public void fail(String data) {
                Log.i(TAG, "init fail");
                listener.fail(data);
            }
        });
    }

    private static void getConfig(Context context) {
        ConfigUtils.getConfigData(context);
    }


    /**
     * On the JiMiSDK path the result is passed to listener on the handler thread. When the result
     * is "success" and AppConfig.is_sdk_float_on is "1", the JiMiSDK float is shown first; a null
     * result still reaches listener. On the HMS path the listener is kept and sign-in continues
     * asynchronously, finishing in onActivityResult under loginCode.
     */
    public static void login(Activity context, int appid, String appkey, final ApiListenerInfo listener) {
        Log.i(TAG, "login");

        if (useJiMiSDK()) {
            JiMiSDK.login(context, appid, appkey, new ApiListenerInfo() {
                @Override
                public void onSuccess(final Object obj) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (obj != null) {
                                LoginMessageinfo data = (LoginMessageinfo) obj;
                                String result = data.getResult();
                                if (TextUtils.equals(SUCCESS, result)) {
                                    if (TextUtils.equals(AppConfig.is_sdk_float_on, "1")) {
                                        JiMiSDK.showFloat();
                                    }
                                }
                            }
                            listener.onSuccess(obj);
                        }
                    });

                }
            });
        } else {
            mLoginListener = listener;
            // Game sign-in parameters. The resulting service is stored statically because
            // switchAccount signs out through it.
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
            service = HuaweiIdAuthManager.getService(context, authParams);
            //调用华为的登录
            context.startActivityForResult(service.getSignInIntent(), loginCode);
            Log.i(TAG, "第三方登录");

        }

    }

    /**
     * Keeps listener as the pay listener, which startPay failures and the payCode result report
     * to. Order creation is then handed to BusinessUtils with the same listener.
     */
    public static void payment(Activity activity, PaymentInfo payInfo, ApiListenerInfo listener) {
        Log.i(TAG, "payment " + payInfo.toString());
        mPayListener = listener;
        BusinessUtils.createOrder(activity, payInfo, listener);
    }

    /**
     * Lists owned consumable purchases and handles each one. A purchase in state 0 is re-posted to
     * the server through paySuccessCall. Every parsed purchase is then consumed by its purchase
     * token. Failures of the list query itself are not reported anywhere.
     */
    private static void checkProduct(final Activity activity) {
        Log.i(TAG, "开始消耗商品");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Price type 0 restricts the query to consumables, the same type that startPay and
        // showPayInfo use.
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                String inAppPurchaseData = null;
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The data and signature lists are read with the same index i, so entry i
                        // of each is paired.
                        String InAppSignature = result.getInAppSignature().get(i);
                        try {
                            // If this JSON fails to parse, the whole entry is skipped: it is
                            // neither posted nor consumed.
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            //可通过以下接口从inAppPurchaseDataBean中获取商品信息
                            String developLoadOrderId = inAppPurchaseDataBean.getDeveloperPayload();
                            String price = inAppPurchaseDataBean.getPrice() + "";
                            String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                            String productId = inAppPurchaseDataBean.getProductId();
                            // Overwrites the shared orderId, so the paySuccessCall below posts
                            // this purchase's payload as order_id.
                            orderId = developLoadOrderId;
                            Log.i(TAG, "查询补单信息结果:purchaseState" + purchaseState + "---orderId:" + orderId);
                            // Only state 0 is reported, as a JSON string with orderId, price,
                            // purchaseToken and productId. For example, a payload "A1" at price
                            // 600 gives {"orderId":"A1","price":"600",...}.
                            if (purchaseState == 0) {
                                //此处为支付成功回调

                                //返回补单参数
                                JSONObject jsonObject = new JSONObject();

                                try {
                                    jsonObject.put("orderId", developLoadOrderId);
                                    jsonObject.put("price", price);
                                    jsonObject.put("purchaseToken", purchaseToken);
                                    jsonObject.put("productId", productId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.i("补单数据", jsonObject.toString());
                                paySuccessCall(jsonObject.toString());
                            }
                            //如需消耗商品 ，则执行以下代码
                            ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
                            consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
                            Task<ConsumeOwnedPurchaseResult> consumePurchaseOwnedTask = Iap.getIapClient(activity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
                            consumePurchaseOwnedTask.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                                @Override
                                public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {

                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // An IAP failure starts the status resolution with the status
                                    // code as request code. onActivityResult only logs that result
                                    // unless the code equals one of the three request codes.
                                    if (e instanceof IapApiException) {
                                        IapApiException obj = (IapApiException) e;
                                        Status status = obj.getStatus();
                                        int returnCode = obj.getStatusCode();
                                        try {
                                            status.startResolutionForResult(activity, returnCode);
                                        } catch (IntentSender.SendIntentException exp) {
                                            exp.printStackTrace();
                                        }
                                    }
                                }
                            });

                        } catch (JSONException e) {


                        }
                    }
                }


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException object = (IapApiException) e;
                    Status status = object.getStatus();
                    int returnCode = object.getStatusCode();

                }
            }
        });
    }

    /**
     * 调用华为支付
     *
     * @param activity
     * @param payInfo 我方的支付参数
     * @param payData 下单返回的payData
     */
    public static void payWithThirdPlatform(final Activity activity, PaymentInfo payInfo, PayData payData) {
        Log.i(TAG, "payWithThirdPlatform payInfo = " + payInfo.toString() + "\npayData = " + payData);
        // isSupportHWpay starts a new environment check on each call, so this log line and the
        // condition below each start one.
        Log.i(TAG, "是否支持应用内支付" + isSupportHWpay(activity));
        // The amount must be a whole number string; a value like "6.00" makes parseInt throw
        // NumberFormatException.
        double price = Integer.parseInt(payInfo.getAmount()) / 100.0;
        String productId = price + "";
        if (isSupportHWpay(activity)) {
            showPayInfo(activity, productId);
            // checkProduct is started before orderId is set from payData, and its callback may
            // later overwrite orderId with an owned purchase's payload.
            checkProduct(activity);
            orderId = payData.getOrderid();
            Log.i(TAG, "订单号" + orderId);
            startPay(activity, payInfo, productId, orderId);
        }
    }

    /**
     * Builds a consumable purchase request with a given price. The amount is recomputed from cents
     * and formatted to two decimals, so "600" is sent as "6.00", with country CN and currency CNY.
     * The callbacks decide what reaches the pay listener.
     */
    private static void startPay(final Activity activity, PaymentInfo paymentInfo, String productId, String jmorderId) {
        double price = Integer.parseInt(paymentInfo.getAmount()) / 100.0;
        Log.i(TAG, "测试信息1：" + (productId.isEmpty() ? "0" : productId));
        final PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setPriceType(0);
        // An empty product id is replaced by "0", both here and in the log line above.
        req.setProductId(productId.isEmpty() ? "0" : productId);
        req.setProductName(paymentInfo.getOrdername());
        req.setAmount(String.format("%.2f", price));
        req.setCountry("CN");
        req.setCurrency("CNY");
        req.setSdkChannel("1");
        req.setServiceCatalog("X6");
        // The JiMi order id travels as the developer payload, and checkProduct reads it back as
        // the order id when re-posting.
        req.setDeveloperPayload(jmorderId);

        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntentWithPrice(req);
        Log.i(TAG, "支付执行" + price + "---" + productId + "---" + paymentInfo.getOrdername());
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 调起支付页面
                Status status = result.getStatus();
                Log.i(TAG, "支付调用开始" + result + "---" + status);
                // The pay screen opens under payCode only when the status has a resolution.
                // Without one, or if launching throws, nothing further happens and the listener is
                // not called.
                if (status.hasResolution()) {
                    try {
                        Log.i(TAG, "支付调用成功");
                        status.startResolutionForResult(activity, payCode);
                    } catch (IntentSender.SendIntentException exp) {
                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "支付失败" + e);
                // Every IapApiException ends with the pay listener's onSuccess receiving FAIL +
                // "code" + status code, for example "failcode60051". Before that, 60051 re-runs
                // checkProduct and 60055 starts the status resolution. Other exception types are
                // only logged.
                if (e instanceof IapApiException) {
                    IapApiException obj = (IapApiException) e;
                    Status status = obj.getStatus();
                    int returnCode = obj.getStatusCode();
                    Log.i(TAG, "支付失败 状态status:" + status + "--错误码code:" + returnCode);
                    if (returnCode == 60051) {
                        //商品已经拥有，检查
                        checkProduct(activity);
                    } else if (returnCode == 60055) {
                        try {
                            status.startResolutionForResult(activity, returnCode);
                        } catch (IntentSender.SendIntentException exp) {
                            exp.printStackTrace();
                        }

                    }
                    mPayListener.onSuccess(FAIL + "code" + returnCode);
                }
            }
        });
    }

    /**
     * 用于展示商品信息
     *
     * @param activity
     */
    private static void showPayInfo(Activity activity, String productId) {
        // Queries product info for the single generated id as a consumable. The result is only
        // logged and does not gate the purchase that follows.
        List<String> productIdList = new ArrayList<>();
        //将定义的productId添加的商品ID列表中
        productIdList.add(productId);

        ProductInfoReq productInfoReq = new ProductInfoReq();
        // priceType: 0: 消耗型商品； 1: 非消耗型商品； 2: 订阅型商品
        productInfoReq.setPriceType(0);
        productInfoReq.setProductIds(productIdList);

        Task<ProductInfoResult> task = Iap.getIapClient(activity).obtainProductInfo(productInfoReq);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productList = result.getProductInfoList();
                Log.i(TAG, "商品信息获取成功" + productList.toString());
                // 获取商品列表成功
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException object = (IapApiException) e;
                    int returnCode = object.getStatusCode();
                    // 获取商品列表失败

                }
            }
        });
    }

    /**
     * Last answer stored by the isEnvReady callbacks; starts as true.
     */
    private static boolean isSupport = true;

    /**
     * 判断是否支持华为支付
     */

    private static boolean isSupportHWpay(final Activity activity) {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                isSupport = true;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException systemException = (IapApiException) e;
                    Status status = systemException.getStatus();
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, huaweiCode);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == 60054) {
                        // The current region does not support HUAWEI IAP.
                    }
                }
                isSupport = false;
            }
        });

        return isSupport;
    }


    /**
     * Each lifecycle hook forwards to JiMiSDK first, whichever path is active.
     */
    public static void onCreate(final Activity activity) {
        Log.i(TAG, "onCreate");
        JiMiSDK.onCreate(activity);
        if (!useJiMiSDK()) {

        }
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
        JiMiSDK.onStop(activity);
        if (!useJiMiSDK()) {
        }
    }

    /**
     * Clears the field after hiding so that a later showHWFloaView builds a client for the new
     * activity.
     */
    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        JiMiSDK.onDestroy(activity);
        if (!useJiMiSDK()) {
            if (buoyClient != null) {
                buoyClient.hideFloatWindow();
                buoyClient = null;
            }
        }
    }

    /**
     * On the HMS path the buoy is shown on every resume, and the client is created on first use.
     */
    public static void onResume(final Activity activity) {
        Log.i(TAG, "onResume");
        JiMiSDK.onResume(activity);
        if (!useJiMiSDK()) {
            showHWFloaView(activity);
        }
    }

    /**
     * Hides the buoy but keeps the client, so the next onResume shows the same one.
     */
    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        JiMiSDK.onPause(activity);
        if (!useJiMiSDK()) {
            if (buoyClient != null) {
                buoyClient.hideFloatWindow();
            }
        }
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
        JiMiSDK.onRestart(activity);
        if (!useJiMiSDK()) {

        }
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        JiMiSDK.onNewIntent(intent);
        if (!useJiMiSDK()) {
        }
    }

    /**
     * The host activity must forward its results here. Everything goes to JiMiSDK first; then, on
     * the HMS path, the request code selects the sign-in, environment or payment handling, and any
     * other code is only logged.
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "结果onActivityResult" + requestCode + "\n" + resultCode + "\n" + data);
        JiMiSDK.onActivityResult(activity, requestCode, resultCode, data);
        //华为的登录，支付的返回消息在这里处理
        if (!useJiMiSDK()) {
            if (requestCode == loginCode) {
                //如果返回的是咱们的登录请求码
                //获得登录信息
                Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                    @Override
                    public void onSuccess(AuthHuaweiId authHuaweiId) {
                        Log.i("TAG", "登录成功" + "login success.");
                        currentPlayerInfo(activity, authHuaweiId);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("TAG", "登录回调 失败：" + "parseAuthResultFromIntent failed");
                        mLoginListener.onSuccess(new LoginMessageinfo(FAIL, e.getMessage(), null, null));
                    }
                });

            } else if (requestCode == huaweiCode) {
                // Result of the resolution started by isSupportHWpay under huaweiCode; it is only
                // logged.
                if (data != null) {
                    int returnCode = data.getIntExtra("returnCode", 1);
                }
                Log.i(TAG, "支付失败");
            } else if (requestCode == payCode) {
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                Log.i(TAG, "支付结果" + purchaseResultInfo.getReturnCode());
                // Return code 0 reports SUCCESS and then posts the purchase data. Any other code
                // reports FAIL + "code" + code; for example, a return code of 1 gives "failcode1".
                switch (purchaseResultInfo.getReturnCode()) {

                    case 0:
                        // get payment details of consumable products
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        // get signature of payment details of consumable products
                        String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                        String getErrMsg = purchaseResultInfo.getErrMsg();
                        String getReturnCode = purchaseResultInfo.getReturnCode() + "";
                        mPayListener.onSuccess(SUCCESS);
                        Log.i(TAG, "支付成功," + "inAppPurchaseData:" + inAppPurchaseData + "\n inAppPurchaseDataSignature:" + inAppPurchaseDataSignature
                                + "\n getErrMsg:" + getErrMsg + "\n getReturnCode:" + getReturnCode);
                        // The posting happens after the listener already has SUCCESS, so the game
                        // hears success even if the server call later fails.
                        paySuccessCall(inAppPurchaseData);

                        break;
                    default:
                        mPayListener.onSuccess(FAIL + "code" + purchaseResultInfo.getReturnCode());
                        break;
                }
            } else {
                Log.e(TAG, "失败sign in failed : " + requestCode);
            }
        }

    }


    /**
     * Posts order_id, taken from the shared orderId, and data as form fields to AppConfig.base_url
     * plus paySuccessCallUrl, asynchronously on a new OkHttpClient. The callbacks run on OkHttp's
     * dispatcher thread, not the handler. Network failures are only logged.
     */
    private static void paySuccessCall(String string) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("order_id", orderId);
        formBody.add("data", string);
        final Request request = new Request.Builder().url(AppConfig.base_url + paySuccessCallUrl).post(formBody.build()).build();
        Log.i(TAG, "订单回调回调请求参数,order_id" + orderId + "\n data：" + string);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                Log.i(TAG, "订单回调失败" + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                // On HTTP success the body is parsed as JSON, and code 0 triggers checkProduct on
                // mContext to consume owned purchases. A body that is not JSON only prints its
                // stack trace.
                if (response.isSuccessful()) {
                    String msg = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // The cast needs "code" to be an integer JSON number; a string or decimal
                        // value makes this line throw ClassCastException.
                        int code = (int) jsonObject.get("code");
                        Log.i(TAG, "code:" + code);
                        if (code == 0) {
                            //确认消单
                            checkProduct((Activity) mContext);
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    Log.i(TAG, "订单回调成功,msg:" + msg + "\n code" + response.code());

                }
            }
        });
    }


    /**
     * Loads the signed-in player and copies the sign, id, level (as text) and sign timestamp into
     * UserInfo. That UserInfo goes with the login listener to BusinessUtils on the handler thread,
     * and the buoy is then shown. On failure the login listener's onSuccess gets a FAIL
     * LoginMessageinfo, and the status code is logged when the exception is an ApiException.
     */
    private static void currentPlayerInfo(final Activity context, AuthHuaweiId authHuaweiId) {
        PlayersClient client = Games.getPlayersClient(context, authHuaweiId);
        Task<Player> playerTask = client.getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());

                Log.i(TAG, "登录信息:player.getPlayerId()" + player.getPlayerId()
                                + "\nplayer.getDisplayName()" + player.getDisplayName()
                                + "\nplayer.getPlayerSign()" + player.getPlayerSign()
                                + "\nplayer.getSignTs()" + player.getSignTs()
                                + "\nplayer.getHiResImageUri()" + player.getHiResImageUri()
                                + "\nplayer.getIconImageUri()" + player.getIconImageUri()
                                + "\nplayer.getLevel()" + player.getLevel()
                                + "\n"
                );
                final UserInfo userInfo = new UserInfo();
                //平台登录
                userInfo.setPlayerSSign(player.getPlayerSign());
                userInfo.setPlayerId(player.getPlayerId());
                userInfo.setPlayerLevel(player.getLevel() + "");
                userInfo.setTs(player.getSignTs());
                Log.i(TAG, "设置字段");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BusinessUtils.thirdPlatformLogin(userInfo, mLoginListener);
                    }
                });


                showHWFloaView(context);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.e(TAG, "getPlayerInfo failed, status: " + apiException.getStatusCode());
                }
                mLoginListener.onSuccess(new LoginMessageinfo(FAIL, e.getMessage(), null, null));
            }
        });

    }

    /**
     * Kept for switchAccount's HMS sign-out and also registered with JiMiSDK.
     */
    public static void setUserListener(UserApiListenerInfo listener) {
        Log.i(TAG, "setUserListener");
        mLogoutListener = listener;
        JiMiSDK.setUserListener(listener);
    }


    /**
     * Creates the client only while the field is null, bound to the activity passed at that
     * moment, and shows the float window.
     */
    public static void showHWFloaView(Activity activity) {
        Log.i(TAG, "setUserListener");
        if (buoyClient == null) {
            buoyClient = Games.getBuoyClient(activity);
        }
        buoyClient.showFloatWindow();
    }

    /**
     * Always forwards the role data to JiMiSDK, whichever path is active.
     */
    public static void setExtData(Context context, String type, String roleid,
                                  String rolename, String level, String gender, String serverno, String zoneName,
                                  String balance, String power, String viplevel, String roleCTime,
                                  String roleLevelMTime, String ext) {
        Log.i(TAG, "setExtData type="+type+",roleid="+roleid+",rolename="+rolename+",level="+level+",gender="+gender+",serverno="+serverno+
                ",zoneName="+zoneName+",balance="+balance+",power="+power+",viplevel="+viplevel+",roleCTime="+roleCTime+",roleLevelMTime="
                +roleLevelMTime+",ext="+ext);
        JiMiSDK.setExtData(context, type, roleid, rolename, level, gender, serverno, zoneName, balance,
                power, viplevel, roleCTime, roleLevelMTime, ext);
        if (!useJiMiSDK()) {
            switch (type) {
                case CREATE_ROLE:

                    break;
                case ENTER_SERVER:


                    break;
                case LEVEL_UP:


                    break;
            }
        }
    }

    /**
     * Result strings sent to listeners. Failures are built as FAIL + "code" + number.
     */
    private static String SUCCESS = "success";
    private static String FAIL = "fail";

    private static String CANCEL = "cancel";


    /**
     * Exits through JiMiSDK's exit flow. On its success, exitlistener is notified, the activity is
     * finished and the current process is killed. A JiMiSDK fail callback does nothing.
     */
    public static void exit(final Activity activity, final ExitListener exitlistener) {
        Log.i(TAG, "exit");
        JiMiSDK.exit(activity, new ExitListener() {
            @Override
            public void ExitSuccess(String data) {
                exitlistener.ExitSuccess(data);
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void fail(String data) {

            }
        });
        mExitlistener = exitlistener;

    }


    /**
     * The HMS path signs out through the service created in login, so login must have run first.
     * onLogout(SUCCESS) is sent when the task completes, which happens on success and on failure
     * alike.
     */
    public static void switchAccount(final Context context) {
        Log.i(TAG, "switchAccount");
        if (useJiMiSDK()) {
            JiMiSDK.switchAccount(context);
            return;
        } else {
            Task<Void> signOutTask = service.signOut();
            signOutTask.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Log.i(TAG, "signOut complete");
                    mLogoutListener.onLogout(SUCCESS);
                }
            });
        }
    }

    /**
     * True only when AppConfig.switch_login is exactly "1". TextUtils.equals treats null as not
     * equal to "1", so a null or any other value selects the HMS path.
     */
    private static boolean useJiMiSDK() {
        return TextUtils.equals(AppConfig.switch_login, "1");
    }

}
