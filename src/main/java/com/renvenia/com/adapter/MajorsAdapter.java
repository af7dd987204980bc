/*
 * Backs a list of majors, where each row shows a major's name and its classification followed by "
 * >". addDatas appends rows and clearDatas empties the list. getView inflates a row only when no
 * recycled view is passed, caches its two text views in a MajorHolder stored as the view's tag,
 * and rebinds both views for each position.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.MajorBean;

import java.util.ArrayList;
import java.util.List;

public class MajorsAdapter extends BaseAdapter {

    private Context mContext;
    private List<MajorBean> mMajorList;

    private LayoutInflater inflater;

    public MajorsAdapter(Context context) {
        mContext = context;
        mMajorList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying the list, so the caller must call notifyDataSetChanged afterwards
     * for the new rows to show.
     */
    public void addDatas(List<MajorBean> majorBeanList) {
        mMajorList.addAll(majorBeanList);
    }

    public void clearDatas() {
        // Clearing notifies at once, so the list redraws empty without a separate call.
        mMajorList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMajorList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMajorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MajorHolder holder = null;
        if (convertView == null) {
            holder = new MajorHolder();
            convertView = inflater.inflate(R.layout.item_professinal_layout, null);
            holder.mProfessinalTv = (TextView) convertView.findViewById(R.id.professionl);
            holder.mRatioTv = (TextView) convertView.findViewById(R.id.ratiotv);
            convertView.setTag(holder);
        } else {
            holder = (MajorHolder) convertView.getTag();
        }

        if (mMajorList.size() == 0) {
            return null;
        }

        MajorBean bean = mMajorList.get(position);
        holder.mProfessinalTv.setText(bean.getMajor_name());
        holder.mRatioTv.setText(bean.getClassfication() + "   >");
        // The typeface is reset on each bind, so the classification text always draws in the
        // default face whatever the row layout declares.
        holder.mRatioTv.setTypeface(Typeface.DEFAULT);

        return convertView;
    }

    static class MajorHolder {
        TextView mProfessinalTv;
        TextView mRatioTv;
    }
}
