/*
 * Backs a ListView of news items, each row showing a trimmed title, the tags joined as hashtags, a
 * date label and a cover image loaded with Picasso. Callers append with addDatas and empty with
 * clearDatas. Rows are recycled through a NewsHolder kept in the view's tag.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.NewsListDataBean;
import com.renvenia.com.utils.FormatUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemNewsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<NewsListDataBean> mNewsList;

    public ItemNewsListAdapter(Context context) {
        super();
        mContext = context;
        mNewsList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged to refresh the list.
     */
    public void addDatas(List<NewsListDataBean> newsList) {
        mNewsList.addAll(newsList);
    }


    public void clearDatas() {
        mNewsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 for a null or empty list, so the ListView asks for no rows.
        return (mNewsList != null && mNewsList.size() != 0) ? mNewsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of reading from an empty list.
        return (mNewsList != null && mNewsList.size() != 0) ? mNewsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder lHold;
        View rowView;
        if (convertView == null) {
            lHold = new NewsHolder();
            rowView = inflater.inflate(R.layout.item_news_list, null);
            lHold.mNewsTv = (TextView) rowView.findViewById(R.id.news_tv);
            lHold.mNewsLogoImg = (ImageView) rowView.findViewById(R.id.news_img);
            lHold.mNewsTag = (TextView) rowView.findViewById(R.id.inl_tv_tag);
            lHold.mNewsTime = (TextView) rowView.findViewById(R.id.inl_tv_time);
            rowView.setTag(lHold);
        } else {
            rowView = convertView;
            lHold = (NewsHolder) rowView.getTag();
        }
        if (mNewsList.size() == 0) {
            return null;
        }
        NewsListDataBean bean = mNewsList.get(position);
        // The title is trimmed before display, and the 10px padding is applied again on every
        // bind.
        lHold.mNewsTv.setText(bean.getTitle().trim());
        lHold.mNewsTv.setPadding(10, 10, 10, 10);
        // 标签Tags
        List<String> tags = bean.getTags();
        // Tags are joined with a leading # and a trailing space each, so [a, b] gives "#a #b "; a
        // null or empty list sets "", clearing tags from a recycled row.
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                sb.append("#");
                sb.append(tag);
                sb.append(" ");

            }
            lHold.mNewsTag.setText(sb.toString());
        } else {
            lHold.mNewsTag.setText("");
        }
        // 时间
        lHold.mNewsTime.setText(FormatUtils.getCurrentTimeString("yyyy-MM-dd"));

        // Visibility is reset on every bind, so a recycled row always shows its image view.
        lHold.mNewsLogoImg.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getCover())) {
            Picasso.with(mContext)
                    .load(bean.getCover())
                    .placeholder(R.drawable.news_default)
                    .error(R.drawable.news_default)
                    .into(lHold.mNewsLogoImg);

        } else {
            // Cancelling before setting the default stops an earlier cover request on this
            // recycled view from replacing it.
            Picasso.with(mContext).cancelRequest(lHold.mNewsLogoImg);
            lHold.mNewsLogoImg.setImageResource(R.drawable.news_default);
        }
        return rowView;
    }


    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class NewsHolder {
        TextView mNewsTv;
        ImageView mNewsLogoImg;
        TextView mNewsTag;//标签
        TextView mNewsTime;//时间
    }
}
