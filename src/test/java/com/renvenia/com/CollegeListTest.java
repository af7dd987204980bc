/*
 * Tests the college tab of MainActivity: its paged list, pull-to-refresh, the three filter
 * drop-downs, and the search screen. It also holds the static helpers the other college tests
 * share. Paging is driven by scroll() then drag(). The inherited offline flag is turned on around
 * one drag so that load fails with a toast, then turned off so the same page can be retried.
 * rows() reduces each adapter row to its visible texts, one space apart, and waits until the
 * expected count is there. pick() and popup() act on the most recently shown PopupWindow.
 */
package com.renvenia.com;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvenia.com.activity.CollegeDetailsActivity;
import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.SearchActivity;
import com.renvenia.com.bean.PopViewBean;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The college tab (CollegeFragment) and the search; helpers for the other college screens' tests. */
public class CollegeListTest extends AppTestCase {

    @Test
    public void collegeTabLoadsPagesAndOpensADetail() {
        student();
        Activity main = collegeTab();
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        // Each row is its non-empty TextView texts, one space apart, so row 0 reads as name, type,
        // rank, lowest score and then its flags.
        List<String> page1 = rows(list, 6);
        assertEquals("北京大学 综合 ·综合排名:1 ·最低分:683 211 985 双一流", page1.get(0));

        scroll(list, list.getCount() - 2); // the last row: the list's footer takes no selection
        // Set before the drag so the next page's load fails; it is cleared right after the toast,
        // before the retry.
        offline = true;
        // A negative dy drags upward from the list's end, which asks for the next page.
        drag(pull, -600);
        toast("网络连接失败，请稍后重试");
        offline = false;
        scroll(list, list.getCount() - 2);
        drag(pull, -600); // the page that failed, once more
        // 6 rows from page 1 plus 4 from page 2. The first six matching page1 shows the retry
        // appended the page rather than replacing or duplicating rows.
        List<String> both = rows(list, 10);
        assertEquals(page1, both.subList(0, 6));
        assertTrue(both.get(9), both.get(9).startsWith("河南农业大学 农业 ·综合排名:10 ·最低分:518"));

        scroll(list, 0);
        // A positive dy from the top refreshes; the list goes back to exactly the first page's 6
        // rows.
        drag(pull, 600);
        assertEquals(page1, rows(list, 6));

        // Positions count the pull-to-refresh header, so position 2 is the second college, 清华大学,
        // which the detail intent must name.
        tap(list, 2);
        android.content.Intent detail = started(main);
        assertEquals(CollegeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("清华大学", detail.getStringExtra("schoolId"));
    }

    @Test
    public void filtersReloadWithTheOtherFiltersKept() {
        student();
        Activity main = collegeTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
        rows(list, 6);
        View tags = main.findViewById(R.id.taglayout);
        TextView location = (TextView) tags.findViewById(R.id.province);
        TextView type = (TextView) tags.findViewById(R.id.major);
        TextView flag = (TextView) tags.findViewById(R.id.subject);

        location.performClick();
        // While its drop-down is open, a filter label shows the up arrow and turns yellow; after a
        // pick it returns to the down arrow.
        assertEquals(R.drawable.up_arrow, arrow(location));
        assertEquals(yellow(), location.getCurrentTextColor());
        pick("河南");
        assertEquals(R.drawable.down_arrow, arrow(location));
        assertEquals("河南", location.getText().toString());
        // The province filter alone leaves 3 colleges.
        assertEquals(3, rows(list, 3).size());

        type.performClick();
        pick("综合");
        // The type filter keeps 河南, so the list shrinks to 2 and the second row is 河南大学.
        assertTrue(rows(list, 2).toString(), rows(list).get(1).startsWith("河南大学 综合"));

        flag.performClick();
        pick("211");
        // With all three filters set, one college is left.
        assertTrue(rows(list, 1).get(0).startsWith("郑州大学 综合 ·综合排名:1 ·最低分:590 211"));

        flag.performClick();
        assertEquals(R.drawable.up_arrow, arrow(flag));
        ListView pop = popup();
        // On reopening, the selected entry (index 1, 211) is yellow and the others are black.
        assertEquals(yellow(), color(pop, 1));
        assertEquals(ContextCompat.getColor(main, R.color.black), color(pop, 0));
        pick("拓展");
        // Picking 拓展 replaces only the flag filter; 河南 and 综合 stay, giving 2 rows.
        assertEquals(2, rows(list, 2).size());
        assertEquals(R.drawable.down_arrow, arrow(flag));
    }

    @Test
    public void searchNeedsANameAndOpensItsDetail() {
        student();
        Activity main = collegeTab();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = (SearchActivity) follow(main);
        search.findViewById(R.id.searchBtn).performClick();
        assertEquals("学校名不能为空", lastToast());
        // With an empty name, the search shows a toast and starts nothing.
        assertNull(started(search));

        ((TextView) search.findViewById(R.id.edit)).setText("郑州大学");
        search.findViewById(R.id.searchBtn).performClick();
        android.content.Intent detail = started(search);
        assertEquals(CollegeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("郑州大学", detail.getStringExtra("schoolId"));
    }

    private static Activity collegeTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_discover_layout).performClick();
        // Gives the tab switch 600 ms of main-looper time before the tests touch the tab's views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main;
    }

