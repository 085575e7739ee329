/*
 * Drives JMSDK end to end under Robolectric against a MockWebServer, checking what the game hears
 * and what the server is sent. The dispatcher records each request's path and body in posted and
 * answers either a refusal or a success whose data carries every field any call needs, with
 * switch_login taken from mode. Callbacks land in heard through Game; await polls a collection
 * while idling the main looper, so replies posted through the main Handler get delivered.
 * IapClient.setPaid is reset to false before each test and set to true where a paid purchase is
 * wanted.
 */
package com.jalvator.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.jalvator.sdk.config.AppConfig;
import com.jalvator.sdk.model.LoginMessageinfo;
import com.jalvator.sdk.model.PaymentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JMSDKTest {

    /**
     * RecordedRequest paths include the query, so the notify post is keyed with its query string.
     */
    private static final String NOTIFY = "/notify/order?from=huawei";

    private final MockWebServer server = new MockWebServer();
    /**
     * Path to body; a later post to the same path overwrites the earlier one. Concurrent because
     * the server thread writes it.
     */
    private final Map<String, String> posted = new ConcurrentHashMap<>();
    /**
     * Paths listed here get code 1 with msg "no" instead of a success.
     */
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    /**
     * Copy-on-write because callbacks can arrive on background threads while the test thread reads
     * the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final Game game = new Game();
    /**
     * Volatile because the dispatcher reads it on the server's thread; every success reply carries
     * it as switch_login.
     */
    private volatile String mode;
    private Activity activity;

    // the game: every callback it hears, as text
    private class Game implements InitListener, ApiListenerInfo, UserApiListenerInfo, ExitListener {
        public void Success(String data) {
            heard.add("init");
        }

        public void fail(String data) {
            heard.add("fail " + data);
        }

        public void onSuccess(Object obj) {
            // A login result is written as result, uid and msg, e.g. "success u1 ok" or "fail null
            // no"; anything else, such as an order failure string, is written as is.
            LoginMessageinfo info = obj instanceof LoginMessageinfo ? (LoginMessageinfo) obj : null;
            heard.add(info == null ? String.valueOf(obj) : info.getResult() + " " + info.getUid() + " " + info.getMsg());
        }

        public void onLogout(Object obj) {
            heard.add("logout " + obj);
        }

        public void ExitSuccess(String data) {
            heard.add("exit " + data);
        }
    }

    @Before
    public void setUp() throws IOException {
        // Each success reply carries uid u1, token t1 and orderid o1 together, so one dispatcher
        // serves init, login and order calls.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                posted.put(request.getPath(), request.getBody().readUtf8());
                return new MockResponse().setBody(refused.contains(request.getPath()) ? "{\"code\":1,\"msg\":\"no\"}"
                        : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"switch_login\":\"" + mode
                        + "\",\"is_sdk_float_on\":\"1\",\"uid\":\"u1\",\"token\":\"t1\",\"orderid\":\"o1\"}}");
            }
        });
        server.start();
        // base_url is static, so it has to point at this test's server before any request is made.
        AppConfig.base_url = "http://" + server.getHostName() + ":" + server.getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resets the paid flag so each test starts unpaid.
        IapClient.setPaid(false);
    }

    @After
    public void tearDown() throws IOException {
        JMSDK.onDestroy(activity);
        server.shutdown();
    }

    private void await(Object item, Collection<?> in) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; idling the main looper each round runs
        // replies posted through the main Handler, which Robolectric holds until the looper is
        // idled.
        for (int i = 0; i < 500 && !in.contains(item); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(item + " not in " + in, in.contains(item));
    }

    private List<String> owned() {
        final OwnedPurchasesResult[] result = new OwnedPurchasesResult[1];
        // result[0] is read right after the call, so this relies on the success listener running
        // synchronously; otherwise it stays null.
        Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).addOnSuccessListener(
                new OnSuccessListener<OwnedPurchasesResult>() {
                    public void onSuccess(OwnedPurchasesResult r) {
                        result[0] = r;
                    }
                });
        return result[0].getInAppPurchaseDataList();
    }

    private void awaitNoPurchaseOwned() throws InterruptedException {
        // Polls until no purchase is owned, without idling the looper.
        for (int i = 0; i < 500 && !owned().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(0, owned().size());
    }

    private void init(String switchLogin) throws InterruptedException {
        // mode must be set before initInterface, since the dispatcher reads it when answering
        // /sdk/init.
        mode = switchLogin;
        JMSDK.initInterface(activity, 7, "key", game);
        await("init", heard);
        // Cleared so later awaits see only callbacks from the step under test.
        heard.clear();
    }

    private boolean shows(String word) {
        // Casts every content child to TextView, so it holds only while the content frame contains
        // text views alone, such as the floats.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (word.equals(((TextView) content.getChildAt(i)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private void ownLogin(String account, String password) {
        JMSDK.login(activity, 7, "key", game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds one LinearLayout whose children are account, password
        // and button, in that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(password);
        // The click runs the empty-field check and, when both fields are filled, the login
        // request.
        form.getChildAt(2).performClick();
    }

    private void huaweiLogin(Intent signInResult) throws InterruptedException {
        JMSDK.login(activity, 7, "key", game);
        // In mode 0 login is expected to start an activity for result with request code 3000; the
        // test feeds its own result back.
        assertEquals(3000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        JMSDK.onActivityResult(activity, 3000, Activity.RESULT_OK, signInResult);
        await("success u1 ok", heard);
    }

    @Test
    public void initInHuaweiModeStoresTheSwitches() throws Exception {
        init("0");
        assertEquals("0", AppConfig.switch_login);
        // appid 7 and key "key" must give exactly appid=7&appkey=key, appid first.
        assertEquals("appid=7&appkey=key", posted.get("/sdk/init"));
    }

    @Test
    public void initInOwnModeSucceeds() throws Exception {
        init("1");
        assertEquals("1", AppConfig.switch_login);
    }

    @Test
    public void initFailsWhenRefusedOrUnreachable() throws Exception {
        // First a refusal, then a stopped server; both must end in "fail init fail" and never in
        // "init".
        refused.add("/sdk/init");
        JMSDK.initInterface(activity, 7, "key", game);
        await("fail init fail", heard);
        server.shutdown();
        heard.clear();
        JMSDK.initInterface(activity, 7, "key", game);
        await("fail init fail", heard);
        assertFalse(heard.contains("init"));
    }

    @Test
    public void ownLoginChecksFieldsAndShowsFloatOnSuccess() throws Exception {
        init("1");
        // An empty account is caught before any request, leaving only the toast.
        ownLogin("", "pw");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        refused.add("/sdk/login");
        ownLogin("alice", "pw");
        // A refused login gives result fail, uid null and msg "no", and shows no float.
        await("fail null no", heard);
        assertFalse(shows("JM"));
        refused.clear();
        ownLogin("alice", "pw");
        await("success u1 ok", heard);
        // appid leads the body, followed by the fields in the order login passes them.
        assertEquals("appid=7&account=alice&password=pw", posted.get("/sdk/login"));
        assertTrue(shows("JM"));
    }

    @Test
    public void huaweiLoginPostsThePlayerAndShowsBuoy() throws Exception {
        init("0");
        JMSDK.login(activity, 7, "key", game);
        // A null sign-in result is expected to report fail with exactly the status text awaited
        // below.
        JMSDK.onActivityResult(activity, 3000, Activity.RESULT_OK, null);
        await("fail null status 2012", heard);
        huaweiLogin(new Intent().putExtra("openId", "p1").putExtra("displayName", "Bob"));
        // player_sign must be word characters, player_level 1 and ts digits; none of these come
        // from the intent.
        assertTrue(posted.get("/sdk/third_login").matches("appid=7&player_id=p1&player_sign=\\w+&player_level=1&ts=\\d+"));
        assertTrue(shows("HMS"));
    }

    @Test
    public void paymentGoesFromOrderToIapToNotice() throws Exception {
        init("0");
        huaweiLogin(new Intent().putExtra("openId", "p1"));
        PaymentInfo payInfo = new PaymentInfo();
        payInfo.setAmount("600");
        payInfo.setOrdername("gems");
        // With the order refused, payment must report "fail:no" and start no pay screen.
        refused.add("/sdk/order");
        JMSDK.payment(activity, payInfo, game);
        await("fail:no", heard);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        refused.clear();
        JMSDK.payment(activity, payInfo, game);
        // Waits on the body rather than the path: appid 7, the uid u1 from login, then 600 and
        // gems.
        await("appid=7&uid=u1&amount=600&ordername=gems", posted.values());
        ShadowActivity.IntentForResult payScreen = null;
        // The pay screen starts only after the order reply is handled on the main looper, so it is
        // polled with idling.
        for (int i = 0; i < 500 && payScreen == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            payScreen = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(9999, payScreen.requestCode);
        // Amount 600 in fen is expected as productId "6.0", and order id o1 as developerPayload.
        assertEquals("6.0", payScreen.intent.getStringExtra("productId"));
        assertEquals("o1", payScreen.intent.getStringExtra("developerPayload"));
        // While unpaid, the result must give "failcode60000" and no notify post.
        JMSDK.onActivityResult(activity, 9999, Activity.RESULT_OK, payScreen.intent);
        assertFalse(heard.contains("success"));
        assertTrue(heard.contains("failcode60000"));
        assertFalse(posted.containsKey(NOTIFY));
        // Once paid, the same result must report success, notify with order_id=o1 and leave no
        // purchase owned.
        IapClient.setPaid(true);
        JMSDK.onActivityResult(activity, 9999, Activity.RESULT_OK, payScreen.intent);
        await("success", heard);
        await(NOTIFY, posted.keySet());
        assertTrue(posted.get(NOTIFY).startsWith("order_id=o1&data="));
        awaitNoPurchaseOwned();
    }

    @Test
    public void initRedeliversAnOwnedPurchase() throws Exception {
        // Leaves an owned purchase with payload o9 before init, so init is expected to notify the
        // server of it and then leave none owned.
        IapClient.setPaid(true);
        Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(new Intent().putExtra("developerPayload", "o9"));
        init("0");
        await(NOTIFY, posted.keySet());
        assertTrue(posted.get(NOTIFY).startsWith("order_id=o9&data="));
        awaitNoPurchaseOwned();
    }

    @Test
    public void switchAccountLogsOutInBothModes() throws Exception {
        // Set first, since switchAccount calls the user listener.
        JMSDK.setUserListener(game);
        init("1");
        ownLogin("alice", "pw");
        await("success u1 ok", heard);
        JMSDK.switchAccount(activity);
        assertTrue(heard.contains("logout success"));
        assertFalse(shows("JM"));
        assertNull(AppConfig.uid);
        // The second round repeats logout after a mode 0 login, on the same static SDK state.
        init("0");
        huaweiLogin(new Intent().putExtra("openId", "p1"));
        heard.clear();
        JMSDK.switchAccount(activity);
        assertTrue(heard.contains("logout success"));
    }

    @Test
    public void roleDataIsPosted() throws Exception {
        init("0");
        // Thirteen distinct values make the field order visible in the posted body.
        JMSDK.setExtData(activity, "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13");
        await("/sdk/role", posted.keySet());
        // endsWith skips appid and uid, whose values depend on earlier state.
        assertTrue(posted.get("/sdk/role").endsWith("&type=1&roleid=2&rolename=3&level=4&gender=5&serverno=6"
                + "&zone_name=7&balance=8&power=9&viplevel=10&role_ctime=11&role_level_mtime=12&ext=13"));
    }

    @Test
    public void exitAsksFirst() throws Exception {
        JMSDK.exit(activity, game);
        // Cancel must neither call back nor finish the Activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertFalse(activity.isFinishing());
        JMSDK.exit(activity, game);
        // Confirm must report "exit success" and finish the Activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit success", heard.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleShowsAndHidesTheFloats() throws Exception {
        init("0");
        // In mode 0 the HMS float is expected to show on resume and to hide on pause and on
        // destroy.
        JMSDK.onCreate(activity);
        JMSDK.onResume(activity);
        assertTrue(shows("HMS"));
        JMSDK.onPause(activity);
        assertFalse(shows("HMS"));
        JMSDK.onStop(activity);
        JMSDK.onRestart(activity);
        JMSDK.onNewIntent(new Intent());
        JMSDK.onResume(activity);
        JMSDK.onDestroy(activity);
        assertFalse(shows("HMS"));
        // In mode 1 the JM float appears only after login and goes away on destroy.
        init("1");
        ownLogin("alice", "pw");
        await("success u1 ok", heard);
        assertTrue(shows("JM"));
        JMSDK.onDestroy(activity);
        assertFalse(shows("JM"));
    }
}
