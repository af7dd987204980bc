/*
 * Walks the major catalogue. The querymajor shortcut opens ProfessionalActivity's group list for
 * 本科, a group opens its subgroups, a subgroup its majors, and a major opens a web page that
 * receives the major name through a script call. Each level passes the tapped name to the next in
 * an intent extra, which the test reads back. Further tests check that the level picker reloads
 * the groups for 专科, and that ProfessionalSchoolActivity lists the colleges for a major and opens
 * the tapped college. listOf, rows and tap come from NewsTest.
 */
package com.renvenia.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.ProfessionalActivity;
import com.renvenia.com.activity.ProfessionalSchoolActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import static com.renvenia.com.NewsTest.listOf;
import static com.renvenia.com.NewsTest.rows;
import static com.renvenia.com.NewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The major catalogue and ProfessionalSchoolActivity (the colleges offering a major). */
public class MajorCatalogTest extends AppTestCase {

    @Test
    public void catalogueLeadsFromAGroupToAMajorPage() {
        login("13600000003");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.querymajor).performClick();
        Activity groups = follow(main);
        // Title and level label are joined with | so that one assert checks both.
        assertEquals("专业大全|本科", text(groups, R.id.titletv) + "|" + text(groups, R.id.selectlayout));
        ListView list = listOf(groups, R.id.listview);
        // The eight groups are checked in order, read from zhuanye_tv.
        assertEquals(Arrays.asList("工学", "理学", "医学", "经济学", "文学", "法学", "农学", "管理学"),
                rows(list, 8, R.id.zhuanye_tv));

        tap(list, 0);
        Activity subgroups = follow(groups);
        assertEquals("工学", subgroups.getIntent().getStringExtra("ZHUANYE_KEY"));
        assertEquals("专业小类", text(subgroups, R.id.titletv));
        list = listOf(subgroups, R.id.listview);
        assertEquals(Arrays.asList("计算机类", "电子信息类", "土木类"), rows(list, 3, R.id.zhuanye_tv));

        tap(list, 0);
        Activity majors = follow(subgroups);
        assertEquals("计算机类", majors.getIntent().getStringExtra("ZHUANYE_XIAOLEI_KEY"));
        assertEquals("专业名称", text(majors, R.id.titletv));
        list = listOf(majors, R.id.listview);
        // rows with two view ids joins each row's texts with |, such as a major name and (专业详情).
        assertEquals(Arrays.asList("计算机科学与技术|(专业详情)", "软件工程|(专业详情)"),
                rows(list, 2, R.id.zhuanye_tv, R.id.shuoming));

        tap(list, 1);
        Activity page = follow(majors);
        assertEquals("zhuan_ye_xiang_qing|软件工程", page.getIntent().getStringExtra("TYPE") + "|"
                + page.getIntent().getStringExtra("ZHUANYE_NAME_KEY"));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        // the page has loaded: the screen hands the major to the page's script
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // The 100 ms of looper time let the screen's call reach the WebView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("javascript:VueCheckListInit('软件工程')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pickingZhuankeReloadsTheGroups() {
        ProfessionalActivity groups = start(ProfessionalActivity.class);
        ListView list = listOf(groups, R.id.listview);
        // Reads the eight 本科 groups first, so the list is filled before the level changes.
        rows(list, 8, R.id.zhuanye_tv);
        groups.findViewById(R.id.selectlayout).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker offers two levels, and item 1 is 专科.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        shadowOf(picker).clickOnItem(1);
        assertEquals("专科", text(groups, R.id.selectlayout));
        // The same ListView now holds the 专科 groups.
        assertEquals(Arrays.asList("电子信息大类", "医药卫生大类", "财经商贸大类"), rows(list, 3, R.id.zhuanye_tv));
    }

    @Test
    public void collegesOfferingAMajorOpenTheCollege() {
        // Started directly with the major name in ZHUANYE_NAME_KEY.
        Activity colleges = start(ProfessionalSchoolActivity.class, new Intent().putExtra("ZHUANYE_NAME_KEY", "软件工程"));
        assertEquals("开设院校", text(colleges, R.id.titletv));
        ListView list = listOf(colleges, R.id.listview);
        assertEquals(Arrays.asList("清华大学|详情", "复旦大学|详情", "浙江大学|详情", "武汉大学|详情", "郑州大学|详情"),
                rows(list, 5, R.id.zhuanye_tv, R.id.shuoming));
        // Row 4 is 郑州大学, and the college screen's name field is expected to show it.
        tap(list, 4);
        assertEquals("郑州大学", textOf(follow(colleges), R.id.name));
    }
}
