/*
 * Walks a first start end to end as a user would, printing each screen's visible texts with
 * screen. The permissions result is handed back to LoadingActivity by hand, the splash timer is
 * run by idling the main looper, and each next screen is started with follow from the intent its
 * predecessor fired. The test then checks the stored first-run data, the province chosen in
 * CityActivity, and that the home tab loads schools for it.
 */
package com.renvenia.com;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.renvenia.com.activity.CityActivity;
import com.renvenia.com.activity.LoadingActivity;
import com.renvenia.com.activity.MainActivity;
import com.renvenia.com.activity.PermissionsActivity;
import com.renvenia.com.activity.StudentsInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: LoadingActivity, the permissions, the first-run student info with the province picker, and the
 * main screen with the home tab, each screen printed with what it shows. The README's start command runs this.
 */
public class AppStartTest extends AppTestCase {

    @Test
    public void firstRunReachesTheHomeTab() {
        LoadingActivity loading = start(LoadingActivity.class);
        System.out.print(screen(loading));

        // the permissions screen asks; the user allows all three
        Intent ask = started(loading);
        // start sets the class name on the intent, so the captured request opens
        // PermissionsActivity with the extras it was launched with.
        PermissionsActivity permissions = start(PermissionsActivity.class, ask);
        System.out.print(screen(permissions));
        String[] all = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE};
        // Granting the permissions in the shadow application makes later permission checks pass;
        // the callback below only reports the grant to the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(all);
        permissions.onRequestPermissionsResult(0, all, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Robolectric does not route results between activities, so the permissions screen's
        // result code is delivered to LoadingActivity here.
        shadowOf(loading).receiveResult(ask, shadowOf(permissions).getResultCode(), null);

        // the splash waits 2 s, then opens the student info screen on the first run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final StudentsInfoActivity info = (StudentsInfoActivity) follow(loading);
        System.out.print(screen(info));
        // The first run stores two subjects under this key.
        assertTrue(prefs().getList("subject_list_key", com.renvenia.com.bean.SubjectBean[].class).size() == 2);

        info.findViewById(R.id.select_city_layout).performClick();
        Intent pick = started(info);
        final CityActivity city = start(CityActivity.class, pick);
        final ListView provinces = (ListView) city.findViewById(R.id.list_view);
        // The provinces load asynchronously; clicking before the list fills would select nothing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return provinces.getAdapter().getCount() > 0;
            }
        });
        System.out.print(screen(city));
        provinces.performItemClick(null, 0, 0);
        // Returns the picked province to the info screen, which then shows it in citytv.
        shadowOf(info).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        System.out.print(screen(info));

        info.findViewById(R.id.confirmBtn).performClick();
        Activity main = follow(info);
        assertTrue(main instanceof MainActivity);
        // Confirming saves the shown province in the preferences.
        assertEquals(((android.widget.TextView) info.findViewById(R.id.citytv)).getText().toString(),
                prefs().getString("province"));
        final android.support.v7.widget.RecyclerView hot =
                (android.support.v7.widget.RecyclerView) main.findViewById(R.id.fel_rv_school_item);
        // The hot-schools list fills from a request, so the test waits before printing the home
        // screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0;
            }
        });
        System.out.print(screen(main));
        assertEquals(prefs().getString("province"), textOf(main, R.id.provincetv));
    }
}
