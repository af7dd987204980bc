/*
 * Backs a list of recommended colleges. Each row shows the college name and logo, the subject
 * label, the batch label, the minimum, maximum and average scores, and one type icon. The icon
 * comes from the adapter-wide type set through setType, so every row shows the same icon; the
 * other fields come from the row's RecommendBean. Logos load through Picasso, resized to 120 by
 * 120, with a default picture. Rows reuse cached views through a CollegeHolder tag.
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
import com.renvenia.com.bean.RecommendBean;
import com.renvenia.com.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RecommendBean> mCollegesList;

    private LayoutInflater inflater;
    /**
     * Starts at 0, which matches no icon case, until setType is called.
     */
    private int type;

    public RecommendAdapter(Context context) {
        mContext = context;
        mCollegesList = new ArrayList<RecommendBean>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void addDatas(List<RecommendBean> mCollegeList) {
        this.mCollegesList.addAll(mCollegeList);
    }

    public void clearDatas() {
        mCollegesList.clear();
        notifyDataSetChanged();
    }

    /**
     * Rows already on screen pick up the new icon only when they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return mCollegesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollegesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollegeHolder holder = null;
        if (convertView == null) {
            holder = new CollegeHolder();
            convertView = inflater.inflate(R.layout.item_recommend_layout, null);
            holder.mCollegeLogoImg = (CircleImageView) convertView.findViewById
                    (R.id.college_img);
            holder.mCollegeTv = (TextView) convertView.findViewById(R.id.collegetv);
            holder.mCategoryTv = (TextView) convertView.findViewById(R.id.categorytv);
            holder.mMinScore = (TextView) convertView.findViewById(R.id.score);
            holder.mMaxScoreTv = (TextView) convertView.findViewById(R.id.maxscoreyear);
            holder.mMinScoreTv = (TextView) convertView.findViewById(R.id.year);
            holder.mMaxScore = (TextView) convertView.findViewById(R.id.maxscore);
            holder.mAvgScoreTv = (TextView) convertView.findViewById(R.id.avgscore);
            holder.mGailvTv = (TextView) convertView.findViewById(R.id.gailv);
            holder.typeImg = (ImageView) convertView.findViewById(R.id.typeimg);
            convertView.setTag(holder);
        } else {
            holder = (CollegeHolder) convertView.getTag();
        }

        // The icon is set before the empty-list check and from the shared type, not from the bean.
        setTypImg(type, holder.typeImg);
        if (mCollegesList.size() == 0) {
            return null;
        }

        RecommendBean bean = mCollegesList.get(position);
        holder.mCollegeTv.setText(bean.getCollege().getName());
        holder.mCategoryTv.setText(bean.getSubject().getLabel());
        holder.mGailvTv.setText(bean.getBatch().getLabel());
        // The caption views get fixed text on each bind while the neighbouring views get the
        // scores, so the captions do not depend on the data.
        holder.mMinScoreTv.setText("· 最低分");
        holder.mMinScore.setText(bean.getMinScore());
        holder.mMaxScoreTv.setText("· 最高分");
        holder.mMaxScore.setText(bean.getMaxScore());
        holder.mAvgScoreTv.setText(bean.getAvgScore());
        // For beans without a logo, any pending load on the reused image view is cancelled first,
        // so a late result for an earlier row cannot overwrite the default picture.
        if (!TextUtils.isEmpty(bean.getCollege().getLogo())) {
            Picasso.with(mContext).load(bean.getCollege().getLogo()).resize(120, 120)
                    .placeholder(R.drawable.home_rec_schol_img).error(R.drawable
                    .home_rec_schol_img).into(holder.mCollegeLogoImg);
        } else {
            Picasso.with(mContext).cancelRequest(holder.mCollegeLogoImg);
            holder.mCollegeLogoImg.setImageResource(R.drawable.home_rec_schol_img);
        }

        return convertView;
    }

    /**
     * Maps 1, 2 and 3 to three icons. Any other value leaves the image view as it was, which on a
     * recycled row is the icon from its last bind.
     */
    private void setTypImg(int type, ImageView typeImg) {
        switch (type) {
            case 1:
                typeImg.setImageResource(R.drawable.chong_icon);
                break;
            case 2:
                typeImg.setImageResource(R.drawable.wen_icon);
                break;
            case 3:
                typeImg.setImageResource(R.drawable.bao_icon);
                break;

            default:
                break;
        }
    }

    static class CollegeHolder {
        CircleImageView mCollegeLogoImg;
        TextView mCollegeTv;
        TextView mCategoryTv;
        TextView mMinScore;
        TextView mMinScoreTv;
        TextView mMaxScore;
        TextView mMaxScoreTv;
        TextView mAvgScoreTv;
        TextView mGailvTv;
        ImageView typeImg;
    }

}
