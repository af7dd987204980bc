/*
 * Shows one tier (chongci, wentuo or baodi) of a smart school recommendation that arrives as a
 * Serializable IntelligentRecommendBean under "recommendBean". The banner text shows the tier's
 * total count minus the number of rows shown. The activity registers with ObservableManager under
 * "RecommendSchoolActivity" and unregisters in onDestroy. When it is notified with true through
 * function, it hides the banner and refreshList refetches all three tiers from the server. It then
 * reloads the adapter with the same tier type. Row taps open CollegeDetailsActivity, and the
 * confirm button opens WebActivity.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.RecommendAdapter;
import com.renvenia.com.bean.IntelligentRecommendBean;
import com.renvenia.com.bean.JsonParamsBean;
import com.renvenia.com.bean.RecommendBean;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能推荐--推荐学校
 */
public class RecommendSchoolActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, Function<Void, Object> {

    public static final String TAG = "RecommendSchoolActivity";

    private TextView titleTv;
    private TextView mBackBtn;

    /**
     * Opens WebActivity with TYPE "html_major" and product_type "A".
     */
    private Button mConfirmBtn;//确认解锁

    /**
     * Shows how many schools in the tier are not listed, formatted into the viptext resource.
     */
    private TextView mVipText;//确认解锁提示语
    private RelativeLayout viplayout;

    private PullToRefreshListView mListView;

    private RecommendAdapter mRecommendAdapter;

    /**
     * Set to the chosen tier's list in obtainDatas.
     */
    private List<RecommendBean> datas = new ArrayList<RecommendBean>();

    /**
     * Taken from the intent first; refreshList replaces it with a bean built from the refetched
     * response.
     */
    private IntelligentRecommendBean irb;

    /**
     * Tier selector read from the bean; refreshList reuses it to choose which refetched list to
     * show.
     */
    private int type;
    private String wentuoJa;
    private String baodiJa;
    private String chongciJa;

