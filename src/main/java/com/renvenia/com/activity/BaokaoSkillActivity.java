package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.NewsAdapter;
import com.renvenia.com.bean.NewsBean;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: application tips (报考技巧): the /api/skills list; a row opens SkillsActivity
 */
public class BaokaoSkillActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private NewsAdapter mNewsAdapter;
    private ProgressDialog pd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_layout;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        ((TextView) findViewById(R.id.titletv)).setText("报考技巧");
        findViewById(R.id.btn_back).setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);
        mNewsAdapter = new NewsAdapter(this);
        mListView.setAdapter(mNewsAdapter);
        getSkills();
    }

    private void getSkills() {
        pd = ProgressDialogView.progressLoading(this);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.getAsyn("http://edu.example/api/skills?page=1", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                pd.cancel();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                pd.cancel();
                try {
                    JSONArray data_array = new JSONObject(response.toString()).optJSONArray("data");
                    if (data_array == null) {
                        return;
                    }
                    List<NewsBean> datas = new Gson().fromJson(data_array.toString(), new TypeToken<List<NewsBean>>() {
                    }.getType());
                    mNewsAdapter.clearDatas();
                    mNewsAdapter.addDatas(datas);
                    mNewsAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the pull-to-refresh header
        if (position <= 0) {
            return;
        }
        Intent intent = new Intent(this, SkillsActivity.class);
        intent.putExtra(SkillsActivity.LIST_ITEM_ID, ((NewsBean) mNewsAdapter.getItem(position - 1)).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
