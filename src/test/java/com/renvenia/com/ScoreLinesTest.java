/*
 * Both tests open a college's score-lines screen through the detail helper of CollegeDetailTest.
 * Before that, each sets up a student with CollegeListTest.student() and logs in with a phone
 * number of its own. The first test checks the province and subject shown on arrival and the first
 * two rows, newest year first. The second changes the province and subject drop-downs by clicking
 * and picking. It checks that each choice reloads the list, or empties it with a toast where there
 * are no lines.
 */
package com.renvenia.com;

import android.app.Activity;
import android.widget.ListView;

import com.renvenia.com.activity.ScoreLinesActivity;

import org.junit.Test;

import java.util.List;

import static com.renvenia.com.CollegeListTest.pick;
import static com.renvenia.com.CollegeListTest.rows;
import static com.renvenia.com.CollegeListTest.rowsFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A college's past admission lines (ScoreLinesActivity) from the detail's first tile. */
public class ScoreLinesTest extends AppTestCase {

    @Test
    public void pastLinesLoadForTheSavedProvinceAndSubject() {
        CollegeListTest.student();
        login("13700000020");
        Activity lines = CollegeDetailTest.openTile("郑州大学", 0);
        assertTrue(lines instanceof ScoreLinesActivity);
        assertEquals("河南", textOf(lines, R.id.province));
        assertEquals("理科", textOf(lines, R.id.subject));
        List<String> rows = rows((ListView) lines.findViewById(R.id.listview), 2);
        // Each row joins every field label with its value; the 2017 row comes before the 2016 one,
        // so the list starts with the latest year.
        assertEquals("最低分 590 录取人数 39 最低排名 13889 批次 本科一批 年份 2017", rows.get(0));
        assertTrue(rows.get(1).endsWith("年份 2016"));
    }

    @Test
    public void dropDownsRequeryAndNoDataEmptiesTheList() {
        CollegeListTest.student();
        login("13700000021");
        Activity lines = CollegeDetailTest.openTile("郑州大学", 0);
        ListView list = (ListView) lines.findViewById(R.id.listview);
        rows(list, 2);

        lines.findViewById(R.id.province).performClick();
        pick("北京");
        // Picking 北京 reloads the list for that province while keeping the subject, giving exactly
        // one row whose minimum is 586.
        assertEquals(1, rowsFrom(list, "最低分 586 ").size());
        lines.findViewById(R.id.subject).performClick();
        pick("文科");
        assertEquals(1, rowsFrom(list, "最低分 588 ").size());
        assertEquals("文科", textOf(lines, R.id.subject));

        lines.findViewById(R.id.province).performClick();
        pick("天津");
        CollegeListTest.toast("暂无数据");
        assertEquals("天津", textOf(lines, R.id.province));
        assertEquals("[]", CollegeListTest.rows(list).toString()); // no rows of the other province
    }
}
