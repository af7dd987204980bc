/*
 * Backs an occupation list in which each row shows the occupation name, its category name and one
 * figure with a caption. The type passed to the constructor fixes which figure is shown.
 * OCCUPATION_GIRL_TYPE shows the women's share and OCCUPATION_XUELI_TYPE the bachelor's share,
 * each formatted by FormatUtils.decimal2Percent. Any other value shows the salary text, captioned
 * as monthly pay five years after graduation. Rows reuse cached views through an OccupationHolder
 * tag.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.OccupationActivity;
import com.renvenia.com.bean.OccupationBean;
import com.renvenia.com.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OccupationAdapter extends BaseAdapter {

    private Context mContext;
    private List<OccupationBean> mOccupationList;
    /**
     * Set once in the constructor and never changed, so every row of one adapter shows the same
     * kind of figure.
     */
    private int mType;

    private LayoutInflater inflater;

    public OccupationAdapter(Context context, int type) {
        this.mContext = context;
        mType = type;
        mOccupationList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void addDatas(List<OccupationBean> occupationBeanList) {
        mOccupationList.addAll(occupationBeanList);
    }

    public void clearDatas() {
        mOccupationList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOccupationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOccupationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OccupationHolder holder = null;
        if (convertView == null) {
            holder = new OccupationHolder();
            convertView = inflater.inflate(R.layout.item_occupation_layout, null);
            holder.mOccupationTv = (TextView) convertView.findViewById(R.id.occupationtv);
            holder.mCategoryTv = (TextView) convertView.findViewById(R.id.category);
            holder.mRatioTv = (TextView) convertView.findViewById(R.id.ratiotv);
            holder.mShuomingTv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (OccupationHolder) convertView.getTag();
        }

        if (mOccupationList.size() == 0) {
            return null;
        }

        OccupationBean bean = mOccupationList.get(position);
        holder.mOccupationTv.setText(bean.getName());
        holder.mCategoryTv.setText(bean.getCategory().getName());
        // Each branch writes both the figure and its caption, so a recycled row never keeps text
        // from an earlier position.
        if (mType == OccupationActivity.OCCUPATION_GIRL_TYPE) {
            holder.mRatioTv.setText(FormatUtils.decimal2Percent(bean.getWomanRatio()));
            holder.mShuomingTv.setText("女生比例");
        } else if (mType == OccupationActivity.OCCUPATION_XUELI_TYPE) {
            holder.mRatioTv.setText(FormatUtils.decimal2Percent(bean.getBachelorRatio()));
            holder.mShuomingTv.setText("本科比例");
        } else {
            // The salary is shown as received, without percent formatting.
            holder.mRatioTv.setText(bean.getSalary());
            holder.mShuomingTv.setText("毕业5年后月薪");
        }

        return convertView;
    }

    static class OccupationHolder {
        TextView mOccupationTv;
        TextView mCategoryTv;
        TextView mRatioTv;
        TextView mShuomingTv;
    }
}
