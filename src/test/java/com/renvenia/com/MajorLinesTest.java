/*
 * Drives the college major-admission-lines screen, reached as the fourth tile (index 3) of the
 * college detail, for a VIP user and checks the text of its list rows. Both tests open the screen
 * through CollegeDetailTest.openTile and read rows with CollegeListTest's helpers. The second test
 * works through the year, subject and province drop-downs in turn and checks that each pick
 * reloads the list while the earlier picks stay in effect.
 */
package com.renvenia.com;

import android.app.Activity;
import android.widget.ListView;

import com.renvenia.com.activity.MajorLinesActivity;

import org.junit.Test;

import java.util.List;

import static com.renvenia.com.CollegeListTest.pick;
import static com.renvenia.com.CollegeListTest.rows;
import static com.renvenia.com.CollegeListTest.rowsFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A college's major admission lines (MajorLinesActivity), the detail's fourth tile, for a VIP. */
public class MajorLinesTest extends AppTestCase {

    @Test
    public void vipSeesTheMajorLinesOfTheFirstYear() {
        CollegeListTest.student();
        becomeVip("13700000030");
        Activity lines = CollegeDetailTest.openTile("郑州大学", 3);
        assertTrue(lines instanceof MajorLinesActivity);
        assertEquals("2016", textOf(lines, R.id.date));
        List<String> rows = rows((ListView) lines.findViewById(R.id.listview), 2);
        assertEquals("专业 计算机科学与技术 最高分 627 平均分 621 批次 本科一批", rows.get(0));
        assertTrue(rows.get(1).startsWith("专业 软件工程 最高分 623"));
    }

    @Test
    public void thePickedYearIsSentAndKeptByTheOtherDropDowns() {
        CollegeListTest.student();
        becomeVip("13700000031");
        Activity lines = CollegeDetailTest.openTile("郑州大学", 3);
        ListView list = (ListView) lines.findViewById(R.id.listview);
        // The first year's rows are read before any pick, so the checks that follow start from a
        // loaded list.
        rows(list, 2);

        lines.findViewById(R.id.date).performClick();
        pick("2015");
        List<String> rows = rowsFrom(list, "专业 计算机科学与技术 最高分 612 ");
        assertTrue(rows.get(1).startsWith("专业 土木工程 最高分 605"));
        assertEquals("2015", textOf(lines, R.id.date));

        lines.findViewById(R.id.subject).performClick();
        pick("文科");
        // Year 2015 is still in effect here, and 文科 gives a single row.
        assertEquals(1, rowsFrom(list, "专业 法学 最高分 590 ").size());

        lines.findViewById(R.id.subject).performClick();
        pick("理科");
        lines.findViewById(R.id.date).performClick();
        // Subject 理科 was picked back first, so this 2014 row also shows that the subject pick
        // survives a year change.
        pick("2014");
        assertEquals(1, rowsFrom(list, "专业 计算机科学与技术 最高分 618 ").size());

        lines.findViewById(R.id.province).performClick();
        pick("北京");
        CollegeListTest.toast("暂无数据");
        assertEquals("[]", CollegeListTest.rows(list).toString()); // no rows of the other province
    }
}
