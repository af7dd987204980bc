/*
 * Shows school recommendations for the user's stored score. updateDatas reads the score, province,
 * subject and their ids from SharedPreferences, shows the score line, and posts the ids and score
 * with the stored login token. A successful response fills three lists (sprint, safe and fallback)
 * with their counts, updates the three summary rows and packs everything into irb. Tapping a row
 * sets irb's type to CHONGCI, WENTUO or BAODI and hands irb to RecommendSchoolActivity, while the
 * score row opens ModifyScoreActivity. The activity registers with ObservableManager under TAG in
 * configViews and removes itself in onDestroy, and function reruns updateDatas when it receives a
 * non-empty score.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.IntelligentRecommendBean;
import com.renvenia.com.bean.JsonParamsBean;
import com.renvenia.com.bean.RecommendBean;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentRecommendationActivity extends BaseActivity implements View.OnClickListener,Function<Void,Object> {

    /**
     * Key used both to register and to remove this observer, so both calls must use the same
     * value.
     */
    public static final String TAG=IntelligentRecommendationActivity.class.getCanonicalName();

    private TextView mBackBtn;
    private TextView mScoreTv;  //成绩tv

    private TextView mChongciTv;  //冲刺类
    private TextView mChongciProbability; //录取概率
    private TextView mWentuoTv;  //稳妥类
    private TextView mWentuoProbability; //录取概率
    private TextView mBaodiTv;  //保底类
    private TextView mBaodiProbability; //录取概率
    private LinearLayout mRecordslayout;
    private RelativeLayout mChongjilayout;
    private RelativeLayout mWentuolayout;
    private RelativeLayout mBaodilayout;

    /**
     * These start as empty lists, so a row tapped before any response sees size 0 and shows the
     * error toast instead of opening the list screen.
     */
    private List<RecommendBean> mBaodiList=new ArrayList<>();  //保底
    private List<RecommendBean> mWentuoList=new ArrayList<>();  //稳妥
    private List<RecommendBean> mChongciList=new ArrayList<>();  //冲刺
    /**
     * Null until a response is parsed; a row click reaches irb only once its list is non-empty,
     * and onResponse fills the lists and builds irb together.
     */
    private IntelligentRecommendBean irb; //冲刺、稳妥、保底数据

    private ProgressDialog pd;
    private JSONArray baodiJa,chongciJa,wentuoJa;

    //三个对应的标识
    public static int CHONGCI=1;
    public static int WENTUO=2;
    public static int BAODI=3;

    @Override
    public void configViews() {
        mChongciTv= (TextView) findViewById(R.id.chongji_count_tv);
        mChongciProbability= (TextView) findViewById(R.id.chongji_luqulv_tv);
        mWentuoTv= (TextView) findViewById(R.id.wentuo_count_tv);
        mWentuoProbability= (TextView) findViewById(R.id.wentuo_luqulv_tv);
        mBaodiTv= (TextView) findViewById(R.id.baodi_count_tv);
        mBaodiProbability= (TextView) findViewById(R.id.baodi_luqulv_tv);
        TextView title= (TextView) findViewById(R.id.titletv);
        title.setText("智能推荐");
        mBackBtn= (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mScoreTv= (TextView) findViewById(R.id.recordstv);
        mRecordslayout= (LinearLayout) findViewById(R.id.recordslayout);
        mRecordslayout.setOnClickListener(this);
        mChongjilayout= (RelativeLayout) findViewById(R.id.chongjilayout);
        mChongjilayout.setOnClickListener(this);
        mWentuolayout= (RelativeLayout) findViewById(R.id.wentuolayout);
        mWentuolayout.setOnClickListener(this);
        mBaodilayout= (RelativeLayout) findViewById(R.id.baodilayout);
        mBaodilayout.setOnClickListener(this);
        updateDatas();
        // Registration happens after the first request is sent; onDestroy removes it with the same
        // TAG.
        ObservableManager.newInstance().registerObserver(TAG,this);
    }

    private void updateDatas() {
        String score=SharedPreferencesUtil.getInstance().getString("score");
        String province=SharedPreferencesUtil.getInstance().getString("province");
        String subjectName=SharedPreferencesUtil.getInstance().getString("subject_key");
        String provinceId=SharedPreferencesUtil.getInstance().getString("provinceId");
        String subjectId=SharedPreferencesUtil.getInstance().getString("subjectId_key");
        // For province "A", subject "B" and score "600", the text is the label followed by
        // "AB(600)分".
        mScoreTv.setText("我的成绩："+province+subjectName+"("+score+")分");
        intelligentRecommendation(provinceId,subjectId,score);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.intelligentrecommendation_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:   //返回
                finish();
                break;
            case R.id.recordslayout:  //我的成绩
                Intent intent=new Intent(IntelligentRecommendationActivity.this,ModifyScoreActivity.class);
                // Passes the currently stored score so the edit screen starts from it.
                intent.putExtra("score",SharedPreferencesUtil.getInstance().getString("score"));
                startActivity(intent);
                break;
            case R.id.chongjilayout:  //冲刺类
                // An empty list means no response has arrived yet or the server sent none for this
                // category; the toast is shown and nothing opens.
                if (mChongciList==null||mChongciList.size()<=0){
                    ToastUtils.showSingleToast(R.string.network_error);
                    return;
                }
                // The same irb instance is reused for all three rows; only its type differs
                // between the taps.
                irb.setType(CHONGCI);
                 intent=new Intent(IntelligentRecommendationActivity.this,RecommendSchoolActivity.class);
                intent.putExtra("recommendBean",irb);
                startActivity(intent);
                break;
            case R.id.wentuolayout: //稳妥类
                if (mWentuoList==null||mWentuoList.size()<=0){
                    ToastUtils.showSingleToast(R.string.network_error);
                    return;
                }
                irb.setType(WENTUO);
                 intent=new Intent(IntelligentRecommendationActivity.this,RecommendSchoolActivity.class);
                intent.putExtra("recommendBean",irb);
                startActivity(intent);
                break;
            case R.id.baodilayout: //保底类
                if (mBaodiList==null||mBaodiList.size()<=0){
                    ToastUtils.showSingleToast(R.string.network_error);
                    return;
                }
                irb.setType(BAODI);
                intent=new Intent(IntelligentRecommendationActivity.this,RecommendSchoolActivity.class);
                intent.putExtra("recommendBean",irb);
                startActivity(intent);
                break;
        }
    }

    private void intelligentRecommendation(String provinceId,String subjectId,String score){
        //请求智能推荐
        if (pd==null){
            pd=ProgressDialogView.progressLoading(this);
        }
        String loginToken=SharedPreferencesUtil.getInstance().getString("login_token");
        JsonParamsBean jsonParams=new JsonParamsBean();
        jsonParams.setProvinceId(provinceId);
        jsonParams.setSubjectId(subjectId);
        jsonParams.setScore(score);
        // Sends provinceId, subjectId and score as jsonParams together with the login token; the
        // two callbacks below handle the reply.
        OkHttpClientManager.getInstance().postAsynWithHeader("https://edu-api.example/api/colleges/recommanded", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd!=null&&pd.isShowing()){
                    pd.cancel();
                    pd=null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (pd!=null&&pd.isShowing()){
                    pd.cancel();
                    pd=null;
                }
                try {
                    // An empty body only shows a toast; the earlier lists, texts and irb stay as
                    // they were.
                    if (TextUtils.isEmpty(response.toString())) {
                        ToastUtils.showSingleToast("请求失败");
                        return;
                    }

                  LogUtils.d("intelligentRecommendation>>"+response);
                    JSONObject jo = new JSONObject(response.toString());
                    JSONObject data=jo.optJSONObject("data");
                    // A reply without a "data" object returns silently, leaving the previous
                    // results on screen.
                    if (data==null) return;
                    LogUtils.d("intelligentRecommendation>>"+data.toString());
                    // The three counts come from the top-level object, not from data; optString
                    // gives "" for a missing key, so that row then shows only the unit character.
                    String wentuonumber = jo.optString("wentonumber");  //稳妥个数
                    String chongcinumber = jo.optString("chongcinumber");  //冲刺个数
                    String baodinumber  = jo.optString("baodinumber");   //保底个数
                    Gson gson=new Gson();
                    // getJSONArray throws JSONException when any of the three arrays is missing;
                    // the catch below then leaves the lists, texts and irb unchanged.
                    baodiJa=data.getJSONArray("baodi");
                    chongciJa=data.getJSONArray("chongci");
                    wentuoJa=data.getJSONArray("wentuo");
                    LogUtils.d("list baodi>>"+baodiJa.toString());
                    LogUtils.d("list chongci>>"+chongciJa.toString());
                    LogUtils.d("list wentuo>>"+wentuoJa.toString());
                    // The TypeToken supplies the generic List<RecommendBean> type, so Gson builds
                    // one RecommendBean per array element.
                    mBaodiList = gson.fromJson(baodiJa.toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());  //解析成保底List
                    mChongciList = gson.fromJson(chongciJa.toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());      //解析成冲刺List
                    mWentuoList = gson.fromJson(wentuoJa.toString(), new TypeToken<List<RecommendBean>>() {
                    }.getType());  //解析成稳妥List

                    //刷新界面
                    mBaodiTv.setText(baodinumber+"所");
                    // The probability texts are fixed labels, not values from the response.
                    mBaodiProbability.setText("录取概率98%以上");
                    mChongciTv.setText(chongcinumber+"所");
                    mChongciProbability.setText("录取概率50%~80%");
                    mWentuoTv.setText(wentuonumber+"所");
                    mWentuoProbability.setText("录取概率80%~98%");

                    // A new bean is built for each response, so an instance already handed to
                    // another screen is not changed.
                    irb =new IntelligentRecommendBean();
                    irb.setBaodi(mBaodiList);
                    irb.setBaodinumber(baodinumber);
                    irb.setChongci(mChongciList);
                    irb.setChongcinumber(chongcinumber);
                    irb.setWentuo(mWentuoList);
                    irb.setWentonumber(wentuonumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },loginToken,jsonParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObservableManager.newInstance().removeObserver(TAG,this);
    }

    @Override
    public Void function(Object... vs) {
        // Callers must pass a String first argument; another type throws ClassCastException, and
        // an empty argument array throws ArrayIndexOutOfBoundsException.
        String postScore= (String) vs[0];
        LogUtils.d("postScore>>"+postScore);
        // An empty or null score is ignored, so no new request is sent.
        if (!TextUtils.isEmpty(postScore)){
            updateDatas();
        }
        return null;
    }
}
