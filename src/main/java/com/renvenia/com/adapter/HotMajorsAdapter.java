/*
 * Lists hot majors supplied by the caller, showing salary, major and category. Tapping a row opens
 * WebZhuanYeActivity in ZHUAN_YE_XIANG_QING mode with the major's name, which that page passes on
 * to its script. The list is stored by reference and the adapter never copies it.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.WebZhuanYeActivity;
import com.renvenia.com.bean.index.Hot_majors;

import java.util.List;

public class HotMajorsAdapter extends RecyclerView.Adapter<HotMajorsAdapter.ViewHolder> {
    private Context mContext;
    private List<Hot_majors> majorItems = null;

    public HotMajorsAdapter(Context context, List<Hot_majors> majorItems) {
        this.mContext = context;
        this.majorItems = majorItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_majors_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Hot_majors bean = majorItems.get(position);
        // Salary is prefixed with ¥, so a value of 8000 shows as ¥8000.
        holder.salaryTextView.setText("¥"+bean.getSalary());
        holder.majorTextView.setText(bean.getMajor());
        holder.categoryTextView.setText(bean.getCategory());
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row uses the one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return majorItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView salaryTextView;
        public TextView majorTextView;
        public TextView categoryTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, registered once when the holder is created
            // rather than on every bind.
            itemView.setOnClickListener(this);
            salaryTextView = (TextView) itemView.findViewById(R.id.hma_tv_salary);
            majorTextView = (TextView) itemView.findViewById(R.id.hma_tv_major);
            categoryTextView = (TextView) itemView.findViewById(R.id.hma_tv_category);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reads the row's position at click time rather than the position
            // from its last bind.
            Hot_majors bean = majorItems.get(getAdapterPosition());
            Log.d("HotMajorsBean", bean.getMajor());

            Intent intent = new Intent(mContext, WebZhuanYeActivity.class);
            intent.putExtra(WebZhuanYeActivity.TYPE, WebZhuanYeActivity.ZHUAN_YE_XIANG_QING);
            // The extras set here are the two keys WebZhuanYeActivity reads in configViews.
            intent.putExtra(WebZhuanYeActivity.ZHUANYE_NAME_KEY, bean.getMajor());
            mContext.startActivity(intent);
        }
    }
}
