/*
 * Drives the career screens the way a user would and checks what each one shows. A VIP user goes
 * from the main screen to the career menu, then to the full list (occupation_key 1), then to one
 * career and its related majors. Each of the three top lists is opened through top(), which checks
 * the list's occupation_key and returns its title plus its first row. A logged-in user who is not
 * VIP gets WebActivity with TYPE html and product_type A from all four tiles. The expected row
 * strings join the named fields with "|", in the order the ids are passed.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.OccupationActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.bean.OccupationBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.renvenia.com.NewsTest.listOf;
import static com.renvenia.com.NewsTest.rows;
import static com.renvenia.com.NewsTest.tap;
import static org.junit.Assert.assertEquals;

/** Careers, a VIP feature; the lists, a career's related majors, and the paywall for users who have not paid. */
public class CareerTest extends AppTestCase {

    @Test
    public void aCareerShowsItsRelatedMajors() {
        becomeVip("13600000004");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.queryrecords).performClick();
        Activity careers = follow(main);
        careers.findViewById(R.id.occupationlayout).performClick();
        Activity list = follow(careers);
        // The full career list is type 1; the top lists in the next test use 2, 3 and 4, so this
        // extra is what tells the list screen which list to load.
        assertEquals(1, list.getIntent().getIntExtra("occupation_key", 0));
        assertEquals("职业选专业", text(list, R.id.titletv));
        ListView rows = listOf(list, R.id.listview);
        assertEquals("软件工程师|计算机|15000|毕业5年后月薪",
                rows(rows, 10, R.id.occupationtv, R.id.category, R.id.ratiotv, R.id.tv).get(0));

        // Row 0 is 软件工程师, so the career opened next should carry id "1" in its serialized
        // OccupationBean.
        tap(rows, 0);
        Activity career = follow(list);
        assertEquals("1", ((OccupationBean) career.getIntent().getSerializableExtra("occupationBean")).getId());
        // The back button is labelled with the list's title, 职业选专业, which shows the career screen
        // knows where it came from.
        assertEquals("职业选专业", text(career, R.id.btn_back));
        assertEquals("软件工程师|计算机|负责软件系统的需求分析、设计、编码和测试。", text(career, R.id.occupation) + "|"
                + text(career, R.id.major) + "|" + text(career, R.id.content));
        assertEquals(Arrays.asList("软件工程|95%", "计算机科学与技术|90%"),
                rows(listOf(career, R.id.listview), 2, R.id.professionl, R.id.ratiotv));
    }

    @Test
    public void eachTopListShowsItsOwnValue() {
        becomeVip("13600000005");
        OccupationActivity careers = start(OccupationActivity.class);
        // The value column changes meaning per list, and the fourth field names it: 97% is a 本科比例
        // on list 2, while 16000 is a 毕业5年后月薪 on list 4.
        assertEquals("高学历人才 临床医生|医疗卫生|97%|本科比例", top(careers, R.id.gaoxuelilayout, 2));
        assertEquals("女生喜欢的职业 护士|医疗卫生|90%|女生比例", top(careers, R.id.girloccupationlayout, 3));
        assertEquals("薪酬最高 金融分析师|金融|16000|毕业5年后月薪", top(careers, R.id.moneyoccupationlayout, 4));
    }

    @Test
    public void withoutVipEveryListOpensThePaywall() {
        login("13600000006");
        OccupationActivity careers = start(OccupationActivity.class);
        // Declared outside the loop so that, after the loop, it holds the intent from the last
        // tile (moneyoccupationlayout), which the test then starts.
        Intent paywall = null;
        for (int tile : new int[]{R.id.occupationlayout, R.id.gaoxuelilayout, R.id.girloccupationlayout,
                R.id.moneyoccupationlayout}) {
            careers.findViewById(tile).performClick();
            paywall = started(careers);
            assertEquals(WebActivity.class.getName(), paywall.getComponent().getClassName());
            assertEquals("html|A", paywall.getStringExtra("TYPE") + "|" + paywall.getStringExtra("product_type"));
        }
        WebActivity page = start(WebActivity.class, paywall);
        // As in CollegeDetailTest.detail(), the text is read and discarded so that the page has
        // its price before the VIP panel's visibility is checked.
        textOf(page, R.id.currentprice);
        assertEquals(View.VISIBLE, page.findViewById(R.id.viplayout).getVisibility());
    }

    /** Opens a top list: its title and its first row (name, category, value, what the value is). */
    private static String top(OccupationActivity careers, int tile, int type) {
        careers.findViewById(tile).performClick();
        Activity list = follow(careers);
        // Fails here, before any rows are read, if a tile opens the list with the wrong type; for
        // example, girloccupationlayout must pass 3.
        assertEquals(type, list.getIntent().getIntExtra("occupation_key", 0));
        List<String> rows = rows(listOf(list, R.id.listview), 5, R.id.occupationtv, R.id.category, R.id.ratiotv, R.id.tv);
        // Title and first row are joined by one space, e.g. "高学历人才 临床医生|医疗卫生|97%|本科比例".
        return text(list, R.id.titletv) + " " + rows.get(0);
    }
}