    private static int arrow(TextView label) {
        // Index 2 of the compound drawables is the one at the end of the text; Robolectric's
        // shadow reports the resource id it was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(label.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private static int yellow() {
        return ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), R.color.yellow);
    }

    private static int color(ListView pop, int i) {
        // Builds a fresh view for entry i from the popup's adapter and reads its label colour, so
        // the check sees how the adapter renders selection.
        return ((TextView) pop.getAdapter().getView(i, null, pop).findViewById(R.id.pop_text)).getCurrentTextColor();
    }

    // ---------------------------------------------------------------- helpers shared by the college screens' tests

    /** the student's settings as StudentsInfoActivity saves them: 河南, 理科 */
    static void student() {
        // Names are stored together with their ids (河南 with 41, 理科 with 1), as the app saves them.
        prefs().putString("province", "河南");
        prefs().putString("provinceId", "41");
        prefs().putString("subject_key", "理科");
        prefs().putString("subjectId_key", "1");
    }

    /** the drop-down list showing now */
    static ListView popup() {
        // Assumes the latest popup's content view is the list; the cast fails otherwise.
        return (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** taps the entry with that label in the drop-down list showing now */
    static void pick(String label) {
        ListView pop = popup();
        // Linear search on each entry's data; the first equal label is tapped, and a missing label
        // fails the test instead of tapping nothing.
        for (int i = 0; i < pop.getAdapter().getCount(); i++) {
            if (((PopViewBean) pop.getAdapter().getItem(i)).getData().equals(label)) {
                tap(pop, i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** taps the list's row at that position (headers counted, as the list reports it) */
    static void tap(ListView list, int position) {
        // Builds the row view fresh, with no convertView, and passes the position as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** scrolls the list to show that position, as a layout pass does */
    static void scroll(ListView list, int position) {
        list.setSelection(position);
        // setSelection alone does not scroll until a layout pass, so the main looper is idled 100
        // ms for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** drags a finger over the view by dy pixels: down pulls from the start, up from the end */
    static void drag(View v, int dy) {
        // All events share downTime t. With dy -600, the 20 moves step 30 px up, 10 ms apart, and
        // the up event at t+210 ends 600 px above the middle.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** waits until the list's own adapter holds n rows, and returns their texts */
    static List<String> rows(final ListView list, final int n) {
        // Waits for exactly n, then asserts with the rows as the message, so a timeout shows which
        // rows did arrive.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).size() == n;
            }
        });
        assertEquals(rows(list).toString(), n, rows(list).size());
        return rows(list);
    }

    /** waits until the list's first row starts with that text, and returns the rows */
    static List<String> rowsFrom(final ListView list, final String first) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The emptiness check keeps get(0) from throwing while the list is still empty.
                return !rows(list).isEmpty() && rows(list).get(0).startsWith(first);
            }
        });
        assertTrue(rows(list).toString(), !rows(list).isEmpty() && rows(list).get(0).startsWith(first));
        return rows(list);
    }

    /** waits for the toast with that text */
    static void toast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Written as text.equals(...) so a null lastToast, before any toast, counts as not
                // yet.
                return text.equals(lastToast());
            }
        });
        assertEquals(text, lastToast());
    }

    /** the texts of each row that the list's own adapter makes (no pull-to-refresh headers) */
    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Pull-to-refresh wraps the adapter to add its header and footer; unwrapping counts only
        // the data rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)).trim());
        }
        return rows;
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // Depth-first over the view tree: each non-empty TextView adds its text plus a space,
            // and other leaf views add nothing; rows() trims the final space.
            return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
