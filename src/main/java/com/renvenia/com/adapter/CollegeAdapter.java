/*
 * Backs a ListView of colleges, each row showing name, school type, rank, lowest score, the 211,
 * 985 and 双一流 tags, and a logo loaded with Picasso. Callers append rows with addDatas and empty
 * the list with clearDatas. Each row view is recycled with a CollegeHolder stored in its tag, so
 * the child views are looked up only once.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.CollegeScoreBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 学校列表Adapter
 */
public class CollegeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list; addDatas copies the caller's entries into it with addAll.
     */
    private ArrayList<CollegeScoreBean> mCollegesList;

    public CollegeAdapter(Context context) {
        super();
        mContext = context;
        mCollegesList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged before the ListView
     * shows the new rows.
     */
    public void addDatas(ArrayList<CollegeScoreBean> collegesList) {
        mCollegesList.addAll(collegesList);
    }

    public void clearDatas() {
        mCollegesList.clear();
        // Unlike addDatas, this notifies at once so the list empties on screen.
        this.notifyDataSetChanged();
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
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollegeHolder lHold;
        View rowView;
        // Only a fresh row inflates the layout and runs findViewById; recycled rows take their
        // holder from the tag.
        if (convertView == null) {
            lHold = new CollegeHolder();
            rowView = inflater.inflate(R.layout.item_college_layout, null);
            lHold.mCollegeLogoImg = (CircleImageView) rowView.findViewById(R.id.college_img);
            lHold.mCollegeTv = (TextView) rowView.findViewById(R.id.collegetv);
            lHold.mCategoryTv = (TextView) rowView.findViewById(R.id.categorytv);
            lHold.mRankTv = (TextView) rowView.findViewById(R.id.ranktv);
            lHold.mMinScoreTv = (TextView) rowView.findViewById(R.id.minscoretv);
            lHold.mIs211Tv = (TextView) rowView.findViewById(R.id.is_211tv);
            lHold.mIs985Tv = (TextView) rowView.findViewById(R.id.is_985tv);
            lHold.mIsShuangyiliuTv = (TextView) rowView.findViewById(R.id.is_shuangyiliutv);
            rowView.setTag(lHold);
        } else {
            rowView = convertView;
            lHold = (CollegeHolder) rowView.getTag();
        }
        // Guard for an empty list; with getCount returning 0 the ListView does not normally
        // request rows.
        if (mCollegesList.size() == 0) {
            return null;
        }
        CollegeScoreBean bean = mCollegesList.get(position);
        lHold.mCollegeTv.setText(bean.getName());
        //院校类别
        lHold.mCategoryTv.setText(bean.getSchool_type());
        //综合排名
        lHold.mRankTv.setText("·综合排名:" + (position + 1));
        //最低分
        lHold.mMinScoreTv.setText("·最低分:" + bean.getScore());
        // Each flag must be exactly the string "true"; any other value, such as "false" or "1",
        // sets empty text, which also clears text left over in a recycled row.
        lHold.mIs211Tv.setText(bean.getIs_211().equals("true") ? "211" : "");
        lHold.mIs985Tv.setText(bean.getIs_985().equals("true") ? "985" : "");
        lHold.mIsShuangyiliuTv.setText(bean.getIs_shuangyiliu().equals("true") ? "双一流" : "");
        LogUtils.d("mCollegeLogoImg>>" + bean.getLogo());
        // With a logo URL, Picasso loads it at 120x120 with the default image as placeholder and
        // error. Without one, any pending request for this recycled view is cancelled first, so an
        // older logo cannot land after the default is set.
        if (!TextUtils.isEmpty(bean.getLogo())) {
            Picasso.with(mContext)
                    .load(bean.getLogo())
                    .resize(120, 120)
                    .placeholder(R.drawable.home_rec_schol_img)
                    .error(R.drawable.home_rec_schol_img)
                    .into(lHold.mCollegeLogoImg);
        } else {
            Picasso.with(mContext).cancelRequest(lHold.mCollegeLogoImg);
            lHold.mCollegeLogoImg.setImageResource(R.drawable.home_rec_schol_img);
        }
        return rowView;
    }

    /**
     * Caches the row's child views so binding skips repeated lookups.
     */
    static class CollegeHolder {
        TextView mCollegeTv;
        CircleImageView mCollegeLogoImg;
        TextView mCategoryTv;
        TextView mRankTv;
        TextView mMinScoreTv;
        TextView mIs211Tv;
        TextView mIs985Tv;
        TextView mIsShuangyiliuTv;

    }
}
