/*
 * Hosts ExaminationFragment in a bare FragmentActivity through host() and drives its shortcuts.
 * The tips shortcut lists four tips and opens one. The news shortcut shows the saved province's
 * news and switches province through an AlertDialog list. The shortcut table is checked twice:
 * logged out, every entry starts LoginActivity with a toast; logged in, each starts its screen
 * with the expected TYPE and product_type. After becomeVip, two entries change their TYPE.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.renvenia.com.activity.BaokaoSkillActivity;
import com.renvenia.com.activity.CityActivity;
import com.renvenia.com.activity.IntelligentRecommendationActivity;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.ModifyScoreActivity;
import com.renvenia.com.activity.NewsActivity;
import com.renvenia.com.activity.OccupationActivity;
import com.renvenia.com.activity.ProfessionalActivity;
import com.renvenia.com.activity.TouDangQueryActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.fragment.ExaminationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.renvenia.com.NewsTest.listOf;
import static com.renvenia.com.NewsTest.rows;
import static com.renvenia.com.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * ExaminationFragment, the older home page that no code shows, hosted by a caller (instead of MainFragment), with its
 * shortcuts, among them BaokaoSkillActivity (tips → SkillsActivity) and NewsActivity (province news → NewsDetailsActivity).
 */
public class ExaminationTest extends AppTestCase {

    @Test
    public void tipsShortcutOpensATip() {
        login("13600000007");
        FragmentActivity home = host(ExaminationFragment.newInstance());
        home.findViewById(R.id.baokaoskilllayout).performClick();
        Activity tips = follow(home);
        assertEquals("报考技巧", text(tips, R.id.titletv));
        ListView list = listOf(tips, R.id.listview);
        assertEquals(Arrays.asList("如何根据位次选择院校", "专业选择的三个原则", "提前批志愿填报须知", "看懂招生章程"),
                rows(list, 4, R.id.news_tv));
        tap(list, 2);
        Activity tip = follow(tips);
        assertEquals("3", tip.getIntent().getStringExtra("list_item_id"));
        assertEquals("提前批志愿填报须知", textOf(tip, R.id.title));
        assertEquals("提前批录取在一本之前", textOf(tip, R.id.content).substring(0, 10));
    }

    @Test
    public void newsShortcutShowsTheProvinceNewsAndItsPicker() {
        login("13600000008");
        start(CityActivity.class); // the province list that the app keeps from the province picker
        // Waits until CityActivity has saved province_data, which the news screen's province
        // picker reads.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getString("province_data") != null;
            }
        });
        prefs().putString("province", "河南");
        FragmentActivity home = host(ExaminationFragment.newInstance());
        home.findViewById(R.id.newslayout).performClick();
        Activity news = follow(home);
        assertEquals("高考资讯|河南", text(news, R.id.titletv) + "|" + text(news, R.id.selectlayout));
        ListView list = listOf(news, R.id.listview);
        assertEquals(Arrays.asList("郑州大学新校区图书馆开放", "用位次法估算录取可能性", "河南省高考成绩查询时间公布",
                "河南省普通高校招生工作规定发布"), rows(list, 4, R.id.news_tv));

        news.findViewById(R.id.selectlayout).performClick();
        // The picker lists 31 provinces; item 10 is 浙江, which leaves a single news item.
        assertEquals(31, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        assertEquals("浙江", text(news, R.id.selectlayout));
        assertEquals(Arrays.asList("浙江省新高考选考科目说明"), rows(list, 1, R.id.news_tv));
        tap(list, 0);
        Activity item = follow(news);
        assertEquals("高考资讯", text(item, R.id.titletv));
        assertEquals("浙江省实行语数外加三门选考科目的考试模式。\n考生可从七门科目中任选三门。", text(item, R.id.content));
    }

    @Test
    public void shortcutsAskForLoginThenOpenTheirScreens() {
        prefs().putString("province", "河南");
        prefs().putString("subject_key", "理科");
        prefs().putString("score", "600");
        FragmentActivity home = host(ExaminationFragment.newInstance());
        assertEquals("河南 理科 600", text(home, R.id.provincetv) + " " + text(home, R.id.subjecttv) + " "
                + text(home, R.id.scoretv));
        // Each row holds a view id, the activity it must start, and the TYPE extra it must pass,
        // or null if none.
        Object[][] shortcuts = {
                {R.id.provincelayout, ModifyScoreActivity.class, null},
                {R.id.artificialintelligence, IntelligentRecommendationActivity.class, null},
                {R.id.queryrecords, OccupationActivity.class, null},
                {R.id.querymajor, ProfessionalActivity.class, null},
                {R.id.baokaoskilllayout, BaokaoSkillActivity.class, null},
                {R.id.newslayout, NewsActivity.class, null},
                {R.id.collegeranklayout, TouDangQueryActivity.class, null},
                {R.id.queryprovincerecord, WebActivity.class, "batchquery"},
                {R.id.majorranklayout, WebActivity.class, "rank"},
                {R.id.checkpointlayout, WebActivity.class, "check_point"},
                {R.id.testprofessional, WebActivity.class, "html_major"},
                {R.id.majorlayout, WebActivity.class, "html_major"},
                {R.id.banner, WebActivity.class, "html_major"},
                {R.id.youhuiimg, WebActivity.class, "html_major"}};
        for (Object[] s : shortcuts) {
            home.findViewById((Integer) s[0]).performClick();
            assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
            assertEquals("请先登录", lastToast());
        }

        login("13600000009");
        for (Object[] s : shortcuts) {
            home.findViewById((Integer) s[0]).performClick();
            Intent open = started(home);
            assertEquals(((Class<?>) s[1]).getName(), open.getComponent().getClassName());
            assertEquals(s[2], open.getStringExtra("TYPE"));
            // product_type is "A" only for html_major entries and null for the rest, e.g. "rank"
            // gives null.
            assertEquals(s[2] == null ? null : "html_major".equals(s[2]) ? "A" : null, open.getStringExtra("product_type"));
        }
        home.findViewById(R.id.provincelayout).performClick();
        // The province shortcut carries the saved score, "600", to ModifyScoreActivity.
        assertEquals("600", started(home).getStringExtra("score"));

        // a paying user gets the VIP pages instead of the paywall
        becomeVip("13600000009");
        home.findViewById(R.id.testprofessional).performClick();
        // After becoming VIP, these two shortcuts switch from html_major to their own page types.
        assertEquals("testprofessional", started(home).getStringExtra("TYPE"));
        home.findViewById(R.id.majorlayout).performClick();
        assertEquals("yifenyiduan", started(home).getStringExtra("TYPE"));
    }

    /** A caller's activity with the fragment in it (Robolectric's own FragmentActivity). */
    static FragmentActivity host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, so it is ready to hold a
        // fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist as soon as host() returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }
}
