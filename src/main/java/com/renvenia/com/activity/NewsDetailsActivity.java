/*
 * Shows a news text passed in by the caller. configViews reads the CONTENT extra into the content
 * view and sets a fixed title, and the back button finishes the screen.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewsDetailsActivity";
    public static final String CONTENT = "content";

    private TextView mBackBtn;

    private TextView titleTv;

    private TextView content;

    @Override
    public int getLayoutId() {
        return R.layout.skills_layout;
    }

    @Override
    public void configViews() {
        Intent intent = getIntent();
        // This is null when the extra is absent, which leaves the content view empty.
        String contentMsg = intent.getStringExtra(CONTENT);
        titleTv = (TextView)findViewById(R.id.titletv);
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        content = (TextView)findViewById(R.id.content);
        content.setText(contentMsg);
        titleTv.setText("高考资讯");
    }

    @Override
    public void initDatas() {

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == mBackBtn.getId())
            finish();

    }
}
