/*
 * A menu of four occupation categories that routes each tap by a stored purchase flag. onClick
 * reads the "PRODUCT_A" boolean on every click. While the flag is false, each category opens
 * WebActivity in "html" mode for product "A". Once it is true, the category opens
 * OccupationSubActivity with its own type constant under the TYPE key. The back button only
 * finishes the screen.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.utils.SharedPreferencesUtil;

public class OccupationActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "com.renvenia.com.activity.OccupationActivity";

    /**
     * Intent extra key for the category. OccupationDetailActivity reads it under this name to
     * choose its label.
     */
    public static final String TYPE = "occupation_key";

    /**
     * Category values 1 to 4 are sent under TYPE. OccupationDetailActivity.setTitleByType maps
     * each of them to a label and ignores any other value.
     */
    public static final int OCCUPATION_STORE_TYPE = 1;

    public static final int OCCUPATION_XUELI_TYPE = 2;

    public static final int OCCUPATION_GIRL_TYPE = 3;

    public static final int OCCUPATION_SALARY_TYPE = 4;

    private TextView mBackBtn;

    private RelativeLayout mOccupationLayout;

    private RelativeLayout mGaoxueliLayout;

    private RelativeLayout mGirlLayout;

    private RelativeLayout mMoneyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.occupation_layout;
    }

    @Override
    public void configViews() {
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mOccupationLayout = (RelativeLayout)findViewById(R.id.occupationlayout);
        mOccupationLayout.setOnClickListener(this);
        mGaoxueliLayout = (RelativeLayout)findViewById(R.id.gaoxuelilayout);
        mGaoxueliLayout.setOnClickListener(this);
        mGirlLayout = (RelativeLayout)findViewById(R.id.girloccupationlayout);
        mGirlLayout.setOnClickListener(this);
        mMoneyLayout = (RelativeLayout)findViewById(R.id.moneyoccupationlayout);
        mMoneyLayout.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A new Intent is built on each click, and it is started only in the four category
        // branches.
        Intent in = new Intent();
        // The flag is read on every click rather than cached, so a change made elsewhere takes
        // effect on the next tap.
        boolean checkout = SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A",false);
        switch (viewId){
            case R.id.btn_back:
                finish();
                break;
            case R.id.occupationlayout:
                // All four branches use the same gate. With the flag unset, every category leads
                // to the same web page for product "A", and the chosen category is not passed on.
                if(!checkout){
                    in.setClass(this, com.renvenia.com.activity.WebActivity.class);
                    in.putExtra("TYPE","html");
                    in.putExtra("product_type","A");
                }else{
                    in.setClass(this, OccupationSubActivity.class);
                    in.putExtra(OccupationActivity.TYPE,OCCUPATION_STORE_TYPE);
                }
                startActivity(in);
                break;
            case R.id.gaoxuelilayout:
                if(!checkout){
                    in.setClass(this, com.renvenia.com.activity.WebActivity.class);
                    in.putExtra("TYPE","html");
                    in.putExtra("product_type","A");
                }else{
                    in.setClass(this, OccupationSubActivity.class);
                    in.putExtra(OccupationActivity.TYPE,OCCUPATION_XUELI_TYPE);
                }
                startActivity(in);
                break;
            case R.id.girloccupationlayout:
                if(!checkout){
                    in.setClass(this, com.renvenia.com.activity.WebActivity.class);
                    in.putExtra("TYPE","html");
                    in.putExtra("product_type","A");
                }else{
                    in.setClass(this, OccupationSubActivity.class);
                    in.putExtra(OccupationActivity.TYPE,OCCUPATION_GIRL_TYPE);
                }
                startActivity(in);
                break;
            case R.id.moneyoccupationlayout:
                if(!checkout){
                    in.setClass(this, com.renvenia.com.activity.WebActivity.class);
                    in.putExtra("TYPE","html");
                    in.putExtra("product_type","A");

                }else{
                    in.setClass(this, OccupationSubActivity.class);
                    in.putExtra(OccupationActivity.TYPE,OCCUPATION_SALARY_TYPE);
                }
                startActivity(in);
                break;
        }

    }
}
