/*
 * Hosts a WebView whose page is chosen by the string extra under TYPE, with a header that follows
 * the loaded page's title. Most types map to a remote page. The two paid-feature types load a
 * bundled asset and reveal a VIP bar with a price and a buy button. If the intent also carries a
 * product code under the PRODUCT_TYPE key, obtainProducts fetches the product list and writes the
 * matching price into the bar. The buy button then sends that displayed price to PayActivity, or
 * sends the user to LoginActivity when no login token is saved.
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.ProductsBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 芝士百科
 * 普通帮助页面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Full class name, used as the log tag.
     */
    public static final String TAG = WebActivity.class.getName();

    //芝士百科
    public static final String MAJOR_TYPE = "major";
    //批次查询
    public static final String BATCHQUERY_TYPE = "batchquery";
    //测专业方向
    public static final String TEST_TYPE = "testprofessional";
    //高考排名
    public static final String RANK_TYPE = "rank";
    //一分一段
    public static final String YIFENYIDUAN_TYPE = "yifenyiduan";

    /**
     * News page; its URL carries the saved province.
     */
    public static final String GAOKAO_NEWS_TYPE = "gaokao_news";
    //专业报考卡点推荐
    public static final String HTML_MAJOR_TYPE = "html_major";
    //智能推荐
    public static final String HTML_RECOMMEND_TYPE = "html";
    //分数查询
    public static final String CHECK_POINT_TYPE = "check_point";
    //联系我们
    public static final String CONTACT_TYPE = "contact_type";
    //分数查询方法
    public static final String QUERY_METHOD = "query_method";
    //专业卡点服务
    public static final String PRODUCT_TYPE = "product_type";

    /**
     * Intent extra key whose value selects the page; it is compared against the type constants
     * above.
     */
    public static final String TYPE = "TYPE";

    private TextView mBackBtn;
    private TextView titleTv;
    /**
     * Price shown in the VIP bar; it starts with the layout text and is overwritten by
     * obtainProducts, and onClick sends its text to payment.
     */
    private TextView currentPrice;
    /**
     * Former price, drawn struck through.
     */
    private TextView prePrice;
    private Button mConfirmBtn;
    private RelativeLayout viplayout;

    @Override
    public int getLayoutId(){
        return R.layout.web_layout;
    }
    @Override
    public void initDatas(){
    }
    @Override
    public void configViews() {
        // type is compared with equals below, so the extra must be present for the chain to run.
        String type = getIntent().getStringExtra(TYPE);
        // PRODUCT_TYPE is used here as an extra key, not as a page type; its value is a product
        // code such as "A" or "B".
        String productType = getIntent().getStringExtra(PRODUCT_TYPE);

        titleTv = (TextView)findViewById(R.id.titletv);
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        viplayout = (RelativeLayout)findViewById(R.id.viplayout);
        currentPrice = (TextView)findViewById(R.id.currentprice);
        prePrice = (TextView)findViewById(R.id.price);
        mConfirmBtn = (Button)findViewById(R.id.confirmBtn);

        // Hidden by default; only the two paid-feature branches show it.
        viplayout.setVisibility(View.GONE);
        // setFlags replaces the paint's flags, so anti-aliasing is listed again alongside the
        // strike-through.
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        WebView webView = (WebView) findViewById(R.id.webview);
        // DOM storage and JavaScript are both enabled for the hosted H5 pages.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Overview mode with a wide viewport scales pages to the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String url = null;
        if(type.equals(MAJOR_TYPE)){
            url = "http://zyb.example/h5/major.html";
        } else if(type.equals(BATCHQUERY_TYPE)){
            url = "http://zyb.example/h5/batchQuery.html";
        }
        else if(type.equals(TEST_TYPE)){
            url = "http://zyb.example/mbti";
        }
        else if(type.equals(RANK_TYPE)){
        	url = "http://zyb.example/rank/rank.html";
        }
        else if(type.equals(YIFENYIDUAN_TYPE)){
        	url = "http://zyb.example/yfyd/yifenyiduan.html";
        } else if(type.equals(HTML_MAJOR_TYPE)){
            //专业卡点
            url = "file:///android_asset/MajorPayIntro.html";
            viplayout.setVisibility(View.VISIBLE);

            // "PRODUCT_A" records whether product A is owned; when it is true the button is greyed
            // and gets no click listener, so tapping it does nothing.
            boolean isVip = SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false);
            if(isVip){
                mConfirmBtn.setBackgroundResource(R.drawable.circle_oval_gray_bg);
            } else{
                mConfirmBtn.setOnClickListener(this);
            }
        } else if(type.equals(HTML_RECOMMEND_TYPE)){
            //智能推荐卡点
            mConfirmBtn.setOnClickListener(this);

            url = "file:///android_asset/MajorPayIntro.html";
            viplayout.setVisibility(View.VISIBLE);

        }else if(type.equals(CONTACT_TYPE)){
        	//联系我们
        	url = "http://zyb.example/aboutus";
        }
        else if(type.equals(CHECK_POINT_TYPE)){
        	//分数查询
        	url = "http://zyb.example/chafen/CheckPoint.html";
        }
        else if(type.equals(GAOKAO_NEWS_TYPE)){
            // The saved province is appended to the query as returned by the preference store.
            url = "http://zyb.example/api/xinwen?province="+ SharedPreferencesUtil.getInstance().getString("province", null);
        }
        else if(type.equals(QUERY_METHOD)){
            url = "http://zyb.example/chafen/CheckPoint.html";
        }

        // The price fetch does not depend on type, so it runs for any page that receives a product
        // code.
        if(!TextUtils.isEmpty(productType)){
            obtainProducts(productType);
        }


        webView.loadUrl(url);
        // The client is attached after loadUrl is called; links followed from then on stay in this
        // WebView.
        webView.setWebViewClient(new MyWebViewClient());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.confirmBtn:
                // A missing or empty token sends the user to log in instead of to payment.
                String token = SharedPreferencesUtil.getInstance().getString("login_token");
                Intent i = new Intent();
                if(TextUtils.isEmpty(token)){
                    ToastUtils.showSingleToast("请先登录");
                    i.setClass(WebActivity.this, LoginActivity.class);
                } else{
                    ProductsBean pb = new ProductsBean();
                    // The price comes from the displayed text, so it is whatever obtainProducts
                    // last wrote or the layout default; sn is always "A" here, whatever product
                    // code opened the page.
                    pb.setPrice(currentPrice.getText().toString());
                    pb.setSn("A");
                    i.setClass(WebActivity.this, PayActivity.class);
                    i.putExtra("productsbean", pb);
                }
                startActivity(i);
                break;
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Each navigation is reloaded in this same WebView; returning true stops the system
            // from handling the URL itself.
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Uses the view's current title, which keeps the header in step with each loaded page.
            titleTv.setText(view.getTitle());
        }
    }

    /**
     * productType is final so the anonymous callback can read it.
     */
    private void obtainProducts(final String productType){
        OkHttpClientManager.getAsyn("http://zyb.example/api/products", new OkHttpClientManager.ResultCallback(){
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object resultJson) {
                if(resultJson == null)
                    return;
                JSONObject jo = null;
                try {
                    jo = new JSONObject(resultJson.toString());

                    JSONArray ja = jo.optJSONArray("data");
                    // Responses without a "data" array are ignored.
                    if(ja == null)
                        return;
                    LogUtils.d(TAG, "obtainProducts=" + resultJson.toString());
                    Gson gson = new Gson();
                    List<ProductsBean> products = gson.fromJson(ja.toString(), new TypeToken<List<ProductsBean>>() {
                    }.getType());

                    LogUtils.d(TAG, "result=" + products.size());
                    // Only codes "A" and "B" are recognised. Each item whose sn equals productType
                    // writes its price, so when codes repeat the last one wins. For example, with
                    // productType "B" and items A then B, the price of B is shown. Any other code
                    // leaves the price untouched.
                    for(int i = 0;i<products.size();i++){
                        if(products.get(i).getSn().equals("A")){
                            if(productType.equals("A")){
                                currentPrice.setText(products.get(i).getPrice());
                            }
                        }
                        else if(products.get(i).getSn().equals("B")){
                            if(productType.equals("B")){
                                currentPrice.setText(products.get(i).getPrice());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
