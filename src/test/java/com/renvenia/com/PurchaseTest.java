package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvenia.com.activity.IntelligentRecommendationActivity;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.bean.IntelligentRecommendBean;
import com.renvenia.com.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying VIP: the paywall, PayActivity and WeChat Pay, WXPayEntryActivity and the screens waiting for it.
 * The server stand-in keeps each order unpaid until the test marks it paid, as WeChat's payment would.
 */
public class PurchaseTest extends AppTestCase {

    @Test
    public void vipUnlocksOnlyOnceTheServerHasThePayment() {
        String token = login("13500000001");
        installWeChat();
        // the smart recommendation's 冲刺 list shows its colleges, with the VIP bar
        final Activity list = recommendList(R.id.chongjilayout);
        assertEquals(View.VISIBLE, list.findViewById(R.id.viplayout).getVisibility());
        // The row's item object; after a reload the adapter holds a new one, so identity shows the
        // reload.
        final Object shown = row(list, 0);

        // the bar opens the paywall: the price comes from /api/products (the layout has none)
        list.findViewById(R.id.confirmBtn).performClick();
        Activity paywall = follow(list);
        // The paywall shows the bare number; PayActivity adds 元.
        assertEquals("68", textOf(paywall, R.id.currentprice));
        paywall.findViewById(R.id.confirmBtn).performClick();
        Activity pay = follow(paywall);
        assertEquals("68元", textOf(pay, R.id.price));

        // PayActivity asks the server for an order with the token and hands its parameters to WeChat
        pay.findViewById(R.id.payBtn).performClick();
        Intent req = payReq();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertTrue(req.getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));
        assertEquals("Sign=WXPay", req.getStringExtra("_wxapi_payreq_packagevalue"));
        // PayActivity finishes once the request is handed to WeChat.
        assertTrue(pay.isFinishing());

        // paid in WeChat, but the server has no payment yet: the main screen reads no privileges
        int reads = privilegeReads();
        MainActivity main = start(MainActivity.class);
        // An empty data array means no privileges, so PRODUCT_A stays unset.
        assertEquals("{\"data\":[]}", privilegesRead(reads + 1));
        assertFalse(prefs().getBoolean("PRODUCT_A", false));

