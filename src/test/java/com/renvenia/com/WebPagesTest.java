package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Every TYPE of WebActivity loads its page or asset, with the title and the VIP bar that the code sets. */
public class WebPagesTest extends HomeSupport {

    /** The page of the intent: checks TYPE, the loaded URL, the title from the WebView and the VIP bar. */
    private static Activity page(Intent intent, String type, String url, boolean vipBar) {
        // TYPE is checked on the intent before opening, so a wrong button fails here rather than
        // on a mismatched URL.
        assertEquals(type, intent.getStringExtra("TYPE"));
        Activity page = open(intent);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric loads no page, so the title callback is fired by hand with the WebView's own
        // title, as a real load would report it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, web.getTitle()); // as the WebView reports it
        assertEquals(web.getTitle(), text(page, R.id.titletv));
        assertEquals(vipBar, page.findViewById(R.id.viplayout).getVisibility() == View.VISIBLE);
        if (vipBar) {
            assertEquals("68", textOf(page, R.id.currentprice));
        }
        return page;
    }

    @Test
    public void eachTypeLoadsItsPage() {
        // the paywall of the careers screen, for a user who is not logged in
        Intent careers = new Intent().setClassName("com.renvenia.com", WebActivity.class.getName());
        Activity paywall = page(careers.putExtra("TYPE", "html").putExtra("product_type", "A"), "html",
                "file:///android_asset/MajorPayIntro.html", true);
        // Without a login the buy button only leads to LoginActivity, with a toast asking to log
        // in first.
        assertEquals("LoginActivity", target(click(paywall, R.id.confirmBtn)));
        assertEquals("请先登录", lastToast());

        // From here on the user is a VIP, so the remote pages below show no VIP bar.
        becomeVip("13900000011");
        MainActivity main = start(MainActivity.class);
        String site = "http://zyb.example";
        page(click(main, R.id.collegetv), "query_method", site + "/chafen/CheckPoint.html", false);
        page(click(main, R.id.majorranktv), "rank", site + "/rank/rank.html", false);
        page(click(main, R.id.queryprovincerecord), "batchquery", site + "/h5/batchQuery.html", false);
        page(click(main, R.id.majortv), "yifenyiduan", site + "/yfyd/yifenyiduan.html", false);
        page(click(main, R.id.testprofessional), "testprofessional", site + "/mbti", false);
        // the banner for a VIP: the paywall page with its button greyed out and inactive
        Activity bought = page(click(main, R.id.youhuiimg), "html_major", "file:///android_asset/MajorPayIntro.html",
                true);
        assertFalse(bought.findViewById(R.id.confirmBtn).hasOnClickListeners());

        // contactLayout sits under the tab_count_layout tab, so that tab is shown before the
        // click.
        tab(main, R.id.tab_count_layout);
        page(click(main, R.id.contactLayout), "contact_type", site + "/aboutus", false);
    }
}
