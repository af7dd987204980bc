/*
 * Tests the news tab of MainActivity, NewsListAdapter on its own, the article detail screen and
 * two WebActivity types, and holds list helpers that other test classes use. The helpers read a
 * ListView through its adapter. row builds the view for data row i, shifted past the header views.
 * rows polls with waitFor until the data-row count (adapter count minus headers and footers)
 * matches, then joins each row's TextView texts with '|'. pull scrolls the inner list to an edge
 * and then feeds a synthetic down, move and up touch sequence to the PullToRefreshListView. The
 * paging test toggles the inherited offline flag so that one load fails.
 */
package com.renvenia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.NewsListDetailActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.adapter.NewsListAdapter;
import com.renvenia.com.bean.NewsDataBean;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab, NewsListAdapter, and WebActivity's TYPEs `major` and `gaokao_news`; list helpers. */
public class NewsTest extends AppTestCase {

    @Test
    public void newsTabListsArticlesAndOpensOne() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_news_layout).performClick();
        assertEquals(Arrays.asList("高考政策", "志愿填报", "院校动态"), tabs(main, R.id.indicator));
        ListView list = page(main, 0).getRefreshableView();
        // The time column is expected to equal the current date, so the expected string is built
        // at run time.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The id order makes each row "title|tag|time", e.g. row 0 is "国家专项计划招生报名启动|#政策 |"
        // followed by today's date.
        List<String> rows = rows(list, 5, R.id.news_tv, R.id.inl_tv_tag, R.id.inl_tv_time);
        assertEquals("国家专项计划招生报名启动|#政策 |" + today, rows.get(0));
        assertEquals("河南省高考成绩查询时间公布|#政策 #河南 |" + today, rows.get(1));
        assertNotNull(((ImageView) row(list, 1).findViewById(R.id.news_img)).getDrawable());

        tap(list, 1);
        // The tap on data row 1 starts an intent whose List_Key is that article's id, 106.
        Intent open = started(main);
        assertEquals(106, open.getIntExtra("List_Key", -1));
        // The detail activity is started with that same intent, so it loads the article for id
        // 106.
        String html = textOf(start(NewsListDetailActivity.class, open), R.id.content);
        assertTrue(html, html.startsWith("河南省高考成绩将于六月下旬公布。\n\n考生可通过官方网站和短信查询成绩。"));
    }

    @Test
    public void pullsPageOnUntilTheEndAndReload() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_news_layout).performClick();
        tabs(main, R.id.indicator);
        final PullToRefreshListView pages = page(main, 0);
        rows(pages.getRefreshableView(), 5, R.id.news_tv);
        // Going offline before the pull-up makes its load fail; the wait only checks that the
        // refresh indicator clears again.
        offline = true;
        pull(pages, false);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !pages.isRefreshing(); // the pull-up failed
            }
        }));
        offline = false;
        // Back online, the same pull-up adds two more articles: 5 + 2 = 7 rows, and the seventh is
        // at index 6.
        pull(pages, false);
        assertEquals("河南省普通高校招生工作规定发布", rows(pages.getRefreshableView(), 7, R.id.news_tv).get(6));
        // A third pull-up finds nothing more and is expected to toast; the row count stays at 7.
        pull(pages, false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "到底部了".equals(lastToast());
            }
        });
        assertEquals("到底部了", lastToast());
        // n = -1 accepts any non-empty list, so the exact size is asserted directly.
        assertEquals(7, rows(pages.getRefreshableView(), -1, R.id.news_tv).size());
        // A pull-down reloads from the first page, so the list drops back to 5 rows.
        pull(pages, true);
        assertEquals(5, rows(pages.getRefreshableView(), 5, R.id.news_tv).size());

        // The indicator's first child holds the tab views, so child 2 is the third category's tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        assertEquals(Arrays.asList("北京大学公布本科招生专业目录", "郑州大学新校区图书馆开放"),
                rows(page(main, 2).getRefreshableView(), 2, R.id.news_tv));
    }

    @Test
    public void newsListAdapterShowsOneListPerCategory() {
        // A bare activity hosts the indicator and pager; the ids are set so tabs() and the lookups
        // below can find them by id.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollIndicatorView indicator = new ScrollIndicatorView(host, null);
        indicator.setId(R.id.indicator);
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.viewpager);
        root.addView(indicator);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        host.setContentView(root);
        List<NewsDataBean> categories = new ArrayList<NewsDataBean>();
        for (Object[] c : new Object[][]{{1, "高考政策"}, {2, "志愿填报"}}) {
            NewsDataBean bean = new NewsDataBean();
            bean.setId((Integer) c[0]);
            bean.setName((String) c[1]);
            categories.add(bean);
        }
        new IndicatorViewPager(indicator, pager).setAdapter(new NewsListAdapter(host, categories));

        assertEquals(Arrays.asList("高考政策", "志愿填报"), tabs(host, R.id.indicator));
        // Waits until the pager has added both category pages before child 1 is read as the second
        // category.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() == 2;
            }
        });
        ListView second = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.lv_nl_root)).getRefreshableView();
        assertEquals(Arrays.asList("服从专业调剂需要注意什么", "用位次法估算录取可能性", "平行志愿怎么填：冲一冲、稳一稳、保一保"),
                rows(second, 3, R.id.news_tv));
        tap(second, 1);
        // Data row 1 of the second category carries article id 109.
        assertEquals(109, started(host).getIntExtra("List_Key", -1));
    }

    @Test
    public void unknownArticleToastsTheServerMessage() {
        // No article has id 999, and the error arrives asynchronously, so the test waits for any
        // toast, then checks that the content stays empty.
        final Activity article = start(NewsListDetailActivity.class, new Intent().putExtra("List_Key", 999));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastToast() != null;
            }
        });
        assertEquals("文章不存在", lastToast());
        assertEquals("", text(article, R.id.content));
    }

    @Test
    public void webPagesOfMajorsAndProvinceNews() throws Exception {
        // The province is read from the preferences; the gaokao_news URL below carries it as its
        // province parameter.
        prefs().putString("province", "河南");
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        String major = shadowOf((WebView) start(WebActivity.class, new Intent().putExtra("TYPE", "major"))
                .findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://zyb.example/h5/major.html", major);
        assertTrue(fetch(major).contains("<title>专业介绍</title>"));
        String news = shadowOf((WebView) start(WebActivity.class, new Intent().putExtra("TYPE", "gaokao_news"))
                .findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://zyb.example/api/xinwen?province=河南", news);
        assertTrue(fetch(news).contains("河南省高考成绩查询时间公布"));
    }

    /** What the WebView would load from the server stand-in. */
    private static String fetch(String url) throws Exception {
        // execute() is a blocking call, and body().string() reads the whole response body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The list of a news category page of the news tab. */
    private static PullToRefreshListView page(final MainActivity main, final int position) {
        // The one-element array lets the anonymous Callable hand the found fragment out, since
        // captured locals must be final.
        final Fragment[] page = new Fragment[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>",
                // and the pages live in the child manager of the fragment tagged mNewsFragment.
                page[0] = main.getSupportFragmentManager().findFragmentByTag("mNewsFragment").getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
                // True only once the fragment exists, has its view and that view holds the list,
                // because pages are created after the tab switch.
                return page[0] != null && page[0].getView() != null && page[0].getView().findViewById(R.id.lv_nl_root) != null;
            }
        });
        return (PullToRefreshListView) page[0].getView().findViewById(R.id.lv_nl_root);
    }

    // ---------------------------------------------------------------- helpers of the lists (used by the other tests)

    /** Waits for the tabs of the indicator and returns their texts. */
    static List<String> tabs(final Activity activity, final int id) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View indicator = activity.findViewById(id);
                // The indicator's first child is the tab container; it is ready once it has at
                // least one tab.
                return indicator != null && ((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildCount() > 0;
            }
        });
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab view is cast to TextView, so a tab of any other view type throws here.
            texts.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Unwraps the PullToRefreshListView with this id to its inner ListView; the overload below
     * does the same inside a fragment's view.
     */
    static ListView listOf(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    static ListView listOf(Fragment fragment, int id) {
        return ((PullToRefreshListView) fragment.getView().findViewById(id)).getRefreshableView();
    }

    /** The view the list's adapter makes for data row i (headers left out). */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new view on each call, so the result is not
        // the view on screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Waits until the list has n data rows (n < 0: any) and returns each row's texts of the ids, joined by '|'. */
    static List<String> rows(final ListView list, final int n, int... ids) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A missing adapter counts as zero rows; header and footer views are not data
                // rows.
                int count = list.getAdapter() == null ? 0
                        : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
                // E.g. n = 5 waits for exactly five rows, while n = -1 waits for any non-empty
                // list.
                return n < 0 ? count > 0 : count == n;
            }
        });
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            View row = row(list, i);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                // The separator goes only between texts, so ids (news_tv, inl_tv_tag) give
                // "title|tag", and no ids give an empty string for each row.
                sb.append(sb.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** Taps data row i. */
    static void tap(ListView list, int i) {
        // performItemClick takes the adapter position, which counts the headers; the same value is
        // passed as the id.
        int position = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), position, position);
    }

    /** Drags the list from its top down (pull-down), or from its end up (pull-up), and lets go. */
    static void pull(PullToRefreshListView list, boolean down) {
        // Ten scrolls of 300 px, with the main looper idled after each, bring the list to its top
        // or its end before the drag.
        for (int i = 0; i < 10; i++) {
            list.getRefreshableView().scrollListBy(down ? -300 : 300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The drag starts 10 px inside the top edge and moves down, or 10 px above the bottom and
        // moves up; 60 moves of 10 px cover 600 px.
        int from = down ? 10 : list.getHeight() - 10, step = down ? 10 : -10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 60; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 50, from + step * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 61, MotionEvent.ACTION_UP, 50, from + step * 60, 0));
    }
}
