/*
 * Displays one section of a college's details. The launching intent supplies a serialized
 * CollegeBean and an int detailsType. configViews looks up the views and passes both values to
 * fillDatas, which fills the header with the name, type, province and logo, then calls
 * setDatasByType to put the chosen section's text into the content view. The constants DETAILS
 * through YUANXI are the detailsType values that select a section.
 */
package com.renvenia.com.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.CollegeBean;
import com.squareup.picasso.Picasso;

public class CollegeDetailsSubActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CollegeDetailsSubActivity.class.getSimpleName();

    private TextView mBackBtn;

    //学校名称tv
    private TextView name;
    //学校所在地
    private TextView address;

    //学校开设的专业
    private TextView subject;
    //学校logo
    private ImageView collegeLogo;
    //标题栏
    private TextView titleTv;
    //详细内容
    private TextView content;

    /**
     * 各种介绍的标识
     */
    public static final int DETAILS=1;  //简介
    public static final int JOB=2;   //就业
    public static final int SHIZI=3;  //师资
    public static final int XUEFEI=4;  //学费
    public static final int LUQUGUIZE=5;  //录取规则
    public static final int YUANXI=6;  //院系

    @Override
    public void configViews() {
        // Null when the intent has no "collegeBean" extra, in which case fillDatas leaves every
        // view unfilled.
        CollegeBean collegeBean = (CollegeBean) getIntent().getSerializableExtra("collegeBean");
        // Defaults to 0 when the extra is absent; 0 matches no case in setDatasByType, so the
        // content view receives null and stays empty.
        int detailsType=getIntent().getIntExtra("detailsType",0);
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        collegeLogo = (ImageView) findViewById(R.id.collegelogo);
        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        subject = (TextView) findViewById(R.id.subject);
        content = (TextView) findViewById(R.id.content);
        fillDatas(collegeBean,detailsType);
    }

    private void fillDatas(CollegeBean bean,int detailsType) {
        // Returning here also skips setDatasByType, which therefore can read the bean without a
        // null check.
        if (bean == null) return;
        // Empty or null fields are shown as "" so the TextView never receives null.
        name.setText(TextUtils.isEmpty(bean.getSchool_name()) ? "" : bean.getSchool_name());
        subject.setText(TextUtils.isEmpty(bean.getSchool_type()) ? "" : bean.getSchool_type());
        // The province is always prefixed with its label; with no province only the label is
        // shown.
        address.setText("省份:"+(TextUtils.isEmpty(bean.getLoc_province()) ? "" : bean.getLoc_province()));
        // The logo is requested only for a non-empty URL; otherwise the image set by the layout
        // stays. Picasso scales it to 120 by 120 pixels and shows the default school image while
        // loading and on failure.
        if (!TextUtils.isEmpty(bean.getIcon_url())) {
            Picasso.with(this)
                    .load(bean.getIcon_url())
                    .resize(120, 120)
                    .placeholder(R.drawable.home_rec_schol_img)
                    .error(R.drawable.home_rec_schol_img)
                    .into(collegeLogo);
        }
        setDatasByType(detailsType,bean);
    }

    private void setDatasByType(int detailsType,CollegeBean bean) {
        // Stays null for any detailsType outside 1 to 6, and setText(null) shows empty text.
        String postContent=null;
        switch (detailsType){
            case DETAILS:  //简介
                // trim drops leading and trailing whitespace, so "  text\n" is shown as "text".
                postContent= TextUtils.isEmpty(bean.getJianjie()) ? "" : bean.getJianjie().trim();
                break;
            case JOB:   //就业
                postContent=TextUtils.isEmpty(bean.getJiuye()) ? "" : bean.getJiuye().trim();
                break;
            case SHIZI:  //师资
                postContent=TextUtils.isEmpty(bean.getShizi()) ? "" : bean.getShizi().trim();
                break;
            case XUEFEI:   //学费
                postContent=TextUtils.isEmpty(bean.getXuefei()) ? "" : bean.getXuefei().trim();
                break;
            case LUQUGUIZE:  //录取规则
                postContent=TextUtils.isEmpty(bean.getLuquguize()) ? "" : bean.getLuquguize().trim();
                break;
            case YUANXI:   //院系
                postContent=TextUtils.isEmpty(bean.getYuanxi()) ? "" : bean.getYuanxi().trim();
                break;

        }
        content.setText(postContent);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener.
        if (v.getId() == mBackBtn.getId()) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_details_sub_layout;
    }
}
