/*
 * Backs a letter-indexed city list: setDatas appends CityBean rows, then traverseList records in
 * map the index where each first-letter section begins. getView reads that map to show a letter
 * header only on a section's first row. getCurrentLetterPosition lets a caller jump to a letter,
 * getting -1 when no section exists for it. The map is rebuilt before notifyDataSetChanged so that
 * rows bind against the current section starts.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.CityBean;
import com.renvenia.com.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SideBarAdapter extends BaseAdapter {
	/**
	 * Maps a first letter to the row index where its section starts; entries are only ever added,
	 * never removed.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	/**
	 * True only until the first row ever scanned, so later setDatas calls skip the index-0 entry.
	 */
	private boolean isFirstItemLetter = true;
	private List<CityBean> mDatas;

	private int mItemLayoutId;

	private Context context;

	public SideBarAdapter(Context context, int mItemLayoutId) {
		mDatas = new ArrayList<CityBean>();
		this.mItemLayoutId = mItemLayoutId;
		this.context = context;

	}

	public void setDatas(List<CityBean> mDatas) {
		this.mDatas.addAll(mDatas);
		traverseList();
		this.notifyDataSetChanged();
	}

	// Records the position where each first-letter section starts
	public void traverseList() {
		if (mDatas == null || mDatas.size() == 0) {
			return;
		}
		String firstLetter = mDatas.get(0).getFirstLetter();
		LogUtils.d("mList" + firstLetter);
		for (int i = 0; i < mDatas.size(); i++) {
			// Each getFirstLetter must be non-null and non-empty, since charAt(0) is read for
			// every row.
			char letter = mDatas.get(i).getFirstLetter().charAt(0);
			// A new section opens only when the letter changes to an uppercase A-Z; e.g. letters
			// A, A, #, B give A=0 and B=3, and the # row stays under A with no header.
			if (!mDatas.get(i).getFirstLetter().equals(firstLetter)
					&& letter >= 'A' && letter <= 'Z') {

				firstLetter = mDatas.get(i).getFirstLetter();
				map.put(firstLetter, i);
			} else {
				// Records the very first row at index 0 under its letter, whatever that letter is.
				if (isFirstItemLetter == true)
					map.put(firstLetter, i);
			}
			isFirstItemLetter = false;
		}

	}

	public int getCurrentLetterPosition(String letter) {

		if (map.get(letter) != null) {
			return map.get(letter);
		} else {
			return -1;
		}

	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(mItemLayoutId,
					null);
			holder.txtFirstLetter = (TextView) convertView
					.findViewById(R.id.txt_letter_category);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Integer.equals compares against the boxed position, so the header appears only on the
		// recorded section-start row.
		if (map.get(mDatas.get(position).getFirstLetter()) != null
				&& map.get(mDatas.get(position).getFirstLetter()).equals(
						position)) {
			holder.txtFirstLetter.setVisibility(View.VISIBLE);
			holder.txtFirstLetter.setText(mDatas.get(position).getFirstLetter());

		} else {
			holder.txtFirstLetter.setVisibility(View.GONE);
		}

		holder.txtName.setText(mDatas.get(position).getName());

		return convertView;
	}

	public class ViewHolder {
		TextView txtFirstLetter;
		TextView txtName;
	}

}
