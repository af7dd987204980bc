/*
 * Lists the majors offered by the school passed in the college_majors extra and opens a details
 * screen for a tapped major. initDatas fires a single request for that school; the response's data
 * array is parsed with Gson and added to MajorsAdapter. Pull-to-refresh is disabled and page never
 * leaves 1, so each response first clears the adapter.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.MajorsAdapter;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.bean.MajorBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 开设专业
 */
public class MajorsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = MajorsActivity.class.getSimpleName();
	private PullToRefreshListView mListView;

	private TextView mBackBtn;
	private TextView titleTv;

	private MajorsAdapter mMajorsAdapter;

	private ArrayList<MajorBean> datas = new ArrayList<MajorBean>();

	private ProgressDialog pd;

	private CollegeBean collegeBean;

	private int page = 1;

	/**
	 * Extra key under which the tapped MajorBean is handed to MajorDetailsSubActivity.
	 */
	public static final String MAJOR_BEAN_KEY = "major_details";

	@Override
	public int getLayoutId() {
		return R.layout.college_layout;
	}

	@Override
	public void initDatas() {
		collegeBean = (CollegeBean) getIntent().getSerializableExtra("college_majors");
		if (collegeBean == null) {
			return;
		}
		obtainMajor(collegeBean);
		
	}

	@Override
	public void configViews() {
		// The filter bar of the shared college_layout is hidden, as this screen has no filters.
		findViewById(R.id.taglayout).setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.titletv);
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Refresh gestures are off, so the refresh callbacks below stay empty; onRefreshComplete
		// is still called on the error and null paths.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);

		mMajorsAdapter = new MajorsAdapter(this);
		mListView.setAdapter(mMajorsAdapter);
		
		titleTv.setText("开设专业");

	}

	private void obtainMajor(CollegeBean bean) {
		if (pd == null) {
			pd = ProgressDialogView.progressLoading(this);
		}
		// Only the school name is sent, URI-encoded.
		String url = "http://api.example/api/schools/majors?" + "school=" + Uri.encode(bean.getSchool_name());
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {

			@Override
			public void onError(Request request, Exception e) {
				if (pd != null && pd.isShowing()) {
					pd.cancel();
					pd = null;
				}
				mListView.onRefreshComplete();
				ToastUtils.showSingleToast(R.string.network_error);
			}

			@Override
			public void onResponse(Object response) {
				if (pd != null && pd.isShowing()) {
					pd.cancel();
					pd = null;
				}
				// A null response leaves the current rows in place.
				if (response == null) {
					mListView.onRefreshComplete();
					return;
				}
				try {
					// Clearing happens before the data array is checked, so a response without
					// data leaves the list empty rather than stale.
					if (page == 1) {
						mMajorsAdapter.clearDatas();
					}
					JSONArray arrayJson = new JSONObject(response.toString()).optJSONArray("data");
					if (arrayJson == null) {
						return;
					}
					LogUtils.d(TAG, "result=" + response.toString());
					Gson gson = new Gson();
					datas = gson.fromJson(arrayJson.toString(), new TypeToken<List<MajorBean>>() {
					}.getType());
					LogUtils.d(TAG, "result=" + datas.size());

					mMajorsAdapter.addDatas(datas);
					mMajorsAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mBackBtn.getId()) {
			finish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表首项为下拉刷新头部
		if (position < 1) {
			return;
		}
		// Example: position 1 is the first major, adapter item 0; the cast requires the adapter to
		// hold MajorBean rows.
		MajorBean bean = (MajorBean) mMajorsAdapter.getItem(position - 1);
		Intent intent = new Intent(this, MajorDetailsSubActivity.class);
		intent.putExtra(MAJOR_BEAN_KEY, bean);
		startActivity(intent);
	}
}
