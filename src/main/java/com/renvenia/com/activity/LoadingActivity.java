/*
 * Splash screen that checks runtime permissions and then routes the user onward. configViews
 * creates the checker and calls onInit, which either opens PermissionsActivity or schedules
 * MyRunnable after SHOWTIME. MyRunnable sends first-time users to StudentsInfoActivity, records a
 * stored flag, sends later users to MainActivity, and then finishes. When the permissions screen
 * returns, a denial still proceeds after the delay, and any other result runs the check again.
 * Separately, initDatas uploads device information and fetches the subject list when none is
 * cached.
 */
package com.renvenia.com.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renvenia.com.R;
import com.renvenia.com.bean.JsonParamsBean;
import com.renvenia.com.bean.SubjectBean;
import com.renvenia.com.utils.AppUtils;
import com.renvenia.com.utils.DeviceUtils;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.PermissionsChecker;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity implements View.OnClickListener { //启动页

    /**
     * After MyRunnable runs, this holds the stored flag; false is also the default when the key
     * has never been written.
     */
    private boolean isFirstOpen=false;  //是否第一次使用
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Delay passed to runOnUIDelayed before leaving the splash screen.
     */
    private static final int SHOWTIME = 2000;
    //获得权限
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public void initDatas() {
        postDeviceInfo();  //上传设备信息
        obtainSubjects();
    }

    @Override
    public void configViews() {
        mPermissionsChecker = new PermissionsChecker(this);

        onInit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_layout;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // The current field value, false on first use, is the fallback when the key is absent.
            isFirstOpen= SharedPreferencesUtil.getInstance().getBoolean("isFirstOpen_key", isFirstOpen);
            Intent intent=new Intent();
            if (!isFirstOpen){
                // The flag is saved before navigating, so every later launch goes to MainActivity
                // even if the student-info screen is left early.
                isFirstOpen=true;
                SharedPreferencesUtil.getInstance().putBoolean("isFirstOpen_key", isFirstOpen);
                intent.setClass(LoadingActivity.this, StudentsInfoActivity.class);
            }else{
                intent.setClass(LoadingActivity.this, MainActivity.class);
            }
            startActivity(intent);
            // Finishing removes the splash screen, so back from the next screen does not return
            // here.
            finish();
        }
    }


    // 启动权限授权页面
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, permissions);
    }

    private void onInit(){
        // When any listed permission is missing, the permissions screen opens and the delayed
        // navigation waits for its result.
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            startPermissionsActivity();
        } else {
            AppUtils.runOnUIDelayed(new MyRunnable(), SHOWTIME);
        }
    }

    // 授权结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A denial still continues to the next screen; any other result code, or a different
        // request code, calls onInit again, which re-checks and either reopens the permissions
        // screen or schedules MyRunnable.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            AppUtils.runOnUIDelayed(new MyRunnable(), SHOWTIME);
        } else {
            onInit();
        }
    }

    //获得subjects数据
    private void obtainSubjects(){
        // A non-empty cached list skips the network call; the cache is written only from a
        // non-empty server array.
        List<SubjectBean> subjectBeanList= SharedPreferencesUtil.getInstance().getList("subject_list_key",SubjectBean[].class);
        if (subjectBeanList!=null&&subjectBeanList.size()>0) return;
        OkHttpClientManager.getInstance().getAsyn("http://edu-api.example/api/subjects", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
               LogUtils.d("obtain subjects failed.");
            }

            @Override
            public void onResponse(Object response) {
                if (TextUtils.isEmpty(response.toString())) return;
                try {
                    JSONObject jo=new JSONObject(response.toString());
                    JSONArray data=jo.optJSONArray("data");
                    // A missing or empty array leaves the cache empty, so the next launch requests
                    // the list again.
                    if (data==null||data.length()==0) return;
                    Gson gson=new Gson();
                    List<SubjectBean> subjectBeanList = gson.fromJson(data.toString(), new TypeToken<List<SubjectBean>>() {
                    }.getType());
                    if (subjectBeanList==null||subjectBeanList.size()==0) return;
                    SharedPreferencesUtil.getInstance().putList("subject_list_key",subjectBeanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postDeviceInfo()
    {
        // Sends the device name, the SDK level as a string and the serial number; the reply is
        // only logged and errors are ignored.
        JsonParamsBean jpb = new JsonParamsBean();
        jpb.setModel(DeviceUtils.getDeviceName());
        jpb.setOs(String.valueOf(DeviceUtils.getDeviceSDK()));
        jpb.setSn(DeviceUtils.getSerialNumber());
        OkHttpClientManager.getInstance().postAsyn("http://edu-api.example/api/deviceinfos", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                LogUtils.d("postDeviceInfo response:" + response.toString());
            }
        }, jpb);
    }
}
