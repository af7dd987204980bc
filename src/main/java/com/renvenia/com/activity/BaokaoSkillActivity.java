/*
 * Screen that puts a fixed Chinese title on its title view and wires the back button to close it;
 * it loads no data itself.
 */
package com.renvenia.com.activity;

import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;

/**
 * Desc: application tips (报考技巧): the /api/skills list of FindFragment, whose rows open SkillsActivity
 */
public class BaokaoSkillActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.baokao_skill_layout;
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        ((TextView) findViewById(R.id.titletv)).setText("报考技巧");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is given this listener, so any click reaching here finishes the screen.
        finish();
    }
}
