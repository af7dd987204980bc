/*
 * Runs a first start with storage, camera and phone-state permissions granted in advance.
 * LoadingActivity waits until subject_list_key is saved and, after two seconds of looper time,
 * leads to StudentsInfoActivity. On that screen the test checks that an empty confirm is refused,
 * then picks 文科 and a province through CityActivity's A–Z side bar. CityActivity's result is
 * handed back to the info screen by hand, and the confirm then leads to MainActivity. A second
 * LoadingActivity then goes straight to MainActivity, relying on the preferences saved by the
 * first run.
 */
package com.renvenia.com;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.renvenia.com.activity.CityActivity;
import com.renvenia.com.activity.LoadingActivity;
import com.renvenia.com.activity.StudentsInfoActivity;
import com.renvenia.com.bean.CityBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Beyond AppStartTest: permissions already given, an empty confirm, the A–Z side bar, 文科, the next start. */
public class HomeFirstRunTest extends HomeSupport {

    @Test
    public void emptyConfirmSideBarAndNextStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LoadingActivity loading = start(LoadingActivity.class);
        assertNull(started(loading)); // no permissions screen
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getString("subject_list_key") != null;
            }
        });
        // Two seconds of main-looper time are run before follow reads the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StudentsInfoActivity info = (StudentsInfoActivity) follow(loading);

        assertNull(click(info, R.id.confirmBtn));
        assertEquals("请选择高考省份", lastToast());
        // The refused confirm leaves isFirstOpen_key false.
        assertTrue(!prefs().getBoolean("isFirstOpen_key"));

        info.findViewById(R.id.wen_ke).performClick();
        Intent pick = click(info, R.id.select_city_layout);
        final CityActivity city = start(CityActivity.class, pick);
        final ListView list = (ListView) city.findViewById(R.id.list_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Checks that the rows are sorted by first letter, each not below the one before, and
        // records the index of the first H row; the test needs at least one H row.
        int first = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String letter = ((CityBean) list.getAdapter().getItem(i)).getFirstLetter();
            assertTrue(i == 0 || letter.compareTo(((CityBean) list.getAdapter().getItem(i - 1)).getFirstLetter()) >= 0);
            if (first < 0 && letter.equals("H")) first = i;
        }

        // touch "H" on the side bar: the letters are drawn evenly from top to bottom
        View bar = city.findViewById(R.id.side_bar);
        // Collects the distinct first letters in list order; for example, rows A, A, B, H give
        // "ABH".
        String letters = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String l = ((CityBean) list.getAdapter().getItem(i)).getFirstLetter();
            if (!letters.contains(l)) letters += l;
        }
        // Aims at the middle of H's band: with 3 letters on a bar 300 pixels high and H at index
        // 2, y = (2 + 0.5) * 300 / 3 = 250.
        float y = (letters.indexOf('H') + 0.5f) * bar.getHeight() / letters.length();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // While the finger is down the overlay shows the letter; the list moves only after the
        // main looper is idled.
        assertEquals("H", text(city, R.id.txt_show_current_letter));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, list.getFirstVisiblePosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // Lifting the finger hides the overlay.
        assertEquals(View.GONE, city.findViewById(R.id.txt_show_current_letter).getVisibility());

        list.performItemClick(null, first, 0);
        CityBean picked = (CityBean) list.getAdapter().getItem(first);
        // CityActivity's result code and intent are passed to the info screen with receiveResult,
        // matched to the pick intent.
        shadowOf(info).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals(picked.getName(), text(info, R.id.citytv));
        assertEquals(picked.getId(), prefs().getString("provinceId"));

        assertEquals("MainActivity", target(click(info, R.id.confirmBtn)));
        assertEquals(picked.getName(), prefs().getString("province"));
        assertEquals("文科", prefs().getString("subject_key"));
        // Choosing 文科 stores subjectId_key "2".
        assertEquals("2", prefs().getString("subjectId_key"));

        // the next start goes straight to the main screen
        LoadingActivity again = start(LoadingActivity.class);
        // The second start also needs its two seconds of looper time before the next screen is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("MainActivity", target(started(again)));
    }
}