        // the payment reaches the server (the test), then WeChat reports success: the main screen re-reads the
        // privileges, the recommendation hides its bar and reloads its own category whole, with its own icons
        StubServer.markPaid(token, "A");
        // Order matters: success only triggers a re-read, so the server must already have the
        // payment or the re-read finds nothing.
        weChatAnswers(0);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getBoolean("PRODUCT_A", false) && row(list, 0) != shown;
            }
        }));
        IntelligentRecommendBean sent = (IntelligentRecommendBean) list.getIntent().getSerializableExtra("recommendBean");
        // After the reload the list holds every college of the category, as many as the count sent
        // to it.
        assertEquals(Integer.parseInt(sent.getChongcinumber()), rows(list));
        for (int i = 0; i < rows(list); i++) {
            assertEquals(R.drawable.chong_icon, icon(list, i));
        }
        assertEquals(View.GONE, list.findViewById(R.id.viplayout).getVisibility());

        // the VIP screens open: 一分一段 instead of the paywall, and the html_major paywall's button is grey and inert
        main.findViewById(R.id.majortv).performClick();
        // For a VIP the 一分一段 entry opens WebActivity directly.
        assertEquals("yifenyiduan", started(main).getStringExtra("TYPE"));
        WebActivity again = start(WebActivity.class, paywallIntent("html_major"));
        Button buy = (Button) again.findViewById(R.id.confirmBtn);
        assertEquals(0xFFCCCCCC, ((GradientDrawable) buy.getBackground()).getColor().getDefaultColor());
        // No listener on the grey button, so the click returns false and nothing starts.
        assertFalse(buy.performClick());
        assertNull(started(again));
    }

    @Test
    public void noTokenNoWeChatOrAFailedPaymentUnlockNothing() {
        // without a token the paywall (both types) sends to the login
        for (String type : new String[]{"html", "html_major"}) {
            Activity paywall = start(WebActivity.class, paywallIntent(type));
            textOf(paywall, R.id.currentprice);
            paywall.findViewById(R.id.confirmBtn).performClick();
            assertEquals("请先登录", lastToast());
            assertEquals(LoginActivity.class.getName(), started(paywall).getComponent().getClassName());
        }

        // without WeChat, PayActivity says so and stays
        login("13500000002");
        Activity list = recommendList(R.id.baodilayout);
        list.findViewById(R.id.confirmBtn).performClick();
        Activity paywall = follow(list);
        textOf(paywall, R.id.currentprice);
        paywall.findViewById(R.id.confirmBtn).performClick();
        Activity pay = follow(paywall);
        pay.findViewById(R.id.payBtn).performClick();
        assertEquals("请先安装微信客户端.", lastToast());
        assertFalse(pay.isFinishing());

        // a payment that WeChat reports as cancelled: said so, and the waiting screens are not told (VIP bar kept)
        installWeChat();
        // The same PayActivity is tapped again now that WeChat is installed.
        pay.findViewById(R.id.payBtn).performClick();
        payReq();
        // errCode 0 is success; -2 is taken here as a cancel.
        Activity result = weChatAnswers(-2);
        assertEquals("支付未完成", lastToast());
        // WXPayEntryActivity finishes even after a failed answer.
        assertTrue(result.isFinishing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.viplayout).getVisibility());
        assertFalse(prefs().getBoolean("PRODUCT_A", false));
    }

    /** A category of the smart recommendation for 660 points in 河南, 理科 (保底: three of its five colleges without VIP). */
    static Activity recommendList(int category) {
        // The score, province and subject go in before the activity starts.
        prefs().putString("province", "河南");
        prefs().putString("provinceId", "41");
        prefs().putString("subject_key", "理科");
        prefs().putString("subjectId_key", "1");
        prefs().putString("score", "660");
        IntelligentRecommendationActivity recommend = start(IntelligentRecommendationActivity.class);
        textOf(recommend, R.id.baodi_count_tv);
        recommend.findViewById(category).performClick();
        return follow(recommend);
    }

    static Intent paywallIntent(String type) {
        // Product A is the VIP product, 68元.
        return new Intent().putExtra("TYPE", type).putExtra("product_type", "A");
    }

    /** Waits for the PayReq that the SDK sends to WeChat and returns it. */
    static Intent payReq() {
        final Intent[] req = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each call takes the next started intent off the queue, so a later started() no
                // longer sees the pay request.
                req[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return req[0] != null;
            }
        });
        return req[0];
    }

    /** WeChat's answer to the PayReq, as the SDK hands it to WXPayEntryActivity. */
    static Activity weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Created but not resumed; onResp is called directly, as the SDK would with WeChat's
        // answer.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        entry.onResp(resp);
        return entry;
    }

    /** How often the main screen has read the privileges (it logs each answer). */
    static int privilegeReads() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Education")) {
            if (item.msg.startsWith("checkPrivileges>>")) n++;
        }
        return n;
    }

    /** Waits for the given number of privilege reads and returns the last answer. */
    static String privilegesRead(final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // At least, since the main screen may read more than once.
                return privilegeReads() >= count;
            }
        });
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Education")) {
            // "checkPrivileges>>" has 17 characters, so substring(17) leaves the answer. Returns
            // null if nothing is logged.
            if (item.msg.startsWith("checkPrivileges>>")) last = item.msg.substring(17);
        }
        return last;
    }

    static int rows(Activity activity) {
        ListView list = colleges(activity);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static ListView colleges(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    static Object row(Activity activity, int i) {
        ListView list = colleges(activity);
        return list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    /** The category icon's drawable resource in row i. */
    static int icon(Activity activity, int i) {
        ListView list = colleges(activity);
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        // The id of the resource the icon's drawable was loaded from.
        return shadowOf(((ImageView) view.findViewById(R.id.typeimg)).getDrawable()).getCreatedFromResId();
    }
}
