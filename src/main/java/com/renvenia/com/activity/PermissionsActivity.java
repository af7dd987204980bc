/*
 * Launch it through startActivityForResult with the permissions to ask for; during onCreate,
 * initDatas passes them straight to the system request. When the system answers, the screen sets
 * its result code and finishes. The back key does the same with PERMISSIONS_DENIED, so the
 * caller's onActivityResult receives the request code it chose plus one of the two constants.
 */
package com.renvenia.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.renvenia.com.R;

/**
 * Desc: asks the user for the given runtime permissions and returns
 * PERMISSIONS_GRANTED (0) when all are granted, PERMISSIONS_DENIED (1) on a refusal or on back
 */
public class PermissionsActivity extends BaseActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    /**
     * Code for the internal permission request only; onRequestPermissionsResult does not check it.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.permissions_layout;
    }

    @Override
    public void initDatas() {
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void configViews() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, counts as denied;
        // otherwise one refusal is enough, e.g. {GRANTED, DENIED} gives PERMISSIONS_DENIED.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(PERMISSIONS_DENIED);
        finish();
    }
}
