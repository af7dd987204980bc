/*
 * Shows a paged, filterable list of colleges fetched from a web API, and opens a detail screen
 * when a row is tapped. Pull-down and pull-up on the list call obtainCollege with page 1 or the
 * next page. The page counter, the shared FilterParamsBean and filterCount tie those requests
 * together so that late or failed replies are handled. Three tab labels each open one shared
 * PopupWindowView filled from its own PopViewBean list; picking an entry stores the choice,
 * rebuilds the filter bean and reloads from page 1. Item clicks from the drop-down and from the
 * college list both arrive in onItemClick.
 */
package com.renvenia.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.CollegeDetailsActivity;
import com.renvenia.com.activity.SearchActivity;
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

/**
 * 院校大全
 */
public class CollegeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PopDismallListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View              mContentView;
    private ImageView         mSearch;
    private TextView          titleTv;
    private PullToRefreshListView mListView;
    private Context           mContext;
    private CollegeAdapter    mCollegeAdapter;
    /**
     * Page last requested: pull-down sets it to 1, pull-up adds one before sending, and a failed
     * request above page 1 steps it back.
     */
    private int               page = 1;
    /**
     * Each request takes a snapshot of this value and its callbacks compare it with the current
     * one. For example, a request sent at 2 is ignored if a new filter has raised the count to 3
     * before the reply arrives.
     */
    private int               filterCount;//筛选次数，旧筛选迟到的结果不再加入列表
    /**
     * Holds only the page most recently parsed from a reply; the adapter keeps the accumulated
     * rows.
     */
    private ArrayList<CollegeScoreBean> datas = new ArrayList<>();
    private Handler           mHandler        = new Handler();
    private List<String>      cityList        = new ArrayList<String>();
    private List<PopViewBean> provinceList    = new ArrayList<PopViewBean>();
    private List<PopViewBean> collegeTypeList = new ArrayList<PopViewBean>();
    private List<PopViewBean> subjectList     = new ArrayList<PopViewBean>();
    /**
     * The first entry, "全国", is preselected. When it is chosen, no loc_province parameter is sent,
     * so it means no location filter.
     */
    private String[] mProvinceArray = {"全国", "北京", "天津", "重庆", "河北", "河南", "山西", "山东", "辽宁", "吉林", "黑龙江", "江苏", "安徽", "福建", "湖北", "湖南", "江西", "广东", "广西", "贵州", "四川", "云南", "海南", "陕西", "甘肃", "宁夏", "青海", "西藏", "新疆", "内蒙古"};
    private String[]          majorsArray     = new String[]{"综合", "工科", "语言", "医药", "体育", "财经", "艺术", "民族", "师范", "林业", "农业", "政法"};
    private String[]          subjectArray    = new String[]{"拓展", "211", "985", "双一流"};
    private TextView mProvince;
    private TextView mMajor;
    private TextView mSubject;
    private TextView  mBackBtn;
    private Activity  act;
    private String    province;
    private String    subject;
    private PopupWindowView dropView;
    private LinearLayout    taglayout;
    /**
     * Tab whose drop-down was opened last. onClick updates it only after showPopView, so inside
     * showPopView it still names the previous tab. onItemClick also uses it to pick which list a
     * drop-down position refers to.
     */
    private int             lastClickItem  = PROVINCE;
    private static final int PROVINCE      = 0;
    private static final int MAJOR         = 1;
    private static final int SUBJECT       = 2;
    /**
     * The single filter bean passed to every request; rebuildFilterParamBean overwrites all three
     * of its fields each time.
     */
    private FilterParamsBean fb = new FilterParamsBean();
    /**
     * locProvince, schoolType and tuozhan stay null until the user picks a value, and null or
     * empty values are left out of the URL.
     */
    private String           locProvince;     //院校所在地
    private String           schoolType;      //院校类型
    private String           tuozhan;         //是否拓展

    public static CollegeFragment newInstance() {
        CollegeFragment collegeFragment = new CollegeFragment();
        return collegeFragment;
    }

    /**
     * Keeps the context and casts it to Activity, so the host must be an Activity or this throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.act = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = View.inflate(mContext, R.layout.college_layout, null);
        mListView = (PullToRefreshListView) mContentView.findViewById(R.id.listview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mCollegeAdapter = new CollegeAdapter(mContext);
        mListView.setAdapter(mCollegeAdapter);
        mListView.setOnItemClickListener(this);
        mSearch = (ImageView) mContentView.findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        mSearch.setVisibility(View.VISIBLE);
        titleTv = (TextView) mContentView.findViewById(R.id.titletv);
        mContentView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        mProvince = (TextView) mContentView.findViewById(R.id.province);
        mMajor = (TextView) mContentView.findViewById(R.id.major);
        mSubject = (TextView) mContentView.findViewById(R.id.subject);
        mProvince.setOnClickListener(this);
        mMajor.setOnClickListener(this);
        mSubject.setOnClickListener(this);
        titleTv.setText("院校大全");
        taglayout = (LinearLayout) mContentView.findViewById(R.id.taglayout);
        dropView = new PopupWindowView(mContext);
        dropView.setPopDismallListener(this);

        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Reads the stored province and subject that go into every request URL, then builds the
        // three option lists. The build methods append to their lists, so each call adds another
        // full set of entries.
        super.onActivityCreated(savedInstanceState);
        subject = SharedPreferencesUtil.getInstance().getString("subject_key");
        province = SharedPreferencesUtil.getInstance().getString("province");
        // No fetch is made directly here. After 500 ms the list is put into its refreshing state,
        // and loading is left to the refresh callbacks.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);

        rebuildProvinceDatas(cityList, provinceList);
        rebuildMajorDatas();
        rebuildSubject();
    }

    /**
     * Builds the query from the page, the stored province and subject, and the non-empty filter
     * fields, then sends an asynchronous GET. A page-1 reply replaces the adapter's rows; a later
     * page is appended.
     */
    private void obtainCollege(final int page, FilterParamsBean fb) {
        // Captured before sending so both callbacks can tell whether a newer filter was applied in
        // the meantime.
        final int count = filterCount;
        StringBuilder sb = new StringBuilder();
        sb.append("http://college-api.example/api/schools");
        sb.append("?page=").append(page);
        sb.append("&province=").append(province);
        sb.append("&subject=").append(subject);
        // The parameter is skipped when the value is null, empty or "全国". Picking 北京 adds
        // &loc_province=北京, while picking 全国 leaves the parameter out so all locations are
        // returned.
        if (fb != null && !TextUtils.isEmpty(fb.getLoc_province()) && !fb.getLoc_province().equals("全国")) {    //院校所在地
            sb.append("&loc_province=").append(fb.getLoc_province());
        }
        if (fb != null && !TextUtils.isEmpty(fb.getSchool_type())) {    //院校类型
            sb.append("&school_type=").append(fb.getSchool_type());
        }
        if (fb != null && !TextUtils.isEmpty(fb.getTuozhan())) {                 //是否拓展
            sb.append("&tuozhan=").append(fb.getTuozhan());
        }
        String url = sb.toString();
        LogUtils.d("college url>>" + url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (count != filterCount) {
                    return;
                }
                // Undoes the pull-up's increment so the next pull-up asks for the same page again.
                // If page 3 fails, page goes back to 2, and the next pull-up requests 3.
                if (page > 1) {
                    CollegeFragment.this.page--;
                }
                // Every exit path calls onRefreshComplete so the list leaves its refreshing state.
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
                    // The adapter is cleared before the JSON is parsed. On page 1, a reply without
                    // a "data" array or with malformed JSON therefore leaves the list empty.
                    if (page == 1) {
                        mCollegeAdapter.clearDatas();
                    }
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (array == null) {
                        mListView.onRefreshComplete();
                        return;
                    }
                    LogUtils.d("result=" + response.toString());
                    Gson gson = new Gson();
                    // Gson maps each element of "data" to a CollegeScoreBean, and the result is
                    // then appended to the adapter.
                    datas = gson.fromJson(array.toString(), new TypeToken<List<CollegeScoreBean>>() {
                    }.getType());
                    LogUtils.d("result=" + datas.size());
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

    /**
     * 省份构建数据源
     */
    private void rebuildProvinceDatas(List<String> cityList, List<PopViewBean> mProvinceList) {
        // Appends one PopViewBean per province name, with only "全国" marked selected.
        for (String string : mProvinceArray) {
            PopViewBean pb = new PopViewBean();
            pb.setData(string);
            if (string.equals("全国")) {
                pb.setSelect(true);
            } else {
                pb.setSelect(false);
            }
            mProvinceList.add(pb);
        }
    }

    /**
     * 院校种类构建数据源
     */
    private void rebuildMajorDatas() {
        // Appends one bean per college type with "综合" marked selected. schoolType stays null until
        // a pick, so no school_type parameter is sent at first even though "综合" shows as selected.
        for (String string : majorsArray) {
            PopViewBean pb = new PopViewBean();
            pb.setData(string);
            if (string.equals("综合")) {
                pb.setSelect(true);
            } else {
                pb.setSelect(false);
            }
            collegeTypeList.add(pb);
        }
    }

    /**
     * 拓展类型构建数据源
     */
    private void rebuildSubject() {
        // Appends one bean per extension option with "拓展" marked selected. As with the type list,
        // tuozhan stays null, and nothing is sent until the user picks.
        for (String string : subjectArray) {
            PopViewBean pb = new PopViewBean();
            pb.setData(string);
            if (string.equals("拓展")) {
                pb.setSelect(true);
            } else {
                pb.setSelect(false);
            }
            subjectList.add(pb);
        }
    }


    /**
     * Acts as a toggle. If the drop-down is open and the clicked tab is the one already shown, it
     * closes and that tab's arrow and colour reset. If a different tab is clicked, the open
     * drop-down swaps its list. If it is closed, it opens anchored to the given view. The focus
     * requests run in order, so the last one decides where focus ends.
     */
    private void showPopView(View view, int i) {
        if (dropView.isShowing()) {
            if (lastClickItem == dropView.getFilterType()) {
                dropView.dismiss();
                setArrowDirection(i, false);
                setTagColor(i, false);
                return;
            } else {
                updatePopViewDatas(i);
                setTagColor(i, true);
                setArrowDirection(i, true);
            }
        } else {
            dropView.show(act, view);
            setArrowDirection(i, true);
            setTagColor(i, true);
        }
        mProvince.requestFocus();
        mMajor.requestFocus();
        mSubject.requestFocus();
    }

    /**
     * Swaps the open drop-down's content to the list for tab i; any other value of i changes
     * nothing.
     */
    private void updatePopViewDatas(int i) {
        if (i == PROVINCE) {
            dropView.update(provinceList, "");
        } else if (i == MAJOR) {
            dropView.update(collegeTypeList, "");
        } else if (i == SUBJECT) {
            dropView.update(subjectList, "");
        }
    }

    /**
     * 设置三角箭头方向
     */
    private void setArrowDirection(int i, boolean state) {
        // With state true, tab i points up and the other two point down, so at most one arrow
        // points up. With false, only tab i is reset. Both drawables are loaded on every call.
        Drawable upArrow = getResources().getDrawable(R.drawable.up_arrow);
        Drawable downArrow = getResources().getDrawable(R.drawable.down_arrow);
        if (state) {
            switch (i) {
                case PROVINCE:                  //选择省份
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case MAJOR:                     //院校种类
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case SUBJECT:                    //院校拓展
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, upArrow, null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
            }
        } else {
            switch (i) {
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case MAJOR:
                    mMajor.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                    break;
            }
        }
    }

    /**
     * 设置高亮颜色
     *
     * @param state true:高亮  false:未高亮
     */
    private void setTagColor(int i, boolean state) {
        // Follows the same pattern as setArrowDirection: highlighting one tab turns the other two
        // black, while resetting touches only tab i.
        if (state) {                                    //选中高亮
            switch (i) {
                case PROVINCE:
                    mProvince.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
                    mMajor.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    mSubject.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
                case MAJOR:
                    mProvince.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    mMajor.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
                    mSubject.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
                case SUBJECT:
                    mSubject.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
                    mProvince.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    mMajor.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
            }
        } else {                                    //恢复默认
            switch (i) {
                case PROVINCE:
                    mProvince.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
                case MAJOR:
                    mMajor.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
                case SUBJECT:
                    mSubject.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
            }
        }
    }

    /**
     * 创建PopView
     * 如果未创建就创建。
     * 如果已创建就更新数据源
     */
    private void createPopViewOrUpdate(List<PopViewBean> list, AdapterView.OnItemClickListener itemClickListener) {
        // The first call creates the drop-down with this item listener. Later calls only replace
        // its list, passing null as the second argument to update.
        if (dropView.isCreate()) {
            dropView.update(list, null);
        } else {
            dropView.onCreate(list, itemClickListener);
        }
    }

    /**
     * Pull-down restarts at page 1, so the reply replaces the adapter's rows. filterCount is
     * unchanged, so a reply from an earlier request is still accepted.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        obtainCollege(page, fb);
    }

    /**
     * Pull-up requests the following page, and its reply is appended after the current rows.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        obtainCollege(page, fb);
    }

    @Override
    public void onClick(View v) {
        // For each tab, the steps run in this order: set the drop-down's filter type, fill it,
        // show it under taglayout, then record lastClickItem. This order lets showPopView compare
        // the previous tab with the new one.
        switch (v.getId()) {
            case R.id.search:
                Intent mIntent = new Intent(mContext, SearchActivity.class);
                startActivity(mIntent);
                break;
            case R.id.major:            //选择院校种类
                dropView.setFilterType(MAJOR);
                createPopViewOrUpdate(collegeTypeList, this);
                showPopView(taglayout, MAJOR);
                lastClickItem = MAJOR;
                break;
            case R.id.province:        //选择省份
                dropView.setFilterType(PROVINCE);
                createPopViewOrUpdate(provinceList, this);
                showPopView(taglayout, PROVINCE);
                lastClickItem = PROVINCE;
                break;
            case R.id.subject:        //拓展
                dropView.setFilterType(SUBJECT);
                createPopViewOrUpdate(subjectList, this);
                showPopView(taglayout, SUBJECT);
                lastClickItem = SUBJECT;
                break;

        }
    }

    /**
     * Handles clicks from both lists. A row containing R.id.college_img is a college row; any
     * other row is a drop-down entry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View viewById = view.findViewById(R.id.college_img);
        if (viewById != null) {
            // The college list's positions run one ahead of the adapter's indices, so position 0
            // is ignored and position 1 opens adapter item 0.
            if (position < 1) {
                return;
            }
            CollegeScoreBean scoreBean = (CollegeScoreBean) mCollegeAdapter.getItem(position - 1);
            Intent intent = new Intent(mContext, CollegeDetailsActivity.class);
            // The college's name, not a numeric id, is sent under the "schoolId" key.
            intent.putExtra("schoolId", scoreBean.getName());
            startActivity(intent);
        } else {
            // Any drop-down pick points all three arrows down again; the text colours are left as
            // they are.
            setArrowDirection(PROVINCE, false);
            setArrowDirection(MAJOR, false);
            setArrowDirection(SUBJECT, false);
            switch (lastClickItem) {
                case PROVINCE:
                    // The same position indexes both the drop-down's list and provinceList. This
                    // holds because the drop-down was filled with provinceList when this tab was
                    // opened.
                    String data = dropView.getList().get(position).getData();
                    mProvince.setText(data);
                    reSetTagListStatus(provinceList);
                    provinceList.get(position).setSelect(true);
                    dropView.dismiss();
                    locProvince = data;
                    rebuildFilterParamBean();
                    break;
                case MAJOR:
                    String schoolType = dropView.getList().get(position).getData();
                    mMajor.setText(schoolType);
                    reSetTagListStatus(collegeTypeList);
                    collegeTypeList.get(position).setSelect(true);
                    dropView.dismiss();
                    this.schoolType = schoolType;
                    rebuildFilterParamBean();
                    break;
                case SUBJECT:
                    String subject = dropView.getList().get(position).getData();
                    mSubject.setText(subject);
                    reSetTagListStatus(subjectList);
                    subjectList.get(position).setSelect(true);
                    dropView.dismiss();
                    tuozhan = subject;
                    rebuildFilterParamBean();
                    break;
            }
        }
    }

    /**
     * Copies all three current choices into fb, bumps filterCount so replies to older requests are
     * dropped, and restarts at page 1 so the new reply replaces the list.
     */
    private void rebuildFilterParamBean() {
        fb.setLoc_province(locProvince);
        fb.setSchool_type(schoolType);
        fb.setTuozhan(tuozhan);
        filterCount++;
        page = 1;
        obtainCollege(page, fb);
    }

    /**
     * 先将全部tag设为未选中
     */
    private void reSetTagListStatus(List<PopViewBean> list) {
        // Clears every flag so that, once the caller marks the picked entry, exactly one entry in
        // the list is selected.
        for (PopViewBean pb : list) {
            pb.setSelect(false);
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
