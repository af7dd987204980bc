/*
 * Drives the filing-line screen, TouDangActivity, two ways. The first is TouDangQueryActivity's
 * form: its region and subject pickers are answered with choose, and its confirm button hands a
 * CollegeBean to TouDangActivity in the intent. The second is the third tile of a college's
 * detail, opened by a VIP user. The tests seed the student data with CollegeListTest.student
 * before reading the list, and the last two also log in or become VIP first. Each reads row 0 of
 * TouDangActivity's pull-to-refresh list through filing.
 */
package com.renvenia.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvenia.com.activity.CityActivity;
import com.renvenia.com.activity.TouDangActivity;
import com.renvenia.com.activity.TouDangQueryActivity;
import com.renvenia.com.bean.CollegeBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.renvenia.com.CollegeListTest.rows;
import static com.renvenia.com.CollegeListTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filing lines (TouDangActivity) from the query form and from the detail's third tile. */
public class FilingTest extends AppTestCase {

    @Test
    public void queryFormOpensTheFilingLines() {
        CollegeListTest.student();
        login("13700000040");
        final ListView provinces = (ListView) start(CityActivity.class).findViewById(R.id.list_view);
        // Polls until CityActivity's province list has at least one row; the query form is started
        // only after that, and it is expected to open on 河南.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return provinces.getAdapter().getCount() > 0;
            }
        });
        Activity query = start(TouDangQueryActivity.class);
        assertEquals("河南", textOf(query, R.id.province));
        // The region row opens a picker dialog, and choose clicks the entry by its text, so the
        // order of the options does not matter.
        query.findViewById(R.id.layout).performClick();
        choose("北京");
        query.findViewById(R.id.subjectlayout).performClick();
        choose("文科");
        assertEquals("北京", textOf(query, R.id.province));
        assertEquals("文科", textOf(query, R.id.subject));
        ((TextView) query.findViewById(R.id.edit)).setText("北京大学");
        query.findViewById(R.id.confirmBtn).performClick();

        // started returns the intent the confirm button launched; it carries fromPage and the
        // typed school with the picked province and subject in a CollegeBean under college_majors.
        Intent intent = started(query);
        assertEquals("TouDangQueryActivity", intent.getStringExtra("fromPage"));
        CollegeBean picked = (CollegeBean) intent.getSerializableExtra("college_majors");
        assertEquals(Arrays.asList("北京大学", "北京", "文科"),
                Arrays.asList(picked.getSchool_name(), picked.getLoc_province(), picked.getSchool_type()));
        // The captured intent is replayed into TouDangActivity; row 0 joins school, batch, year,
        // lowest score and three subject scores.
        Activity lines = start(TouDangActivity.class, intent);
        assertEquals("北京大学 本科一批 2017 最低分：665 语文：125 数学：120 英语：143", filing(lines, 1).get(0));
    }

    @Test
    public void queryFormChecksItsFields() {
        login("13700000041");
        Activity query = start(TouDangQueryActivity.class);
        // Without the seeded student data the form is expected to report network_error while it
        // loads.
        toast(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.network_error));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        query.findViewById(R.id.layout).performClick();
        // No new picker opens on the region click, which assertSame checks by comparing the latest
        // dialog before and after it.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        query.findViewById(R.id.subjectlayout).performClick();
        choose("理科");
        ((TextView) query.findViewById(R.id.edit)).setText("郑州大学");
        // With a subject but no region the form refuses: it shows the region-and-subject prompt
        // and started stays null.
        query.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请选择学校地区和文理科", lastToast());
        assertNull(started(query));

        CollegeListTest.student();
        query = start(TouDangQueryActivity.class);
        // With the defaults loaded but the name field empty, the name check answers instead.
        query.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请输入大学全称", lastToast());
        assertNull(started(query));

        ((TextView) query.findViewById(R.id.edit)).setText("北京理工学院");
        query.findViewById(R.id.confirmBtn).performClick();
        // A name with no filing data still reaches TouDangActivity, which then reports 暂无数据.
        start(TouDangActivity.class, started(query));
        toast("暂无数据");
    }

    @Test
    public void vipOpensTheFilingLinesOfTheCollegesProvince() {
        CollegeListTest.student();
        becomeVip("13700000042");
        // openTile counts from 0, so index 2 is the third tile.
        Activity lines = CollegeDetailTest.openTile("北京大学", 2);
        assertTrue(lines instanceof TouDangActivity);
        assertEquals("投档线", textOf(lines, R.id.titletv));
        // The rows differ from those of the form test (690 against 665) for the same school, batch
        // and year.
        assertEquals("北京大学 本科一批 2017 最低分：690 语文：125 数学：107 英语：118", filing(lines, 1).get(0));
    }

    /**
     * Reads the first n rows of the inner ListView of the pull-to-refresh list through
     * CollegeListTest.rows; callers take item 0.
     */
    private static java.util.List<String> filing(Activity lines, int n) {
        return rows(((PullToRefreshListView) lines.findViewById(R.id.listview)).getRefreshableView(), n);
    }

    /** picks the entry with that text in the options picker showing now */
    private static void choose(String entry) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The entry's position in getItems is the index clickOnItem expects, so entries are
        // matched by text rather than by place.
        shadowOf(picker).clickOnItem(Arrays.asList(shadowOf(picker).getItems()).indexOf(entry));
    }
}
