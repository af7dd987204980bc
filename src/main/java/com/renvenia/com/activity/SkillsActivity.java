/*
 * Shows one article, fetched by the id passed under LIST_ITEM_ID. configViews reads the id and
 * starts the request. The callback parses the "data" object into a NewsBean and fills the title
 * and content views.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.NewsBean;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillsActivity extends BaseActivity implements View.OnClickListener{
    private TextView mBack;
    private TextView mTitle;
    private TextView mContent;
    /**
     * Intent key under which callers pass the article id.
     */
    public static final String LIST_ITEM_ID = "list_item_id";
    private String mId;
    private ProgressDialog pd;

    @Override
    public int getLayoutId() {
        return R.layout.skills_layout;
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        mTitle = (TextView)findViewById(R.id.title);
        mContent = (TextView)findViewById(R.id.content);
        mBack = (TextView)findViewById(R.id.btn_back);
        mBack.setOnClickListener(this);
        mId = getIntent().getStringExtra(LIST_ITEM_ID);
        getDetail(mId);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        }
    }
    /**
     * The id is appended to the path unencoded, so a null id becomes the text "null" in the URL.
     */
    private void getDetail(String id){
        if(pd == null){
            pd = ProgressDialogView.progressLoading(this);
        }
        String url = "http://gaokao-data.example/api/skills/" + id;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
                // The dialog is cancelled and nulled on both outcomes, so a later call creates a
                // fresh one.
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
            }

            @Override
            public void onResponse(Object response) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // An empty body leaves the views unchanged.
                if(TextUtils.isEmpty(response.toString())){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A missing or non-object "data" returns quietly and shows no toast.
                    JSONObject result = jsonObject.optJSONObject("data");
                    if(result == null){
                        return;
                    }
                    Gson gson = new Gson();
                    NewsBean newsBean = gson.fromJson(result.toString(),NewsBean.class);
                    if(newsBean == null){
                        return;
                    }
                    // Null or empty fields are shown as empty text.
                    mTitle.setText(TextUtils.isEmpty(newsBean.getTitle())?"":newsBean.getTitle());
                    mContent.setText(TextUtils.isEmpty(newsBean.getContent())?"":newsBean.getContent());
                } catch (JSONException e) {
                    // Parse errors are only printed, so the screen stays blank.
                    e.printStackTrace();
                }
            }
        });
    }
}
