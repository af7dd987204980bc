/*
 * Shows one occupation and the majors linked to it. initDatas takes the OccupationBean and the
 * category type from the intent and requests the majors. configViews inflates a header for the
 * occupation's name, category name and description, attaches it above the list and fills it
 * through fillHeaderView. The majors callback replaces the adapter contents when the response
 * status is "1". Item clicks and pull-to-refresh do nothing.
 */
package com.renvenia.com.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.ProfessionalAdapter;
import com.renvenia.com.bean.OccupationBean;
import com.renvenia.com.bean.ProfessionalBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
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

public class OccupationDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "com.renvenia.com.activity.OccupationDetailActivity";

    private TextView mTitleTv;

    private TextView mBackBtn;

    private TextView mOccupation;

    private TextView mProfessionl;

    private TextView mContent;

    private OccupationBean occupationBean;

    private PullToRefreshListView mListView;

    private ProfessionalAdapter mProfessionalAdapter;

    private List<ProfessionalBean> list = new ArrayList<>();

    private View headerView;

    private int page = 1;

    /**
     * 0 is the fallback when the intent carries no TYPE extra, and it matches no case in
     * setTitleByType.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.occupation_detail_layout;
    }

    @Override
    public void configViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_professinal_layout,null);
        mOccupation = (TextView)headerView.findViewById(R.id.occupation);
        mProfessionl = (TextView)headerView.findViewById(R.id.major);
        mContent = (TextView)headerView.findViewById(R.id.content);
        mTitleTv = (TextView)findViewById(R.id.titletv);
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        // The header is added to the underlying ListView before the adapter is set, which ListView
        // requires on older platform versions. The header then takes position 0 of the list.
        mListView.getRefreshableView().addHeaderView(headerView);
        mListView.setOnItemClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mProfessionalAdapter = new ProfessionalAdapter(this);
        mListView.setAdapter(mProfessionalAdapter);
        fillHeaderView();
    }

    @Override
    public void initDatas() {
        occupationBean = (OccupationBean)getIntent().getSerializableExtra("occupationBean");
        type = getIntent().getIntExtra(OccupationActivity.TYPE,type);
        fetchProfessional();
    }

    /**
     * This reads occupationBean and its category, so it can only run after initDatas has stored
     * the bean from the intent. type should also be set by then, or the back button keeps its
     * layout text.
     */
    private void fillHeaderView(){
        mOccupation.setText(occupationBean.getName());
        mProfessionl.setText(occupationBean.getCategory().getName());
        mContent.setText(occupationBean.getContent());
        setTitleByType(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void fetchProfessional(){
        // The occupation id becomes part of the request path; for example, id "12" requests
        // .../professions/12/majors.
        String oId = occupationBean.getId();
        OkHttpClientManager.getInstance().getAsyn("http://edu-app.example/api/professions/"+oId+"/majors", new OkHttpClientManager.ResultCallback(){
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                LogUtils.d("fetchProfessional response>>"+response.toString());
                if(TextUtils.isEmpty(response.toString()))
                    return;
                JSONObject j = null;
                try {
                    j = new JSONObject(response.toString());
                    String status = j.optString("status");
                    String message = j.optString("message");
                    // status is compared as a string. optString turns a numeric 1 in the JSON into
                    // "1", so that also matches. Any other status leaves the list unchanged.
                    if(TextUtils.isEmpty(status) || !status.equals("1")){
                        return;
                    }
                    JSONArray data =j.optJSONArray("data");
                    Gson gson = new Gson();
                    // The parsed list replaces the field, and the adapter is cleared before the
                    // new list is added, so repeated responses do not pile up entries.
                    list = gson.fromJson(data.toString(), new TypeToken<List<ProfessionalBean>>(){}.getType());
                    mProfessionalAdapter.clearDatas();
                    mProfessionalAdapter.addDatas(list);
                    mProfessionalAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setTitleByType(int type){
        // This writes the label into the back button, not the title view. Any type other than 1 to
        // 4 leaves the button text unchanged.
        switch (type){
            case OccupationActivity.OCCUPATION_STORE_TYPE:
                mBackBtn.setText("职业选专业");
                break;
            case OccupationActivity.OCCUPATION_XUELI_TYPE:
                mBackBtn.setText("高学历人才");
                break;
            case OccupationActivity.OCCUPATION_GIRL_TYPE:
                mBackBtn.setText("女生喜欢的职业");
                break;
            case OccupationActivity.OCCUPATION_SALARY_TYPE:
                mBackBtn.setText("薪酬最高");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
