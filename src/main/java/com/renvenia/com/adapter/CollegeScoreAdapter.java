/*
 * RecyclerView adapter for a short menu in which each entry pairs a text label from the list with
 * an icon chosen by its position. addDatas appends labels and refreshes at once. Taps are
 * forwarded to an optional OnItemClickListener together with the row's position.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 高考信息Adapter
 */
public class CollegeScoreAdapter extends RecyclerView.Adapter<CollegeScoreAdapter.CollegeHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> mCollegesList;

    //RecyclerView的点击事件
    public interface OnItemClickListener {
        /**
         * Receives the tapped row's view and its adapter position.
         */
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * May stay null; taps are then ignored.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CollegeScoreAdapter(Context context) {
        super();
        mContext = context;
        mCollegesList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Notifies immediately, so the new labels appear without any further call.
     */
    public void addDatas(List<String> collegesList) {
        mCollegesList.addAll(collegesList);
        this.notifyDataSetChanged();
    }

    @Override
    public CollegeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_score_layout, parent, false);
        return new CollegeHolder(view);
    }

    @Override
    public void onBindViewHolder(final CollegeHolder holder, final int position) {
        // Positions 0 to 4 each have a fixed icon, and the label is read at the same index, so the
        // list order must match the icon order; positions beyond 4 match no case.
        switch (position) {
            case 0:
                holder.img.setImageResource(R.drawable.img_linianfenshu);
                holder.name.setText(mCollegesList.get(0));
                break;
            case 1:
                holder.img.setImageResource(R.drawable.img_zhuanye);
                holder.name.setText(mCollegesList.get(1));
                break;
            case 2:
                holder.img.setImageResource(R.drawable.img_toudangxian);
                holder.name.setText(mCollegesList.get(2));
                break;
            case 3:
                holder.img.setImageResource(R.drawable.img_zhuanyefenshu);
                holder.name.setText(mCollegesList.get(3));
                break;
            case 4:
                holder.img.setImageResource(R.drawable.img_zhaoshengjianzhang);
                holder.name.setText(mCollegesList.get(4));
                break;

        }

        // 点击时如果设置了回调，则通知回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the number of labels, so only as many icons show as there are
        // labels.
        return mCollegesList.size();
    }


    /**
     * Looks up the icon and label views once, when the holder is created.
     */
    static class CollegeHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;

        public CollegeHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
