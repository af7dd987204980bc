/*
 * Form that collects a province, a science or arts track and a full university name, then opens
 * TouDangActivity to show that school's cutoff lines. initDatas fills the two picker lists: the
 * subject list is fixed, and the province names come from JSON cached in preferences under
 * "province_data". configViews presets the selections from saved preferences. onClick drives the
 * pickers and the submit step, which packs the choices into a CollegeBean. The selectProvince and
 * selectSubject fields are the state the pickers share with the submit check.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.renvenia.com.R;
import com.renvenia.com.bean.CityBean;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投档线查询
 */
public class TouDangQueryActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "TouDangQueryActivity";

    private TextView mTitle;
    private TextView mBackBtn;
    private RelativeLayout provincelayout;
    private RelativeLayout subjectlayout;

    private LinearLayout pickerlayout;
    private WheelView wheelView;

    private TextView province;
    private TextView subject;
    /**
     * Current choices; they start from preferences and are overwritten by the pickers, and submit
     * needs both to be non-empty.
     */
    private String selectProvince;
    private String selectSubject;
    private EditText editText;
    private Button mConfirmBtn;

    /**
     * Province names in the cached order; the picker's first-level index maps straight into this
     * list.
     */
    private List<String> cityList = new ArrayList<>();
    /**
     * These labels must match what TouDangActivity expects, where only "文科" becomes the arts
     * subject.
     */
    private List<String> subjectList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.toudang_query_layout;
    }

    @Override
    public void initDatas() {
        subjectDatas();
        setCityList();
    }

    @Override
    public void configViews() {
        mTitle = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        provincelayout = (RelativeLayout) findViewById(R.id.layout);
        subjectlayout = (RelativeLayout) findViewById(R.id.subjectlayout);
        province = (TextView) findViewById(R.id.province);
        subject = (TextView) findViewById(R.id.subject);
        editText = (EditText) findViewById(R.id.edit);
        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);

        mBackBtn.setOnClickListener(this);
        provincelayout.setOnClickListener(this);
        subjectlayout.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        selectProvince = SharedPreferencesUtil.getInstance().getString("province");
        selectSubject = SharedPreferencesUtil.getInstance().getString("subject_key");

        province.setText(selectProvince);
        subject.setText(selectSubject);
    }

    private void setCityList() {
        // Reads the cached province list rather than fetching it; an empty cache shows the network
        // error toast and leaves cityList empty, which makes the province picker ignore taps.
        String data = SharedPreferencesUtil.getInstance().getString("province_data");
        if (!TextUtils.isEmpty(data)) {
            parseData(data);
        } else {
            ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
        }
    }

    /**
     * Expects an object with a "data" array of city entries; only each entry's name is kept,
     * appended to cityList.
     */
    private void parseData(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            JSONArray ja = jo.optJSONArray("data");
            Gson gson = new Gson();
            List<CityBean> datas = gson.fromJson(ja.toString(), new TypeToken<List<CityBean>>() {
            }.getType());

            // A null or empty list leaves cityList unchanged.
            if (datas == null || datas.size() == 0)
                return;
            for (CityBean cb : datas) {
                cityList.add(cb.getName());

            }
        } catch (JSONException e) {
            // A parse failure is printed, and the list keeps whatever was added so far.
            e.printStackTrace();
        }
    }

    private void subjectDatas(){
        subjectList.add("理科");
        subjectList.add("文科");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout:
                // Without names there is nothing to pick, so the tap is ignored.
                if (cityList == null || cityList.size() == 0) return;
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        selectProvince = cityList.get(options1);
                        province.setText(selectProvince);
                    }
                }).build();
                // Only the first wheel level is used; the null second and third levels give a
                // single-column picker, and options1 is the index into cityList.
                pvOptions.setPicker(cityList, null, null);
                pvOptions.show();
                break;
            case R.id.subjectlayout:
                OptionsPickerView pvOptions1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        selectSubject = subjectList.get(options1);
                        subject.setText(selectSubject);
                    }
                }).build();
                // Same single-column picker, here over the two fixed subject labels.
                pvOptions1.setPicker(subjectList, null, null);
                pvOptions1.show();
                break;
            case R.id.confirmBtn:
                String college = editText.getText().toString();
                // Province and subject are checked first, so the user sees this message before the
                // name check.
                if(TextUtils.isEmpty(selectProvince) || TextUtils.isEmpty(selectSubject)){
                    ToastUtils.showSingleToast("请选择学校地区和文理科");
                    return;
                }

                // The typed name is sent as entered, without trimming.
                if(TextUtils.isEmpty(college)){
                    ToastUtils.showSingleToast("请输入大学全称");return;
                }

                Intent i = new Intent(this, TouDangActivity.class);
                CollegeBean cb = new CollegeBean();
                cb.setSchool_name(college);
                cb.setLoc_province(selectProvince);
                // School type carries the chosen subject label; TouDangActivity reads it because
                // fromPage is set below.
                cb.setSchool_type(selectSubject);
                i.putExtra("college_majors", cb);
                // TouDangActivity only checks that this extra is non-empty, which makes it use the
                // bean's subject instead of the saved preference.
                i.putExtra("fromPage", TAG);
                startActivity(i);
                break;
        }
    }
}
