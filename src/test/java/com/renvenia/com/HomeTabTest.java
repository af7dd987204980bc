/*
 * Checks MainActivity. A logged-in start stores the category tags, the user profile and the
 * PRODUCT_A flag. Each of the four tab layouts shows one fragment and highlights only its own text
 * and icon, and a recreated activity keeps two fragments with only the home one visible. The home
 * cards open a college page and a major page. Every shortcut sends a logged-out user to
 * LoginActivity and a logged-in user without VIP to the screen listed in OPENS. Back finishes even
 * an activity below the main screen.
 */
package com.renvenia.com;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.SettingsActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.activity.WebZhuanYeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the home tab (cards and shortcut gates) and back leaving the app. */
public class HomeTabTest extends HomeSupport {

    /**
     * Same length and order as OPENS: the shortcut test walks both by index, so a new shortcut
     * needs its row in OPENS at the same place.
     */
    private static final int[] SHORTCUTS = {R.id.queryrecords, R.id.querymajor, R.id.collegeranktv, R.id.collegetv,
            R.id.majorranktv, R.id.queryprovincerecord, R.id.majortv, R.id.testprofessional, R.id.youhuiimg,
            R.id.provincelayout, R.id.artificialintelligence};
    // what each shortcut opens for a logged-in user without VIP: screen, TYPE
    private static final String[][] OPENS = {{"OccupationActivity", null}, {"ProfessionalActivity", null},
            {"TouDangQueryActivity", null}, {"WebActivity", "query_method"}, {"WebActivity", "rank"},
            {"WebActivity", "batchquery"}, {"WebActivity", "html_major"}, {"WebActivity", "html_major"},
            {"WebActivity", "html_major"}, {"ModifyScoreActivity", null}, {"ModifyScoreActivity", null}};

