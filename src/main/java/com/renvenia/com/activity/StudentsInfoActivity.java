/*
 * Collects the student's exam province and subject track and saves them to SharedPreferences. The
 * province is picked in CityActivity, started for a result. The subject is picked with two
 * toggles, and SELECTEDSUBJECT holds the current choice. Confirm requires a province, stores
 * "province", "subject_key" and "subjectId_key", then opens MainActivity and finishes this screen.
 * "isFirstOpen_key" is stored as true whenever a province is known, and as false otherwise.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.SubjectBean;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;

import java.util.List;

/**
 * 考生信息
 */
public class StudentsInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private Button mConfirmBtn;
    private TextView mBack;
    private TextView mCityTv;
    private RelativeLayout mSelecteCityLayout;
    private TextView mLiKeTv;
    private TextView mWenKeTv;
    /**
     * Values kept in SELECTEDSUBJECT, one for each of the two subject labels.
     */
    public static final int SELECTEDLIKE = 0;
    public static final int SELECTEDWENKE = 1;
    /**
     * Request code for CityActivity; onActivityResult handles only this code.
     */
    public static final int SELECTED_PROVINCE = 1000;
    /**
     * Current subject choice; selectedSubject is the only method that writes it.
     */
    public int SELECTEDSUBJECT = SELECTEDLIKE;
    private String provinceId;

    @Override
    public int getLayoutId() {
        return R.layout.students_info_layout;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        mTitle = (TextView)findViewById(R.id.titletv);
        mCityTv = (TextView)findViewById(R.id.citytv);
        mLiKeTv = (TextView)findViewById(R.id.li_ke);
        mWenKeTv = (TextView)findViewById(R.id.wen_ke);
        mConfirmBtn = (Button)findViewById(R.id.confirmBtn);
        mBack = (TextView)findViewById(R.id.btn_back);
        mSelecteCityLayout = (RelativeLayout)findViewById(R.id.select_city_layout);
        mTitle.setText("考生信息");
        mBack.setVisibility(View.GONE);
        mSelecteCityLayout.setOnClickListener(this);
        mLiKeTv.setOnClickListener(this);
        mWenKeTv.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        String cityText = SharedPreferencesUtil.getInstance().getString("province");
        String subjectKey = SharedPreferencesUtil.getInstance().getString("subject_key");

        // Puts the saved province back on screen and marks the flag true whenever one is stored.
        if(!TextUtils.isEmpty(cityText)){
            mCityTv.setText(cityText);
            SharedPreferencesUtil.getInstance().putBoolean("isFirstOpen_key",true);
        }else{
            SharedPreferencesUtil.getInstance().putBoolean("isFirstOpen_key",false);
        }

        // Defaults to the first subject when nothing is stored; any stored value other than that
        // label selects the second.
        if(TextUtils.isEmpty(subjectKey) || subjectKey.equals("理科")){
            selectedSubject(SELECTEDLIKE);
        }else{
            selectedSubject(SELECTEDWENKE);
        }


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirmBtn) {
            // The province label's text is the only check, so a province left over from
            // preferences is enough.
            if(TextUtils.isEmpty(mCityTv.getText().toString())){
                SharedPreferencesUtil.getInstance().putBoolean("isFirstOpen_key",false);
                ToastUtils.showSingleToast("请选择高考省份");
                return;
            }
            SharedPreferencesUtil.getInstance().putBoolean("isFirstOpen_key",true);
            SharedPreferencesUtil.getInstance().putString("province", mCityTv.getText().toString());
            // Stores the subject label that matches SELECTEDSUBJECT; saveSubjectId then looks up
            // the id for the same label.
            SharedPreferencesUtil.getInstance().putString("subject_key", SELECTEDSUBJECT==SELECTEDLIKE?"理科":"文科");
            saveSubjectId();
            Intent intent = new Intent(StudentsInfoActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        } else if (i == R.id.li_ke) {
            selectedSubject(SELECTEDLIKE);

        } else if (i == R.id.wen_ke) {
            selectedSubject(SELECTEDWENKE);

        } else if (i == R.id.select_city_layout) {
            Intent intent = new Intent(StudentsInfoActivity.this, CityActivity.class);
            startActivityForResult(intent, SELECTED_PROVINCE);
        }

    }
    /**
     * Highlights the chosen toggle, greys the other, then records the choice. Any type other than
     * SELECTEDLIKE counts as the second subject.
     */
    private void selectedSubject(int type){
        if(type == SELECTEDLIKE){
            mLiKeTv.setTextColor(ContextCompat.getColor(StudentsInfoActivity.this,R.color.lightblue));
            mWenKeTv.setTextColor(ContextCompat.getColor(StudentsInfoActivity.this,R.color.lightgray2));
            mLiKeTv.setBackgroundResource(R.drawable.circle_oval_white_blue_bg);
            mWenKeTv.setBackgroundResource(R.drawable.circle_oval_white_bg);
        }else{
            mWenKeTv.setTextColor(ContextCompat.getColor(StudentsInfoActivity.this,R.color.lightblue));
            mLiKeTv.setTextColor(ContextCompat.getColor(StudentsInfoActivity.this,R.color.lightgray2));
            mWenKeTv.setBackgroundResource(R.drawable.circle_oval_white_blue_bg);
            mLiKeTv.setBackgroundResource(R.drawable.circle_oval_white_bg);
        }
        SELECTEDSUBJECT = type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The province id is saved immediately, before confirm; the name is only saved when
        // confirm is pressed.
        if(requestCode == SELECTED_PROVINCE){
            if(data == null) return;
            String cityName = data.getStringExtra("province");
            provinceId = data.getStringExtra("provinceId");
            SharedPreferencesUtil.getInstance().putString("provinceId",provinceId);
            mCityTv.setText(cityName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the cached "subject_list_key" list and saves the id whose label equals the chosen
     * subject. If several labels match, the last one wins. If the list is missing or empty, or
     * nothing matches, "subjectId_key" keeps its old value.
     */
    private void saveSubjectId(){
        List<SubjectBean> subjectBeans = SharedPreferencesUtil.getInstance().getList("subject_list_key",SubjectBean[].class);

        if(subjectBeans == null || subjectBeans.size() == 0){
            return;
        }
        if(SELECTEDSUBJECT == SELECTEDLIKE){
            for(SubjectBean subjectBean:subjectBeans){
                if(subjectBean.getLabel().equals("理科")){
                    SharedPreferencesUtil.getInstance().putString("subjectId_key",subjectBean.getId());
                }
            }
        }else{
            for(SubjectBean subjectBean:subjectBeans){
                if(subjectBean.getLabel().equals("文科")){
                    SharedPreferencesUtil.getInstance().putString("subjectId_key",subjectBean.getId());
                }
            }
        }
    }
}
