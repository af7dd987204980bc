/*
 * Loads one page of items from a web API and lists them; tapping an item opens SkillsActivity with
 * that item's id. onActivityCreated starts the request through getSkills. Its asynchronous
 * callback parses the JSON "data" array with Gson and appends the result to NewsAdapter. The
 * list's pull mode is disabled and both refresh callbacks are empty, so page never leaves 1 and
 * only the first page is fetched.
 */
package com.renvenia.com.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenia.com.R;
import com.renvenia.com.activity.SkillsActivity;
import com.renvenia.com.adapter.NewsAdapter;
import com.renvenia.com.bean.NewsBean;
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

public class FindFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private Context mContext;

    private View mContentView;

    private PullToRefreshListView mListView;

    private ProgressDialog pd;

    /**
     * Page number sent in the query string. A value of 1 also makes onResponse clear the adapter
     * before adding rows.
     */
    private int page = 1;

    private NewsAdapter mNewsAdapter;

    /**
     * Replaced by each parsed response rather than appended to.
     */
    private List<NewsBean> mDatas = new ArrayList<>();

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContentView = View.inflate(mContext, R.layout.fragment_news_layout, null);
        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.listview);
        // DISABLED turns off the pull gestures, which is why the two refresh callbacks below can
        // stay empty.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        mNewsAdapter = new NewsAdapter(mContext);
        mListView.setAdapter(mNewsAdapter);


        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getSkills();
    }

    private void getSkills() {
        // A dialog is created only when none is held. The callbacks cancel it and set pd to null,
        // so the next request creates a new one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(mContext);
        }
        String url = "http://edu.example/api/skills?page=" + page;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The reference is cleared only when the dialog was still showing.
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
                    // Clearing happens before parsing, so on page 1 a response with bad JSON or no
                    // "data" array still leaves the list empty.
                    if (page == 1) {
                        mNewsAdapter.clearDatas();
                    }
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray data_array = jsonObject.optJSONArray("data");
                    if (data_array == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass carries the generic List<NewsBean> type to
                    // Gson, which a plain class literal cannot express.
                    mDatas = gson.fromJson(data_array.toString(), new TypeToken<List<NewsBean>>() {
                    }.getType());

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

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the pull-to-refresh header
        if (position <= 0) {
            return;
        }
        // The header shifts list positions by one, so tapping position 1 reads adapter item 0.
        String list_item_id = ((NewsBean) mNewsAdapter.getItem(position - 1)).getId();
        Intent intent = new Intent(mContext, SkillsActivity.class);
        intent.putExtra("list_item_id", list_item_id);
        startActivity(intent);
    }

    /**
     * Never triggered while the pull mode is disabled, so page stays at 1.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
