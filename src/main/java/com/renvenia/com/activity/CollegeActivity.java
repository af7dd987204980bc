/*
 * Lists schools page by page in a pull-to-refresh list, filtered by three dropdown tags (location
 * province, school type and the "拓展" category) that share one PopupWindowView. Tapping a tag loads
 * that tag's PopViewBean list into the popup. Picking an entry updates the tag text and selection
 * flags, copies the choice into the FilterParamsBean and reloads from page 1. obtainCollege builds
 * the query from the stored exam province and subject plus the filters, and its callbacks drop
 * replies whose filterCount snapshot is out of date. One onItemClick handles both popup entries
 * and school rows, telling them apart by the row's view.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.CollegeAdapter;
import com.renvenia.com.bean.CollegeScoreBean;
import com.renvenia.com.bean.FilterParamsBean;
import com.renvenia.com.bean.PopViewBean;
import com.renvenia.com.listener.PopDismallListener;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.renvenia.com.view.PopupWindowView;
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

public class CollegeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PopDismallListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = "CollegeActivity";
    private TextView mBackBtn, mProvince, mMajor, mSubject, titleTv;
    private PullToRefreshListView mListView;
    private CollegeAdapter mCollegeAdapter;
    /**
     * Page of the latest request: pull-down sets it to 1, pull-up increments it, and a failed
     * later page steps it back.
     */
    private int page = 1;
    private int filterCount;//筛选次数，旧筛选迟到的结果不再加入列表

    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated list.
     */
    private ArrayList<CollegeScoreBean> datas = new ArrayList<CollegeScoreBean>();
    /**
     * 筛选器
     */
    private PopupWindowView dropView;

    /**
     * Filter type codes passed to PopupWindowView.setFilterType and used as the switch keys for
     * lastClickItem, arrows and tag colours.
     */
    private final static int PROVINCE = 0;
    private final static int MAJOR = 1;
    private final static int SUBJECT = 2;
    private Handler mHandler = new Handler();
    /**
     * 城市列表
     */
    private List<String> cityList = new ArrayList<String>();
    /**
     * 省份弹框数据
     */
    private List<PopViewBean> provinceList = new ArrayList<PopViewBean>();

    /**
     * 统招类型
     */
    private List<PopViewBean> collegeTypeList = new ArrayList<PopViewBean>();
    /**
     * 拓展表
     */
    private List<PopViewBean> subjectList = new ArrayList<PopViewBean>();

    /**
     * Each entry becomes one row of the province popup in this order, with "全国" as the
     * whole-country entry that starts selected.
     */
    private String[] mProvinceArray = {"全国", "北京", "天津", "重庆", "河北", "河南", "山西", "山东", "辽宁", "吉林", "黑龙江", "江苏", "安徽", "福建", "湖北", "湖南", "江西", "广东", "广西", "贵州", "四川", "云南",
            "海南", "陕西", "甘肃", "宁夏", "青海", "西藏", "新疆", "内蒙古"};

    private String[] majorsArray = {"综合", "工科", "语言", "医药", "体育", "财经", "艺术", "民族", "师范", "林业", "农业", "政法"};

    private String[] subjectArray = {"拓展", "211", "985", "双一流"};

    private LinearLayout taglayout;

    /**
     * 上一次点击的tag
     */
    private int lastClickItem = PROVINCE;
    /**
     * 请求过滤参数
     */
    private FilterParamsBean fb = new FilterParamsBean();
    /**
     * 当前选择的科目
     */
    private String subject;
    /**
     * 当前高考省份
     */
    private String province;
    /**
     * 选择的定位省份
     */
    private String locProvince;
    /**
     * 统招类型
     */
    private String schoolType;
    /**
     * 拓展
     */
    private String tuozhan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_layout;
    }

    @Override
    public void initDatas() {
        subject = SharedPreferencesUtil.getInstance().getString("subject_key");
        province = SharedPreferencesUtil.getInstance().getString("province");
        // setRefreshing runs the pull-down listener, so this delayed post issues the first page-1
        // request; subject and province are read just above so that request can use them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);
        // Each rebuild appends to its list, so they run once here; in each list the first entry
        // starts selected.
        rebuildProvinceDatas(cityList, provinceList);
        rebuildMajorDatas();
        rebuildSubject();
    }

    private void setCityList() {
    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mProvince = (TextView) findViewById(R.id.province);
        mMajor = (TextView) findViewById(R.id.major);
        mSubject = (TextView) findViewById(R.id.subject);
        mProvince.setOnClickListener(this);
        mMajor.setOnClickListener(this);
        mSubject.setOnClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mCollegeAdapter = new CollegeAdapter(this);
        mListView.setAdapter(mCollegeAdapter);
        titleTv.setText("院校大全");
        taglayout = (LinearLayout) findViewById(R.id.taglayout);
        dropView = new PopupWindowView(this);
        dropView.setPopDismallListener(this);
    }

    private void obtainCollege(final int page, FilterParamsBean fb) {
        // Snapshot of filterCount for both callbacks; e.g. a province pick sends a request with
        // count 3, a type pick then raises filterCount to 4, and the late reply for 3 is dropped
        // without touching the list or ending the refresh.
        final int count = filterCount;
        StringBuilder url = new StringBuilder();
        // province and subject are always appended from the stored preferences; the three filters
        // follow only when they hold a value.
        url.append("http://api.example/api/schools")
                .append("?page=").append(page)
                .append("&province=").append(province)
                .append("&subject=").append(subject);
        // "全国" means no location filter, so loc_province is omitted for it as well as for an empty
        // or unset value.
        if (fb != null && !TextUtils.isEmpty(fb.getLoc_province()) && !fb.getLoc_province().equals("全国")) {
            url.append("&loc_province=").append(fb.getLoc_province());
        }
        if (fb != null && !TextUtils.isEmpty(fb.getSchool_type())) {
            url.append("&school_type=").append(fb.getSchool_type());
        }
        if (fb != null && !TextUtils.isEmpty(fb.getTuozhan())) {
            url.append("&tuozhan=").append(fb.getTuozhan());
        }
        String path = url.toString();
        LogUtils.d("college url>>" + path);
        OkHttpClientManager.getInstance().getAsyn(path, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (count != filterCount) {
                    return;
                }
                // Stepping page back makes the next pull-up ask for the same page again; page 1 is
                // never lowered.
                if (page > 1) {
                    CollegeActivity.this.page--;
                }
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (count != filterCount) {
                    return;
                }
                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }
                try {
                    // The first page replaces the list and later pages append; clearing happens
                    // before parsing, so a page-1 reply without a "data" array still leaves the
                    // list empty.
                    if (page == 1) {
                        mCollegeAdapter.clearDatas();
                    }
                    JSONObject obj = new JSONObject(response.toString());
                    // optJSONArray yields null instead of throwing when "data" is missing or not
                    // an array, and that case just ends the refresh.
                    JSONArray array = obj.optJSONArray("data");
                    if (array == null) {
                        mListView.onRefreshComplete();
                        return;
                    }
                    LogUtils.d(TAG, "result=" + response.toString());
                    Gson gson = new Gson();
                    datas = gson.fromJson(array.toString(), new TypeToken<List<CollegeScoreBean>>() {
                    }.getType());
                    LogUtils.d(TAG, "result=" + datas.size());
                    mCollegeAdapter.addDatas(datas);
                    mCollegeAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast(R.string.network_error);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        obtainCollege(page, fb);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before the request goes out; onError undoes it if the page fails.
        page++;
        obtainCollege(page, fb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Each case sets the popup's filter type and list first and records lastClickItem only
            // afterwards, because showPopView compares the previous lastClickItem with the new
            // type to spot a second tap on the same tag.
            case R.id.major:
                dropView.setFilterType(MAJOR);
                createPopViewOrUpdate(collegeTypeList, this);
                showPopView(taglayout, MAJOR);
                lastClickItem = MAJOR;
                break;
            case R.id.subject:
                dropView.setFilterType(SUBJECT);
                createPopViewOrUpdate(subjectList, this);
                showPopView(taglayout, SUBJECT);
                lastClickItem = SUBJECT;
                break;
            case R.id.province:
                dropView.setFilterType(PROVINCE);
                createPopViewOrUpdate(provinceList, this);
                showPopView(taglayout, PROVINCE);
                lastClickItem = PROVINCE;
                break;
        }
    }

    /**
     * Appends one PopViewBean per entry of mProvinceArray to cList with only "全国" selected, so
     * each call adds a full set of rows.
     */
    private void rebuildProvinceDatas(List<String> list, List<PopViewBean> cList) {
        int len = mProvinceArray.length;
        for (int i = 0; i < len; i++) {
            PopViewBean bean = new PopViewBean();
            String data = mProvinceArray[i];
            bean.setData(data);
            if (data.equals("全国")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            cList.add(bean);
        }
    }

    /**
     * Same construction for the school type popup, with "综合" as the only selected entry.
     */
    private void rebuildMajorDatas() {
        int len = majorsArray.length;
        for (int i = 0; i < len; i++) {
            PopViewBean bean = new PopViewBean();
            String data = majorsArray[i];
            bean.setData(data);
            if (data.equals("综合")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            collegeTypeList.add(bean);
        }
    }

    /**
     * Same construction for the category popup, with "拓展" as the only selected entry.
     */
    private void rebuildSubject() {
        int len = subjectArray.length;
        for (int i = 0; i < len; i++) {
            PopViewBean bean = new PopViewBean();
            String data = subjectArray[i];
            bean.setData(data);
            if (data.equals("拓展")) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            subjectList.add(bean);
        }
    }

    /**
     * 点击弹出筛选器
     *
     * @param view
     */
    private void showPopView(View view, int filterType) {
        // While open, a repeat tap on the showing tag closes the popup and restores its down arrow
        // and black text, and a tap on another tag keeps it open and switches contents and
        // highlighting; while closed, the popup is shown anchored to view.
        if (dropView.isShowing()) {
            if (lastClickItem == dropView.getFilterType()) {
                dropView.dismiss();
                setArrowDirection(filterType, false);
                setTagColor(filterType, false);
                return;
            } else {
                updatePopViewDatas(filterType);
                setTagColor(filterType, true);
                setArrowDirection(filterType, true);
            }
        } else {
            dropView.show(this, view);
            setArrowDirection(filterType, true);
            setTagColor(filterType, true);
        }
        mProvince.requestFocus();
        mMajor.requestFocus();
        mSubject.requestFocus();
    }

    /**
     * Reloads the open popup with the list that matches filterType; any other code leaves it
     * unchanged.
     */
    private void updatePopViewDatas(int filterType) {
        if (filterType == PROVINCE) {
            dropView.update(provinceList, "");
        } else if (filterType == MAJOR) {
            dropView.update(collegeTypeList, "");
        } else if (filterType == SUBJECT) {
            dropView.update(subjectList, "");
        }
    }

    /**
     * 设置tag的向下箭头状态
     */
    private void setArrowDirection(int filterType, boolean isShow) {
        Drawable arrowTop = getResources().getDrawable(R.drawable.up_arrow);
        Drawable arrowDown = getResources().getDrawable(R.drawable.down_arrow);
        // With isShow true the chosen tag's arrow points up and the other two down; with false
        // only the given tag's arrow is set down and the others keep theirs.
        if (isShow) {
            switch (filterType) {
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowTop, null);
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    break;
                case MAJOR:
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowTop, null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowTop, null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    break;
            }
        } else {
            switch (filterType) {
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    break;
                case MAJOR:
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                    break;
            }
        }
    }

    /**
     * 设置tag颜色
     *
     * @param filterType
     * @param isShow
     */
    private void setTagColor(int filterType, boolean isShow) {
        // Same pattern for text colour: the chosen tag turns yellow and the other two black, or
        // with isShow false only the given tag goes black.
        if (isShow) {
            switch (filterType) {
                case PROVINCE:
                    mProvince.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                    mMajor.setTextColor(ContextCompat.getColor(this, R.color.black));
                    mSubject.setTextColor(ContextCompat.getColor(this, R.color.black));
                    break;
                case MAJOR:
                    mProvince.setTextColor(ContextCompat.getColor(this, R.color.black));
                    mMajor.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                    mSubject.setTextColor(ContextCompat.getColor(this, R.color.black));
                    break;
                case SUBJECT:
                    mSubject.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                    mProvince.setTextColor(ContextCompat.getColor(this, R.color.black));
                    mMajor.setTextColor(ContextCompat.getColor(this, R.color.black));
                    break;
            }
        } else {
            switch (filterType) {
                case PROVINCE:
                    mProvince.setTextColor(ContextCompat.getColor(this, R.color.black));
                    break;
                case MAJOR:
                    mMajor.setTextColor(ContextCompat.getColor(this, R.color.black));
                    break;
                case SUBJECT:
                    mSubject.setTextColor(ContextCompat.getColor(this, R.color.black));
                    break;
            }
        }
    }

    /**
     * create 或者update popView的数据
     *
     * @param list
     * @param listener
     */
    private void createPopViewOrUpdate(List<PopViewBean> list, AdapterView.OnItemClickListener listener) {
        // The first call creates the popup with its click listener; later calls only swap in the
        // list, so the listener passed then is not used.
        if (dropView.isCreate()) {
            dropView.update(list, null);
            return;
        }
        dropView.onCreate(list, listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CollegeScoreBean bean;
        // Popup rows have no R.id.college_img view while school rows do, which is how one handler
        // serves both lists.
        if (view.findViewById(R.id.college_img) == null) {
            // The popup closes after any pick, so all three arrows are turned back down first.
            setArrowDirection(PROVINCE, false);
            setArrowDirection(MAJOR, false);
            setArrowDirection(SUBJECT, false);
            switch (lastClickItem) {
                case PROVINCE:
                    String province = dropView.getList().get(position).getData();
                    mProvince.setText(province);
                    // Every flag in the list is cleared before the picked position is marked, so
                    // one entry shows as chosen.
                    reSetTagListStatus(provinceList);
                    provinceList.get(position).setSelect(true);
                    dropView.dismiss();
                    // Each choice is kept in its own field so rebuildFilterParamBean can send it
                    // together with the latest choices of the other two tags.
                    locProvince = province;
                    rebuildFilterParamBean();
                    break;
                case MAJOR:
                    String type = dropView.getList().get(position).getData();
                    mMajor.setText(type);
                    reSetTagListStatus(collegeTypeList);
                    collegeTypeList.get(position).setSelect(true);
                    dropView.dismiss();
                    schoolType = type;
                    rebuildFilterParamBean();
                    break;
                case SUBJECT:
                    String tuozhanType = dropView.getList().get(position).getData();
                    mSubject.setText(tuozhanType);
                    reSetTagListStatus(subjectList);
                    subjectList.get(position).setSelect(true);
                    dropView.dismiss();
                    tuozhan = tuozhanType;
                    rebuildFilterParamBean();
                    break;
            }
        } else {
            // Positions here run one ahead of adapter indexes, so position 1 maps to item 0 and
            // position 0 is ignored.
            if (position < 1) {
                return;
            }
            bean = (CollegeScoreBean) mCollegeAdapter.getItem(position - 1);
            Intent intent = new Intent(this, CollegeDetailsActivity.class);
            // The school's name is what goes into the "schoolId" extra for CollegeDetailsActivity.
            intent.putExtra("schoolId", bean.getName());
            startActivity(intent);
        }
    }

    private void rebuildFilterParamBean() {
        // All three filter fields are copied together, so a new school type keeps the province and
        // category picked earlier.
        fb.setLoc_province(locProvince);
        fb.setSchool_type(schoolType);
        fb.setTuozhan(tuozhan);
        // Raising filterCount before the request makes every reply still in flight stale, and page
        // returns to 1 so the new reply replaces the list.
        filterCount++;
        page = 1;
        obtainCollege(page, fb);
    }

    /**
     * 筛选完成，重置筛选器件状态
     */
    private void reSetTagListStatus(List<PopViewBean> datas) {
        for (PopViewBean data : datas) {
            data.setSelect(false);
        }
    }

    @Override
    public void onMyDismiss() {
        if (dropView.isShowing()) {
            dropView.dismiss();
            setArrowDirection(PROVINCE, false);
            setArrowDirection(MAJOR, false);
            setArrowDirection(SUBJECT, false);
            setTagColor(PROVINCE, false);
            setTagColor(MAJOR, false);
            setTagColor(SUBJECT, false);
        }
    }
}