    @Override
    public void initDatas() {
        // The key must match the one used in onDestroy, so the same registration is removed.
        ObservableManager.newInstance().registerObserver("RecommendSchoolActivity", this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recommend_layout;
    }

    @Override
    public void configViews() {
        viplayout = (RelativeLayout) findViewById(R.id.viplayout);

        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
        mConfirmBtn.setOnClickListener(this);

        mVipText = (TextView) findViewById(R.id.viptext);

        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mRecommendAdapter = new RecommendAdapter(this);
        mListView.setAdapter(mRecommendAdapter);
        titleTv.setText("智能推荐");

        //根据保存的信息进行身份定位
        if (SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
            viplayout.setVisibility(View.GONE);
        } else {
            viplayout.setVisibility(View.VISIBLE);
        }

        obtainDatas();

    }

    private void obtainDatas() {
        // With no bean in the intent, a network-error toast is shown and the list and banner text
        // stay empty.
        irb = (IntelligentRecommendBean) getIntent().getSerializableExtra("recommendBean");
        if (irb == null) {
            ToastUtils.showSingleToast(getString(R.string.network_error));
            return;
        }
        type = irb.getType();
        // Each branch pairs a tier's list with its total count; any other type leaves datas as the
        // initial empty list and the banner text unset.
        if (type == IntelligentRecommendationActivity.CHONGCI) {//冲刺
            datas = irb.getChongci();
            String ja = irb.getChongcinumber();
            // The count is a string from the bean; for example chongcinumber "30" with 10 listed
            // rows gives ct = 20.
            int ct = Integer.parseInt(ja) - datas.size();
            // Html.fromHtml lets any markup in the formatted viptext resource render as styled
            // text.
            mVipText.setText(Html.fromHtml(String.format(getString(R.string.viptext), ct)));
        } else if (type == IntelligentRecommendationActivity.WENTUO) {//稳妥
            datas = irb.getWentuo();
            String ja = irb.getWentonumber();
            int ct = Integer.parseInt(ja) - datas.size();
            mVipText.setText(Html.fromHtml(String.format(getString(R.string.viptext), ct)));
        } else if (type == IntelligentRecommendationActivity.BAODI) {//保底
            datas = irb.getBaodi();
            String ja = irb.getBaodinumber();
            int ct = Integer.parseInt(ja) - datas.size();
            mVipText.setText(Html.fromHtml(String.format(getString(R.string.viptext), ct)));
        }
        // setType is called before the rows are added, so the adapter knows the tier when it draws
        // them.
        if (mRecommendAdapter != null) {
            mRecommendAdapter.setType(type);
            mRecommendAdapter.addDatas(datas);
            mRecommendAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        // Ids are compared directly, so only the back and confirm buttons react.
        if (v.getId() == mBackBtn.getId()) {
            finish();
        } else if (v.getId() == mConfirmBtn.getId()) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("TYPE", "html_major");
            intent.putExtra("product_type", "A");
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions run one ahead of adapter indexes; position 0 is ignored.
        if (position < 1) {
            return;
        }
        RecommendBean bean = (RecommendBean) mRecommendAdapter.getItem(position - 1);
        Intent intent = new Intent(this, CollegeDetailsActivity.class);
        // Passes the college name as "schoolId", the same convention ProfessionalSchoolActivity
        // uses.
        intent.putExtra("schoolId", bean.getCollege().getName());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops notifications from reaching a destroyed activity.
        ObservableManager.newInstance().removeObserver("RecommendSchoolActivity", this);
    }

    @Override
    public Void function(Object... para) {
        // The first argument must be a Boolean; any other value fails the cast.
        boolean isB = (boolean) para[0];
        if (isB) {
            viplayout.setVisibility(View.GONE);
            // Only a true notification hides the banner and refetches; false does nothing.
            refreshList();
        }
        return null;
    }

    @Deprecated
    private void refreshList() {
        //参数
        String bottomScore = SharedPreferencesUtil.getInstance().getString("score");
        // Score, province and subject saved earlier form the request body; login_token is passed
        // to the call separately from the body.
        String locatioId = SharedPreferencesUtil.getInstance().getString("provinceId");
        String subjectId = SharedPreferencesUtil.getInstance().getString("subjectId_key");
        String token = SharedPreferencesUtil.getInstance().getString("login_token");

        JsonParamsBean jsb = new JsonParamsBean();
        jsb.setProvinceId(locatioId);
        jsb.setSubjectId(subjectId);
        jsb.setScore(bottomScore);

        // Posts jsb with the token; the callbacks rebuild irb and reload the adapter.
        OkHttpClientManager.postAsynWithHeader("https://edu-api.example/api/colleges/recommanded", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // An empty body gives a retry toast and leaves the current rows in place.
                    if (TextUtils.isEmpty(response.toString())) {
                        ToastUtils.showSingleToast("请求失败，请稍后重试");
                        return;
                    }
                    LogUtils.d("intelligentRecommendation>>" + response);
                    JSONObject object = new JSONObject(response.toString());
                    // Expects "data" to be an object that holds the arrays baodi, chongci and
                    // wentuo.
                    JSONObject ojbData = object.optJSONObject("data");
                    if (ojbData == null) {
                        return;
                    }

                    LogUtils.d("intelligentRecommendation>>" + ojbData.toString());

                    // The three counts are read from the top-level object, beside "data" rather
                    // than inside it; optString gives "" when a count is absent.
                    String wentonumber = object.optString("wentonumber");
                    String chongcinumber = object.optString("chongcinumber");
                    String baodinumber = object.optString("baodinumber");

                    Gson gson = new Gson();

                    // getJSONArray throws JSONException if any of the three arrays is missing,
                    // which ends in the catch below.
                    List<RecommendBean> baodiList = gson.fromJson(ojbData.getJSONArray("baodi").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    List<RecommendBean> chongciList = gson.fromJson(ojbData.getJSONArray("chongci").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());
                    List<RecommendBean> wentuoList = gson.fromJson(ojbData.getJSONArray("wentuo").toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());


                    // Stores both lists and counts; the banner is not recomputed here because
                    // function has already hidden it.
                    irb = new IntelligentRecommendBean();
                    irb.setBaodi(baodiList);
                    irb.setBaodinumber(baodinumber);
                    irb.setChongci(chongciList);
                    irb.setChongcinumber(chongcinumber);
                    irb.setWentuo(wentuoList);
                    irb.setWentonumber(wentonumber);

                    if (mRecommendAdapter != null) {
                        mRecommendAdapter.setType(type);
                        // Clearing first makes the refetched rows replace the intent's rows
                        // instead of following them.
                        mRecommendAdapter.clearDatas();
                        // BAODI picks baodiList and CHONGCI picks chongciList; any other type
                        // falls through to wentuoList.
                        mRecommendAdapter.addDatas(type == IntelligentRecommendationActivity.BAODI ? baodiList : type == IntelligentRecommendationActivity.CHONGCI ? chongciList : wentuoList);
                        mRecommendAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showSingleToast("请求失败，请稍后重试");
                }
            }
        }, token, jsb);
    }
}
