/*
 * Search screen: the user types a school name, and the confirm button opens CollegeDetailsActivity
 * with that text, or shows a toast when the field is empty.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.utils.ToastUtils;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "com.renvenia.com.activity.SearchActivity";
    private TextView mBackBtn;
    private EditText mName;//学校名称
    private Button mConfirmBtn;
    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        TextView mTitle = (TextView)findViewById(R.id.titletv);
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mConfirmBtn = (Button)findViewById(R.id.searchBtn);
        mConfirmBtn.setOnClickListener(this);
        mName = (EditText)findViewById(R.id.edit);
        mTitle.setText("院校搜索");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.searchBtn) {
            // Whitespace-only text passes this check because isEmpty does not trim.
            if(!TextUtils.isEmpty(mName.getText().toString())){
                Intent intent = new Intent(SearchActivity.this,CollegeDetailsActivity.class);
                // The typed school name travels under the key "schoolId", which is the key the
                // details screen reads here.
                intent.putExtra("schoolId", mName.getText().toString());
                startActivity(intent);
            }else{
                ToastUtils.showSingleToast("学校名不能为空");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
