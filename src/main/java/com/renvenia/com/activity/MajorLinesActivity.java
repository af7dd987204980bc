/*
 * Shows the admission score lines of one school and lets the user filter them by province, year
 * and subject. initDatas takes the school from the college_majors extra and fires the first
 * request with the stored province, the first year in dateArray and the subject resolved in
 * obtainMajorlines. The three filter buttons share one PopupWindowView: onClick loads the matching
 * option list into it, and onItemClick, routed by lastClickItem, updates the button text and
 * selection flags, then refetches using the current text of all three buttons. Each refetch bumps
 * filterCount so that only the newest request touches the progress dialog and the list.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.MajorlinesAdapter;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.bean.MajorlinesBean;
import com.renvenia.com.bean.PopViewBean;
import com.renvenia.com.listener.PopDismallListener;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.renvenia.com.view.PopupWindowView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 录取线
 */
public class MajorLinesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PopDismallListener {
	private static final String TAG = MajorLinesActivity.class.getSimpleName();
	/**
	 * Filter type codes, passed to dropView.setFilterType and stored in lastClickItem; onItemClick
	 * and setArrowDirection switch on them.
	 */
	private static final int PROVINCE = 0;
	private static final int DATE = 1;
	private static final int SUBJECT = 2;
	private ListView mListView;

	private TextView mBackBtn;
	private TextView titleTv;

	private TextView mProvince;

	private TextView mDate;
	
	private TextView mSubject;

	private LinearLayout taglayout;

	private MajorlinesAdapter mMajorlinesAdapter;

	private ArrayList<MajorlinesBean> datas = new ArrayList<MajorlinesBean>();

	private ProgressDialog pd;

	private int filterCount;//筛选次数，旧筛选迟到的结果不再显示

	private CollegeBean collegeBean;

	private String schoolName;

	/**
	 * Province options in display order; rebuildProvinceDatas copies them into provinceList, and
	 * popup positions later index provinceList directly.
	 */
	private String[] mProvinceArray = { "北京", "天津", "重庆", "河北", "河南", "山西", "山东", "辽宁", "吉林", "黑龙江",
			"江苏", "安徽", "福建", "湖北", "湖南", "江西", "广东", "广西", "贵州", "四川", "云南", "海南", "陕西", "甘肃",
			"宁夏", "青海", "西藏", "新疆", "内蒙古" };

	private List<String> cityList = new ArrayList<String>();
	private List<PopViewBean> provinceList = new ArrayList<PopViewBean>();
	private PopupWindowView dropView;

	private String defaultHightLightProvince;// 默认选中的省份
	
	private String defaultHightLightSubject; //文科或理科
	
	/**
	 * Years offered by the date filter; index 0 is the year of the first request and the one
	 * marked selected, and rebuildDateDatas loops exactly three times over it.
	 */
	private String[] dateArray = {"2016","2015","2014"};
	private List<PopViewBean> dateList = new ArrayList<PopViewBean>();
	
	private String[] subjectArray = {"理科","文科"};
	private List<PopViewBean> subjectList = new ArrayList<PopViewBean>();
	/**
	 * Filter whose button was tapped last; onClick sets it only after showPopView, so inside
	 * showPopView it still holds the previous tap, and onItemClick uses it to pick which list a
	 * position belongs to.
	 */
	private int lastClickItem = PROVINCE;

	@Override
	public int getLayoutId() {
		return R.layout.majorlines_layout;
	}

	@Override
	public void initDatas() {
		collegeBean = (CollegeBean) getIntent().getSerializableExtra("college_majors");
		if (collegeBean == null) {
			return;
		}
		schoolName = collegeBean.getSchool_name();

		// The first query uses the province saved in preferences, the same value configViews puts
		// on the province button.
		String region = SharedPreferencesUtil.getInstance().getString("province");

		CollegeBean bean = new CollegeBean();
		bean.setSchool_name(schoolName);
		bean.setLoc_province(region);
		bean.setCreate_year(dateArray[0]);
		// school_type carries the college's own type here; obtainMajorlines treats it as the
		// subject only when it equals 理科 or 文科, and otherwise falls back to the stored
		// subject_key.
		bean.setSchool_type(collegeBean.getSchool_type());
		obtainMajorlines(bean);

	}

