/*
 * Hosts DiscoverFragment directly in a bare FragmentActivity. It finds the fragment's ViewPager
 * pages by the tag FragmentPagerAdapter gives them, checks the tips page and the switch to the
 * news page, and opens a tip. It also runs CollegeActivity: its delayed first load, a failed then
 * retried next page, the province filter, and opening a college from the filtered list.
 */
package com.renvenia.com;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvenia.com.activity.CollegeActivity;
import com.renvenia.com.fragment.DiscoverFragment;
import com.renvenia.com.fragment.NewsFragmentB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.renvenia.com.NewsTest.listOf;
import static com.renvenia.com.NewsTest.pull;
import static com.renvenia.com.NewsTest.rows;
import static com.renvenia.com.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parts no code starts: DiscoverFragment with its FindFragment pages and SkillsActivity; CollegeActivity. */
public class DiscoverTest extends AppTestCase {

    /**
     * The same four tips that ExaminationTest expects from its tips screen.
     */
    private static final List<String> TIPS = Arrays.asList("如何根据位次选择院校", "专业选择的三个原则", "提前批志愿填报须知", "看懂招生章程");

    @Test
    public void discoverPagesListTipsThatOpen() {
        DiscoverFragment discover = DiscoverFragment.newInstance();
        FragmentActivity host = ExaminationTest.host(discover);
        ListView first = listOf(page(discover, 0), R.id.listview);
        assertEquals(TIPS, rows(first, 4, R.id.news_tv));
        TextView newsTab = (TextView) discover.getView().findViewById(R.id.news_tv);
        newsTab.performClick();
        assertEquals(1, ((ViewPager) discover.getView().findViewById(R.id.viewpager)).getCurrentItem());
        // The selected tab's text is 20 in size, to within 0.1.
        assertEquals(20f, newsTab.getTextSize(), 0.1f);
        assertTrue(page(discover, 1) instanceof NewsFragmentB); // the news page: a tab per news category
        assertEquals(Arrays.asList("高考政策", "志愿填报", "院校动态"), NewsTest.tabs(host, R.id.indicator));

        tap(first, 3);
        Activity tip = follow(host);
        // Tapping index 3 opens the fourth tip, whose id is passed as the string "4".
        assertEquals("4", tip.getIntent().getStringExtra("list_item_id"));
        assertEquals("看懂招生章程", textOf(tip, R.id.title));
        // 11 is the length of the expected opening, so only the start of the content is compared.
        assertEquals("招生章程写明了录取规则", textOf(tip, R.id.content).substring(0, 11));
    }

    @Test
    public void collegeActivityLoadsPagesFiltersAndOpensACollege() {
        prefs().putString("province", "河南");
        prefs().putString("subject_key", "理科");
        CollegeActivity colleges = start(CollegeActivity.class);
        assertEquals("院校大全", text(colleges, R.id.titletv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // it loads by itself after 500 ms
        ListView list = listOf(colleges, R.id.listview);
        assertEquals(Arrays.asList("北京大学", "清华大学", "复旦大学", "浙江大学", "武汉大学", "中山大学"),
                rows(list, 6, R.id.collegetv));
        // The pull made offline fails with the network toast; the next pull, back online, brings
        // rows 7 to 10.
        offline = true;
        pull((PullToRefreshListView) colleges.findViewById(R.id.listview), false);
        CollegeListTest.toast("网络连接失败，请稍后重试");
        offline = false;
        pull((PullToRefreshListView) colleges.findViewById(R.id.listview), false);
        assertEquals(Arrays.asList("北京师范大学", "郑州大学", "河南大学", "河南农业大学"), rows(list, 10, R.id.collegetv).subList(6, 10));

        colleges.findViewById(R.id.province).performClick();
        ListView provinces = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        provinces.performItemClick(provinces.getAdapter().getView(5, null, provinces), 5, 5); // 河南
        assertEquals("河南", text(colleges, R.id.province));
        assertEquals(Arrays.asList("郑州大学", "河南大学", "河南农业大学"), rows(list, 3, R.id.collegetv));
        // Choosing a province also closes its drop-down.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        tap(list, 1);
        // Index 1 of the three filtered rows is 河南大学, and the opened screen gets it as schoolId.
        assertEquals("河南大学", follow(colleges).getIntent().getStringExtra("schoolId"));
    }

    private static Fragment page(final DiscoverFragment discover, final int position) {
        // A one-element array lets the anonymous Callable hand its result out, since it cannot
        // assign to a local.
        final Fragment[] page = new Fragment[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
                // this finds the page fragment without the adapter.
                page[0] = discover.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
                // The fragment can exist before its view does; both are needed before its list can
                // be read.
                return page[0] != null && page[0].getView() != null;
            }
        });
        return page[0];
    }
}
