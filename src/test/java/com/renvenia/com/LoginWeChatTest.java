/*
 * Covers WeChat login from end to end. Without the WeChat app the button only shows a toast. Once
 * installed, the click sends an auth request to WeChat's package with the snsapi_userinfo scope.
 * The test builds the SDK's SendAuth.Resp itself and hands it to WXEntryActivity.onResp.
 * Afterwards the login screen closes, a 40-character token is stored with no telephone, and the
 * account tab shows a WeChat nickname.
 */
package com.renvenia.com;

import android.content.Intent;

import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** WeChat login; the test plays WeChat's side with the SDK's own classes. */
public class LoginWeChatTest extends HomeSupport {

    @Test
    public void weChatCodeEndsInAStoredToken() {
        final MainActivity main = start(MainActivity.class);
        tab(main, R.id.tab_count_layout);
        final LoginActivity login = (LoginActivity) open(click(main, R.id.loginBtn));
        // click returns null here: no intent goes out while WeChat is not installed.
        assertNull(click(login, R.id.wechatlogin));
        assertEquals("请先安装微信客户端.", lastToast());

        installWeChat();
        Intent toWeChat = click(login, R.id.wechatlogin);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat answers the request with an auth code through the app's WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // nanoTime gives each run a fresh code, so no earlier run's code is reused.
        resp.code = "code-" + System.nanoTime();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        // The entry activity finishes as soon as it has handed the response on.
        assertTrue(entry.isFinishing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() && text(main, R.id.usernametv).startsWith("微信用户") && privilegesRead();
            }
        });
        assertEquals(40, prefs().getString("login_token").length());
        // A WeChat login leaves telephone_key unset.
        assertNull(prefs().getString("telephone_key"));
        assertTrue(text(main, R.id.usernametv).startsWith("微信用户"));
        assertEquals("切换账号", text(main, R.id.loginBtn));
        assertFalse(prefs().getBoolean("PRODUCT_A", true));
    }
}
