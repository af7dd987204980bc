/*
 * Lets the user pick one kelei value from a two-entry list and shows the matching category names
 * fetched from the backend. Tapping a name opens ProfessionalSmallActivity. configViews builds the
 * list, seeds selectKelei through initKelei and fetches for that value. The selector TextView
 * opens a single-column picker whose choice updates selectKelei and the label, then refetches the
 * list. Each response's data array is parsed by Gson as plain strings and replaces the adapter
 * contents. The public key constants name the extras and adapter modes shared with related
 * screens.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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

public class ProfessionalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = "ProfessionalActivity";
    private PullToRefreshListView mListView;
    private TextView mBackBtn;
    private TextView titleTv;
    private TextView mSelectedlayout;
    private ProgressDialog pd;
    private ZhuanyeAdapter mZhuanyeAdapter;
    /**
     * Last parsed response list, replaced on each successful fetch.
     */
    private List<String> mDatas = new ArrayList<>();
    private List<String> keleiList = new ArrayList<>();
    /**
     * Extra key under which a tapped name is passed to ProfessionalSmallActivity.
     */
    public static final String ZHUANYE_KEY = "ZHUANYE_KEY";
    /**
     * Adapter type value; ProfessionalListActivity passes it to ZhuanyeAdapter.setType.
     */
    public static final String ZHUANYE_LIST = "ZHUANYE_LIST";
    public static final String SCHOOL_LIST = "SCHOOL_LIST";
    /**
     * Current kelei choice; null until initKelei runs, then one of keleiList's entries.
     */
    private String  selectKelei;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_layout;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        // The selector view in the shared layout is made visible here, since this screen filters
        // by kelei.
        findViewById(R.id.selectlayout).setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mSelectedlayout = (TextView) findViewById(R.id.selectlayout);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mZhuanyeAdapter = new ZhuanyeAdapter(this);
        mListView.setAdapter(mZhuanyeAdapter);
        titleTv.setText("专业大全");
        mSelectedlayout.setOnClickListener(this);
        // initKelei must run before the fetch, because it sets the selectKelei value the request
        // sends.
        initKelei();
        obtainZhuanye(selectKelei);
    }

    private void initKelei() {
        keleiList.add("本科");
        keleiList.add("专科");

        // The first entry is the default selection, so the first load shows its results.
        selectKelei = keleiList.get(0);
        mSelectedlayout.setText(selectKelei);
    }

    private void obtainZhuanye(String kelei) {
        // The dialog is created only when absent, and the callbacks null it after cancelling, so a
        // later fetch from the picker builds a fresh one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }

        // Uri.encode percent-encodes the value so non-ASCII text, such as the kelei entries, is
        // valid in the query string.
        String url = "http://edu-backend.example/api/zydq/dalei?kelei=" + Uri.encode(kelei);

        OkHttpClientManager.getAsyn(url,new OkHttpClientManager.ResultCallback() {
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

                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray array = jsonObject.optJSONArray("data");
                    // A response with no data array leaves the current rows unchanged.
                    if (array == null){
                        return;
                    }
                    Gson gson = new Gson();
                    mDatas = gson.fromJson(array.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    // Clearing first makes a new picker choice replace the previous kelei's rows
                    // instead of mixing both.
                    mZhuanyeAdapter.clearDatas();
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
            case R.id.selectlayout:
                // The picker opens only when there is at least one entry to choose from.
                if (keleiList == null || keleiList.size() == 0) {
                    return;
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        selectKelei = keleiList.get(options1);
                        // The label and the request both follow the new choice; for example,
                        // picking the second row sets selectKelei to keleiList.get(1) and reloads
                        // the list for it.
                        mSelectedlayout.setText(selectKelei);
                        obtainZhuanye(selectKelei);
                    }
                }).build();

                // Only the first level is supplied, so the picker shows a single column whose
                // index arrives as options1.
                pvOptions.setPicker(keleiList, null, null);
                pvOptions.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the other positions are shifted down by one to index the
        // adapter; tapping position 1 opens the first name.
        if (position <= 0) {
            return;
        }

        Intent intent = new Intent(this, ProfessionalSmallActivity.class);
        intent.putExtra(ZHUANYE_KEY, mZhuanyeAdapter.getItem(position - 1).toString());
        startActivity(intent);
    }

}
