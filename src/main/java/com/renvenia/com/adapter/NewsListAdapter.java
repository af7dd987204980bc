/*
 * Feeds a tab strip and its pages, giving one tab and one page for each entry of the supplied
 * category list. getViewForTab writes the category name into a recycled tab view and widens it to
 * fit the measured text. getViewForPage builds a list with pulling turned off, fetches that
 * category's news asynchronously and appends the parsed items to the page's own
 * ItemNewsListAdapter. Tapping a row opens the detail screen with the item's id under the key
 * "List_Key".
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.NewsListDetailActivity;
import com.renvenia.com.bean.NewsDataBean;
import com.renvenia.com.bean.NewsListDataBean;
import com.renvenia.com.bean.NewsListRespBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

import okhttp3.Request;

/**
 * 资讯列表适配器,这个适配器是给ViewPager用的
 */
public class NewsListAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private Context mContext;
    /**
     * Held by reference; index i in the tab and page callbacks selects the same category.
     */
    private List<NewsDataBean> data = null;
    private LayoutInflater inflater;

    public NewsListAdapter(Context mContext, List<NewsDataBean> data) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getViewForTab(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, viewGroup, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(data.get(i).getName());

        // 动态计算单个ITEM的宽度
        int width = getTextWidth(textView);
        int length = dipToPix(mContext, 10);
        // The width is the measured text width grown by 10% plus 10dp; for text 100px wide at a
        // density of 2 that is 110 + 20 = 130px.
        textView.setWidth((int) (width * 1.1f) + length);

        return convertView;
    }

    /**
     * Converts density-independent pixels to pixels for the context's screen, and the int cast
     * drops any fraction.
     */
    public int dipToPix(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context
                .getResources().getDisplayMetrics());
    }

    @Override
    public View getViewForPage(int i, View convertView, ViewGroup viewGroup) {
        // The page is inflated anew and the passed convertView is ignored, so each call builds a
        // new list, adapter and request.
        convertView = inflater.inflate(R.layout.news_list, null);
        final PullToRefreshListView listView = (PullToRefreshListView) convertView
                .findViewById(R.id.lv_nl_root);
        final ItemNewsListAdapter adapter = new ItemNewsListAdapter(mContext);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats position 0 as not a data row and maps position n to adapter item
                // n - 1; tapping position 3 opens item 2.
                if (position <= 0) {
                    return;
                }
                NewsListDataBean model = (NewsListDataBean) adapter.getItem(position - 1);
                int news_id = model.getId();
                Intent intent = new Intent(mContext, NewsListDetailActivity.class);
                intent.putExtra("List_Key", news_id);
                mContext.startActivity(intent);
            }
        });
        listView.setAdapter(adapter);

        // 网络数据请求
        int id = this.data.get(i).getId();
        // The URL carries the id of the category at index i, so each page loads only its own
        // category's news.
        String url = "http://edu-api.example/api/news?category=" + id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(request.toString() + " " + e.getMessage());
                ToastUtils.showSingleToast(mContext.getResources().getString(R.string
                        .network_error));
            }

            @Override
            public void onResponse(Object o) {
                // Both early exits end the list's refresh state before returning.
                if (o == null) {//响应的文本为null
                    listView.onRefreshComplete();
                    return;
                }

                String response = o.toString();
                if (TextUtils.isEmpty(response)) {//如果文本为空字符串
                    listView.onRefreshComplete();
                    return;
                }

                Gson gson = new Gson();
                NewsListRespBean resp = gson.fromJson(response, NewsListRespBean.class);
                // A status other than 1 counts as a failed query; the server message is shown and
                // the list is left unchanged.
                if (resp.getStatus() != 1) {
                    // 查询失败就有Toast中显示失败信息
                    String msg = resp.getMessage() + "";

                    ToastUtils.showSingleToast(msg);
                    return;
                }

                adapter.addDatas(resp.getData());
                adapter.notifyDataSetChanged();

                listView.onRefreshComplete();

            }
        });

        return convertView;
    }

    private int getTextWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Left plus width equals the bounds' right edge, so the result runs from the text origin
        // to the far edge of the drawn glyphs.
        int width = bounds.left + bounds.width();
        return width;
    }

    @Override
    public int getItemPosition(Object object) {
        return -1;
    }
}
