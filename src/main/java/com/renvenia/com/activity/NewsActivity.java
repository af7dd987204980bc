/*
 * Lists admission news for one province and lets the user switch province. configViews reads the
 * saved province, shows it in the selector and requests its news through obtainNews. It also fills
 * cityList from the cached province JSON through setCityList and parseData. Choosing a province in
 * the picker stores it in selectProvince, updates the selector text and calls obtainNews again;
 * that callback replaces the adapter contents. Tapping an item opens NewsDetailsActivity with that
 * item's content. Pull-to-refresh is disabled, so both refresh callbacks are empty and the
 * onRefreshComplete calls only reset the list's state.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renvenia.com.R;
import com.renvenia.com.adapter.NewsAdapter;
import com.renvenia.com.bean.CityBean;
import com.renvenia.com.bean.NewsBean;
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

public class NewsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private static final String TAG="NewsActivity";

    private TextView mBackBtn;

    private PullToRefreshListView mListView;

    private NewsAdapter mNewsAdapter;

    private List<NewsBean> mDatas = new ArrayList<>();

    /**
     * Passed once to the adapter through setType; nothing here changes it afterwards.
     */
    private String type = "news";

    private TextView titleTv;

    private TextView mSelectedlayout;

    private String selectProvince;

    /**
     * Shared loading dialog. obtainNews creates it only when it is null, and each callback cancels
     * it and sets it back to null, so the next request builds a new one.
     */
    private ProgressDialog pd;
    /**
     * Province names for the picker, filled once from cached data. The picker's first-column index
     * maps straight into this list.
     */
    private List<String> cityList = new ArrayList<String>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_layout;
    }

    @Override
    public void configViews() {
        findViewById(R.id.selectlayout).setVisibility(View.VISIBLE);
        titleTv = (TextView)findViewById(R.id.titletv);
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mSelectedlayout = (TextView)findViewById(R.id.selectlayout);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView)findViewById(R.id.listview);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mNewsAdapter = new NewsAdapter(this);
        mNewsAdapter.setType(type);
        mListView.setAdapter(mNewsAdapter);
        titleTv.setText("高考资讯");
        mSelectedlayout.setOnClickListener(this);
        // The saved province drives both the selector label and the first request.
        selectProvince = SharedPreferencesUtil.getInstance().getString("province");
        mSelectedlayout.setText(selectProvince);
        obtainNews(selectProvince);
        setCityList();
    }

    @Override
    public void initDatas() {

    }


    private void obtainNews(String province){
        // 加载应答 显示
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(NewsActivity.this);
        }
        String url = "http://edu-app.example/api/xinwen?province="+province;
        OkHttpClientManager.getInstance().getAsyn(url, new OkHttpClientManager.ResultCallback() {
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
                    JSONObject j = new JSONObject(response.toString());
                    // optJSONArray returns null when "data" is missing or not an array; the list
                    // then keeps its previous contents.
                    JSONArray data = j.optJSONArray("data");
                    if (data == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    // The parsed list replaces mDatas, and the adapter is cleared before the new
                    // list is added, so news from a previously chosen province never mixes with
                    // the new results.
                    mDatas = gson.fromJson(data.toString(),new TypeToken<List<NewsBean>>(){}.getType());
                    mNewsAdapter.clearDatas();
                    mNewsAdapter.addDatas(mDatas);
                    mNewsAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast(R.string.network_error);
                }
            }
        });
    }

    private void setCityList(){
        // The cached value should be JSON with a "data" array of objects that Gson can map to
        // CityBean. An empty value means nothing is parsed and cityList stays empty.
        String ppvinceData = SharedPreferencesUtil.getInstance().getString("province_data");
        if(!TextUtils.isEmpty(ppvinceData)){
            parseData(ppvinceData);
        }
    }

    private void parseData(String data){
        try{
            JSONObject j = new JSONObject(data);
            JSONArray provinceData = j.optJSONArray("data");
            Gson gson = new Gson();
            List<CityBean> cityBeans = gson.fromJson(provinceData.toString(),new TypeToken<List<CityBean>>(){}.getType());
            // A null or empty parse leaves cityList empty, and the selector click then does
            // nothing.
            if(cityBeans == null || cityBeans.size() == 0)
                return;
            // Only each bean's name is kept, in the array's order, so picker index i selects the
            // i-th city.
            for(CityBean bean :cityBeans){
               cityList.add(bean.getName());
            }
        }catch (JSONException je){
            je.printStackTrace();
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
        // List positions are one ahead of adapter indexes. Position 0 is ignored, and position 3,
        // for example, reads adapter item 2.
        if(position<= 0)
            return;
        NewsBean bean = (NewsBean)mNewsAdapter.getItem(position-1);
        String content = bean.getContent();
        Intent intent = new Intent(this,NewsDetailsActivity.class);
        // The key "content" matches NewsDetailsActivity.CONTENT, which reads the text back.
        intent.putExtra("content",content);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.selectlayout:
                // With no cached provinces the picker is not shown at all.
                if(cityList == null || cityList.size() == 0)
                    return;
                OptionsPickerView pop = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View view) {
                        // Only the first column is used, because setPicker below passes null for
                        // the second and third. options1 is therefore an index into cityList.
                        selectProvince = cityList.get(options1);
                        mSelectedlayout.setText(selectProvince);
                        obtainNews(selectProvince);
                    }
                }).build();
                pop.setPicker(cityList,null,null);
                pop.show();
                break;
        }
    }
}
