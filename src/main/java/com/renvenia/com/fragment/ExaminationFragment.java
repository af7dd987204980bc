/*
 * Shows the user's saved province, subject and score, and serves as a menu of tiles that open
 * other screens. onCreateView binds every tile to this fragment as its click listener.
 * onActivityCreated fills the three labels from shared preferences, and onClick routes each tap by
 * view id. Every tile first checks the stored login token and sends users without one to the login
 * screen with a toast. The fragment stays registered with ObservableManager under TAG from
 * onCreate to onDestroy, so another screen can push a new score into the score label through
 * function.
 */
package com.renvenia.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.BaokaoSkillActivity;
import com.renvenia.com.activity.IntelligentRecommendationActivity;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.ModifyScoreActivity;
import com.renvenia.com.activity.NewsActivity;
import com.renvenia.com.activity.OccupationActivity;
import com.renvenia.com.activity.ProfessionalActivity;
import com.renvenia.com.activity.TouDangQueryActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.renvenia.com.view.DragImageView;

/**
 * Implements Function so the fragment can be registered as an observer in ObservableManager; the
 * Void return type means nothing is handed back to the caller.
 */
public class ExaminationFragment extends Fragment implements View.OnClickListener, Function<Void, Object> {
    /**
     * Key used both to register and to remove this fragment in ObservableManager, so both calls
     * must use the same value.
     */
    public static final String TAG = "ExaminationFragment";

    private View mContentView;

    private Context mContext;


    private RelativeLayout mProvincelayout;//省份布局

    private RelativeLayout mArtificialintelligencelayout;//人工智能布局
    private RelativeLayout mBaokaoskilllayout;//报考技巧布局
    private RelativeLayout mMajorRanklayout;//乐分榜-专业排名布局
    private RelativeLayout mMajorlayout;//乐分榜-各科分析布局
    private RelativeLayout mCollegeRanklayout;//乐分榜-大学排名布局
    private RelativeLayout mNewslayout;//智愿资讯布局
    private RelativeLayout mChafenlayout;//查分

    private TextView mQueryRecordsTv;//乐分榜-查询志愿
    private TextView mQueryProvinceRecordTv;//本省批次线
    private TextView mQueryMajorTv;//查询专业
    private TextView mTestprofessionalTv;//会员专区

    /**
     * Held as a plain View because it is only used as a click target here.
     */
    private View mProductsIv;//轮播
    private DragImageView moveImageView;//拖动控件

    private Activity act;

    public TextView mProvinceTv;//所在省份
    public TextView mSubjectTv;//所在科目
    public TextView mScoreTv;//所在分数


