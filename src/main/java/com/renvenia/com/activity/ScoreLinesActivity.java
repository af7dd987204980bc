/*
 * Shows a college's score lines, filtered by province and subject, in a list. initDatas takes the
 * college from the "college_majors" intent extra and the stored province, then calls
 * obtainMajorlines. That method fetches the scores endpoint and fills ScorelinesAdapter.
 * configViews builds one PopupWindowView that both filter labels share, with a row list for each
 * filter. A tap on a label opens or toggles the drop-down, and lastClickItem records which filter
 * it belongs to. A row tap in onItemClick updates the label and selection flags, increments
 * filterCount and fetches again, and the response callbacks use filterCount to drop results from
 * earlier filters.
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
import com.renvenia.com.adapter.ScorelinesAdapter;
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

public class ScoreLinesActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PopDismallListener{
    private static final String TAG = "ScoreLinesActivity";
    private TextView titleTv;
    private TextView mBackBtn;
    private ListView mListView;
    private ScorelinesAdapter mScorelinesAdapter;
    private CollegeBean collegeBean;
    /**
     * Replaced by the list Gson parses from each accepted response.
     */
    private ArrayList<MajorlinesBean> datas = new ArrayList<>();
    private String schoolName;
    /**
     * Row order of the province drop-down; provinceList is built in this order, so a tapped
     * position indexes both.
     */
    private String[] mProvinceArray = {
            "北京",
            "天津",
            "重庆",
            "河北",
            "河南",
            "山西",
            "山东",
            "辽宁",
            "吉林",
            "黑龙江",
            "江苏",
            "安徽",
            "福建",
            "湖北",
            "湖南",
            "江西",
            "广东",
            "广西",
            "贵州",
            "四川",
            "云南",
            "海南",
            "陕西",
            "甘肃",
            "宁夏",
            "青海",
            "西藏",
            "新疆",
            "内蒙古"
    };
    private List<String> cityList = new ArrayList<>();
    private List<PopViewBean> provinceList = new ArrayList<>();
    /**
     * Filter ids passed to dropView.setFilterType and stored in lastClickItem; SUBJECT is 2, and
     * the two ids only need to differ.
     */
    private static final int PROVINCE = 0;
    private String[] subjectArray = {
            "理科",
            "文科"
    };
    private List<PopViewBean> subjectList = new ArrayList<>();
    private static final int SUBJECT = 2;
    private PopupWindowView dropView;
    private TextView mProvince;
    private TextView mSubject;
    private LinearLayout taglayout;
    /**
     * Read from the stored "province" preference; the province row with an equal name starts
     * selected.
     */
    private String defaultHightLightProvince;
    /**
     * Filter whose label was tapped last; onItemClick reads it to know whether a row is a province
     * or a subject.
     */
    private int lastClickItem = PROVINCE;
    private String defaultHightLightSubject;
    /**
     * Created lazily per request and nulled once cancelled, so the next request creates a fresh
     * dialog.
     */
    private ProgressDialog pd;
    private int filterCount;//筛选次数，旧筛选迟到的结果不再显示

    @Override
    public void initDatas() {
        // Without the extra nothing is fetched and the list stays empty until a filter is picked.
        collegeBean = (CollegeBean) getIntent().getSerializableExtra("college_majors");
        if(collegeBean == null){
            return;
        }
        schoolName = collegeBean.getSchool_name();
        String province = SharedPreferencesUtil.getInstance().getString("province");
        // This local bean shadows the field and is the query. School type is copied from the
        // intent's college, and obtainMajorlines uses it as the subject only when it equals one of
        // the two subject labels.
        CollegeBean collegeBean = new CollegeBean();
        collegeBean.setSchool_name(schoolName);
        collegeBean.setLoc_province(province);
        collegeBean.setCreate_year(this.collegeBean.getCreate_year());
        collegeBean.setSchool_type(this.collegeBean.getSchool_type());
        obtainMajorlines(collegeBean);
    }

    @Override
    public void configViews() {
        titleTv = (TextView)findViewById(R.id.titletv);
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.listview);
        mProvince = (TextView)findViewById(R.id.province);
        mSubject = (TextView)findViewById(R.id.subject);
        mProvince.setOnClickListener(this);
        mSubject.setOnClickListener(this);
        mScorelinesAdapter = new ScorelinesAdapter(this);
        mListView.setAdapter(mScorelinesAdapter);
        taglayout = (LinearLayout)findViewById(R.id.taglayout);
        dropView = new PopupWindowView(this);
        dropView.setPopDismallListener(this);
        defaultHightLightProvince = SharedPreferencesUtil.getInstance().getString("province");
        defaultHightLightSubject = SharedPreferencesUtil.getInstance().getString("subject_key");
        mProvince.setText(defaultHightLightProvince);
        mSubject.setText(defaultHightLightSubject);
        rebuildProvinceDatas(cityList, provinceList);
        rebuildSubject();
    }

    /**
     * Builds the query from the bean and loads the results into the adapter asynchronously.
     * getSchool_type() must not be null, since equals is called on it.
     */
    private void obtainMajorlines(CollegeBean collegeBean){
        // Captures the filter generation at request time; both callbacks compare it with
        // filterCount when they run.
        final int count = filterCount;
        if(pd == null){
            pd = ProgressDialogView.progressLoading(this);
        }
        String subjectKey = "";
        // From onItemClick the school type holds the subject label just picked, so it is sent as
        // is. From initDatas any other school type falls back to the stored "subject_key".
        if(collegeBean.getSchool_type().equals("理科") || collegeBean.getSchool_type().equals("文科")){
            subjectKey = collegeBean.getSchool_type();
        }else{
            subjectKey = SharedPreferencesUtil.getInstance().getString("subject_key");
        }
        // Uri.encode escapes the Chinese names so they can sit in the query string.
        String url = "http://gaokao-data.example/api/schools/scores?school="+Uri.encode(collegeBean.getSchool_name())+"&province="+Uri.encode(collegeBean.getLoc_province())+"&subject="+Uri.encode(subjectKey);
        LogUtils.d(TAG,"result="+url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A newer filter has run since this request, so its late error is ignored.
                if(count != filterCount){
                    return;
                }
                // Only the current request closes the dialog, since stale callbacks return above.
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if(count != filterCount){
                    return;
                }
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // A null response keeps the rows already shown.
                if(response == null){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optJSONArray gives null when "data" is missing or not an array; the old rows
                    // are then left in place.
                    JSONArray data = jsonObject.optJSONArray("data");
                    if(data == null){
                        return;
                    }
                    LogUtils.d(TAG,"result="+response.toString());
                    Gson gson  = new Gson();
                    datas = gson.fromJson(data.toString(), new TypeToken<List<MajorlinesBean>>(){}.getType());
                    LogUtils.d(TAG,"result="+datas.size());
                    // An empty result clears the list and shows a toast, so rows from the previous
                    // filter do not remain.
                    if(datas == null || datas.size() == 0){
                        mScorelinesAdapter.clearDatas();
                        mScorelinesAdapter.notifyDataSetChanged();
                        ToastUtils.showSingleToast("暂无数据");
                        return;
                    }
                    // Replaces the rows rather than appending to them.
                    mScorelinesAdapter.clearDatas();
                    mScorelinesAdapter.addDatas(datas);
                    mScorelinesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showSingleToast(R.string.network_error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();

        } else if (i == R.id.province) {
            // The filter type must be set before showPopView. lastClickItem is updated only after
            // it, so showPopView still compares the previous filter with the new one. For example,
            // with Province open, tapping Subject gives PROVINCE against SUBJECT, so the list is
            // swapped in place. Tapping Province again gives PROVINCE against PROVINCE, so the
            // drop-down closes.
            dropView.setFilterType(PROVINCE);
            createPopViewOrUpdate(provinceList, this);
            showPopView(taglayout, PROVINCE);
            lastClickItem = PROVINCE;

        } else if (i == R.id.subject) {
            dropView.setFilterType(SUBJECT);
            createPopViewOrUpdate(subjectList, this);
            showPopView(taglayout, SUBJECT);
            lastClickItem = SUBJECT;
        }

    }
    /**
     * Appends one bean per entry of mProvinceArray without clearing first, so it must run only
     * once per list. configViews calls it after defaultHightLightProvince is set.
     */
    private void rebuildProvinceDatas(List<String> cityList,List<PopViewBean> provinceList){
        for(String province:mProvinceArray){
            PopViewBean bean = new PopViewBean();
            bean.setData(province);
            if(province.equals(defaultHightLightProvince)){
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
            provinceList.add(bean);
        }
    }
    /**
     * Same scheme as the province list, built from subjectArray and defaultHightLightSubject.
     */
    private void rebuildSubject(){
        for (int i = 0;i < subjectArray.length;i++){
            PopViewBean bean = new PopViewBean();
            bean.setData(subjectArray[i]);
            if(subjectArray[i].equals(defaultHightLightSubject)){
                bean.setSelect(true);
            }else{
                bean.setSelect(false);
            }
            subjectList.add(bean);
        }
    }
    /**
     * Opens the drop-down under view when it is closed. When it is open, tapping the same filter
     * closes it and tapping the other filter swaps in that filter's list.
     */
    private void showPopView(View view,int type){
        if(dropView.isShowing()){//如果当前是打开状态
            if(lastClickItem == dropView.getFilterType()){//同一点击对象
                dropView.dismiss();
                setArrowDirection(type,false);
            }else{//不同点击对象
                updatePopViewDatas(type);
                setArrowDirection(type,true);
            }
        }else{
            dropView.show(ScoreLinesActivity.this,view);
            setArrowDirection(type,true);
        }
        mProvince.requestFocus();
        mSubject.requestFocus();
    }
    private void updatePopViewDatas(int type){
        if(type == PROVINCE){
            dropView.update(provinceList,"");
        }else if(type == SUBJECT){
            dropView.update(subjectList,"");
        }
    }
    /**
     * When state is true, the arrow for type points up and the other filter's arrow points down.
     * When state is false, only the arrow for type is set down.
     */
    private void setArrowDirection(int type,boolean state){
        Drawable mUpArrow = getResources().getDrawable(R.drawable.up_arrow);
        Drawable mDownArrow = getResources().getDrawable(R.drawable.down_arrow);
        if(state){
            switch (type){
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null,mUpArrow,null);
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,mDownArrow,null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,mUpArrow,null);
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null,mDownArrow,null);
                    break;
                default:
                    break;
            }
        }else{
            switch (type){
                case PROVINCE:
                    mProvince.setCompoundDrawablesWithIntrinsicBounds(null,null,mDownArrow,null);
                    break;
                case SUBJECT:
                    mSubject.setCompoundDrawablesWithIntrinsicBounds(null,null,mDownArrow,null);
                    break;
                default:
                    break;
            }
        }
    }
    private void setTagColor(int type,boolean state){
        switch (type){
            case PROVINCE:
                break;
            case SUBJECT:
            default:
                break;
        }
    }
    /**
     * The first call creates the pop view and registers listener once; later calls only swap in
     * the given list.
     */
    private void createPopViewOrUpdate(List<PopViewBean> lists, AdapterView.OnItemClickListener listener){
        if(dropView.isCreate()){
            dropView.update(lists,null);
        }else{
            dropView.onCreate(lists, listener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.scorelines_layout;
    }

    /**
     * Both arrows go down first because every path that picks a row also closes the drop-down.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setArrowDirection(PROVINCE,false);
        setArrowDirection(SUBJECT,false);
        String item = "";
        CollegeBean collegeBean = new CollegeBean();
        switch (lastClickItem){
            case PROVINCE:
                // position indexes both dropView.getList() and provinceList, so the drop-down must
                // be showing provinceList in its own order.
                item = dropView.getList().get(position).getData();
                mProvince.setText(item);
                // Clears every flag before marking the tapped row, so only one row stays selected.
                reSetTagListStatus(provinceList);
                provinceList.get(position).setSelect(true);
                dropView.dismiss();
                // The subject comes from the other label's current text, so both filters always
                // apply together.
                rebuildCollegeBeanToObtainMajorlines(collegeBean,schoolName,item,mSubject.getText().toString());
                break;
            case SUBJECT:
                item = dropView.getList().get(position).getData();
                mSubject.setText(item);
                reSetTagListStatus(subjectList);
                subjectList.get(position).setSelect(true);
                dropView.dismiss();
                rebuildCollegeBeanToObtainMajorlines(collegeBean,schoolName,mProvince.getText().toString(),item);
                break;
            default:
                break;
        }
    }
    /**
     * Fills the query bean and increments filterCount before fetching. For example, request A
     * captures 0, the user picks a province, filterCount becomes 1 and request B captures 1. When
     * A returns, 0 != 1, so A is dropped.
     */
    private void rebuildCollegeBeanToObtainMajorlines(CollegeBean collegeBean,String schoolName,String province,String subject){
        collegeBean.setSchool_name(schoolName);
        collegeBean.setLoc_province(province);
        collegeBean.setSchool_type(subject);
        filterCount++;
        obtainMajorlines(collegeBean);
    }

    private void reSetTagListStatus(List<PopViewBean> lists){
        for(PopViewBean bean:lists){
            bean.setSelect(false);
        }
    }

    /**
     * Called through PopDismallListener by the pop view; closes it only if it is showing and
     * resets both arrows.
     */
    @Override
    public void onMyDismiss() {
        if(dropView.isShowing()){
            dropView.dismiss();
            setArrowDirection(PROVINCE,false);
            setArrowDirection(SUBJECT,false);
        }
    }

}