    @Test
    public void tabsSwitchAndALoggedInStartReadsPrivilegesCategoriesAndProfile() {
        login("13900000002");
        MainActivity main = start(MainActivity.class);
        // Waits for three start-up results that can land in any order: the category tags saved,
        // the profile set on the application, and PRODUCT_A written.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getString("CATEGORYTAG_KEY") != null && EducationApplication.getsInstance().getUb() != null
                        && privilegesRead();
            }
        });
        assertTrue(prefs().getList("CATEGORYTAG_KEY", String[].class).size() > 0);
        assertEquals("用户0002", EducationApplication.getsInstance().getUb().getNickname());
        // Passing true as the default means the check passes only when PRODUCT_A was stored as
        // false.
        assertFalse(prefs().getBoolean("PRODUCT_A", true));
        assertTrue(tokenUrls().contains("https://api.example/api/users/myinfo"));

        int[] tabs = {R.id.tab_homepage_layout, R.id.tab_discover_layout, R.id.tab_count_layout, R.id.tab_news_layout};
        int[] texts = {R.id.tab_homepage_text, R.id.tab_discover_text, R.id.tab_count_text, R.id.tab_news_text};
        int[] images = {R.id.tab_homepage_img, R.id.tab_discover_img, R.id.tab_count_img, R.id.tab_news_img};
        // The news tab's pressed icon is discover_tab_pressed, so index 3 expects that drawable.
        int[] pressed = {R.drawable.home_tab_pressed, R.drawable.discover_tab_pressed, R.drawable.count_tab_pressed,
                R.drawable.discover_tab_pressed};
        String[] fragments = {"mMainFragment", "mCollegeFragment", "mMyCountFragment", "mNewsFragment"};
        // Visits discover, count and news, then returns home, so each tab is both entered and
        // left. After each click only the fragment at index t is visible, with its text in
        // lightblue and its icon the pressed drawable; the other three show none of these.
        for (int t : new int[]{1, 2, 3, 0}) {
            tab(main, tabs[t]);
            for (int i = 0; i < 4; i++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(fragments[i]);
                assertEquals(fragments[i], i == t, f != null && f.isVisible());
                int color = ((TextView) main.findViewById(texts[i])).getCurrentTextColor();
                assertEquals(i == t, color == main.getResources().getColor(R.color.lightblue));
                // getCreatedFromResId gives the resource the drawable was loaded from, which is
                // compared with the pressed icon.
                int icon = shadowOf(((ImageView) main.findViewById(images[i])).getDrawable()).getCreatedFromResId();
                assertEquals(i == t, icon == pressed[i]);
            }
        }
    }

    @Test
    public void anExpiredTokenLeavesTheAccountTabLoggedOut() throws Exception {
        // A token is stored before the main screen starts, so its start-up requests carry it; the
        // requests are finished and the looper idled before the account tab is read.
        prefs().putString("login_token", "0000000000000000000000000000000000000000");
        MainActivity main = start(MainActivity.class);
        finishRequests();
        shadowOf(Looper.getMainLooper()).idle();
        tab(main, R.id.tab_count_layout);
        assertEquals("登录", text(main, R.id.loginBtn));
        // Again a default of true: only a stored false passes.
        assertFalse(prefs().getBoolean("PRODUCT_A", true));
    }

    @Test
    public void aRecreatedMainScreenShowsOnlyItsHomeTab() {
        // setup takes the activity through create, start and resume; the discover tab is shown
        // before recreate, so the new activity holds two added fragments yet shows only home.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tab(controller.get(), R.id.tab_discover_layout);
        MainActivity main = controller.recreate().get(); // a rotation
        shadowOf(Looper.getMainLooper()).idle();
        int added = 0, shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            added += f == null ? 0 : 1;
            shown += f != null && f.isVisible() ? 1 : 0;
        }
        // Counts only non-null entries from getFragments: the home fragment and the discover
        // fragment added before recreating.
        assertEquals(2, added);
        assertEquals(1, shown);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mMainFragment").isVisible());
    }

    @Test
    public void homeCardsOpenTheCollegeAndTheMajorPage() {
        MainActivity main = start(MainActivity.class);
        final RecyclerView schools = (RecyclerView) main.findViewById(R.id.fel_rv_school_item);
        final RecyclerView majors = (RecyclerView) main.findViewById(R.id.fel_rv_salary_item);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return schools.getAdapter() != null && majors.getAdapter() != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The school card at position 1 is used; its name text is the value expected under
        // schoolId.
        RecyclerView.ViewHolder school = schools.findViewHolderForAdapterPosition(1);
        school.itemView.performClick();
        Intent detail = started(main);
        assertEquals("CollegeDetailsActivity", target(detail));
        assertEquals(((TextView) school.itemView.findViewById(R.id.nameTextView)).getText(),
                detail.getStringExtra("schoolId"));

        RecyclerView.ViewHolder major = majors.findViewHolderForAdapterPosition(0);
        major.itemView.performClick();
        WebZhuanYeActivity page = (WebZhuanYeActivity) follow(main);
        String name = ((TextView) major.itemView.findViewById(R.id.hma_tv_major)).getText().toString();
        assertEquals("zhuan_ye_xiang_qing", page.getIntent().getStringExtra("TYPE"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        // Reporting 100 percent progress stands for the local page having loaded; after 100 ms of
        // looper time the screen calls the page script with the major name taken from the card.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the page has loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("javascript:VueCheckListInit('" + name + "')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shortcutsAskForLoginThenOpenTheirScreensOrThePaywall() {
        MainActivity main = start(MainActivity.class);
        // Logged out, every shortcut opens LoginActivity, and only the province row, the AI
        // shortcut and the offer image also show 请先登录; ShadowToast.reset clears the previous
        // toast, so lastToast is null for the others.
        for (int id : SHORTCUTS) {
            ShadowToast.reset();
            assertEquals("LoginActivity", target(click(main, id)));
            boolean toast = id == R.id.provincelayout || id == R.id.artificialintelligence || id == R.id.youhuiimg;
            assertEquals(toast ? "请先登录" : null, lastToast());
        }

        login("13900000003");
        // Logged in, shortcut i opens OPENS[i][0] with TYPE OPENS[i][1], and only html_major
        // entries also carry product_type A; for example, index 6 (majortv) opens WebActivity with
        // html_major and A.
        for (int i = 0; i < SHORTCUTS.length; i++) {
            Intent opened = click(main, SHORTCUTS[i]);
            assertEquals(OPENS[i][0], target(opened));
            assertEquals(OPENS[i][1], opened.getStringExtra("TYPE"));
            assertEquals("html_major".equals(OPENS[i][1]) ? "A" : null, opened.getStringExtra("product_type"));
        }
        // Opening the majortv intent shows the paywall: the pay-intro asset page, the VIP bar and
        // a current price of 68.
        WebActivity paywall = (WebActivity) open(click(main, R.id.majortv));
        assertEquals("file:///android_asset/MajorPayIntro.html",
                shadowOf((WebView) paywall.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(paywall.findViewById(R.id.viplayout).isShown());
        assertEquals("68", textOf(paywall, R.id.currentprice));
    }

    @Test
    public void backOnTheMainScreenLeavesTheApp() {
        // SettingsActivity is started first so it lies below the main screen; back must finish
        // both, not only the top one.
        SettingsActivity below = start(SettingsActivity.class);
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(below.isFinishing());
    }
}
