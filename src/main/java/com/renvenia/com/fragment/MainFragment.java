/*
 * Builds the home screen: two horizontal lists of hot schools and hot majors, score and province
 * labels, and a grid of entry buttons that open other screens. onCreateView wires the views, then
 * starts two asynchronous requests. One request fetches the index data and fills both lists. The
 * other posts the stored province, subject and score and keeps the parsed recommendation in irb.
 * Both read login state and the user's choices from SharedPreferencesUtil. Registering with
 * ObservableManager under TAG lets other code push a new score through function(), which reruns
 * the recommendation request.
 */
package com.renvenia.com.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.IntelligentRecommendationActivity;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.ModifyScoreActivity;
import com.renvenia.com.activity.OccupationActivity;
import com.renvenia.com.activity.ProfessionalActivity;
import com.renvenia.com.activity.TouDangQueryActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.adapter.HotMajorsAdapter;
import com.renvenia.com.adapter.HotSchoolsAdapter;
import com.renvenia.com.bean.IntelligentRecommendBean;
import com.renvenia.com.bean.JsonParamsBean;
import com.renvenia.com.bean.RecommendBean;
import com.renvenia.com.bean.index.ExaminationBean;
import com.renvenia.com.bean.index.Hot_majors;
import com.renvenia.com.bean.index.Hot_schools;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.renvenia.com.view.CustomeRecycleView;
import com.renvenia.com.view.DragImageView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序首页
 */

public class MainFragment extends Fragment implements View.OnClickListener, Function<Void, Object> {
    /**
     * Key under which this fragment registers with ObservableManager in onCreate and unregisters
     * in onDestroy; senders must use this exact string to reach function().
     */
    public static final String TAG = "ExaminationFragment";

    public static MainFragment newInstance() {
        MainFragment mainFragment = new MainFragment();
        return mainFragment;
    }

    /**
     * Root view inflated in onCreateView; all the view fields below are looked up from it.
     */
    private View mContentView;
    private Context mContext;
    private CustomeRecycleView mSchoolItemRecycleView;
    private CustomeRecycleView mSalaryRecycleView;
    /**
     * Floating image whose click opens the same web page as the majortv button does when PRODUCT_A
     * is false.
     */
    private DragImageView moveImageView;

    /**
     * Recommendation result built in intelligentRecommendation's response callback; it stays null
     * until a response with a "data" object has been parsed.
     */
    private IntelligentRecommendBean irb;
    /**
     * Loading dialog for the recommendation request; the callbacks cancel it and set it to null,
     * so the next request creates a fresh one.
     */
    private ProgressDialog pd;

    public TextView mProvinceTv;
    public TextView mSubjectTv;
    public TextView mScoreTv;

