/*
 * Signs a user in with either a phone number and SMS verification code or a WeChat authorization
 * code, then stores the returned token. configViews wires the buttons to onClick. The code button
 * posts to the verification endpoint and starts a countdown, and the isNotClick flag blocks repeat
 * requests in the meantime. The WeChat button sends a SendAuth request, and a returned code
 * reaches wechatLogin through function(), for which initDatas registers the activity under TAG and
 * onDestroy unregisters it. Both login paths save the token, call getUserInfo to broadcast the
 * user, call postScore to upload a score saved earlier, and finish the screen.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.EducationApplication;
import com.renvenia.com.R;
import com.renvenia.com.bean.JsonParamsBean;
import com.renvenia.com.bean.UserBean;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: login by phone verification code or wechat
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Function<Void, Object> {
    /**
     * Key under which this activity is registered with and removed from ObservableManager.
     */
    public static final String TAG = LoginActivity.class.getName();
    /**
     * A 61-second total with 1-second ticks; because the tick handler divides the remaining
     * milliseconds by 1000 and truncates, the label counts down from about 60s.
     */
    private static final int FILLCODETIME = 61 * 1000;

    private IWXAPI api;
    private TextView mBackBtn;
    private Button mConfirmBtn;
    private EditText mPhoneEdit;
    private EditText mVerifyEdit;
    private Button mGetVerfyCodeBtn;
    /**
     * Stays null until a code request succeeds; onStop cancels it and sets it back to null.
     */
    private CountDownTimer mCountDownTimer = null;
    private String token;
    /**
     * True from the moment a code is requested until the request fails or the countdown reaches
     * its last second, so getCodeBtn ignores taps in that window.
     */
    private boolean isNotClick = false;
    /**
     * Shared by doLogin and wechatLogin; each callback cancels it and sets it to null, so a later
     * callback never cancels an already dismissed dialog.
     */
    private ProgressDialog pd = null;
    private ImageView mWechatBtn;
    /**
     * Captured and trimmed in onClick before doLogin or getVerifyCode runs; doLogin sends this
     * value and its success handler stores it under telephone_key.
     */
    private String tel;

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    public void initDatas() {
        // The same app id is given to createWXAPI and registerApp; initDatas then registers this
        // activity as an observer under TAG.
        String appStr = getResources().getString(R.string.wechat_appid);
        api = WXAPIFactory.createWXAPI(this, appStr, false);
        //将应用注册到微信
        api.registerApp(appStr);
        //注册一个观察者
        ObservableManager.newInstance().registerObserver(TAG, this);
    }

    @Override
    public void configViews() {
        ((TextView) findViewById(R.id.titletv)).setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mConfirmBtn = (Button) findViewById(R.id.loginBtn);
        mConfirmBtn.setOnClickListener(this);
        mPhoneEdit = (EditText) findViewById(R.id.phonenumberEd);
        mVerifyEdit = (EditText) findViewById(R.id.verifyEd);
        mGetVerfyCodeBtn = (Button) findViewById(R.id.getCodeBtn);
        mGetVerfyCodeBtn.setOnClickListener(this);
        mWechatBtn = (ImageView) findViewById(R.id.wechatlogin);
        mWechatBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.provincelayout:
                startActivity(new Intent(LoginActivity.this, StudentsInfoActivity.class));
                break;
            case R.id.loginBtn:
                String veriCode = mVerifyEdit.getText().toString();
                // The code is checked before the phone number, so when both are empty only the
                // missing-code toast appears.
                if (TextUtils.isEmpty(veriCode)) {
                    ToastUtils.showSingleToast("验证码不能为空");
                    return;
                }
                tel = mPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showSingleToast("手机号不能为空");
                    return;
                }
                doLogin();
                break;
            case R.id.getCodeBtn:
                // Ignores taps while a request or countdown is active.
                if (isNotClick) {
                    return;
                }
                // Set before the phone check and cleared on the empty-phone path, so a rejected
                // tap leaves the button usable.
                isNotClick = true;
                tel = mPhoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    isNotClick = false;
                    ToastUtils.showSingleToast("手机号不能为空");
                    return;
                } else {
                    getVerifyCode(tel);
                }
                break;
            case R.id.wechatlogin:
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showSingleToast("请先安装微信客户端.");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // Asks for user-info scope; the state carries the current time in milliseconds, so
                // each request has a different value.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_login_" + System.currentTimeMillis();
                // No result is handled here; an authorization code is turned into a login only
                // when function() receives it.
                api.sendReq(req);
                break;
            default:
                break;
        }
    }

    private void doLogin() {
        // Re-reads the code field and trims it; the phone number comes from the tel field set in
        // onClick.
        final String veriCode = mVerifyEdit.getText().toString().trim();
        JsonParamsBean jpb = new JsonParamsBean();
        jpb.setTelephone(tel);
        jpb.setVerifyCode(veriCode);
        pd = ProgressDialogView.progressLoading(this);

        OkHttpClientManager.getInstance().postAsyn("https://edu.example/api/auth/api-token-auth", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                // An empty body is treated as a failed login.
                if (TextUtils.isEmpty(response.toString())) {
                    ToastUtils.showSingleToast("登录失败，请稍后重试");
                    return;
                }
                LogUtils.d("doLogin>>" + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // Only an empty status counts as failure here; any non-empty status, whatever
                    // its value, goes on to the data check.
                    if (TextUtils.isEmpty(status)) {
                        ToastUtils.showSingleToast(message);
                        return;
                    }
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject == null) {
                        ToastUtils.showSingleToast(message);
                        return;
                    }
                    // optString gives an empty string when the token key is missing, and that
                    // value is still saved.
                    token = dataObject.optString("token");
                    LogUtils.d("LoginActivity>> token received");
                    // The token must be in preferences before postScore runs, because postScore
                    // reads it from there rather than taking it as an argument.
                    SharedPreferencesUtil.getInstance().putString("login_token", token);
                    SharedPreferencesUtil.getInstance().putString("telephone_key", tel);
                    //登录成功后获取用户信息
                    getUserInfo(token);
                    // getUserInfo and postScore both start asynchronous requests, so their
                    // responses can arrive in either order and after finish().
                    postScore();//提交登录前保存在本地的分数
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showSingleToast("登录失败，请稍后重试");
                }
            }
        }, jpb);
    }

    /**
     * get verifyCode
     */
    private void getVerifyCode(String tel) {
        final JsonParamsBean jsonparams = new JsonParamsBean();
        // The request is tagged with the LOGIN operation, along with the phone number.
        jsonparams.setOperation("LOGIN");
        jsonparams.setTelephone(tel);
        OkHttpClientManager.getInstance().postAsyn("https://edu.example/api/verifycode/fetch", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                isNotClick = false;
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                // Every failure path clears isNotClick so the user can request a code again.
                if (TextUtils.isEmpty(response.toString())) {
                    ToastUtils.showSingleToast("接口请求失败" + response);
                    isNotClick = false;
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.optString("status");
                    // getString throws when message is absent, which sends control to the catch
                    // block, where the flag is also cleared.
                    String message = jsonObject.getString("message");
                    if (TextUtils.isEmpty(status)) {
                        isNotClick = false;
                        ToastUtils.showSingleToast(message);
                        return;
                    }
                    ToastUtils.showSingleToast(message);

                    // The countdown starts only after the server returns a non-empty status, with
                    // one tick per second.
                    mCountDownTimer = new CountDownTimer(FILLCODETIME, 1000) {
                        @Override
                        public void onTick(long l) {
                            mGetVerfyCodeBtn.setText(l / 1000 + "s");
                            // When the whole seconds left reach 1 (for example l = 1500 gives 1),
                            // the label is reset and the flag cleared, about a second before the
                            // timer ends; onFinish does nothing.
                            if ((l / 1000) == 1) {
                                mGetVerfyCodeBtn.setText("获取验证码");
                                isNotClick = false;
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    mCountDownTimer.start();

                } catch (JSONException e) {
                    e.printStackTrace();
                    isNotClick = false;
                    ToastUtils.showSingleToast("接口请求失败");
                }
            }
        }, jsonparams);
    }

    /**
     * Static and driven entirely by preferences. It returns early when an earlier upload succeeded
     * or no score is stored. Otherwise it PUTs the province, subject and score with the saved
     * token as a header. Only a status of "1" sets post_success and notifies ExaminationFragment
     * with the score. Errors and any other status leave post_success false, so the next login
     * tries again.
     */
    public static void postScore() {
        boolean isPostSuccess = SharedPreferencesUtil.getInstance().getBoolean("post_success");
        String score = SharedPreferencesUtil.getInstance().getString("score");
        if (isPostSuccess || TextUtils.isEmpty(score)) {
            return;
        }
        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        String provinceId = SharedPreferencesUtil.getInstance().getString("provinceId");
        String subjectId = SharedPreferencesUtil.getInstance().getString("subjectId_key");
        JsonParamsBean jpb = new JsonParamsBean();
        jpb.setProvinceId(provinceId);
        jpb.setSubjectId(subjectId);
        jpb.setScore(score);
        OkHttpClientManager.getInstance().putAsynWithHeader("https://edu.example/api/users/myscore", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                // An empty body is ignored without changing any stored flag.
                if (TextUtils.isEmpty(response.toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    LogUtils.d("postScore>>" + jsonObject);
                    String status = jsonObject.optString("status");
                    if (!TextUtils.isEmpty(status)) {
                        if (status.equals("1")) {
                            SharedPreferencesUtil.getInstance().putBoolean("post_success", true);
                            ObservableManager.newInstance().notify("ExaminationFragment", score);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, token, jpb);
    }

    @Override
    protected void onStop() {
        // Cancelling here also resets the label and flag, so a user who comes back to the screen
        // can request a new code at once. It only happens when a timer was started.
        super.onStop();
        //关闭定时器
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            mGetVerfyCodeBtn.setText("获取验证码");
            isNotClick = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initDatas so the manager no longer holds this activity.
        ObservableManager.newInstance().removeObserver(TAG, this);
    }

    @Override
    public Void function(Object... objects) {
        // Expects the first argument to be a String and casts it without checking.
        String code = (String) objects[0];
        // A null or empty code is ignored and no request is made.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        wechatLogin(code);
        return null;
    }

    private void wechatLogin(String code) {
        // The code is appended to the query string as given.
        String url = "https://edu.example/api/auth/api-wechat-auth?code=" + code;
        pd = ProgressDialogView.progressLoading(this);
        OkHttpClientManager.getInstance().getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                if (TextUtils.isEmpty(response.toString())) {
                    ToastUtils.showSingleToast("登录失败，请稍后重试");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.optString("status");
                    // Unlike doLogin, this uses getString, so a response without a message is
                    // handled by the catch block as a failed login.
                    String message = jsonObject.getString("message");
                    if (TextUtils.isEmpty(status)) {
                        ToastUtils.showSingleToast(message);
                        return;
                    }
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject == null) {
                        ToastUtils.showSingleToast(message);
                        return;
                    }
                    token = dataObject.optString("token");
                    LogUtils.d("LoginActivity>> token received");
                    // The WeChat path saves only the token; telephone_key is left as it was.
                    SharedPreferencesUtil.getInstance().putString("login_token", token);
                    //登录成功后获取用户信息
                    getUserInfo(token);
                    postScore();//提交登录前保存在本地的分数
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showSingleToast("登录失败，请稍后重试");
                }
            }
        });
    }

    /**
     * get user info
     */
    public void getUserInfo(String token) {
        // The token is sent as a request header. The response's data object is mapped to a
        // UserBean and sent to MyCountFragment and MainActivity before being set on the
        // application.
        OkHttpClientManager.getInstance().getAsynWithHeader("https://edu.example/api/users/myinfo", token,
                new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showSingleToast(R.string.network_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        // The null check comes before the toString calls below.
                        if (response == null) {
                            return;
                        }
                        LogUtils.d("getUserVipCount>>" + response.toString());
                        if (TextUtils.isEmpty(response.toString())) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject == null) {
                                return;
                            }
                            Gson gson = new Gson();
                            // Gson maps the data object's fields onto UserBean; a null result
                            // stops before any notification.
                            UserBean ub = gson.fromJson(dataObject.toString(), UserBean.class);
                            if (ub == null) {
                                return;
                            }

                            //把用户信息通知给MyCountFragment和MainActivity
                            ObservableManager.newInstance().notify("MyCountFragment", ub);
                            ObservableManager.newInstance().notify("MainActivity", true);
                            // The application-wide copy is set only after both notifications have
                            // been sent.
                            EducationApplication.getsInstance().setUb(ub);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

}
