package com.renvenia.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvenia.com.R;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Desc: receives WeChat's answer to a PayReq; on success tells the screens that wait for the purchase
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ObservableManager.newInstance().notify("MainActivity", true);
            ObservableManager.newInstance().notify("RecommendSchoolActivity", true);
            ObservableManager.newInstance().notify("ProductsActivity", true);
        } else {
            ToastUtils.showSingleToast("支付未完成");
        }
        finish();
    }
}
