/*
 * Settings screen with a back button and three rows: clear cache, about, and logout. Each row acts
 * on its own click. Logout clears the stored account data, notifies any observer registered under
 * "MyCountFragment" and opens the login screen.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.EducationApplication;
import com.renvenia.com.R;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.ToastUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBack;
    private TextView mTitle;
    private RelativeLayout mCleanCacheLayout;
    private RelativeLayout mAboutUsLayout;
    private RelativeLayout mLoginOutLayout;

    @Override
    public int getLayoutId() {
        return R.layout.settings_layout;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        mBack = (TextView)findViewById(R.id.btn_back);
        mBack.setOnClickListener(this);
        mCleanCacheLayout = (RelativeLayout)findViewById(R.id.cleancachelayout);
        mAboutUsLayout = (RelativeLayout)findViewById(R.id.aboutlayout);
        mLoginOutLayout = (RelativeLayout)findViewById(R.id.loginoutlayout);
        mCleanCacheLayout.setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
        mLoginOutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.cleancachelayout) {
            // The toast is the only action this row takes.
            ToastUtils.showSingleToast("清除成功");

        } else if (i == R.id.aboutlayout) {
            Intent intent = new Intent(SettingsActivity.this, AboutUsActivity.class);
            startActivity(intent);

        } else if (i == R.id.loginoutlayout) {
            ToastUtils.showSingleToast(getString(R.string.logout));
            // Stored account data is cleared before observers are notified, so "MyCountFragment"
            // observers see the logged-out state.
            EducationApplication.getsInstance().clearPreCountInfo();
            // The null payload is the signal sent to observers under the "MyCountFragment" key.
            ObservableManager.newInstance().notify("MyCountFragment", (Object) null);
            startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
        }
    }
}
