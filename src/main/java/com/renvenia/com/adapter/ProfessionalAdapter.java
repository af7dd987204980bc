/*
 * Backs a list of professional matches using the same row layout as the majors list. Each row
 * shows the major's label and its match ratio, formatted by FormatUtils.decimal2Percent. Rows are
 * appended through addDatas and cleared through clearDatas. getView reuses cached text views
 * through a ProfessionalHolder tag and rebinds both on every call.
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
import com.renvenia.com.bean.ProfessionalBean;
import com.renvenia.com.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProfessionalBean> mProfessionalList;

    private LayoutInflater inflater;

    public ProfessionalAdapter(Context context) {
        mContext = context;
        mProfessionalList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void addDatas(List<ProfessionalBean> mProfessionalList) {
        this.mProfessionalList.addAll(mProfessionalList);
    }

    public void clearDatas() {
        // Clearing notifies at once, so the list redraws empty.
        mProfessionalList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProfessionalList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProfessionalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfessionalHolder holder = null;
        if (convertView == null) {
            holder = new ProfessionalHolder();
            convertView = inflater.inflate(R.layout.item_professinal_layout, null);
            holder.mProfessinalTv = (TextView) convertView.findViewById(R.id.professionl);
            holder.mRatioTv = (TextView) convertView.findViewById(R.id.ratiotv);
            convertView.setTag(holder);
        } else {
            holder = (ProfessionalHolder) convertView.getTag();
        }

        if (mProfessionalList.size() == 0) {
            return null;
        }

        ProfessionalBean bean = mProfessionalList.get(position);
        // The label is read from the nested major object, so each bean must carry a non-null
        // major.
        holder.mProfessinalTv.setText(bean.getMajor().getLabel());
        holder.mRatioTv.setText(FormatUtils.decimal2Percent(bean.getMatchRatio()));
        // The typeface is reset on each bind, so the ratio always draws in the default face
        // whatever the layout declares.
        holder.mRatioTv.setTypeface(Typeface.DEFAULT);

        return convertView;
    }

    static class ProfessionalHolder {
        TextView mProfessinalTv;
        TextView mRatioTv;
    }
}
