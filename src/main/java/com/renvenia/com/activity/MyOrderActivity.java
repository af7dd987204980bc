/*
 * Shows the start and end dates of one privilege on an order screen. configViews binds the views
 * and then calls checkPrivileges, which sends a request only when a login token is stored. The
 * asynchronous callback parses the "data" array into PrivilegesBean objects and passes the dates
 * of each entry with code "A" to updateExpired. Failed requests and malformed JSON leave both date
 * views as the layout set them.
 */
package com.renvenia.com.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.PrivilegesBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;

    private TextView mBack;

    private TextView mBeginExpirydate;

    private TextView mEndExpirydate;

    @Override
    public int getLayoutId() {
        return R.layout.order_layout;
    }

    @Override
    public void configViews() {
        mTitle = (TextView)findViewById(R.id.titletv);
        mBack = (TextView)findViewById(R.id.btn_back);
        mBeginExpirydate = (TextView)findViewById(R.id.begin_expirydate);
        mEndExpirydate = (TextView)findViewById(R.id.end_expirydate);
        mBack.setOnClickListener(this);
        mTitle.setText("我的订单");
        checkPrivileges();
    }

    @Override
    public void initDatas() {

    }

    public void checkPrivileges(){
        // Without a stored token no request is made, so the date views keep their layout text.
        String loginToken = SharedPreferencesUtil.getInstance().getString("login_token");
        if(TextUtils.isEmpty(loginToken)){
            return;
        }
        // The token goes in a request header. onError is empty, so a network failure changes
        // nothing on screen.
        OkHttpClientManager.getInstance().getAsynWithHeader("https://edu-app.example/api/privileges",loginToken,new OkHttpClientManager.ResultCallback(){
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                LogUtils.d("checkPrivileges>>"+response.toString());
                if(TextUtils.isEmpty(response.toString()))
                    return;
                try {
                    // getJSONArray throws JSONException when "data" is missing or is not an array;
                    // the catch below only prints the stack trace.
                    JSONObject j = new JSONObject(response.toString());
                    JSONArray data = j.getJSONArray("data");
                    Gson gson = new Gson();
                    List<PrivilegesBean> datas = gson.fromJson(data.toString(), new TypeToken<List<PrivilegesBean>>() {
                    }.getType());
                    // Every entry with code "A" overwrites both views, so when the array holds
                    // several such entries the last one is what stays shown.
                    for(int i =0;i<datas.size();i++){
                        PrivilegesBean bean = datas.get(i);
                        if(bean.getCode().equals("A")){
                            String beginAt = bean.getBeginAt();
                            String expiredAt = bean.getExpiredAt();
                            updateExpired(beginAt,expiredAt);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateExpired(String begin_expirydate,String end_expirydate){
        // Only the first eight characters of each value are shown. Both strings need at least
        // eight characters, or substring throws.
        mBeginExpirydate.setText("生效日期："+begin_expirydate.substring(0,8));
        mEndExpirydate.setText("失效日期："+end_expirydate.substring(0,8));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
