package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenia.com.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, as a user would: start screens, click, wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The server runs before any screen of the class starts requests.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Each URL (without its query) that the app sent its login token to, in this test. */
    private static final List<String> TOKEN_URLS = new CopyOnWriteArrayList<String>();
    /** While set, each request fails as on a device without a network. */
    public static volatile boolean offline;
    /**
     * The offline check comes first, so a request that never left is not recorded.
     */
    private static final okhttp3.Interceptor TOKEN_RECORDER = new okhttp3.Interceptor() {
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            if (offline) {
                throw new java.io.IOException("offline");
            }
            if (chain.request().header("Authorization") != null) {
                // The query is dropped, so tests compare fixed URLs.
                TOKEN_URLS.add(chain.request().url().newBuilder().query(null).build().toString());
            }
            return chain.proceed(chain.request());
        }
    };

    /**
     * The client is swapped for a copy with the recorder. The contains check keeps later tests
     * from adding it again to the same shared manager.
     */
    @Before
    public void recordTokenUrls() throws Exception {
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) clientField().get(com.renvenia.com.utils.OkHttpClientManager.getInstance());
        if (!client.interceptors().contains(TOKEN_RECORDER)) {
            clientField().set(com.renvenia.com.utils.OkHttpClientManager.getInstance(),
                    client.newBuilder().addInterceptor(TOKEN_RECORDER).build());
        }
        // Cleared per test, so tokenUrls holds only this test's requests.
        TOKEN_URLS.clear();
        offline = false;
    }

    public static List<String> tokenUrls() {
        return TOKEN_URLS;
    }

    /**
     * The client is private and has no setter, so it is reached through reflection.
     */
    private static java.lang.reflect.Field clientField() throws Exception {
        java.lang.reflect.Field client = com.renvenia.com.utils.OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        return client;
    }

    /**
     * Lets the requests still in flight end here, so that their answers reach this test's screens and not the next
     * test's (screens of earlier tests stay registered with ObservableManager and may start requests).
     */
    @After
    public void finishRequests() throws Exception {
        // The client is read again because recordTokenUrls may have replaced it.
        final okhttp3.Dispatcher dispatcher =
                ((okhttp3.OkHttpClient) clientField().get(com.renvenia.com.utils.OkHttpClientManager.getInstance())).dispatcher();
        // Only calls still on OkHttp threads are counted. Their callbacks posted to the main
        // looper run while waitFor idles. The result is ignored, so a request still running after
        // five seconds does not fail the test.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dispatcher.runningCallsCount() == 0;
            }
        });
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    public static boolean waitFor(Callable<Boolean> condition) {
        // Returns false on timeout instead of throwing. Callers that ignore it go on and fail at
        // their own assertions.
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                // Idling first lets an already posted callback satisfy the condition without any
                // sleep.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return true;
                if (System.currentTimeMillis() > end) return false;
                // The sleep gives OkHttp's threads time to post their callbacks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the view shows some text and returns it. */
    public static String textOf(final Activity activity, final int id) {
        // Text that stays empty makes this wait the full five seconds and return "".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(id)).getText().length() > 0;
            }
        });
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the given text; returns what it shows. */
    public static String waitText(final Activity activity, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, id).equals(expected);
            }
        });
        return text(activity, id);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent is pointed at type in the app's package before the activity is built.
        return Robolectric.buildActivity(type, intent.setClassName("com.renvenia.com", type.getName())).setup().get();
    }

    /** The intent that the activity started last, or null. */
    public static Intent started(Activity activity) {
        // getNextStartedActivity consumes the intent. A second call returns the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the given one started, the way Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent intent = started(from);
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance();
    }

    /** Logs in through the app's own phone login with the code that the server issued; returns the token. */
    public static String login(String telephone) {
        com.renvenia.com.activity.LoginActivity login = start(com.renvenia.com.activity.LoginActivity.class);
        ((TextView) login.findViewById(R.id.phonenumberEd)).setText(telephone);
        login.findViewById(R.id.getCodeBtn).performClick();
        // The code is taken from the server's record, as the user would read it from the SMS.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.lastCode(telephone) != null;
            }
        });
        ((TextView) login.findViewById(R.id.verifyEd)).setText(StubServer.lastCode(telephone));
        login.findViewById(R.id.loginBtn).performClick();
        // Login counts as done once a non-empty token is stored.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getString("login_token") != null && !prefs().getString("login_token").isEmpty();
            }
        });
        return prefs().getString("login_token");
    }

    /** Plays WeChat's side: an installed WeChat app with its pay entry, as the SDK finds it (asked without a signature check). */
    public static void installWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new android.os.Bundle();
        // Makes the app report WeChat as installed for isWXAppInstalled in PayActivity.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Buys VIP as a paying user: logs in, pays for product A from the paywall through PayActivity and WeChat, the
     * test marks the order paid at the server stand-in (WeChat's payment), WeChat reports success to
     * WXPayEntryActivity, and the main screen reads the privileges. Returns the token.
     */
    public static String becomeVip(String telephone) {
        String token = login(telephone);
        installWeChat();
        final com.renvenia.com.activity.WebActivity paywall = start(com.renvenia.com.activity.WebActivity.class,
                new Intent().putExtra("TYPE", "html_major").putExtra("product_type", "A"));
        // Waiting for the price means the product has loaded before confirming.
        textOf(paywall, R.id.currentprice);
        paywall.findViewById(R.id.confirmBtn).performClick();
        final Activity pay = follow(paywall);
        pay.findViewById(R.id.payBtn).performClick();
        // PayActivity finishes only after sendReq succeeded, so this waits for the pay parameters
        // and the hand-off.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        // The order is marked paid before the success report, so the privileges read afterwards
        // show VIP.
        StubServer.markPaid(token, "A");
        com.tencent.mm.opensdk.modelpay.PayResp paid = new com.tencent.mm.opensdk.modelpay.PayResp();
        // errCode 0 is WeChat's success code.
        paid.errCode = 0;
        // onResp is called directly, as WeChat would deliver the result to this activity.
        Robolectric.buildActivity(com.renvenia.com.wxapi.WXPayEntryActivity.class).create().get().onResp(paid);
        start(com.renvenia.com.activity.MainActivity.class);
        // The main screen reads the privileges and sets PRODUCT_A.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getBoolean("PRODUCT_A", false);
            }
        });
        return token;
    }

    /** Every visible text of the screen, with the id of its view, one per line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        dump(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // A view without an id is listed as "-".
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
            sb.append("  ").append(id).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
