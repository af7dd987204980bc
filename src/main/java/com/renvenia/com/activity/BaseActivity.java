/*
 * Template activity whose onCreate inflates getLayoutId, sets mContext, then calls initDatas and
 * configViews in that order, so both hooks can already find views.
 */
package com.renvenia.com.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    public abstract int getLayoutId();

    public abstract void initDatas();

    public abstract void configViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        initDatas();
        configViews();
    }
}
