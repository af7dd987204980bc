/*
 * A logged-in user opens 郑州大学's profile, taps a tile by adapter position and follows the screen it
 * opens. Tile 1 lists the college's majors; tapping one opens its introduction, rendered from
 * HTML. Tile 4 opens the same kind of introduction screen with no major attached and shows the
 * brochure instead. The private college() and tile() helpers here wait on the header text and on
 * the tile's view holder.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.renvenia.com.activity.CollegeDetailsActivity;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.bean.MajorBean;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static com.renvenia.com.NewsTest.listOf;
import static com.renvenia.com.NewsTest.rows;
import static com.renvenia.com.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A college's majors and a major's introduction, and the brochure, from the college's tiles. */
public class CollegeMajorsTest extends AppTestCase {

    @Test
    public void majorsOfACollegeOpenTheirIntroduction() {
        login("13600000001");
        CollegeDetailsActivity college = college("郑州大学");
        // Position 1 is the majors tile, which CollegeDetailTest expects to open MajorsActivity.
        tile(college, 1);
        Activity majors = follow(college);
        assertEquals("郑州大学", ((CollegeBean) majors.getIntent().getSerializableExtra("college_majors")).getSchool_name());
        assertEquals("开设专业", text(majors, R.id.titletv));
        ListView list = listOf(majors, R.id.listview);
        List<String> rows = rows(list, 8, R.id.professionl, R.id.ratiotv);
        // The second field is the category text as shown, with its trailing spaces and arrow, e.g.
        // "工学   >".
        assertEquals("计算机科学与技术|工学   >", rows.get(0));
        assertEquals("会计学|管理学   >", rows.get(7));

        // Row 3, the fourth major, is 临床医学, which the intro screen must receive in its MajorBean.
        tap(list, 3);
        Activity intro = follow(majors);
        assertEquals("临床医学", ((MajorBean) intro.getIntent().getSerializableExtra("major_details")).getMajor_name());
        String html = textOf(intro, R.id.content);
        assertTrue(html, html.startsWith("临床医学专业"));
        // The content is rendered from HTML, so no raw tags may remain in the text.
        assertFalse(html, html.contains("<p>"));
    }

    @Test
    public void brochureTileShowsTheBrochure() {
        login("13600000002");
        CollegeDetailsActivity college = college("郑州大学");
        // Position 4 starts MajorDetailsSubActivity; without major_details, that screen shows the
        // brochure.
        tile(college, 4);
        Activity brochure = follow(college);
        assertNull(brochure.getIntent().getSerializableExtra("major_details"));
        assertEquals("招生简章", text(brochure, R.id.titletv));
        assertEquals("郑州大学本科招生章程：学校代码10459，办学地点河南省郑州市高新区科学大道100号。",
                textOf(brochure, R.id.content));
    }

    /** The college's detail as its callers open it, once its profile has arrived. */
    private static CollegeDetailsActivity college(String name) {
        CollegeDetailsActivity college = start(CollegeDetailsActivity.class, new Intent().putExtra("schoolId", name));
        // The header name is both the wait for the profile and a check that the right college
        // loaded.
        assertEquals(name, textOf(college, R.id.name));
        return college;
    }

    private static void tile(CollegeDetailsActivity college, final int position) {
        final RecyclerView tiles = (RecyclerView) college.findViewById(R.id.recycler_view);
        // A view holder exists only after the tiles are laid out, so the test polls until it is
        // there before clicking.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tiles.findViewHolderForAdapterPosition(position) != null;
            }
        });
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