    /**
     * Not read or written anywhere in this class.
     */
    long spaceTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView so the observer is added once per
        // fragment instance, matching the single removal in onDestroy.
        ObservableManager.newInstance().registerObserver(TAG, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the parent container are not applied
        // to the root.
        mContentView = View.inflate(mContext, R.layout.fragment_main_layout, null);
        mSchoolItemRecycleView = mContentView.findViewById(R.id.fel_rv_school_item);
        // Horizontal, non-reversed layout; setHasFixedSize lets the list skip re-measuring itself
        // when adapter contents change.
        mSchoolItemRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSchoolItemRecycleView.setHasFixedSize(true);
        mSalaryRecycleView = mContentView.findViewById(R.id.fel_rv_salary_item);
        mSalaryRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mSalaryRecycleView.setHasFixedSize(true);

        mProvinceTv = mContentView.findViewById(R.id.provincetv);
        mSubjectTv = mContentView.findViewById(R.id.subjecttv);
        mScoreTv = mContentView.findViewById(R.id.scoretv);
        moveImageView = mContentView.findViewById(R.id.youhuiimg);
        // These two locals are read but not used further in this method; the labels are filled in
        // onActivityCreated.
        final String province = SharedPreferencesUtil.getInstance().getString("province");
        String subjectKey = SharedPreferencesUtil.getInstance().getString("subject_key");

        // Must run after mScoreTv is looked up above, because sandangList writes the stored score
        // into it before it starts the network request.
        sandangList();
        mContentView.findViewById(R.id.queryrecords).setOnClickListener(this);
        mContentView.findViewById(R.id.queryprovincerecord).setOnClickListener(this);
        mContentView.findViewById(R.id.querymajor).setOnClickListener(this);
        mContentView.findViewById(R.id.testprofessional).setOnClickListener(this);
        mContentView.findViewById(R.id.majortv).setOnClickListener(this);
        mContentView.findViewById(R.id.collegeranktv).setOnClickListener(this);
        mContentView.findViewById(R.id.collegetv).setOnClickListener(this);
        mContentView.findViewById(R.id.majorranktv).setOnClickListener(this);
        mContentView.findViewById(R.id.provincelayout).setOnClickListener(this);
        mContentView.findViewById(R.id.artificialintelligence).setOnClickListener(this);
        moveImageView.setOnClickListener(this);

        // Index request; the callback parses the body into ExaminationBean and hands its hot
        // schools and hot majors to the two adapters.
        OkHttpClientManager.getAsyn("http://edu-api.example/api/index?format=json", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(request.toString() + " " + e.getMessage());
            }

            @Override
            public void onResponse(Object response) {
                // A null body is ignored silently; the lists stay empty and no toast is shown.
                if (response == null) {
                    return;
                }
                parseData(response.toString());
            }

            // Any exception during parsing or adapter setup, such as malformed JSON or a null list
            // from the bean, ends in a single "data error" toast instead of a crash.
            private void parseData(String respStr) {
                try {
                    Gson gson = new Gson();
                    ExaminationBean eb = gson.fromJson(respStr, ExaminationBean.class);
                    setSchoolItemAdapter(eb.getHot_schools());
                    setSalaryAdapter(eb.getHot_majors());
                } catch (Exception e) {
                    ToastUtils.showSingleToast("数据返回出现异常");
                }
            }
        });
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes all three labels from preferences; this overwrites the score sandangList set
        // earlier with the same stored value.
        String province = SharedPreferencesUtil.getInstance().getString("province");
        String subjectKey = SharedPreferencesUtil.getInstance().getString("subject_key");
        String score = SharedPreferencesUtil.getInstance().getString("score");
        mProvinceTv.setText(province);
        mSubjectTv.setText(subjectKey);
        mScoreTv.setText(score);
    }

    /**
     * Reads the stored province id, subject id and score. It shows the score only when it is
     * non-empty, then always sends the recommendation request, even with empty ids or score.
     */
    private void sandangList() {
        String provinceId = SharedPreferencesUtil.getInstance().getString("provinceId");
        String subjectId = SharedPreferencesUtil.getInstance().getString("subjectId_key");
        String score = SharedPreferencesUtil.getInstance().getString("score");
        if (!TextUtils.isEmpty(score)) {
            mScoreTv.setText(score);
        }
        intelligentRecommendation(provinceId, subjectId, score);
    }

    /**
     * Returns true when any part of the view is on screen. getLocalVisibleRect overwrites the
     * screen-sized rect passed in and reports whether the visible part is non-empty. The location
     * array is filled but not used in the result.
     */
    public Boolean checkIsVisible(Context context, View view) {
        int screenWidth = getScreenMetrics(context).x;
        int screenHeight = getScreenMetrics(context).y;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        // 获取控件在屏幕中的位置，返回的是左上角的坐标
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (view.getLocalVisibleRect(rect))
            return true;
        else
            return false;
    }

    /**
     * Packs the display's pixel width and height into a Point; for example, a 1080x1920 display
     * yields Point(1080, 1920).
     */
    public Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * 设置学校推荐信息
     */
    private void setSchoolItemAdapter(final List<Hot_schools> schools) {
        // A new adapter and a new snap helper are created on every call; the helper snaps the list
        // so that items align to its start edge.
        HotSchoolsAdapter hotSchoolsAdapter = new HotSchoolsAdapter(mContext, schools);
        mSchoolItemRecycleView.setAdapter(hotSchoolsAdapter);
        new GravitySnapHelper(Gravity.START, false, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {
                // The listener reads schools at the snapped position, so it relies on the same
                // list instance the adapter was given.
                LogUtils.d("Snapped: ", position + String.valueOf(schools.get(position)));
            }
        }).attachToRecyclerView(mSchoolItemRecycleView);
    }

    /**
     * 设置专业推荐信息
     */
    private void setSalaryAdapter(final List<Hot_majors> majors) {
        HotMajorsAdapter hotMajorsAdapter = new HotMajorsAdapter(mContext, majors);
        mSalaryRecycleView.setAdapter(hotMajorsAdapter);
        new GravitySnapHelper(Gravity.START, false, new GravitySnapHelper.SnapListener() {
            @Override
            public void onSnap(int position) {
                // Same snapping setup as the school list, applied to the majors list.
                LogUtils.d("Snapped: ", position + String.valueOf(majors.get(position)));
            }
        }).attachToRecyclerView(mSalaryRecycleView);
    }

    @Override
    public void onClick(View v) {
        // Most targets open LoginActivity when "login_token" is empty. Only
        // artificialintelligence, provincelayout and youhuiimg also show a "please log in" toast
        // first.
        switch (v.getId()) {
            // 智能推荐
            case R.id.artificialintelligence:
                Intent artificialIntent = new Intent();
                // Logged in with a stored score goes to the recommendation screen; logged in
                // without a score goes to ModifyScoreActivity so a score is entered first; not
                // logged in goes to login.
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("score"))) {
                        artificialIntent.setClass(mContext, IntelligentRecommendationActivity.class);
                    } else {
                        artificialIntent.setClass(mContext, ModifyScoreActivity.class);
                    }
                } else {
                    ToastUtils.showSingleToast("请先登录");
                    artificialIntent.setClass(mContext, LoginActivity.class);
                }
                startActivity(artificialIntent);
                break;
            // 投档查询
            case R.id.collegeranktv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, TouDangQueryActivity.class));
                }
                break;
            case R.id.collegetv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent popv = new Intent(mContext, WebActivity.class);
                    // WebActivity picks its page from the "TYPE" extra; each branch below sends a
                    // different value.
                    popv.putExtra("TYPE", "query_method");
                    startActivity(popv);
                }
                break;
            case R.id.majorranktv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("TYPE", "rank");
                    startActivity(intent);
                }
                break;
            case R.id.majortv:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent pop = new Intent(mContext, WebActivity.class);
                    // When the PRODUCT_A flag is false or absent, this opens the html_major page
                    // with product_type "A"; when it is true, it opens the "yifenyiduan" page
                    // instead.
                    if (!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
                        pop.putExtra("TYPE", "html_major");
                        pop.putExtra("product_type", "A");
                    } else {
                        pop.putExtra("TYPE", "yifenyiduan");
                    }
                    startActivity(pop);
                }
                break;
            case R.id.queryrecords:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, OccupationActivity.class));
                }
                break;
            case R.id.provincelayout:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Passes the current stored score to the edit screen; it may be empty if none
                    // was saved.
                    String score = SharedPreferencesUtil.getInstance().getString("score");
                    Intent intent = new Intent(mContext, ModifyScoreActivity.class);
                    intent.putExtra("score", score);
                    startActivity(intent);
                }
                break;
            case R.id.queryprovincerecord: //各省投档线
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent school = new Intent(mContext, WebActivity.class);
                    school.putExtra("TYPE", "batchquery");
                    startActivity(school);
                }
                break;
            case R.id.testprofessional:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivity(login);
                } else {
                    Intent pop = new Intent(mContext, WebActivity.class);
                    // Same PRODUCT_A check as majortv, but the true branch opens the
                    // "testprofessional" page.
                    if (!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
                        pop.putExtra("TYPE", "html_major");
                        pop.putExtra("product_type", "A");
                    } else {
                        pop.putExtra("TYPE", "testprofessional");
                    }
                    startActivity(pop);
                }
                break;
            case R.id.querymajor:
                //查询专业
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, ProfessionalActivity.class));
                }
                break;
            case R.id.youhuiimg:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivity(login);
                } else {

                    // Opens html_major with product_type "A" whatever the PRODUCT_A flag says.
                    Intent pop = new Intent(mContext, WebActivity.class);
                    pop.putExtra("TYPE", "html_major");
                    pop.putExtra("product_type", "A");
                    startActivity(pop);
                }
                break;
        }
    }


    /**
     * Posts province id, subject id and score as a JsonParamsBean, with the login token passed as
     * a header argument. On success it builds irb from the response.
     */
    private void intelligentRecommendation(String provinceId, String subjectId, String score) {
        // Reuses an existing dialog if a previous request has not cleared it yet.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(mContext);
        }
        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        final JsonParamsBean jpb = new JsonParamsBean();
        jpb.setProvinceId(provinceId);
        jpb.setSubjectId(subjectId);
        jpb.setScore(score);

        OkHttpClientManager.postAsynWithHeader("https://edu-api.example/api/colleges/recommanded", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The dialog is cancelled only if it is showing. It is set to null in that case
                // only, so a dialog that was never shown is kept for reuse.
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);

            }

            @Override
            public void onResponse(Object response) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                try {
                    // An empty body shows a "request failed" toast and leaves irb unchanged.
                    if (TextUtils.isEmpty(response.toString())) {
                        ToastUtils.showSingleToast("请求失败");
                        return;
                    }
                    LogUtils.d("intelligentRecommendation>>" + response);
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    // A response without a "data" object returns quietly, keeping the previous
                    // irb.
                    if (null == dataObj) return;
                    LogUtils.d("intelligentRecommendation>>" + dataObj.toString());

                    // The three count strings are read from the top-level object, not from "data";
                    // optString yields "" when a key is absent.
                    String wentonumber = jsonObject.optString("wentonumber");
                    String chongcinumber = jsonObject.optString("chongcinumber");
                    String baodinumber = jsonObject.optString("baodinumber");
                    Gson gson = new Gson();
                    // getJSONArray throws JSONException if "baodi", "chongci" or "wentuo" is
                    // missing from "data". The catch below then only prints the stack, and irb
                    // keeps its old value.
                    List<RecommendBean> baodiList = gson.fromJson(dataObj.getJSONArray("baodi").toString(),
                            new TypeToken<List<RecommendBean>>() {
                            }.getType());
                    List<RecommendBean> chongciList = gson.fromJson(dataObj.getJSONArray("chongci").toString(),
                            new TypeToken<List<RecommendBean>>() {
                            }.getType());
                    List<RecommendBean> wentuoList = gson.fromJson(dataObj.getJSONArray("wentuo").toString(),
                            new TypeToken<List<RecommendBean>>() {
                            }.getType());
                    // irb is replaced only after all three lists parse, so it never holds a partly
                    // built result.
                    irb = new IntelligentRecommendBean();
                    irb.setBaodi(baodiList);
                    irb.setBaodinumber(baodinumber);
                    irb.setChongci(chongciList);
                    irb.setChongcinumber(chongcinumber);
                    irb.setWentuo(wentuoList);
                    irb.setWentonumber(wentonumber);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token, jpb);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObservableManager.newInstance().removeObserver(TAG, this);
    }

    @Override
    public Void function(Object... value) {
        String scoree = String.valueOf(value[0]);
        LogUtils.d("postScore>>" + scoree);
        if (!TextUtils.isEmpty(scoree)) {
            sandangList();
        }
        return null;
    }
}
