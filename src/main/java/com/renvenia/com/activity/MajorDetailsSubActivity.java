/*
 * Shows one block of text fetched from the server: either a major's introduction or a school's
 * admissions brochure, depending on which serializable extra the launching intent carries.
 * configViews checks major_details first; only when that is absent does it change the title and
 * look for college_majors. With neither extra, the screen stays empty. Each branch sends one
 * asynchronous GET with the name URL-encoded as a query parameter and writes the result into the
 * content view. The brochure branch also shows a progress dialog for the length of its request.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.bean.MajorBean;
import com.renvenia.com.bean.MajorDetailsBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorDetailsSubActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CollegeDetailsSubActivity";
    private TextView mBackBtn, titleTv, content;
    private MajorBean mb;
    private CollegeBean cb;
    /**
     * Non-null only while a brochure request is pending; both callbacks cancel the dialog and set
     * this back to null.
     */
    private ProgressDialog pd;

    @Override
    public void initDatas() {
    }

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        content = (TextView) findViewById(R.id.content);
        // When both extras are present, the major branch wins and college_majors is never read.
        mb = (MajorBean) getIntent().getSerializableExtra("major_details");
        if (mb != null) {
            obtainMajorDetails(mb);
        } else {
            // The title is changed only in the brochure branch; the major branch keeps the
            // layout's own title.
            titleTv.setText("招生简章");
            cb = (CollegeBean) getIntent().getSerializableExtra("college_majors");
            if (cb == null) {
                return;
            }
            obtainJianzhang(cb);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.major_sub_layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBackBtn.getId()) {
            finish();
        }
    }

    private void obtainMajorDetails(MajorBean mb) {
        // Uri.encode percent-encodes the name, so spaces and non-ASCII characters are safe inside
        // the query string.
        String url = "http://api.example/api/zhuanye?name=" + Uri.encode(mb.getMajor_name());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData == null) {
                        return;
                    }
                    LogUtils.d(TAG, "result=" + response.toString());
                    Gson gson = new Gson();
                    MajorDetailsBean majorDetailsBean = gson.fromJson(jsonData.toString(), MajorDetailsBean.class);
                    String introduce = majorDetailsBean.getMajor_introduce();
                    // Removes the two-character sequence backslash-n, not real line breaks, before
                    // the text is rendered as HTML.
                    introduce = introduce.replace("\\n", "");
                    content.setText(Html.fromHtml(introduce));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void obtainJianzhang(CollegeBean cb) {
        // Reuses a dialog that is still open instead of stacking a second one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        String url = "http://api.example/api/schools/jianzhang?school=" + Uri.encode(cb.getSchool_name());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                // The dialog is dismissed before the response is checked, so it also closes when
                // the body is null or fails to parse.
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData == null) {
                        return;
                    }
                    LogUtils.d(TAG, "result=" + response.toString());
                    // optString returns an empty string when content is absent, so the view is
                    // cleared instead of an exception being thrown. The text is shown as plain
                    // text, unlike the HTML used for a major's introduction.
                    String jianzhang = jsonData.optString("content");
                    content.setText(jianzhang);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
