/*
 * Covers login with an SMS code. A score saved while logged out stays local until a phone login;
 * then the token, telephone and profile are stored and the score is uploaded. The code button
 * counts down from 61s and issues no new code meanwhile, and stopping and restarting the activity
 * resets it. Empty fields and a wrong code are refused with toasts and no token.
 * StubServer.lastCode reads the code the stub server issued for a number, so the test can type
 * that code or pick one that differs from it.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.ModifyScoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login with the SMS code, from the account tab, with a score saved while logged out. */
public class LoginPhoneTest extends HomeSupport {

    @Test
    public void phoneLoginStoresTheTokenAndUploadsTheSavedScore() {
        final MainActivity main = start(MainActivity.class);
        // a score saved while logged out (the recommendation screen's score row) is only kept
        Activity edit = start(ModifyScoreActivity.class, new Intent().putExtra("score", prefs().getString("score")));
        type(edit, R.id.score, "555");
        click(edit, R.id.confirmBtn);
        assertEquals("555", text(main, R.id.scoretv));
        // post_success stays false because the score is only kept locally.
        assertFalse(prefs().getBoolean("post_success"));

        tab(main, R.id.tab_count_layout);
        final LoginActivity login = (LoginActivity) open(click(main, R.id.loginBtn));
        type(login, R.id.phonenumberEd, "13900000005");
        click(login, R.id.getCodeBtn);
        assertEquals("61s", waitText(login, R.id.getCodeBtn, "61s"));
        assertEquals("验证码已发送", lastToast());
        // Ten seconds of looper time take the countdown from 61s to 51s, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("51s", text(login, R.id.getCodeBtn));
        final String code = StubServer.lastCode("13900000005");
        click(login, R.id.getCodeBtn); // locked during the countdown
        // No new code was issued: the last code for the number is unchanged.
        assertEquals(code, StubServer.lastCode("13900000005"));

        type(login, R.id.verifyEd, code);
        click(login, R.id.loginBtn);
        // Waits for three results that arrive separately: the score upload, the profile on the
        // account tab and the privileges read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getBoolean("post_success") && text(main, R.id.usernametv).equals("用户0005")
                        && privilegesRead();
            }
        });
        assertTrue(login.isFinishing());
        // The stored token is 40 characters long.
        assertEquals(40, prefs().getString("login_token").length());
        assertEquals("13900000005", prefs().getString("telephone_key"));
        assertEquals("用户0005", text(main, R.id.usernametv)); // the profile reached the account tab
        assertEquals("切换账号", text(main, R.id.loginBtn));
        assertFalse(prefs().getBoolean("PRODUCT_A", true)); // the main screen read the privileges
        assertTrue(prefs().getBoolean("post_success")); // the saved score was uploaded
    }

    @Test
    public void leavingDuringTheCountdownFreesTheCodeButton() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.phonenumberEd, "13900000012");
        click(login, R.id.getCodeBtn);
        assertEquals("61s", waitText(login, R.id.getCodeBtn, "61s"));
        controller.pause().stop(); // the user reads the text message, then comes back
        controller.restart().start().resume();
        // After stop and restart the button shows its idle label, so the countdown was cancelled,
        // and a new request starts another 61s.
        assertEquals("获取验证码", text(login, R.id.getCodeBtn));
        click(login, R.id.getCodeBtn);
        assertEquals("61s", waitText(login, R.id.getCodeBtn, "61s"));
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() {
        LoginActivity login = start(LoginActivity.class);
        // Each button checks its own field first: the code button checks the phone, and the login
        // button checks the code before the phone, as the third click shows with a code but no
        // phone.
        click(login, R.id.getCodeBtn);
        assertEquals("手机号不能为空", lastToast());
        click(login, R.id.loginBtn);
        assertEquals("验证码不能为空", lastToast());
        type(login, R.id.verifyEd, "123456");
        click(login, R.id.loginBtn);
        assertEquals("手机号不能为空", lastToast());

        type(login, R.id.phonenumberEd, "13900000006");
        click(login, R.id.getCodeBtn);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.lastCode("13900000006") != null;
            }
        });
        // Picks a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // else 000000.
        String wrong = StubServer.lastCode("13900000006").equals("000000") ? "111111" : "000000";
        type(login, R.id.verifyEd, wrong);
        click(login, R.id.loginBtn);
        // The refusal comes back asynchronously, so the toast is polled for before the state is
        // checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(lastToast());
            }
        });
        assertEquals("验证码错误", lastToast());
        // No token is stored, and the login screen stays open.
        assertNull(prefs().getString("login_token"));
        assertFalse(login.isFinishing());
    }
}
