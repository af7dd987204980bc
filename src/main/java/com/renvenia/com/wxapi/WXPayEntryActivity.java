package com.renvenia.com.wxapi;

import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Desc: receives WeChat's answer to a PayReq (handled as in WXEntryActivity); on success tells the screens that
 * wait for the purchase
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
