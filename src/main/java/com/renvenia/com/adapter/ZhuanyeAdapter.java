/*
 * Lists plain strings, each optionally followed by a hint text chosen by type. type is read in
 * getView, so setType takes effect on the next bind. An empty or null type hides the hint,
 * ZHUANYE_LIST and SCHOOL_LIST select fixed texts, and any other value keeps the hint visible but
 * blank. addDatas appends without notifying, while clearDatas empties and notifies.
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

import java.util.ArrayList;
import java.util.List;

public class ZhuanyeAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private List<String> mZhuanyeList;
	/**
	 * Null or empty hides the hint column in every row.
	 */
	private String type;
	
	public void setType(String type) {
		this.type = type;
	}

	public ZhuanyeAdapter(Context context){
		this.mContext=context;
		mZhuanyeList= new ArrayList<String>();
		inflater=LayoutInflater.from(context);
	}
	
    /**
     * The caller must call notifyDataSetChanged after this for the new rows to appear.
     */
    public void addDatas(List<String> mZhuanyeList) {
        this.mZhuanyeList.addAll(mZhuanyeList);
    }

    public void clearDatas(){
    	mZhuanyeList.clear();
    	this.notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return (mZhuanyeList!=null && mZhuanyeList.size()!=0)?mZhuanyeList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (mZhuanyeList!=null && mZhuanyeList.size()!=0)?mZhuanyeList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZhuanyeHolder holder;
		if (convertView == null) {
			holder = new ZhuanyeHolder();
			convertView = inflater.inflate(R.layout.item_zhuanye_layout, null);
			holder.mZhuanyeTv = (TextView) convertView.findViewById(R.id.zhuanye_tv);
			holder.mShuoming = (TextView) convertView.findViewById(R.id.shuoming);
			convertView.setTag(holder);
		} else {
			holder = (ZhuanyeHolder) convertView.getTag();
		}
		if(mZhuanyeList.size()==0){
			return null;
		}
		String mZhuanyeStr= mZhuanyeList.get(position);
		holder.mZhuanyeTv.setText(mZhuanyeStr);
		if(TextUtils.isEmpty(type)){
			holder.mShuoming.setVisibility(View.GONE);
		}else{
			holder.mShuoming.setVisibility(View.VISIBLE);
			if(type.equals("ZHUANYE_LIST")){
				holder.mShuoming.setText("(专业详情)");
				
			}else if(type.equals("SCHOOL_LIST")){
				holder.mShuoming.setText("详情");
			}else{
				holder.mShuoming.setText("");
			}
		}
		return convertView;
	}
	
	/**
	 * Cached as the row's tag so recycled views skip findViewById.
	 */
	static class ZhuanyeHolder {
		TextView mZhuanyeTv;
		TextView mShuoming;
	}
}
