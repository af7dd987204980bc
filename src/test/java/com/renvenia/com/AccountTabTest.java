/*
 * Drives the account tab of MainActivity through login, logout, settings, the rate row and the
 * orders screen, checking texts, toasts and the intents each click starts. Logged-in states are
 * reached with the shared login and becomeVip helpers. The logged-out state is checked both on
 * screen and in the stored token and the application's user bean.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.renvenia.com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab ("我的"), its settings and its orders. */
public class AccountTabTest extends HomeSupport {

    private static MainActivity accountTab() {
        MainActivity main = start(MainActivity.class);
        // Waits until the header can be in its final state: either no token is stored, or the user
        // bean for the stored token has been loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getString("login_token") == null || EducationApplication.getsInstance().getUb() != null;
            }
        });
        tab(main, R.id.tab_count_layout);
        return main;
    }

    private static void assertLoggedOut(Activity main) {
        assertEquals("登录可以修改成绩", text(main, R.id.usernametv));
        assertEquals("登录", text(main, R.id.loginBtn));
        // Logout must clear both the stored token and the in-memory user, not only the header.
        assertNull(prefs().getString("login_token"));
        assertNull(EducationApplication.getsInstance().getUb());
    }

    @Test
    public void headerShowsTheProfileAndSwitchAccountForgetsIt() {
        MainActivity main = accountTab();
        assertLoggedOut(main);
        assertNull(((ImageView) main.findViewById(R.id.avatar)).getDrawable());
        assertEquals("LoginActivity", target(click(main, R.id.loginBtn)));

        login("13900000007");
        // The header updates only after the login answer arrives, so the test polls for the name.
        assertEquals("用户0007", waitText(main, R.id.usernametv, "用户0007"));
        assertNotNull(((ImageView) main.findViewById(R.id.avatar)).getDrawable()); // Picasso loads the avator

        // Once the user is logged in, the same button switches account: it logs out and opens
        // LoginActivity.
        assertEquals("LoginActivity", target(click(main, R.id.loginBtn))); // "切换账号"
        assertEquals("已退出登录", lastToast());
        assertLoggedOut(main);
    }

    @Test
    public void settingsClearCacheAboutAndLogout() {
        login("13900000008");
        MainActivity main = accountTab();
        assertEquals("用户0008", text(main, R.id.usernametv));
        Activity settings = open(click(main, R.id.settingsLayout));
        // Clearing the cache opens no screen and only shows a toast.
        assertNull(click(settings, R.id.cleancachelayout));
        assertEquals("清除成功", lastToast());
        Activity about = open(click(settings, R.id.aboutlayout));
        assertTrue(text(about, R.id.content).startsWith("高考志愿"));

        assertEquals("LoginActivity", target(click(settings, R.id.loginoutlayout)));
        assertEquals("已退出登录", lastToast());
        assertLoggedOut(main);
    }

    @Test
    public void ordersNeedLoginAndVipAndTheRateRowOpensTheStore() {
        MainActivity main = accountTab();
        assertEquals("LoginActivity", target(click(main, R.id.orderLayout)));
        Intent rate = click(main, R.id.highopinionLayout);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.renvenia.com", rate.getDataString());
        // From here on Robolectric only starts activities that resolve, so the market intent finds
        // no handler and the app shows its fallback toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device without an app store
        assertNull(click(main, R.id.highopinionLayout));
        assertEquals("未找到应用市场", lastToast());

        login("13900000009");
        // A logged-in user without VIP stays on this tab and only gets a toast.
        assertNull(click(main, R.id.orderLayout));
        assertEquals("您还未开通VIP权限哦~", lastToast());
    }

    @Test
    public void aVipSeesTheOrderDates() throws Exception {
        becomeVip("13900000010");
        MainActivity main = accountTab();
        Activity orders = open(click(main, R.id.orderLayout));
        Calendar day = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        // The order's validity starts today and ends 365 days later, both formatted yyyyMMdd; the
        // expected values are computed the same way, so the test holds on any day.
        assertEquals("生效日期：" + f.format(day.getTime()), textOf(orders, R.id.begin_expirydate));
        day.add(Calendar.DAY_OF_MONTH, 365);
        assertEquals("失效日期：" + f.format(day.getTime()), textOf(orders, R.id.end_expirydate));
        // Shows that the privileges were fetched with the login token.
        assertTrue(tokenUrls().contains("https://edu-app.example/api/privileges"));

        prefs().putString("login_token", "0000000000000000000000000000000000000000"); // the login expired
        orders = open(click(main, R.id.orderLayout));
        // Waits for the request made with the replaced token and applies its answer before
        // checking that the begin date was left empty.
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(orders, R.id.begin_expirydate));
    }
}
