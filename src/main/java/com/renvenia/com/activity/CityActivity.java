/*
 * Shows a province picker. getDatas loads the province JSON from the preference cache, or fetches
 * it asynchronously when the cache is empty. parseData turns its "data" array into CityBean
 * objects and stores the raw text only when at least one province came back. fillData tags each
 * province with an uppercase pinyin initial or "#", sorts the rows into mList, and gives the
 * SideBar the distinct letters and the adapter the rows. Dragging on the SideBar scrolls to that
 * letter's first row, and tapping a row returns the province name and id to the caller and
 * finishes.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.SideBarAdapter;
import com.renvenia.com.bean.CityBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.renvenia.com.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mBackBtn, mTitle;
	private SideBar sideBar;
	private ListView listView;
	private SideBarAdapter sideBarAdapter;
	private TextView txtShowCurrentLetter;
	/**
	 * Sorted rows shown by the adapter; chineseToPinyin appends to it and never clears it, so it
	 * grows by every list passed in.
	 */
	private List<CityBean> mList = new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.city_layout;
	}

	@Override
	public void initDatas() {

	}

	@Override
	public void configViews() {
		mTitle = (TextView) findViewById(R.id.titletv);
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		sideBar = (SideBar) findViewById(R.id.side_bar);
		listView = (ListView) findViewById(R.id.list_view);
		txtShowCurrentLetter = (TextView) findViewById(R.id.txt_show_current_letter);
		mTitle.setText("选择省份");
		mBackBtn.setOnClickListener(this);
		// The SideBar listener and the adapter are set before getDatas because a cached copy is
		// parsed synchronously and reaches fillData at once.
		setCallbackInterface();
		sideBarAdapter = new SideBarAdapter(this, R.layout.adapter_side_bar);
		listView.setAdapter(sideBarAdapter);
		listView.setOnItemClickListener(this);
		getDatas();
	}

	private void fillData(List<CityBean> provinceList) {
		// 转化成为拼音，存到mList里
		chineseToPinyin(provinceList);
		// 对mList进行排序
		Collections.sort(mList, new Comparator<CityBean>() {
			@Override
			public int compare(CityBean lhs, CityBean rhs) {
				// 字符串排序
				return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
			}
		});
		List<String> letter = new ArrayList<>();
		for (int i = 0; i < mList.size(); i++)
			letter.add(mList.get(i).getFirstLetter());
		// removeDuplicate returns the letters in HashSet order, which is why they are sorted again
		// below; e.g. [B, A, B, #] becomes {#, A, B} in some order and then [#, A, B].
		letter = removeDuplicate(letter);// 去重后的字母数组
		// 对字母排序
		Collections.sort(letter, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				// 字符串排序
				return lhs.compareTo(rhs);
			}
		});
		// 传字母表数组
		sideBar.setLetter(letter);
		// 对ListView设置Adapter
		sideBarAdapter.setDatas(mList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	public void chineseToPinyin(List<CityBean> list) {
		for (int i = 0; i < list.size(); i++) {
			CityBean bean = list.get(i);
			// Takes the first character of the name's short pinyin and uppercases it; e.g. an
			// initial 'h' yields "H", while a digit or symbol fails the A to Z test and is filed
			// under "#".
			char temp = String.valueOf(PinyinHelper.getShortPinyin(list.get(i).getName()).charAt(0)).toUpperCase().charAt(0);
			if (temp >= 'A' && temp <= 'Z') {
				bean.setFirstLetter(String.valueOf(temp));
			} else {
				bean.setFirstLetter("#");
			}
			mList.add(bean);
		}
	}

	public void setCallbackInterface() {
		sideBar.setOnCurrentLetterListener(new SideBar.OnCurrentLetterListener() {
			@Override
			public void showCurrentLetter(String letter) {
				// The letter overlay stays visible while the SideBar reports a letter and is
				// hidden again by hideCurrentLetter.
				txtShowCurrentLetter.setVisibility(View.VISIBLE);
				txtShowCurrentLetter.setText(letter);
				// 获取当前即的letter在adapter中第一次出现的位置
				int position = sideBarAdapter.getCurrentLetterPosition(letter);
				// 如果当前列表中含有letter，跳到指定位置
				if (position != -1) {
					listView.setSelection(position);
				}
			}

			@Override
			public void hideCurrentLetter() {
				txtShowCurrentLetter.setVisibility(View.GONE);
			}
		});
	}

	private void obtainProvinceDatas() {
		OkHttpClientManager.getInstance().getAsyn("http://api.example/api/provinces", new OkHttpClientManager.ResultCallback() {
			@Override
			public void onError(Request request, Exception e) {
				ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
			}

			@Override
			public void onResponse(Object response) {
				// A null response is dropped without a toast, so the list simply stays empty.
				if (response == null) {
					return;
				}
				parseData(response.toString());
			}
		});
	}

	private void getDatas(){
		String data = SharedPreferencesUtil.getInstance().getString("province_data");
		// A non-empty cached copy always wins, so the network is only queried until one parse has
		// stored data.
		if (!TextUtils.isEmpty(data)) {
			parseData(data);
		} else {
			obtainProvinceDatas();
		}
	}

	private void parseData(String data){
		try {
			JSONObject obj = new JSONObject(data);
			JSONArray array = obj.getJSONArray("data");
			Gson gson = new Gson();
			List<CityBean> provinceList = gson.fromJson(array.toString(), new TypeToken<List<CityBean>>() {
			}.getType());
			// Returning before putString means an empty or missing list never creates or
			// overwrites the cache.
			if (provinceList == null || provinceList.size() == 0) {
				return;
			}
			SharedPreferencesUtil.getInstance().putString("province_data",data);
			LogUtils.d("obtainProvinceDatas=" + provinceList.size());
			fillData(provinceList);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON, whether cached or fetched, ends here with the network error toast
			// and no rows.
			ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
		}
	}

	public List<CityBean> initData(List<CityBean> list) {
		List<CityBean> beanList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			CityBean bean = new CityBean();
			bean.setName(list.get(i).getName());
			beanList.add(bean);
		}
		return beanList;
	}

	public <T> List<T> removeDuplicate(List<T> list) {
		// Works on the caller's list object: it is cleared and refilled with its distinct elements
		// in HashSet iteration order, and that same list is returned.
		HashSet<T> set = new HashSet<T>(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityBean bean = (CityBean) sideBarAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("province", bean.getName());
		intent.putExtra("provinceId", bean.getId());
		// The caller gets StudentsInfoActivity.SELECTED_PROVINCE as the result code with the
		// "province" name and "provinceId" extras.
		setResult(StudentsInfoActivity.SELECTED_PROVINCE, intent);
		finish();
	}
}
