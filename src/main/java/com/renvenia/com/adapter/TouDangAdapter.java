/*
 * Shows college admission-line rows from TouDangBean items: name, batch, year, a minimum score and
 * three subject scores. addDatas appends without notifying, so the caller must call
 * notifyDataSetChanged afterwards, while clearDatas empties and refreshes at once. Row views are
 * recycled through a CollegeHolder stored as the view's tag.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.TouDangBean;

import java.util.ArrayList;

public class TouDangAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<TouDangBean> mCollegesList;
	
	public TouDangAdapter(Context context){
		this.mContext=context;
		mCollegesList= new ArrayList<TouDangBean>();
		inflater=LayoutInflater.from(context);
	}
	
    /**
     * Appended rows stay invisible to the ListView until notifyDataSetChanged is called.
     */
    public void addDatas(ArrayList<TouDangBean> collegesList) {
        this.mCollegesList.addAll(collegesList);
    }

    public void clearDatas(){
    	mCollegesList.clear();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollegeHolder holder;
		if (convertView == null) {
			holder = new CollegeHolder();
			convertView = inflater.inflate(R.layout.item_toudang_layout, null);
			holder.mCollegeTv = (TextView) convertView.findViewById(R.id.collegetv);
			holder.mBatchTv = (TextView) convertView.findViewById(R.id.batch);
			holder.mYear = (TextView) convertView.findViewById(R.id.year);
			holder.mMinScoreTv = (TextView) convertView.findViewById(R.id.minscore);
			holder.mYuwen = (TextView) convertView.findViewById(R.id.yuwen);
			holder.mMath = (TextView) convertView.findViewById(R.id.math);
			holder.mEnglish = (TextView) convertView.findViewById(R.id.english);
			convertView.setTag(holder);
		} else {
			holder = (CollegeHolder) convertView.getTag();
		}
		if(mCollegesList.size()==0){
			return null;
		}
		TouDangBean mCollege= mCollegesList.get(position);
		holder.mCollegeTv.setText(mCollege.getName());
		holder.mBatchTv.setText(mCollege.getBatch());
		holder.mYear.setText(mCollege.getYear());
		// R.string.minscore is used as a format with getLow_line() as its argument, and the result
		// is parsed as HTML so any markup in the resource renders styled.
		holder.mMinScoreTv.setText(Html.fromHtml(String.format(mContext.getString(R.string.minscore), mCollege.getLow_line())));
		// Each subject score is prefixed with a fixed Chinese label followed by a full-width
		// colon.
		holder.mYuwen.setText("语文："+mCollege.getYuwen());
		holder.mMath.setText("数学："+mCollege.getShuxue());
		holder.mEnglish.setText("英语："+mCollege.getEnglish());
		return convertView;
	}


	
	/**
	 * Static so it holds no reference to the adapter; it is created once per inflated row and
	 * found again through getTag.
	 */
	static class CollegeHolder {
		TextView mCollegeTv;//学校
		TextView mBatchTv;//批次
		TextView mYear;//年份
		TextView mMinScoreTv;//最低分
		TextView mYuwen;//语文
		TextView mMath;//数学
		TextView mEnglish;//英语
	}
}