    public static ExaminationFragment newInstance() {
        return new ExaminationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host context is cast to Activity, so attaching to a context that is not an Activity
        // throws ClassCastException.
        act = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeObserver in onDestroy under the same TAG key, so the fragment is an
        // observer for its whole lifetime from creation to destruction.
        ObservableManager.newInstance().registerObserver(TAG, this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // View.inflate with a null parent returns the root unattached; the fragment manager adds
        // it to the container after onCreateView returns.
        mContentView = View.inflate(mContext, R.layout.fragment_examination_layout, null);

        mProvincelayout = (RelativeLayout) mContentView.findViewById(R.id.provincelayout);
        mArtificialintelligencelayout = (RelativeLayout) mContentView.findViewById(R.id.artificialintelligence);

        mQueryRecordsTv = (TextView) mContentView.findViewById(R.id.queryrecords);
        mQueryProvinceRecordTv = (TextView) mContentView.findViewById(R.id.queryprovincerecord);
        mQueryMajorTv = (TextView) mContentView.findViewById(R.id.querymajor);
        mTestprofessionalTv = (TextView) mContentView.findViewById(R.id.testprofessional);

        mProductsIv = mContentView.findViewById(R.id.banner);
        mProvinceTv = (TextView) mContentView.findViewById(R.id.provincetv);
        mSubjectTv = (TextView) mContentView.findViewById(R.id.subjecttv);
        mScoreTv = (TextView) mContentView.findViewById(R.id.scoretv);

        mBaokaoskilllayout = (RelativeLayout) mContentView.findViewById(R.id.baokaoskilllayout);
        mMajorRanklayout = (RelativeLayout) mContentView.findViewById(R.id.majorranklayout);
        mMajorlayout = (RelativeLayout) mContentView.findViewById(R.id.majorlayout);
        mCollegeRanklayout = (RelativeLayout) mContentView.findViewById(R.id.collegeranklayout);
        mChafenlayout = (RelativeLayout) mContentView.findViewById(R.id.checkpointlayout);
        mNewslayout = (RelativeLayout) mContentView.findViewById(R.id.newslayout);

        moveImageView = (DragImageView) mContentView.findViewById(R.id.youhuiimg);

        // Every tile, text link, the banner and the drag image share this listener, and onClick
        // tells them apart by view id. A new tile therefore needs both a setOnClickListener call
        // here and a case in onClick.
        mProvincelayout.setOnClickListener(this);
        mArtificialintelligencelayout.setOnClickListener(this);

        mQueryRecordsTv.setOnClickListener(this);
        mQueryProvinceRecordTv.setOnClickListener(this);
        mQueryMajorTv.setOnClickListener(this);
        mTestprofessionalTv.setOnClickListener(this);

        mBaokaoskilllayout.setOnClickListener(this);
        mMajorRanklayout.setOnClickListener(this);
        mMajorlayout.setOnClickListener(this);
        mCollegeRanklayout.setOnClickListener(this);

        mProductsIv.setOnClickListener(this);
        moveImageView.setOnClickListener(this);
        mChafenlayout.setOnClickListener(this);
        mNewslayout.setOnClickListener(this);

        return mContentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Values are read once each time the view is created. A score changed elsewhere reaches
        // the screen later only through function, while province and subject update on the next
        // view creation.
        String province = SharedPreferencesUtil.getInstance().getString("province");
        String subject = SharedPreferencesUtil.getInstance().getString("subject_key");
        String score = SharedPreferencesUtil.getInstance().getString("score");
        mProvinceTv.setText(province);
        mSubjectTv.setText(subject);
        mScoreTv.setText(score);

    }

    @Override
    public void onClick(View view) {
        // Tiles follow one pattern. If login_token is missing or empty (TextUtils.isEmpty is true
        // for both null and ""), a toast appears and LoginActivity opens. Otherwise the tile's own
        // screen opens.
        switch (view.getId()) {
            case R.id.provincelayout:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));

                } else {
                    // Passes the stored score as the "score" extra so the edit screen starts from
                    // the current value. The value can be null or empty if no score was ever
                    // saved.
                    String score = SharedPreferencesUtil.getInstance().getString("score");
                    Intent intent = new Intent(mContext, ModifyScoreActivity.class);
                    intent.putExtra("score", score);
                    startActivity(intent);
                }
                break;
            case R.id.queryrecords:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, OccupationActivity.class));
                }
                break;
            case R.id.queryprovincerecord:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // All web tiles open WebActivity and differ only in the TYPE extra, plus
                    // product_type for html_major.
                    intent.putExtra("TYPE", "batchquery");
                    startActivity(intent);
                }
                break;
            case R.id.querymajor:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, ProfessionalActivity.class));
                }
                break;
            case R.id.testprofessional:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // PRODUCT_A reads as false when it was never stored. Until it is set true,
                    // this tile opens html_major with product_type A instead of testprofessional.
                    // For example, a fresh install shows html_major, and once PRODUCT_A is true
                    // the same tap opens testprofessional.
                    if (!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
                        intent.putExtra("TYPE", "html_major");
                        intent.putExtra("product_type", "A");
                    } else {
                        intent.putExtra("TYPE", "testprofessional");
                    }


                    startActivity(intent);

                }
                break;
            case R.id.baokaoskilllayout:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, BaokaoSkillActivity.class));
                }
                break;
            case R.id.majorranklayout:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("TYPE", "rank");
                    startActivity(intent);
                }
                break;
            case R.id.majorlayout:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // Same PRODUCT_A switch as the testprofessional tile: false leads to
                    // html_major with product_type A, and true leads to yifenyiduan.
                    if (!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
                        intent.putExtra("TYPE", "html_major");
                        intent.putExtra("product_type", "A");
                    } else {
                        intent.putExtra("TYPE", "yifenyiduan");
                    }
                    startActivity(intent);
                }
                break;
            case R.id.collegeranklayout:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, TouDangQueryActivity.class));
                }
                break;
            // The drag image and the banner fall through to one case. Both open the html_major
            // page with product_type A without consulting PRODUCT_A.
            case R.id.youhuiimg:
            case R.id.banner:
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("TYPE", "html_major");
                    intent.putExtra("product_type", "A");
                    startActivity(intent);
                }
                break;
            case R.id.artificialintelligence:
                // This tile and the next two build one Intent, pick its target inside the
                // branches, then start it with a single startActivity call shared by the login
                // path and the target path.
                Intent intent = new Intent();
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    intent.setClass(mContext, LoginActivity.class);
                } else {
                    // Without a saved score the user has to enter one first
                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("score"))) {
                        intent.setClass(mContext, IntelligentRecommendationActivity.class);
                    } else {
                        intent.setClass(mContext, ModifyScoreActivity.class);
                    }
                }
                startActivity(intent);
                break;
            case R.id.checkpointlayout:
                Intent intent_check_point = new Intent();
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    intent_check_point.setClass(mContext, LoginActivity.class);
                } else {
                    intent_check_point.setClass(mContext, WebActivity.class);
                    intent_check_point.putExtra("TYPE", "check_point");
                }
                startActivity(intent_check_point);
                break;
            case R.id.newslayout:
                Intent intent_news = new Intent();
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    ToastUtils.showSingleToast("请先登录");
                    intent_news.setClass(mContext, LoginActivity.class);
                } else {
                    intent_news.setClass(mContext, NewsActivity.class);
                }
                startActivity(intent_news);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerObserver call from onCreate, using the same TAG key.
        ObservableManager.newInstance().removeObserver(TAG, this);
    }

    @Override
    public Void function(Object... params) {
        // The first argument must be the score as a String, since any other type in params[0]
        // makes this cast throw. A null or empty score leaves the label unchanged: posting ""
        // keeps the old value, while "560" replaces it.
        String postScore = (String) params[0];
        LogUtils.d("postScore>>" + postScore);

        if (!TextUtils.isEmpty(postScore)) {
            mScoreTv.setText(postScore);
        }


        // The Void return type admits only null, so nothing reaches the notifier.
        return null;
    }
}
