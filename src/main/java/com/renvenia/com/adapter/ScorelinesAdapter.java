package com.renvenia.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.MajorlinesBean;

import java.util.ArrayList;

/**
 * Binds one MajorlinesBean per row into item_scorelines_layout.
 */
public class ScorelinesAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<MajorlinesBean> mMajorlinesList;
	
	public ScorelinesAdapter(Context context){
		this.mContext=context;
		mMajorlinesList= new ArrayList<MajorlinesBean>();
		inflater=LayoutInflater.from(context);
	}
	
    /**
     * Appends without notifying; call notifyDataSetChanged afterwards so the list redraws. Adding
     * the same list twice shows its rows twice.
     */
    public void addDatas(ArrayList<MajorlinesBean> majorlinesList) {
        this.mMajorlinesList.addAll(majorlinesList);
    }

    /**
     * Unlike addDatas, this redraws at once.
     */
    public void clearDatas(){
    	mMajorlinesList.clear();
    	this.notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return mMajorlinesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMajorlinesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollegeHolder holder;
		if (convertView == null) {
			holder = new CollegeHolder();
			convertView = inflater.inflate(R.layout.item_scorelines_layout, null);
			holder.minScore = (TextView) convertView.findViewById(R.id.minscore);
			holder.luqucount = (TextView) convertView.findViewById(R.id.luqucount);
			holder.minpaiming = (TextView) convertView.findViewById(R.id.minpaiming);
			holder.batch = (TextView) convertView.findViewById(R.id.batch);
			holder.year = (TextView) convertView.findViewById(R.id.year);
			// The holder rides in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (CollegeHolder) convertView.getTag();
		}
		if(mMajorlinesList.size()==0){
			return null;
		}
		MajorlinesBean mMajorlines= mMajorlinesList.get(position);
		holder.minScore.setText(mMajorlines.getZuidifen());
		// An empty or null count shows "-" instead of a blank cell.
		holder.luqucount.setText(TextUtils.isEmpty(mMajorlines.getLuqu_count()) ? "-" : mMajorlines.getLuqu_count());
		holder.minpaiming.setText(mMajorlines.getZuidipaiming());
		holder.batch.setText(mMajorlines.getLuqu_pici());
		holder.year.setText(mMajorlines.getYear());
		return convertView;
	}

	static class CollegeHolder {
		private TextView minScore;// 最低分
		private TextView luqucount;// 录取人数
		private TextView minpaiming;// 最低排名
		private TextView batch;// 批次
		private TextView year;// 年份
	}

	
}
