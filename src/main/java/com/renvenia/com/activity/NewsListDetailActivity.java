/*
 * Loads one news article by id and renders its HTML body. configViews hides the title, shows a
 * loading dialog, reads the LIST_ITEM_ID extra and requests the article. The callback cancels the
 * dialog and maps the JSON onto NewsListDetailRespBean with Gson. When the status is 1, it hands
 * the data to fillDatas.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.NewsListDetailDataBean;
import com.renvenia.com.bean.NewsListDetailRespBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;

import okhttp3.Request;

public class NewsListDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String LIST_ITEM_ID = "List_Key";
    private static final String TAG = "NewsListDetailActivity";

    private TextView contentView;
    private TextView mBackBtn;
    private TextView titleTv;
    private ProgressDialog pd;

    @Override
    public int getLayoutId() {
        return R.layout.news_line_sub_layout;
    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.titletv);
        titleTv.setVisibility(View.GONE);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.content);

        if (pd == null) {
            pd = ProgressDialogView.progressLoading(mContext);
        }

        // -1 marks a missing extra. In that case the dialog is dismissed, nothing is requested and
        // the content view stays empty.
        int id = getIntent().getIntExtra(LIST_ITEM_ID, -1);
        if (id == -1 ) {
            pd.cancel();
            pd = null;
            return;
        }
        OkHttpClientManager.getInstance().getAsyn("http://edu-app.example/api/news/" + id, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(request.toString() + " " + e.getMessage());
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                // A failed request only shows a toast; the content view keeps its empty state.
                ToastUtils.showSingleToast(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                if (response == null) {
                    return;
                }

                String json = response.toString();
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                Gson gson = new Gson();
                NewsListDetailRespBean bean = gson.fromJson(json, NewsListDetailRespBean.class);
                // Any status other than 1 shows the server's message instead of the article.
                // Concatenating with "" makes the toast argument a String, so a null message
                // appears as the text "null".
                if (bean.getStatus() != 1) {
                    ToastUtils.showSingleToast(bean.getMessage() + "");
                    return;
                }
                fillDatas(bean.getData());
            }
        });
    }

    @Override
    public void initDatas() {

    }

    private void fillDatas(NewsListDetailDataBean bean) {
        if (bean == null)
            return;

        // Null or empty content becomes "", so trim and Html.fromHtml always receive a non-null
        // string. Leading and trailing whitespace is dropped before rendering.
        String content = TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent().trim();

        contentView.setText(Html.fromHtml(content));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBackBtn.getId()) {
            finish();
        }
    }
}
