/*
 * Receives the result WeChat sends back for a request made through its SDK. onCreate and
 * onNewIntent pass the intent to the SDK, which calls onReq or onResp, and the activity closes
 * after either callback or when the SDK does not handle the intent. Only a successful SendAuth
 * response has an effect: its code is published through ObservableManager under LoginActivity.TAG.
 */
package com.renvenia.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvenia.com.R;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.utils.ObservableManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Desc: receives WeChat's answer to the login request and hands the auth code to LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wechat_appid), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent when WeChat reuses this running activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or failed logins and other response types notify nothing; the activity
        // just closes.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ObservableManager.newInstance().notify(LoginActivity.TAG, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
