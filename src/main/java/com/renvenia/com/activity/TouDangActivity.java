/*
 * Looks up admission cutoff lines (投档线) for one school and shows them in a list. A CollegeBean
 * arrives in the intent. initDatas picks a subject label, either from that bean or from the saved
 * preference, maps it to the request's subject value and calls obtainCollege. The request callback
 * parses the response's "data" array with Gson and passes the rows to TouDangAdapter. The
 * pull-to-refresh list is set to DISABLED, so its refresh and item callbacks are left empty.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.TouDangAdapter;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.bean.TouDangBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投档线
 */
public class TouDangActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private static final String TAG = "TouDangActivity";

    private TextView titleTv;
    private TextView mBackBtn;
    private PullToRefreshListView mListView;

    private TouDangAdapter mTouDangAdapter;

    /**
     * Bean passed in under "college_majors"; its province and school name feed the request query.
     */
    private CollegeBean cb;
    /**
     * subject is the raw label from the bean or the preference; paramSubject is the value actually
     * sent, either "文史" or "理工".
     */
    private String subject, paramSubject;

    /**
     * Progress dialog shared between obtainCollege and its callbacks; each callback cancels it and
     * sets it back to null, so the next request builds a fresh one.
     */
    private ProgressDialog pd;

    /**
     * Replaced by each parsed response rather than appended to.
     */
    private ArrayList<TouDangBean> datas = new ArrayList<TouDangBean>();

    @Override
    public int getLayoutId() {
        return R.layout.toudang_layout;
    }

    @Override
    public void initDatas() {
        cb = (CollegeBean)getIntent().getSerializableExtra("college_majors");
        // Without a bean there is nothing to query, so no request is made.
        if(cb == null)
            return;

        // Any non-empty "fromPage" extra, such as the one TouDangQueryActivity sends, makes the
        // subject come from the bean's school type; otherwise the saved "subject_key" preference
        // is used.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("fromPage"))){
            subject = cb.getSchool_type();
        } else {
            subject = SharedPreferencesUtil.getInstance().getString("subject_key");
        }
        // Only the exact label "文科" maps to "文史"; an empty value, "理科" or any other text falls
        // back to "理工". For example, "文科" gives 文史 and "理科" gives 理工.
        if(TextUtils.isEmpty(subject)){
            paramSubject = "理工";
        } else{
            if(subject.equals("文科"))
                paramSubject = "文史";
            else
                paramSubject = "理工";
        }

        obtainCollege(cb);
    }

    @Override
    public void configViews() {
        titleTv = (TextView)findViewById(R.id.titletv);
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        // DISABLED turns off both pull gestures, so the data loads once per screen.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        mTouDangAdapter = new TouDangAdapter(this);
        mListView.setAdapter(mTouDangAdapter);

        titleTv.setText("投档线");
    }
    private void obtainCollege(CollegeBean cb){
        if(pd == null){
            pd = ProgressDialogView.progressLoading(this);
        }
        // Each value goes through Uri.encode so Chinese names and spaces arrive intact as query
        // parameters.
        final String url = "http://zyb.example/api/schools/tdlines?province="+ Uri.encode(cb.getLoc_province())+"&subject="+Uri.encode(paramSubject)+"&school="+Uri.encode(cb.getSchool_name());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback(){
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                // Ends any refresh indicator even though pulling is disabled.
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object resultJson) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // A null body ends handling silently, with no toast.
                if(resultJson == null)
                    return;
                JSONObject jo = null;
                try {
                    jo = new JSONObject(resultJson.toString());

                    JSONArray ja = jo.optJSONArray("data");
                    // A response without a "data" array is dropped without notice.
                    if(ja == null)
                        return;
                    LogUtils.d(TAG, "result=" + resultJson.toString()+"||url>"+url);
                    Gson gson = new Gson();
                    datas = gson.fromJson(ja.toString(), new TypeToken<List<TouDangBean>>() {
                    }.getType());
                    // An empty list shows "暂无数据" but still reaches the adapter below.
                    if(datas == null || datas.size() == 0){
                        ToastUtils.showSingleToast("暂无数据");
                    }

                    mTouDangAdapter.addDatas(datas);
                    mTouDangAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == mBackBtn.getId()){
            finish();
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

    }
}
