/*
 * Screen that shows the app's label joined with its version name and closes when the back button
 * is pressed.
 */
package com.renvenia.com.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;

/**
 * Desc: about us: the app's name and version
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.about_us_layout;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        // For example, a label "App" and versionName "1.0" give "App 1.0"; a null version name or
        // a failed package lookup leaves the label alone.
        String text = getApplicationInfo().loadLabel(getPackageManager()).toString();
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (version != null) {
                text = text + " " + version;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.content)).setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
