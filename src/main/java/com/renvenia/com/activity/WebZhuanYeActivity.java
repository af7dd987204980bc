/*
 * Shows a major's detail page in a WebView loaded from a bundled asset page, then passes the
 * major's name to that page's script once loading completes. configViews reads the page type and
 * major name from the launching Intent, sets up the title bar, a loading dialog and a hidden VIP
 * price area, configures the WebView and loads the page. MyWebChromeClient shares the dialog field
 * pd with the activity: when the page reaches full progress it cancels and clears the dialog, then
 * calls VueCheckListInit with the escaped name. onClick closes the page on back and routes the
 * confirm button to login or payment depending on a stored token.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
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
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;

/**
 * 专业展示详情页面
 */
public class WebZhuanYeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = WebZhuanYeActivity.class.getName();
    /**
     * Intent extra key for the major name that is later handed to the page script.
     */
    public static final String ZHUANYE_NAME_KEY = "ZHUANYE_NAME_KEY";
    private TextView titleTv;
    /**
     * Intent extra key for the page type; only ZHUAN_YE_XIANG_QING selects a URL and triggers the
     * script call after loading.
     */
    public static final String TYPE = "TYPE";
    /**
     * Loading dialog created in configViews and shared with MyWebChromeClient, which cancels it
     * and sets it back to null once the page has loaded.
     */
    private ProgressDialog pd;
    private TextView mBackBtn;

    public static final String ZHUAN_YE_XIANG_QING = "zhuan_ye_xiang_qing";//专业详情

    private RelativeLayout viplayout;
    private TextView currentPrice;
    private TextView prePrice;
    private Button mConfirmBtn;

    @Override
    public int getLayoutId() {
        return R.layout.web_layout;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        //获取上一个页面的intent
        Intent intent = getIntent();
        // Both extras are held in locals and handed to the chrome client through its constructor,
        // so it never reads the Intent itself.
        final String type = intent.getStringExtra(TYPE);
        final String zhuanyeName = intent.getStringExtra(ZHUANYE_NAME_KEY);
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        // The dialog is built only when absent; once the chrome client has cleared pd, a later
        // configViews call would build a fresh one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }

        //vip 价格布局
        viplayout = (RelativeLayout) findViewById(R.id.viplayout);
        currentPrice = (TextView) findViewById(R.id.currentprice);
        prePrice = (TextView) findViewById(R.id.price);
        mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
        // The VIP price block starts hidden, and nothing in this class makes it visible again.
        viplayout.setVisibility(View.GONE);
        //设置原价的中间横线
        prePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        WebView mWebView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // 设置与Js交互的权限

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);

        webSettings.setAllowFileAccess(true); // 设置可以访问文件

        webSettings.setBuiltInZoomControls(true); // 设置支持缩放

        webSettings.setSupportZoom(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true); //开启DOM存储


        String appCaceDir = getApplicationContext().getCacheDir().getAbsolutePath();

        webSettings.setAppCachePath(appCaceDir); // 设置  Application Caches 缓存目录

        // LOAD_NO_CACHE makes each load skip the cache, so the page is read afresh every time it
        // opens.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The chrome client is attached before loadUrl so that progress and title callbacks for
        // this first load reach it.
        mWebView.setWebChromeClient(new MyWebChromeClient(mWebView, zhuanyeName, type));

        String url = null;
        // Only ZHUAN_YE_XIANG_QING maps to a URL, the bundled index.html; for any other type url
        // stays null.
        if (type.equals(ZHUAN_YE_XIANG_QING)) {
            url = "file:///android_asset/index.html";
        }

        mWebView.loadUrl(url);


        //设置WebViewClient类
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Returning true from shouldOverrideUrlLoading tells the WebView the request was handled here,
     * and the URL is loaded into this same view instead of leaving the app.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            //设置在当前WebView打开链接，而不是打开手机浏览器
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    /**
     * Keeps the WebView, major name and page type so the post-load script call can be built inside
     * the callback.
     */
    class MyWebChromeClient extends WebChromeClient {
        WebView mWebView;
        String zhuanyeName;
        String type;

        /**
         * Time of the last accepted 100% progress event; it starts at 0, so the first such event
         * always passes the 400 ms check.
         */
        long time;

        public MyWebChromeClient(WebView mWebView, String zhuanyeName, String type) {
            this.mWebView = mWebView;
            this.zhuanyeName = zhuanyeName;
            this.type = type;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (type.equals(ZHUAN_YE_XIANG_QING)) {
                // Progress can report 100 more than once per load, and the 400 ms gap drops
                // repeats: after one accepted at t=5000, an event at t=5300 is ignored (300 ≤
                // 400), while one at t=5500 runs again.
                if (newProgress == 100 && System.currentTimeMillis() - time > 400) {
                    time = System.currentTimeMillis();
                    // Posting to the WebView runs the script call on the UI thread 100 ms after
                    // the progress event.
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pd != null && pd.isShowing()) {
                                pd.cancel();
                                // Setting pd to null means the dialog is cancelled at most once;
                                // later runs skip this block.
                                pd = null;
                            }
                            // 转义参数，避免破坏JS字符串
                            String name = zhuanyeName == null ? null
                                    : zhuanyeName.replace("\\", "\\\\").replace("'", "\\'");
                            // The name sits inside single quotes, so after escaping a name like
                            // It's becomes It\'s; a null name concatenates as the text null,
                            // giving VueCheckListInit('null').
                            mWebView.loadUrl("javascript:VueCheckListInit('" + name + "')");

                        }
                    }, 100);
                }


            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The bar shows view.getTitle() rather than the title argument passed to this
            // callback.
            titleTv.setText(view.getTitle());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            // The stored login_token decides the destination: empty or missing opens LoginActivity
            // after a toast, otherwise PayActivity with a product built from the shown price.
            case R.id.confirmBtn:
                //确认按钮
                String token = SharedPreferencesUtil.getInstance().getString("login_token");
                Intent intent = new Intent();
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showSingleToast("请先登录");
                    intent.setClass(WebZhuanYeActivity.this, LoginActivity.class);
                } else {
                    ProductsBean productsBean = new ProductsBean();
                    // The price is copied as text from the currentPrice view, not from any stored
                    // number.
                    productsBean.setPrice(currentPrice.getText().toString());
                    //用于区分价格
                    productsBean.setSn("A");
                    intent.setClass(WebZhuanYeActivity.this, PayActivity.class);
                    intent.putExtra("productsbean", productsBean);

                }
                // One startActivity serves both branches, since only the target class and extras
                // differ.
                startActivity(intent);

                break;


        }
    }

}