	@Override
	public void configViews() {
		titleTv = (TextView) findViewById(R.id.titletv);
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);

		mProvince = (TextView) findViewById(R.id.province);
		mDate = (TextView) findViewById(R.id.date);
		mSubject = (TextView) findViewById(R.id.subject);
		
		mProvince.setOnClickListener(this);
		mDate.setOnClickListener(this);
		mSubject.setOnClickListener(this);
		
		mMajorlinesAdapter = new MajorlinesAdapter(this);
		mListView.setAdapter(mMajorlinesAdapter);
		
		taglayout = (LinearLayout) findViewById(R.id.taglayout);
		
		dropView = new PopupWindowView(this);
		dropView.setPopDismallListener(this);

		// The stored province and subject set the initial button texts and decide which options
		// the rebuild methods mark as selected.
		defaultHightLightProvince = SharedPreferencesUtil.getInstance().getString("province");
		
		defaultHightLightSubject = SharedPreferencesUtil.getInstance().getString("subject_key");

		mProvince.setText(defaultHightLightProvince);// 更新默认选中的省份
		
		mSubject.setText(defaultHightLightSubject);
		
		// Each rebuild appends to its list without clearing it, so a second call would list every
		// option twice.
		rebuildProvinceDatas(cityList, provinceList);
		rebuildDateDatas();
		rebuildSubject();
	}

	private void obtainMajorlines(CollegeBean bean){
		// Snapshot of the filter generation this request belongs to; both callbacks return at once
		// if filterCount has moved on. Example: the first request captures 0, the user picks a
		// year so filterCount becomes 1, and when the first response arrives late it is dropped
		// without touching the dialog or list.
		final int count = filterCount;
		// An existing dialog is reused; the callbacks null it after cancelling, so the next
		// request creates a fresh one.
		if (pd == null) {
			pd = ProgressDialogView.progressLoading(this);
		}
		String subject = "";
		// Filter changes pass the subject button text in school_type, so for them this branch
		// picks the chosen subject.
		if(bean.getSchool_type().equals("理科")||bean.getSchool_type().equals("文科")){
			subject = bean.getSchool_type();
		}else{
			subject = SharedPreferencesUtil.getInstance().getString("subject_key");
		}
		// Year is sent as is; school, province and subject can hold Chinese text and go through
		// Uri.encode.
		String url = "http://api.example/api/schools/majorlines?" + "year=" + bean.getCreate_year() + "&school=" + Uri.encode(bean.getSchool_name()) + "&province=" + Uri.encode(bean.getLoc_province())+"&subject="+Uri.encode(subject);
		LogUtils.d(TAG, "result=" + url);
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {

			@Override
			public void onError(Request request, Exception e) {
				if (count != filterCount) {
					return;
				}
				if (pd != null && pd.isShowing()) {
					pd.cancel();
					pd = null;
				}
				ToastUtils.showSingleToast(R.string.network_error);
			}

			@Override
			public void onResponse(Object response) {
				if (count != filterCount) {
					return;
				}
				if (pd != null && pd.isShowing()) {
					pd.cancel();
					pd = null;
				}
				// A null response only closes the dialog and keeps the rows already shown.
				if (response == null) {
					return;
				}
				try {
					JSONArray arrayJson = new JSONObject(response.toString()).optJSONArray("data");
					// Without a data array the previous rows stay on screen.
					if (arrayJson == null) {
						return;
					}
					LogUtils.d(TAG, "result=" + response.toString());
					Gson gson = new Gson();
					datas = gson.fromJson(arrayJson.toString(), new TypeToken<List<MajorlinesBean>>() {
					}.getType());
					LogUtils.d(TAG, "result=" + datas.size());
					// An empty result clears the adapter so rows from the previous filter do not
					// remain, then shows a no-data toast.
					if (datas == null || datas.size() == 0) {
						mMajorlinesAdapter.clearDatas();
						mMajorlinesAdapter.notifyDataSetChanged();
						ToastUtils.showSingleToast("暂无数据");
						return;
					}
					// New rows replace the previous result rather than extend it.
					mMajorlinesAdapter.clearDatas();
					mMajorlinesAdapter.addDatas(datas);
					mMajorlinesAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.province:
			// The filter type is set before showPopView and lastClickItem after it, so a repeated
			// tap can be told from a switch. Example: popup open on province, tap year: type
			// becomes DATE while lastClickItem is still PROVINCE, so the popup switches to
			// dateList; tapping year again finds DATE on both sides and closes it.
			dropView.setFilterType(PROVINCE);
			createPopViewOrUpdate(provinceList, MajorLinesActivity.this);
			showPopView(taglayout,PROVINCE);
			lastClickItem = PROVINCE;
			break;
		case R.id.date:
			dropView.setFilterType(DATE);
			createPopViewOrUpdate(dateList, MajorLinesActivity.this);
			showPopView(taglayout,DATE);
			lastClickItem = DATE;
			break;
		case R.id.subject:
			dropView.setFilterType(SUBJECT);
			createPopViewOrUpdate(subjectList, MajorLinesActivity.this);
			showPopView(taglayout,SUBJECT);
			lastClickItem = SUBJECT;
			break;

		default:
			break;
		}
	}

	// 重新构建数据
	private void rebuildProvinceDatas(List<String> cityList, List<PopViewBean> provinceList) {
		PopViewBean tagBean;
		// Marks the stored province selected; if it is not in mProvinceArray no option is
		// selected.
		for (String s : mProvinceArray) {
			tagBean = new PopViewBean();
			tagBean.setData(s);
			if (s.equals(defaultHightLightProvince)) {
				tagBean.setSelect(true);
			} else {
				tagBean.setSelect(false);
			}

			provinceList.add(tagBean);
		}
	}
	// 重新构建数据
	private void rebuildDateDatas() {
		PopViewBean tagBean;
		for(int i = 0;i<3;i++){
			tagBean = new PopViewBean();
			tagBean.setData(dateArray[i]);
			// Selects dateArray[0], the same year the first request used.
			if (dateArray[i].equals("2016")) {
				tagBean.setSelect(true);
			} else {
				tagBean.setSelect(false);
			}

			dateList.add(tagBean);
		}
	}
	
	// 重新构建数据
	private void rebuildSubject() {
		PopViewBean tagBean;
		for(int i = 0;i<2;i++){
			tagBean = new PopViewBean();
			tagBean.setData(subjectArray[i]);
			if (subjectArray[i].equals(defaultHightLightSubject)) {
				tagBean.setSelect(true);
			} else {
				tagBean.setSelect(false);
			}

			subjectList.add(tagBean);
			
		}
	}

	// 再次点击同一筛选项时收起弹窗，否则切换弹窗内容
	private void showPopView(View v,int type) {
		if (dropView.isShowing()) {
			if (lastClickItem == dropView.getFilterType()) {
				dropView.dismiss();
				setArrowDirection(type,false);
				return;
			}
			updatePopViewDatas(type);
			setArrowDirection(type,true);
		} else {
			dropView.show(MajorLinesActivity.this, v);
			setArrowDirection(type,true);
		}
		mProvince.requestFocus();
		mDate.requestFocus();
		mSubject.requestFocus();
	}

	private void updatePopViewDatas(int type) {
		if(type == PROVINCE){
			dropView.update(provinceList, "");
		}else if(type == DATE){
			dropView.update(dateList, "");
		}else if(type == SUBJECT){
			dropView.update(subjectList, "");
		}
	}

	// 设置TextView右侧的箭头方向
	private void setArrowDirection(int type,boolean isUp) {
		// With isUp the chosen filter gets an up arrow and the other two are reset to down; with
		// isUp false only the given filter's arrow turns down and the others are left unchanged.
		Drawable arrow = getResources().getDrawable(R.drawable.up_arrow);
		Drawable downArrow = getResources().getDrawable(R.drawable.down_arrow);
		if(isUp){
			switch (type) {
			case PROVINCE:
				mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
				mDate.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				break;
			case DATE:
				mDate.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
				mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				break;
			case SUBJECT:
				mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
				mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				mDate.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				break;

			default:
				break;
			}
		}else{
			switch (type) {
			case PROVINCE:
				mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				break;
			case DATE:
				mDate.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				break;
			case SUBJECT:
				mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
				break;

			default:
				break;
			}
		}
	}

	private void createPopViewOrUpdate(List<PopViewBean> datas, AdapterView.OnItemClickListener listener) {

		// On first use the popup is built with this activity as its item listener; afterwards only
		// its list is swapped.
		if (dropView.isCreate()) {
			dropView.update(datas, null);
		} else {
			dropView.onCreate(datas, listener);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// All arrows go down because every branch below dismisses the popup.
		setArrowDirection(PROVINCE,false);
		setArrowDirection(DATE,false);
		setArrowDirection(SUBJECT,false);
		CollegeBean bean = new CollegeBean();
		switch (lastClickItem) {
		case PROVINCE:
			// position is also applied to provinceList, relying on the popup showing provinceList
			// in the order it was built.
			String tag = dropView.getList().get(position).getData();
			mProvince.setText(tag);
			reSetTagListStatus(provinceList);
			provinceList.get(position).setSelect(true);
			dropView.dismiss();
			// The other two filters come from the button texts, so the request always matches what
			// the buttons show.
			rebuildCollegeBeanToObtainMajorlines(bean, schoolName, tag, mDate.getText().toString(), mSubject.getText().toString());
			break;

		case DATE:
			String tag1 = dropView.getList().get(position).getData();
			mDate.setText(tag1);
			reSetTagListStatus(dateList);
			dateList.get(position).setSelect(true);
			dropView.dismiss();
			rebuildCollegeBeanToObtainMajorlines(bean, schoolName, mProvince.getText().toString(), tag1, mSubject.getText().toString());
			break;
			
		case SUBJECT:
			String tag2 = dropView.getList().get(position).getData();
			mSubject.setText(tag2);
			reSetTagListStatus(subjectList);
			subjectList.get(position).setSelect(true);
			dropView.dismiss();
			rebuildCollegeBeanToObtainMajorlines(bean, schoolName, mProvince.getText().toString(), mDate.getText().toString(),tag2);
			break;
		}
	}

	private void rebuildCollegeBeanToObtainMajorlines(CollegeBean bean,String schoolName,String province,String date,String subject){
		// The chosen subject goes into school_type, the field obtainMajorlines reads the subject
		// from.
		bean.setSchool_name(schoolName);
		bean.setLoc_province(province);
		bean.setCreate_year(date);
		bean.setSchool_type(subject);
		// Incremented before the request so its callbacks capture the new value and any request
		// still in flight is ignored when it returns.
		filterCount++;
		obtainMajorlines(bean);
	}
	
	private void setTagColor(final int pos, boolean isHighLight) {
	}

	private void reSetTagListStatus(List<PopViewBean> tagList) {

		for (PopViewBean tagBean : tagList) {
			tagBean.setSelect(false);
		}

	}

	@Override
	public void onMyDismiss() {
		// Resets all three arrows, since any filter may have been open when the popup was closed
		// from outside.
		if (dropView.isShowing()) {
			dropView.dismiss();
			setArrowDirection(PROVINCE,false);
			setArrowDirection(DATE,false);
			setArrowDirection(SUBJECT,false);
		}
	}
}
