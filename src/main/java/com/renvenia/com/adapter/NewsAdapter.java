/*
 * Backs a news list whose rows take one of two looks, chosen by the type string. With no type, a
 * row shows the trimmed title beside a logo loaded by Picasso. With a non-empty type, the logo is
 * hidden, an arrow is shown and the padding is larger. Rows are appended with addDatas, dropped
 * with clearDatas, and reuse cached views through a NewsHolder tag. One row view may serve many
 * positions, so getView sets padding, visibility and image for whichever look applies on every
 * bind.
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
import com.renvenia.com.bean.NewsBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsBean> mNewsList;

    private LayoutInflater inflater;

    private String type;

    /**
     * Only rows bound after this call use the new look; rows already drawn change only when the
     * list redraws, for instance after notifyDataSetChanged.
     */
    public void setType(String type){
        this.type = type;
    }

    public NewsAdapter(Context context) {
        mContext = context;
        mNewsList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; callers must call notifyDataSetChanged themselves.
     */
    public void addDatas(List<NewsBean> newsList) {
        mNewsList.addAll(newsList);
    }

    public void clearDatas() {
        mNewsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mNewsList != null && mNewsList.size() != 0) {
            return mNewsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mNewsList != null && mNewsList.size() != 0) {
            return mNewsList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsHolder holder = null;
        if (convertView == null) {
            holder = new NewsHolder();
            convertView = inflater.inflate(R.layout.item_news_layout, null);
            holder.mNewsTv = (TextView) convertView.findViewById(R.id.news_tv);
            holder.mNewsLogoImg = (ImageView) convertView.findViewById(R.id.news_img);
            holder.mArrowImg = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (NewsHolder) convertView.getTag();
        }

        if (mNewsList.size() == 0) {
            return null;
        }

        NewsBean bean = mNewsList.get(position);
        holder.mNewsTv.setText(bean.getTitle().trim());
        // TextUtils.isEmpty is true for both null and an empty string, so an adapter that never
        // had setType called shows the logo look.
        if (TextUtils.isEmpty(type)) {
            holder.mNewsTv.setPadding(10,10,10,10);
            holder.mArrowImg.setVisibility(View.GONE);
            holder.mNewsLogoImg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getLogo())) {
                Picasso.with(mContext).load(bean.getLogo())
                        .placeholder(R.drawable.book_default).error(R.drawable.book_default).into(holder
                        .mNewsLogoImg);
            } else {
                // Cancels any load still pending for this reused image view, so a late result for
                // an earlier row cannot replace the default picture set next.
                Picasso.with(mContext).cancelRequest(holder.mNewsLogoImg);
                holder.mNewsLogoImg.setImageResource(R.drawable.book_default);
            }
        }else {
            holder.mNewsTv.setPadding(20,50,50,50);
            holder.mNewsLogoImg.setVisibility(View.GONE);
            holder.mArrowImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class NewsHolder {
        TextView mNewsTv;
        ImageView mNewsLogoImg;
        ImageView mArrowImg;
    }
}
