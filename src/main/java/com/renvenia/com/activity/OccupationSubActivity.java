/*
 * Shows one of four ranked occupation lists, chosen by an integer extra. It fetches that list once
 * from the backend and opens a detail screen when a row is tapped. configViews reads the
 * "occupation_key" extra into type, and that one value drives the title, the adapter's
 * construction and the endpoint picked in fetchOccupation. The value is then forwarded to the
 * detail screen so both screens agree on the list kind. The network callback cancels the progress
 * dialog, keeps the response only when its status field is "1", and replaces the adapter contents
 * with the Gson-parsed data array.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.OccupationAdapter;
import com.renvenia.com.bean.OccupationBean;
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

public class OccupationSubActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "com.renvenia.com.activity.OccupationSubActivity";
    private PullToRefreshListView mListView;
    private TextView mBackBtn;
    private TextView mTitleTv;
    /**
     * Holds the most recently parsed response; each successful fetch replaces this reference
     * rather than appending to it.
     */
    private List<OccupationBean> list = new ArrayList<>();

    private ProgressDialog pd;
    private OccupationAdapter mOccupationAdapter;
    /**
     * List kind taken from the launching intent; it stays 0 when the extra is absent, because 0 is
     * passed as the default to getIntExtra.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.occupation_sub_layout;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        mTitleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        // Pull gestures are turned off, so the list is loaded only by the single fetch at the end
        // of configViews.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Must be read before the title, the adapter and the fetch below, since all three depend
        // on it.
        type = getIntent().getIntExtra("occupation_key", type);

        setTitleByType(type);

        // The adapter receives the same type, so row rendering can differ per list kind.
        mOccupationAdapter = new OccupationAdapter(this, type);
        mListView.setAdapter(mOccupationAdapter);
        fetchOccupation(type);
    }

    private void setTitleByType(int type) {
        // A type matching none of the four constants leaves the title text as the layout defines
        // it.
        switch (type) {
            case OccupationActivity.OCCUPATION_STORE_TYPE:
                mTitleTv.setText("职业选专业");
                break;
            case OccupationActivity.OCCUPATION_XUELI_TYPE:
                mTitleTv.setText("高学历人才");
                break;
            case OccupationActivity.OCCUPATION_GIRL_TYPE:
                mTitleTv.setText("女生喜欢的职业");
                break;
            case OccupationActivity.OCCUPATION_SALARY_TYPE:
                mTitleTv.setText("薪酬最高");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // 返回按钮逻辑
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有头部，位置需减一
        int pos = position - 1;
        if (pos < 0) {
            return;
        }

        // Example: tapping position 3 reads adapter item 2, and position 0 never reaches this
        // line.
        OccupationBean bean = (OccupationBean) mOccupationAdapter.getItem(pos);
        Intent intent = new Intent(this, OccupationDetailActivity.class);
        intent.putExtra("occupationBean", bean);
        // Forwarding type tells the detail screen which of the four lists the bean came from.
        intent.putExtra("occupation_key", type);
        startActivity(intent);

    }

    private void fetchOccupation(int type) {
        String url = null;
        // Each of the four list kinds maps to its own endpoint, and url starts as null before the
        // switch.
        switch (type) {
            case OccupationActivity.OCCUPATION_STORE_TYPE:
                url = "http://edu-backend.example/api/professions/";
                break;
            case OccupationActivity.OCCUPATION_XUELI_TYPE:
                url = "http://edu-backend.example/api/professions/toplike";
                break;
            case OccupationActivity.OCCUPATION_GIRL_TYPE:
                // 点击查看更多 - 女生喜欢的职业
                url = "http://edu-backend.example/api/professions/topgirl";
                break;
            case OccupationActivity.OCCUPATION_SALARY_TYPE:
                // 点击查看更多 - 薪酬最高
                url = "http://edu-backend.example/api/professions/topsalary";
                break;
            default:
                break;
        }
        // A new dialog is created on every call, and both callbacks cancel it before handling the
        // result.
        pd = ProgressDialogView.progressLoading(this);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null) {
                    pd.cancel();
                }
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null) {
                    pd.cancel();
                }

                // An empty body stops here without a toast, leaving any rows already shown in
                // place.
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.optString("status");
                    // Only status "1" updates the list; a body such as {"status":"0","data":[...]}
                    // is ignored without a toast, and earlier rows stay.
                    if (!TextUtils.isEmpty(status) && status.equals("1")) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(array.toString(), new TypeToken<List<OccupationBean>>() {
                        }.getType());
                        // Clearing before adding makes each fetch replace the displayed rows
                        // rather than extend them.
                        mOccupationAdapter.clearDatas();
                        mOccupationAdapter.addDatas(list);
                        mOccupationAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported with the same network-error toast as a failed
                    // request.
                    e.printStackTrace();
                    ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
                }
            }
        });
    }
}
