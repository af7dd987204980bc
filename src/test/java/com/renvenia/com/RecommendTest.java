/*
 * Tests recommendations by score: entering or editing the score, the college counts per category
 * on IntelligentRecommendationActivity, and each category's list on RecommendSchoolActivity with
 * and without VIP. The started intents are replayed into the next activity, so each screen gets
 * the extras its predecessor sent. Rows are read with CollegeListTest's text helpers on
 * PurchaseTest's list lookup.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.activity.CollegeDetailsActivity;
import com.renvenia.com.activity.IntelligentRecommendationActivity;
import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.RecommendSchoolActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.bean.IntelligentRecommendBean;

import org.junit.Test;

import static com.renvenia.com.CollegeListTest.rows;
import static com.renvenia.com.PurchaseTest.colleges;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recommendations for the score (IntelligentRecommendationActivity, RecommendSchoolActivity). */
public class RecommendTest extends AppTestCase {
    /**
     * Indexed by type - 1: type 1 is chongji, 2 is wentuo, 3 is baodi, matching the type carried
     * in the recommendBean extra.
     */
    private static final int[] CATEGORIES = {R.id.chongjilayout, R.id.wentuolayout, R.id.baodilayout};

    @Test
    public void scoreGivesCountsAndEachCategoryItsColleges() {
        CollegeListTest.student();
        login("13700000050");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.artificialintelligence).performClick();
        // This first tap leads to the score screen; after 680 is confirmed, the same tap below
        // leads to the counts screen.
        Activity score = follow(main);
        ((TextView) score.findViewById(R.id.score)).setText("680");
        score.findViewById(R.id.confirmBtn).performClick();
        main.findViewById(R.id.artificialintelligence).performClick();
        Activity counts = follow(main);
        assertTrue(counts instanceof IntelligentRecommendationActivity);
        assertEquals("我的成绩：河南理科(680)分", textOf(counts, R.id.recordstv));
        // The counts are chongji, wentuo and baodi, in that order.
        assertEquals("2所 2所 6所", counts(counts));

        Activity list = null;
        for (int type = 1; type <= 3; type++) {
            counts.findViewById(CATEGORIES[type - 1]).performClick();
            Intent intent = started(counts);
            assertEquals(type, ((IntelligentRecommendBean) intent.getSerializableExtra("recommendBean")).getType());
            list = start(RecommendSchoolActivity.class, intent);
            assertEquals(View.VISIBLE, list.findViewById(R.id.viplayout).getVisibility());
            // Types 1 and 2 show both their colleges and hide 0; type 3 has 6 colleges, shows 3
            // and hides 6 - 3 = 3, which the bar text states.
            assertEquals(type == 3 ? 3 : 2, rows(colleges(list), type == 3 ? 3 : 2).size());
            assertEquals("还有" + (type == 3 ? 3 : 0) + "所院校未显示，开通VIP即可查看", textOf(list, R.id.viptext));
        }
        // list still holds the last category opened in the loop, the baodi list.
        assertEquals("武汉大学 理科 本科一批 641 · 最低分 658 · 最高分 646 · 平均分", rows(colleges(list)).get(0));
        CollegeListTest.tap(colleges(list), 1);
        Intent detail = started(list);
        assertEquals(CollegeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The schoolId extra carries the college name.
        assertEquals("武汉大学", detail.getStringExtra("schoolId"));
        list.findViewById(R.id.confirmBtn).performClick();
        Intent paywall = started(list);
        assertEquals(WebActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("html_major", paywall.getStringExtra("TYPE"));
        assertEquals("A", paywall.getStringExtra("product_type"));
    }

    @Test
    public void editingTheScoreRequestsAgainAndAnEmptyCategoryStaysShut() {
        CollegeListTest.student();
        login("13700000051");
        // With the score already stored, the counts screen opens directly for 680 without the
        // score screen.
        prefs().putString("score", "680");
        Activity counts = start(IntelligentRecommendationActivity.class);
        textOf(counts, R.id.baodi_count_tv);
        counts.findViewById(R.id.recordslayout).performClick();
        Activity score = follow(counts);
        assertEquals("680", textOf(score, R.id.score));
        ((TextView) score.findViewById(R.id.score)).setText("600");
        score.findViewById(R.id.confirmBtn).performClick();
        assertEquals("600", prefs().getString("score"));
        // The counts screen still open behind is expected to update to the counts for 600.
        waitText(counts, R.id.baodi_count_tv, "2所");
        assertEquals("我的成绩：河南理科(600)分", textOf(counts, R.id.recordstv));
        assertEquals("0所 1所 2所", counts(counts));

        // The chongji category has 0 colleges for 600, so its tap only toasts the network error
        // and starts nothing.
        counts.findViewById(R.id.chongjilayout).performClick();
        assertEquals(counts.getString(R.string.network_error), lastToast());
        assertNull(started(counts));
    }

    @Test
    public void vipSeesEveryCollegeWithoutTheBar() {
        CollegeListTest.student();
        becomeVip("13700000052");
        prefs().putString("score", "680");
        Activity counts = start(IntelligentRecommendationActivity.class);
        // As a VIP, the baodi list shows all six colleges without the bar; the first word of the
        // sixth row is the college name.
        assertEquals("6所", waitText(counts, R.id.baodi_count_tv, "6所"));
        counts.findViewById(R.id.baodilayout).performClick();
        Activity list = follow(counts);
        assertEquals(View.GONE, list.findViewById(R.id.viplayout).getVisibility());
        assertEquals("河南农业大学", rows(colleges(list), 6).get(5).split(" ")[0]);
    }

    private static String counts(Activity counts) {
        // Joins the three counts with spaces, in the order chongji, wentuo, baodi.
        return textOf(counts, R.id.chongji_count_tv) + " " + textOf(counts, R.id.wentuo_count_tv) + " "
                + textOf(counts, R.id.baodi_count_tv);
    }
}
