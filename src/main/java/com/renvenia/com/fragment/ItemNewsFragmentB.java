/*
 * Shows one news category as a paged pull-to-refresh list inside a lazily built fragment.
 * newInstance stores a title and a NewsDataBean in the arguments, onCreate reads them back, and
 * onCreateViewLazy builds the list and loads page 1. Pulling down reloads from page 1 and pulling
 * up requests the next page. getDataFromNet parses each response with Gson into NewsListRespBean
 * and appends its data to ItemNewsListAdapter, clearing the adapter first on page 1. Tapping a row
 * opens NewsListDetailActivity with the row's integer id.
 */
package com.renvenia.com.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenia.com.R;
import com.renvenia.com.activity.NewsListDetailActivity;
import com.renvenia.com.adapter.ItemNewsListAdapter;
import com.renvenia.com.bean.NewsDataBean;
import com.renvenia.com.bean.NewsListDataBean;
import com.renvenia.com.bean.NewsListRespBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.fragment.LazyFragment;

import okhttp3.Request;

public class ItemNewsFragmentB extends LazyFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private String title;
    private NewsDataBean requestBean;
    private PullToRefreshListView mListView;
    private ItemNewsListAdapter adapter;
    private Context mContext;

    private int page = 1;

    /**
     * The framework recreates fragments through this public empty constructor, after which the
     * values come back from the saved arguments.
     */
    public ItemNewsFragmentB() {
    }

    public static ItemNewsFragmentB newInstance(String title, NewsDataBean requestBean) {
        ItemNewsFragmentB fragment = new ItemNewsFragmentB();
        Bundle args = new Bundle();
        args.putString("title", title);
        // requestBean must be non-null, because getDataFromNet reads its id for the category
        // parameter and a null bean would throw there.
        args.putSerializable("requestBean", requestBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            requestBean = (NewsDataBean) getArguments().getSerializable("requestBean");
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.news_list);
        mContext = getActivity();
        mListView = (PullToRefreshListView) findViewById(R.id.lv_nl_root);
        // BOTH enables pull-down and pull-up, which map to the two OnRefreshListener2 callbacks
        // below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);

        adapter = new ItemNewsListAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the pull-to-refresh header
                if (position <= 0) {
                    return;
                }
                // Rows are offset by the header, so position 1 is adapter item 0. The id is passed
                // as an int under List_Key.
                int list_item_id = ((NewsListDataBean) adapter.getItem(position - 1)).getId();
                Intent intent = new Intent(mContext, NewsListDetailActivity.class);
                intent.putExtra("List_Key", list_item_id);
                if (mContext != null) {
                    mContext.startActivity(intent);
                }
            }
        });
        // Paging is reset each time the lazy view is built, so a rebuilt view starts from the
        // first page.
        page = 1;
        getDataFromNet();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getDataFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request is sent, and onError undoes this if the request
        // fails.
        page++;
        getDataFromNet();
    }

    private void getDataFromNet() {
        String url = "http://edu.example/api/news?page=" + page + "&category=" + requestBean.getId();
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(request.toString() + " " + e.getMessage());
                // Undoing the increment lets the next pull-up request the same page again. For
                // example, a failed page 3 sets page back to 2, and the next pull requests 3. Page
                // 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                String str = response.toString();
                if (TextUtils.isEmpty(str)) {
                    mListView.onRefreshComplete();
                    return;
                }
                Gson gson = new Gson();
                NewsListRespBean bean;
                try {
                    // Malformed JSON becomes a null bean, so it takes the same path as an empty
                    // parse: the refresh ends and the network error toast appears.
                    bean = gson.fromJson(str, NewsListRespBean.class);
                } catch (JsonSyntaxException e) {
                    bean = null;
                }
                if (bean == null) {
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast(R.string.network_error);
                    return;
                }
                // 404 means there are no more pages
                if (bean.getStatus() == 404) {
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast("到底部了");
                    return;
                }
                // Any status other than 1 or 404 is reported to the user with the server's
                // message.
                if (bean.getStatus() != 1) {
                    ToastUtils.showSingleToast(bean.getMessage() + "");
                    mListView.onRefreshComplete();
                    return;
                }
                // Only a successful page-1 response clears old rows, so a failed pull-down leaves
                // the current list in place.
                if (page == 1) {
                    adapter.clearDatas();
                }
                adapter.addDatas(bean.getData());
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
        });
    }
}
