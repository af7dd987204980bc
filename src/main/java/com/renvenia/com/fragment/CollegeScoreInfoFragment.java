/*
 * Shows five fixed entries in a three-column grid and opens a screen for each tap, provided a
 * login token is stored. It never loads the school itself: onCreate registers it under TAG with
 * ObservableManager, CollegeIntroductionFragment later pushes a CollegeBean into function(), and
 * the bean is stored and sent as the MAJORS_KEY extra. Until that push arrives, collegeBean is
 * null. onDestroy unregisters the observer registered in onCreate.
 */
package com.renvenia.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenia.com.R;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.MajorDetailsSubActivity;
import com.renvenia.com.activity.MajorLinesActivity;
import com.renvenia.com.activity.MajorsActivity;
import com.renvenia.com.activity.ScoreLinesActivity;
import com.renvenia.com.activity.TouDangActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.adapter.CollegeScoreAdapter;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.GridSpacingItemDecoration;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CollegeScoreInfoFragment extends Fragment implements CollegeScoreAdapter.OnItemClickListener,Function<Void, Object>{

    public static final String TAG = "CollegeScoreInfoFragment";
    /**
     * Extra key under which every bean-carrying intent here passes collegeBean.
     */
    public static final String MAJORS_KEY = "college_majors";
    /**
     * Grid positions; they have to match the order of the datas.add calls in onCreate. Position 0
     * is the first label added, position 4 the last.
     */
    private static final int LINIANFENSHU = 0;
    private static final int KAISHEZHUANYE = 1;
    private static final int TOUDANGXIAN = 2;
    private static final int ZHUANYEFENSHU = 3;
    private static final int ZHAOSHENGJIANZHANG = 4;

    private Activity act;
    private Context mContext;
    private View mContentView;
    private RecyclerView mRecyclerView;
    private CollegeScoreAdapter mCollegeScoreAdapter;

    /**
     * Labels are appended in onCreate, which runs before onCreateView hands the list to the
     * adapter.
     */
    private List<String> datas = new ArrayList<>(); //列表数据
    private CollegeBean collegeBean;

    public static CollegeScoreInfoFragment newInstance(String schoolId) {
        CollegeScoreInfoFragment tabFragment = new CollegeScoreInfoFragment();
        Bundle args = new Bundle();
        args.putString("schoolId", schoolId);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.act = (Activity) context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers under TAG, the key CollegeIntroductionFragment uses when it notifies with the
        // fetched bean.
        ObservableManager.newInstance().registerObserver(TAG, this);

        // The order of these five adds defines the positions that onItemClick switches on.
        datas.add("历年分数线");
        datas.add("开设专业");
        datas.add("投档线");
        datas.add("专业分数线");
        datas.add("招生简章");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.mContentView = View.inflate(mContext, R.layout.fragment_college_score_layout, null);


        mRecyclerView = mContentView.findViewById(R.id.recycler_view);
        // Three columns with five labels give two rows, the first holding three cells and the
        // second two.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        mRecyclerView.setLayoutManager(layoutManager);
        // The decoration's first argument matches the layout manager's span count of 3.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 0, true));
        mCollegeScoreAdapter = new CollegeScoreAdapter(mContext);
        mRecyclerView.setAdapter(mCollegeScoreAdapter);
        mCollegeScoreAdapter.addDatas(datas);
        mCollegeScoreAdapter.setmOnItemClickListener(this);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getArguments() != null){
            String schoolId = getArguments().getString("schoolId");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the manager stops holding this fragment once
        // it is destroyed.
        ObservableManager.newInstance().removeObserver(TAG, this);

    }

    /**
     * Each case reads "login_token" again at click time; a null or empty token opens LoginActivity
     * instead, with no bean attached.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        switch (position) {
            case LINIANFENSHU:
                String token1 = SharedPreferencesUtil.getInstance().getString("login_token");
                if (!TextUtils.isEmpty(token1)){
                    //历年分数
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, ScoreLinesActivity.class);
                    intent1.putExtra(MAJORS_KEY, collegeBean);
                    startActivity(intent1);
                }else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case KAISHEZHUANYE:
                //开设专业
                String token2 = SharedPreferencesUtil.getInstance().getString("login_token");
                if (!TextUtils.isEmpty(token2)){
                    Intent intent2 = new Intent();
                    intent2.setClass(mContext, MajorsActivity.class);
                    intent2.putExtra(MAJORS_KEY, collegeBean);
                    startActivity(intent2);
                }else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case TOUDANGXIAN:
                // 跳转到投档线
                String token3 = SharedPreferencesUtil.getInstance().getString("login_token");
                if (!TextUtils.isEmpty(token3)){
                    Intent intent3 = new Intent(mContext, WebActivity.class);
                    // PRODUCT_A defaults to false when unset. When false, the intent opens
                    // WebActivity with TYPE "html_major" and product_type "A" and no bean. When
                    // true, setClass points the same intent at TouDangActivity and adds the bean.
                    if (!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A",false)){
                        intent3.putExtra("TYPE", "html_major");
                        intent3.putExtra("product_type", "A");
                    }else{
                        intent3.setClass(mContext, TouDangActivity.class);
                        intent3.putExtra(MAJORS_KEY, collegeBean);
                    }
                    startActivity(intent3);
                }else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case ZHUANYEFENSHU:
                // 跳转到专业分数线
                String token4 = SharedPreferencesUtil.getInstance().getString("login_token");
                if (!TextUtils.isEmpty(token4)){
                    Intent intent4 = new Intent(mContext, WebActivity.class);
                    // Same switch as the previous case, but the true branch goes to
                    // MajorLinesActivity.
                    if (!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A",false)){
                        intent4.putExtra("TYPE", "html_major");
                        intent4.putExtra("product_type", "A");
                    }else{
                        intent4.setClass(mContext, MajorLinesActivity.class);
                        intent4.putExtra(MAJORS_KEY, collegeBean);
                    }
                    startActivity(intent4);

                }else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case ZHAOSHENGJIANZHANG:
                String token5 = SharedPreferencesUtil.getInstance().getString("login_token");
                if (!TextUtils.isEmpty(token5)){
                    Intent intent5 = new Intent();
                    intent5.setClass(mContext, MajorDetailsSubActivity.class);
                    intent5.putExtra(MAJORS_KEY, collegeBean);
                    startActivity(intent5);
                }else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Called by ObservableManager with the notified arguments; the first one must be a
     * CollegeBean, or the cast throws. It returns null because the result type is Void.
     */
    @Override
    public Void function(Object... args) {
        collegeBean = (CollegeBean) args[0];
        return null;
    }
}
