/*
 * Checks a college's profile screen: the header fields, the logo, the six intro sections, and the
 * sub-screen each section button opens with that section's full text. It also checks the second
 * tab's five tiles: before login they all start LoginActivity; after login each starts its own
 * screen. An unknown college name ends in a toast. The static detail(), tile() and openTile()
 * helpers open the profile, tap a tile and start what it launched, so other college tests can
 * reuse them.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.activity.CollegeDetailsActivity;
import com.renvenia.com.activity.CollegeDetailsSubActivity;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.MajorDetailsSubActivity;
import com.renvenia.com.activity.MajorsActivity;
import com.renvenia.com.activity.ScoreLinesActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.bean.CollegeBean;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A college's profile (CollegeDetailsActivity, its intro tab and CollegeDetailsSubActivity), and the gates. */
public class CollegeDetailTest extends AppTestCase {
    /**
     * Parallel to SECTIONS: the button at index i opens the section at index i, and passes
     * detailsType i + 1. For example, xuefeibtn is index 3, so it passes 4.
     */
    private static final int[] BUTTONS = {R.id.detailsbtn, R.id.jobbtn, R.id.shizibtn, R.id.xuefeibtn, R.id.luqubtn,
            R.id.shezhibtn};
    private static final int[] SECTIONS = {R.id.schollintro, R.id.jobintro, R.id.shiziintro, R.id.xuefeiintro,
            R.id.luquintro, R.id.shezhiintro};

    @Test
    public void detailShowsTheProfileAndEachSectionInFull() {
        CollegeDetailsActivity detail = detail("北京大学");
        assertEquals("综合", textOf(detail, R.id.subject));
        assertEquals("创办于：1898", textOf(detail, R.id.address));
        assertEquals("隶属于：教育部", textOf(detail, R.id.phonenumber));
        assertNotNull(((ImageView) detail.findViewById(R.id.colleagelogo)).getDrawable());
        assertTrue(textOf(detail, R.id.schollintro).startsWith("北京大学创办于1898年"));
        assertTrue(textOf(detail, R.id.shezhiintro).startsWith("数学科学学院"));

        // Six is the length of BUTTONS and SECTIONS.
        for (int i = 0; i < 6; i++) {
            detail.findViewById(BUTTONS[i]).performClick();
            Intent intent = started(detail);
            assertEquals(i + 1, intent.getIntExtra("detailsType", 0));
            Activity sub = start(CollegeDetailsSubActivity.class, intent);
            assertEquals("北京大学", textOf(sub, R.id.name));
            assertEquals("省份:北京", textOf(sub, R.id.address));
            // The expected text is read from the profile screen rather than written out, so the
            // sub-screen must show exactly what the section holds, however long.
            String section = ((TextView) detail.findViewById(SECTIONS[i])).getText().toString();
            assertTrue(section.length() > 0);
            assertEquals(section, textOf(sub, R.id.content));
        }
    }

    @Test
    public void secondTabTilesAreBehindTheLoginAndVipGates() {
        CollegeDetailsActivity detail = detail("郑州大学");
        // Without a login, every one of the five tiles starts LoginActivity instead of its own
        // screen.
        for (int i = 0; i < 5; i++) {
            assertEquals(LoginActivity.class.getName(), tile(detail, i).getComponent().getClassName());
        }

        login("13700000001");
        // Expected screen per tile position; positions 2 and 3 both go to WebActivity, so those
        // are checked by their paywall extras, and the others by the CollegeBean they carry.
        Class<?>[] open = {ScoreLinesActivity.class, MajorsActivity.class, WebActivity.class, WebActivity.class,
                MajorDetailsSubActivity.class};
        for (int i = 0; i < 5; i++) {
            Intent intent = tile(detail, i);
            assertEquals(open[i].getName(), intent.getComponent().getClassName());
            if (open[i] == WebActivity.class) {
                assertEquals("html_major", intent.getStringExtra("TYPE"));
                assertEquals("A", intent.getStringExtra("product_type"));
            } else {
                assertEquals("郑州大学", ((CollegeBean) intent.getSerializableExtra("college_majors")).getSchool_name());
            }
        }

        // A name with no profile, so there is no header to wait for; the test waits for a toast
        // instead and then checks its text.
        start(CollegeDetailsActivity.class, new Intent().putExtra("schoolId", "北京理工学院"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastToast() != null;
            }
        });
        assertEquals("未找到该院校", lastToast());
    }

    /** opens the detail as the list, the search and the recommendation do, and waits for the header */
    static CollegeDetailsActivity detail(String name) {
        CollegeDetailsActivity detail = start(CollegeDetailsActivity.class, new Intent().putExtra("schoolId", name));
        textOf(detail, R.id.name);
        return detail;
    }

    /** taps the tile at that position on the second tab (专业及分数) and returns what it started */
    static Intent tile(CollegeDetailsActivity detail, int position) {
        ((TabLayout) detail.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Gives the tab switch 500 ms of main-looper time so the RecyclerView lays out its items;
        // before layout, findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView tiles = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // The position is an adapter position on the second tab, e.g. 1 for the majors tile and 4
        // for the one that opens MajorDetailsSubActivity.
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        return started(detail);
    }

    /** the screen behind the tile at that position, for the college named, as the tile opens it */
    static Activity openTile(String name, int position) {
        CollegeDetailsActivity detail = detail(name);
        Intent intent = tile(detail, position);
        try {
            // Starts the activity class named in the intent, with that same intent, so the screen
            // is opened exactly as the tile asked.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // Class.forName throws a checked exception; wrapping it keeps openTile free of a
            // throws clause for its callers.
            throw new RuntimeException(e);
        }
    }
}
