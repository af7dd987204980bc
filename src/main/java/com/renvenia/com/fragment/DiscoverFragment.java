/*
 * Hosts two pages, FindFragment and NewsFragmentB, in a ViewPager, with two text labels acting as
 * the tab indicator. The field index holds the selected page. A tap on a label sets index, moves
 * the pager and restyles the labels; a swipe reaches the same state through
 * OnMyPageChangetListener. The pager is built in onActivityCreated, after onCreateView has found
 * the views, and its pages live in this fragment's child fragment manager. setIndicator makes the
 * selected label white at size 20 and the other light gray at size 16.
 */
package com.renvenia.com.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.R;

import java.util.ArrayList;

public class DiscoverFragment extends Fragment implements View.OnClickListener {

    /**
     * Page positions; they match the order in which onActivityCreated adds the two fragments.
     */
    private static int FIND_INDEX = 0;
    private static int NEWS_INDEX = 1;
    private View mContentView;
    private Context mContext;

    private ImageView mFindImg, mNewsImg;
    private TextView mFindTv, mNewsTv;

    private ViewPager mViewPager;

    /**
     * Starts at 0, so the find page shows first; onActivityCreated restores whatever value this
     * instance still holds when its views are rebuilt.
     */
    private int index = 0;

    private ItemPagerAdapter mAdapter;

    private ArrayList<Fragment> mFragments;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.mContentView = View.inflate(mContext, R.layout.fragment_discovery_layout, null);
        mViewPager = mContentView.findViewById(R.id.viewpager);

        mFindImg = mContentView.findViewById(R.id.find_img);
        mNewsImg = mContentView.findViewById(R.id.news_img);
        mFindTv = mContentView.findViewById(R.id.find_tv);
        mNewsTv = mContentView.findViewById(R.id.news_tv);

        mFindTv.setOnClickListener(this);
        mNewsTv.setOnClickListener(this);

        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFragments = new ArrayList<>();
        FindFragment findFragment = FindFragment.newInstance();
        NewsFragmentB newsFragment = NewsFragmentB.newInstance();
        mFragments.add(findFragment);
        mFragments.add(newsFragment);
        // The child fragment manager makes the page fragments belong to this fragment, not to the
        // activity.
        mAdapter = new ItemPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(index);
        // The listener is added after setCurrentItem, so the initial selection does not go through
        // it; setIndicator is then called directly.
        mViewPager.addOnPageChangeListener(new OnMyPageChangetListener());

        setIndicator(index);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.find_tv:
                index = FIND_INDEX;
                // setCurrentItem leaves the listener silent when the page is already current, so
                // setIndicator is called directly here as well.
                mViewPager.setCurrentItem(index);
                setIndicator(index);
                break;
            case R.id.news_tv:
                index = NEWS_INDEX;
                mViewPager.setCurrentItem(index);
                setIndicator(index);
                break;
            default:
                break;

        }

    }

    /**
     * Any value other than NEWS_INDEX highlights the find label; setTextSize(float) reads its
     * argument as sp.
     */
    private void setIndicator(int index){
        if(index == NEWS_INDEX){
            mNewsTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mFindTv.setTextColor(ContextCompat.getColor(mContext,R.color.lightgray2));
            mNewsTv.setTextSize(20);
            mFindTv.setTextSize(16);
        }else{
            mNewsTv.setTextColor(ContextCompat.getColor(mContext,R.color.lightgray2));
            mFindTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mFindTv.setTextSize(20);
            mNewsTv.setTextSize(16);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the manager does not
     * already hold.
     */
    public class ItemPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager mManager;
        private ArrayList<Fragment> mDataes;

        public ItemPagerAdapter(FragmentManager fm, ArrayList<Fragment> mDataes) {
            super(fm);
            this.mManager = fm;
            this.mDataes = mDataes;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already built for that position; the position must be 0 or 1.
            return mDataes.get(position);
        }

        @Override
        public int getCount() {
            return mDataes.size();
        }
    }

    /**
     * Only onPageSelected reacts; it keeps index and the labels in step with swipes.
     */
    private class OnMyPageChangetListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            index = position;
            setIndicator(index);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
