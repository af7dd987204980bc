/*
 * Shows the schools that offer one major, whose name arrives in the "ZHUANYE_NAME_KEY" intent
 * extra. configViews wires up the views and starts a single GET request. The callback decodes the
 * response's "data" array into strings and hands them to the adapter. Tapping a row opens
 * CollegeDetailsActivity with that school name under "schoolId". The progress dialog in pd is
 * shared between the request start and both callbacks.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.ZhuanyeAdapter;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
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
 * 专业院校
 */
public class ProfessionalSchoolActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private static final String TAG = "ProfessionalSchoolActivity";

    private TextView titleTv;
    private TextView mBackBtn;

    /**
     * Created lazily by obtainZhuanye and set back to null by either callback once cancelled, so
     * the next request builds a fresh dialog.
     */
    private ProgressDialog pd;

    private PullToRefreshListView mListView;
    private ZhuanyeAdapter mZhuanyeAdapter;

    /**
     * Replaced as a whole by each decoded response; the empty list only stands until then.
     */
    private List<String> mDatas = new ArrayList<>();

    private String selectZhuanye;//选中的专业名称
    @Override
    public int getLayoutId(){
        // configViews relies on this layout providing the titletv, btn_back and listview ids.
        return R.layout.fragment_news_layout;
    }

    @Override
    public void initDatas(){

    }

    @Override
    public void configViews(){
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // With pulling disabled the refresh callbacks at the end stay empty.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mZhuanyeAdapter =new ZhuanyeAdapter(this);
        mListView.setAdapter(mZhuanyeAdapter);
        mZhuanyeAdapter.setType("SCHOOL_LIST");
        titleTv.setText("开设院校");

        // The name is passed unchanged as the query value, so it must be the exact major name the
        // server expects.
        selectZhuanye = getIntent().getStringExtra("ZHUANYE_NAME_KEY");

        obtainZhuanye(selectZhuanye);//名字即为专业实体点名称
    }

    private void obtainZhuanye(String zhuanye){

        // Reuses a dialog that is still held, so calling this twice does not stack two dialogs.
        if(pd == null){
            pd = ProgressDialogView.progressLoading(this);
        }

        // Uri.encode percent-encodes the name, so spaces, '&' or non-ASCII characters stay inside
        // the zy parameter; for example "a b&c" becomes "a%20b%26c".
        String url = "http://edu-api.example/api/zydq/school?zy="+Uri.encode(zhuanye);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback(){

            @Override
            public void onError(Request request, Exception e) {
                // Only a dialog that is still showing is cancelled and dropped.
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // A null response leaves the list as it was and only stops the refresh indicator.
                if(response == null){
                    mListView.onRefreshComplete();
                    return;
                }

                try {
                    // Expects an object such as {"data":["School A","School B"]}.
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray jsonArray = object.optJSONArray("data");
                    // optJSONArray gives null when "data" is missing or is not an array; the list
                    // then stays unchanged.
                    if(jsonArray == null){
                        return;
                    }
                    Gson gson = new Gson();
                    // The TypeToken keeps the List<String> element type, which Gson needs to
                    // decode a generic list.
                    mDatas =  gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<String>>(){}.getType());

                    mZhuanyeAdapter.addDatas(mDatas);
                    mZhuanyeAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast(R.string.network_error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter indexes are one behind click positions: position 0 is skipped and position 1
        // maps to item 0.
        if(position<=0){
            return;
        }
        // The school's display name is sent as "schoolId"; no separate numeric id is involved.
        String name= (String)mZhuanyeAdapter.getItem(position-1);
        Intent intent=new Intent(this,CollegeDetailsActivity.class);
        intent.putExtra("schoolId",name);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
