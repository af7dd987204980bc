/*
 * Turns a product passed in the launch intent into a WeChat Pay request. initDatas must run before
 * configViews, because configViews reads productsBean, which only initDatas sets, and a missing
 * extra fails there. A pay click first requires a stored login token and an installed WeChat app.
 * wechatPay then posts the product's sn with that token, builds a PayReq from the server's data
 * object and hands it to the registered IWXAPI. The screen closes only once sendReq has accepted
 * the request.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.JsonParamsBean;
import com.renvenia.com.bean.ProductsBean;
import com.renvenia.com.constant.Constant;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: shows the product of the extra "productsbean" and pays for it with WeChat Pay;
 * the result arrives in wxapi.WXPayEntryActivity
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created and registered with the app id from resources in initDatas; onClick and wechatPay
     * both rely on it being set.
     */
    private IWXAPI api;
    private ProductsBean productsBean;
    /**
     * Replaced on each wechatPay call; the request callbacks cancel it whether the call fails or
     * answers.
     */
    private ProgressDialog pd;

    @Override
    public int getLayoutId() {
        return R.layout.pay_layout;
    }

    @Override
    public void initDatas() {
        productsBean = (ProductsBean) getIntent().getSerializableExtra("productsbean");
        String appStr = getResources().getString(R.string.wechat_appid);
        api = WXAPIFactory.createWXAPI(this, appStr, false);
        api.registerApp(appStr);
    }

    @Override
    public void configViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.name)).setText(productsBean.getName());
        ((TextView) findViewById(R.id.description)).setText(productsBean.getDescription());
        ((TextView) findViewById(R.id.price)).setText(productsBean.getPrice() + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.payBtn:
                // An empty or missing token sends the user to LoginActivity instead of paying, and
                // this screen stays open beneath it.
                String token = SharedPreferencesUtil.getInstance().getString("login_token");
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showSingleToast("请先安装微信客户端.");
                    return;
                }
                wechatPay(token);
                break;
            default:
                break;
        }
    }

    /**
     * asks the server for the WeChat pay parameters of this product and hands them to WeChat
     */
    private void wechatPay(String token) {
        JsonParamsBean jpb = new JsonParamsBean();
        jpb.setSn(productsBean.getSn());
        // The dialog is shown before the request starts. The callbacks run on the main thread,
        // because OkHttpClientManager posts them there, so they can cancel it and show toasts
        // directly.
        pd = ProgressDialogView.progressLoading(this);
        OkHttpClientManager.postAsynWithHeader(Constant.WECHATPAY_PARAMS_URL, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                pd.cancel();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                pd.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Without a data object, the server's message is shown as is and no payment
                    // starts.
                    if (data == null) {
                        ToastUtils.showSingleToast(jsonObject.optString("message"));
                        return;
                    }
                    PayReq req = new PayReq();
                    // optString yields an empty string for a missing key, so an incomplete answer
                    // still produces a PayReq that is sent.
                    req.appId = data.optString("appid");
                    req.partnerId = data.optString("partnerid");
                    req.prepayId = data.optString("prepayid");
                    req.packageValue = data.optString("package");
                    req.nonceStr = data.optString("noncestr");
                    req.timeStamp = data.optString("timestamp");
                    req.sign = data.optString("sign");
                    // If sendReq returns false, this screen stays open with no message, so the
                    // user can press pay again.
                    if (api.sendReq(req)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is reported the same way as a network failure.
                    ToastUtils.showSingleToast(R.string.network_error);
                }
            }
        }, token, jpb);
    }
}
