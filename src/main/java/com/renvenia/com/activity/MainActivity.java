/*
 * Hosts the app's four-tab main screen and, at startup, pulls account and catalogue data from the
 * server into local storage. Tab clicks go through onClick to setNavigationLayout, which in one
 * fragment transaction hides every fragment already created and then shows or lazily adds the
 * selected one under a fixed tag. Because of those tags, a recreated activity finds the restored
 * fragments instead of adding duplicates. initDatas registers the activity as an observer and
 * starts three independent asynchronous requests: privileges become boolean flags in
 * SharedPreferencesUtil, category labels become a stored string list, and the user profile is set
 * on the application object. Observer callbacks arriving through function can re-run the
 * privileges check, and onDestroy unregisters the observer.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.EducationApplication;
import com.renvenia.com.R;
import com.renvenia.com.bean.CategoryBean;
import com.renvenia.com.bean.PrivilegesBean;
import com.renvenia.com.bean.UserBean;
import com.renvenia.com.fragment.CollegeFragment;
import com.renvenia.com.fragment.MainFragment;
import com.renvenia.com.fragment.MyCountFragment;
import com.renvenia.com.fragment.NewsFragmentB;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Function so ObservableManager can call back into this activity under the TAG key.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,Function<Void,Object> {
    /**
     * Used as the observer key for both registration and removal, so the two calls must keep using
     * the same value.
     */
    public static final String TAG = "MainActivity";
    private RelativeLayout mHomeLayout, mDiscoverLayout, mCountLayout, mNewsLayout;
    private ImageView mHomeImage, mDiscoverImage, mCountImage, mNewsImage;
    private TextView mHomeText, mDiscoverText, mCountText, mNewsText;
    private MainFragment mMainFragment;
    private CollegeFragment mCollegeFragment;
    private MyCountFragment mMyCountFragment;
    private NewsFragmentB mNewsFragment;
    private FrameLayout mContent;
    private FragmentManager mFragmentManager;
    public String mSubject,mProvince;

    /**
     * configViews looks fragments up by these tags, so changing one makes the lookup miss a
     * fragment restored under the old tag, and the tab would then add a second copy.
     */
    private String mainFragmentTag = "mMainFragment";
    private String collegeFragmentTag = "mCollegeFragment";
    private String myCountFragmentTag = "mMyCountFragment";
    private String newsFragmentTag = "mNewsFragment";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initDatas() {
        // Registration is paired with removeObserver in onDestroy.
        ObservableManager.newInstance().registerObserver(TAG,this);
        // The three requests run independently and may complete in any order. Privileges and user
        // info do nothing when no login token is stored.
        checkPrivileges();
        obtainCollegeTags();
        getUserInfo();
    }

    @Override
    public void configViews() {
        mFragmentManager = getSupportFragmentManager();
        //重建时取回系统恢复的fragment，不再重复添加
        mMainFragment = (MainFragment) mFragmentManager.findFragmentByTag(mainFragmentTag);
        mCollegeFragment = (CollegeFragment) mFragmentManager.findFragmentByTag(collegeFragmentTag);
        mMyCountFragment = (MyCountFragment) mFragmentManager.findFragmentByTag(myCountFragmentTag);
        mNewsFragment = (NewsFragmentB) mFragmentManager.findFragmentByTag(newsFragmentTag);
        mContent = (FrameLayout) findViewById(R.id.frameView);
        mHomeLayout = (RelativeLayout) findViewById(R.id.tab_homepage_layout);
        mDiscoverLayout = (RelativeLayout) findViewById(R.id.tab_discover_layout);
        mCountLayout = (RelativeLayout) findViewById(R.id.tab_count_layout);
        mNewsLayout = (RelativeLayout) findViewById(R.id.tab_news_layout);
        mHomeImage = (ImageView) findViewById(R.id.tab_homepage_img);
        mDiscoverImage = (ImageView) findViewById(R.id.tab_discover_img);
        mCountImage = (ImageView) findViewById(R.id.tab_count_img);
        mNewsImage = (ImageView) findViewById(R.id.tab_news_img);
        mHomeText = (TextView) findViewById(R.id.tab_homepage_text);
        mDiscoverText = (TextView) findViewById(R.id.tab_discover_text);
        mCountText = (TextView) findViewById(R.id.tab_count_text);
        mNewsText = (TextView) findViewById(R.id.tab_news_text);

        // All four tab containers share this activity as their listener; onClick tells them apart
        // by view id.
        mHomeLayout.setOnClickListener(this);
        mDiscoverLayout.setOnClickListener(this);
        mCountLayout.setOnClickListener(this);
        mNewsLayout.setOnClickListener(this);

        // Home is selected first. On recreation, mMainFragment was already filled by the tag
        // lookup above, so it is shown rather than added again.
        setNavigationLayout(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {
        // Maps each tab container to an index: home 0, discover 1, count 2, news 3.
        switch (v.getId()) {
            case R.id.tab_homepage_layout:
                setNavigationLayout(0);
                break;
            case R.id.tab_discover_layout:
                setNavigationLayout(1);
                break;
            case R.id.tab_count_layout:
                setNavigationLayout(2);
                break;
            case R.id.tab_news_layout:
                setNavigationLayout(3);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts 0 to 3. Any other value hides every existing fragment, leaves the tab icons
     * unchanged and commits a transaction that shows nothing.
     */
    private void setNavigationLayout(int value) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        //隐藏其他fragment
        hideFragments(ft);
        switch (value) {
            case 0:
                mHomeImage.setImageResource(R.drawable.home_tab_pressed);
                mHomeText.setTextColor(ContextCompat.getColor(this,R.color.lightblue));
                mDiscoverImage.setImageResource(R.drawable.discover_tab_normal);
                mDiscoverText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mCountImage.setImageResource(R.drawable.count_tab_normal);
                mCountText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mNewsImage.setImageResource(R.drawable.discover_tab_normal);
                mNewsText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                // A fragment is created only the first time its tab is chosen. Later visits just
                // show the hidden instance, so its state and views are kept.
                if (mMainFragment == null) {
                    mMainFragment = MainFragment.newInstance();
                    ft.add(R.id.frameView, mMainFragment,mainFragmentTag);
                } else {
                    ft.show(mMainFragment);
                }
                break;
            case 1:
                mDiscoverImage.setImageResource(R.drawable.discover_tab_pressed);
                mDiscoverText.setTextColor(ContextCompat.getColor(this,R.color.lightblue));
                mHomeImage.setImageResource(R.drawable.home_tab_normal);
                mHomeText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mCountImage.setImageResource(R.drawable.count_tab_normal);
                mCountText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mNewsImage.setImageResource(R.drawable.discover_tab_normal);
                mNewsText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                if (mCollegeFragment == null) {
                    mCollegeFragment = CollegeFragment.newInstance();
                    ft.add(R.id.frameView, mCollegeFragment,collegeFragmentTag);
                } else {
                    ft.show(mCollegeFragment);
                }
                break;
            case 2:
                mCountImage.setImageResource(R.drawable.count_tab_pressed);
                mCountText.setTextColor(ContextCompat.getColor(this,R.color.lightblue));
                mHomeImage.setImageResource(R.drawable.home_tab_normal);
                mHomeText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mDiscoverImage.setImageResource(R.drawable.discover_tab_normal);
                mDiscoverText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mNewsImage.setImageResource(R.drawable.discover_tab_normal);
                mNewsText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                if (mMyCountFragment == null) {
                    mMyCountFragment = MyCountFragment.newInstance();
                    ft.add(R.id.frameView, mMyCountFragment,myCountFragmentTag);
                } else {
                    ft.show(mMyCountFragment);
                }
                break;
            case 3:
                mNewsImage.setImageResource(R.drawable.discover_tab_pressed);
                mNewsText.setTextColor(ContextCompat.getColor(this,R.color.lightblue));
                mCountImage.setImageResource(R.drawable.count_tab_normal);
                mCountText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mHomeImage.setImageResource(R.drawable.home_tab_normal);
                mHomeText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                mDiscoverImage.setImageResource(R.drawable.discover_tab_normal);
                mDiscoverText.setTextColor(ContextCompat.getColor(this,R.color.gray));
                if (mNewsFragment == null) {
                    mNewsFragment = NewsFragmentB.newInstance();
                    ft.add(R.id.frameView, mNewsFragment, newsFragmentTag);
                } else {
                    ft.show(mNewsFragment);
                }
                break;
            default:
                break;
        }
        // One commit applies the hides and the show or add together. Commit is asynchronous, so a
        // newly added fragment is not yet attached when this method returns.
        ft.commit();
    }

    /**
     * A null field means that tab's fragment has never been created or restored, so there is
     * nothing to hide.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (mMainFragment != null) {
            ft.hide(mMainFragment);
        }
        if (mCollegeFragment != null) {
            ft.hide(mCollegeFragment);
        }
        if (mMyCountFragment != null) {
            ft.hide(mMyCountFragment);
        }
        if (mNewsFragment != null) {
            ft.hide(mNewsFragment);
        }
    }

    //从本地存储刷新分数、省份及科目显示
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on configViews having run, since its setNavigationLayout(0) creates or restores
        // mMainFragment. The fragment's text views are written directly from the stored values.
        mMainFragment.mScoreTv.setText(SharedPreferencesUtil.getInstance().getString("score"));
        mMainFragment.mProvinceTv.setText(SharedPreferencesUtil.getInstance().getString("province"));
        mMainFragment.mSubjectTv.setText(SharedPreferencesUtil.getInstance().getString("subject_key"));
    }

    /**
     * Mirrors the server's privilege list into three stored flags, PRODUCT_A, PRODUCT_B and
     * PRODUCT_C. It is also called again from function when an observer notification asks for a
     * refresh.
     */
    public void checkPrivileges() {
        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        // With an empty or missing token, no request is sent and the stored flags keep their
        // previous values.
        if(TextUtils.isEmpty(token)){
            return;
        }
        OkHttpClientManager.getInstance();
        OkHttpClientManager.getAsynWithHeader("http://api.example/api/privileges", token, new OkHttpClientManager.ResultCallback() {
            // Failures are ignored, so the flags keep whatever values they had before.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                LogUtils.d("checkPrivileges>>" + response.toString());
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optJSONArray returns null when data is missing or not an array; that case,
                    // like an empty array, clears all three flags.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_A",false);
                        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_B",false);
                        SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_C",false);
                        return;
                    }
                    Gson gson = new Gson();
                    List<PrivilegesBean> pb = gson.fromJson(jsonArray.toString(), new TypeToken<List<PrivilegesBean>>() {}.getType());
                    // Entries are handled in order: known codes only set their own flag to true,
                    // and any other code clears all three. For example, data [A, X] ends with
                    // every flag false, while [X, A] ends with only PRODUCT_A true. A code absent
                    // from the list is not reset, so [B] leaves PRODUCT_A at its earlier stored
                    // value.
                    for (int i = 0; i < pb.size(); i++) {
                        PrivilegesBean bean = pb.get(i);
                        if (bean.getCode().equals("A")) {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_A",true);
                        } else if (bean.getCode().equals("B")) {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_B",true);
                        } else if (bean.getCode().equals("C")) {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_C",true);
                        }else {
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_A",false);
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_B",false);
                            SharedPreferencesUtil.getInstance().putBoolean("PRODUCT_C",false);
                        }
                    }
                } catch (JSONException e) {
                    // Only the JSONObject parse can throw here, and it runs before any flag is
                    // written, so a malformed body leaves the flags untouched.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs no token. It stores the label of every category, in server order, as a string list
     * under CATEGORYTAG_KEY.
     */
    private void obtainCollegeTags() {
        OkHttpClientManager.getAsyn("http://api.example/api/collegecategories", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // getJSONArray throws when data is missing; the catch below then skips
                    // storing, and the earlier list stays.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    List<CategoryBean> cb = gson.fromJson(jsonArray.toString(), new TypeToken<List<CategoryBean>>(){}.getType());
                    // An empty category list also returns without writing, so a previously stored
                    // list is not overwritten with an empty one.
                    if (cb == null||cb.size() == 0) {
                        return;
                    }
                    List<String> mTags = new ArrayList<>();
                    for (CategoryBean bean : cb) {
                        mTags.add(bean.getLabel());
                    }
                    SharedPreferencesUtil.getInstance().putList("CATEGORYTAG_KEY",mTags);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the logged-in user's profile and sets it on the application object, replacing any
     * earlier one. It returns at once when no token is stored.
     */
    public void getUserInfo(){
        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        if(TextUtils.isEmpty(token)){
            return;
        }
        OkHttpClientManager.getAsynWithHeader("https://api.example/api/users/myinfo", token, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                LogUtils.d("getUserVipCount>>" + response.toString());
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // getJSONObject throws when data is missing or not an object; the exception is
                    // caught and nothing is set.
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    UserBean ub = gson.fromJson(jsonData.toString(),UserBean.class);
                    if(ub == null){
                        return;
                    }
                    EducationApplication.getsInstance().setUb(ub);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Observer callback: args[0] must be a Boolean. true re-runs checkPrivileges, and false does
     * nothing. The return value is always null.
     */
    @Override
    public Void function(Object... args){
        boolean isRefresh = (boolean) args[0];
        if(isRefresh){
            checkPrivileges();
        }
        return null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same TAG used in initDatas, so this activity is no longer called
        // back after it is destroyed.
        ObservableManager.newInstance().removeObserver(TAG,this);
    }

    @Override
    public void onBackPressed() {
        // After the inherited back handling, the application-level exitApp is invoked as well.
        super.onBackPressed();
        EducationApplication.getsInstance().exitApp();
    }
}
