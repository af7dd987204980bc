/*
 * Shows the names fetched for one xiaolei value passed in the launching intent, and opens a web
 * detail screen for a tapped name. configViews puts the adapter in ZHUANYE_LIST mode, reads the
 * "ZHUANYE_XIAOLEI_KEY" extra and requests the list once. The response callback cancels the
 * progress dialog, parses the data array as strings with Gson and adds them to the adapter. A tap
 * forwards the chosen name, with a fixed TYPE value, to WebZhuanYeActivity.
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

public class ProfessionalListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = "ProfessionalListActivity";
    private PullToRefreshListView mListView;
    private TextView mBackBtn;
    private TextView titleTv;
    private ProgressDialog pd;
    private ZhuanyeAdapter mZhuanyeAdapter;
    /**
     * Last parsed response, replaced on each successful fetch.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Value taken from the launching intent; null when the extra was not supplied.
     */
    private String selectXiaolei;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_layout;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pull gestures are off; the list is loaded once, from configViews.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mZhuanyeAdapter = new ZhuanyeAdapter(this);
        mListView.setAdapter(mZhuanyeAdapter);
        // Uses ProfessionalActivity's ZHUANYE_LIST constant, so both screens share one mode value
        // for this adapter.
        mZhuanyeAdapter.setType(ProfessionalActivity.ZHUANYE_LIST);
        titleTv.setText("专业名称");
        selectXiaolei = getIntent().getStringExtra("ZHUANYE_XIAOLEI_KEY");
        obtainZhuanye(selectXiaolei);
    }

    private void obtainZhuanye(String xiaolei) {
        // Created only when absent; the callbacks null it after cancelling, so a later call builds
        // a fresh dialog.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }

        // The xiaolei value is percent-encoded into the query string, so non-ASCII names survive
        // the request.
        String url = "http://edu-backend.example/api/zydq/zy?xiaolei=" + Uri.encode(xiaolei);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }

                // A null response ends the refresh state without a toast.
                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray array = jsonObject.optJSONArray("data");
                    // A body with no data array leaves the list as it is.
                    if (array == null){
                        return;
                    }
                    Gson gson = new Gson();
                    mDatas = gson.fromJson(array.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    // Items are added without a clear; obtainZhuanye is called only from
                    // configViews, so the adapter starts empty.
                    mZhuanyeAdapter.addDatas(mDatas);
                    mZhuanyeAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    // Malformed JSON gets the same network-error toast as a failed request.
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast(R.string.network_error);
                }
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one to index the adapter, so position 0 never opens a
        // page; position 2 opens adapter item 1.
        if (position <= 0) {
            return;
        }

        Intent intent = new Intent(this, WebZhuanYeActivity.class);
        // TYPE is always this fixed string here, while the tapped name goes under
        // ZHUANYE_NAME_KEY.
        intent.putExtra("TYPE", "zhuan_ye_xiang_qing");
        intent.putExtra("ZHUANYE_NAME_KEY", mZhuanyeAdapter.getItem(position - 1).toString());
        startActivity(intent);
    }
}
