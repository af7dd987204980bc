/*
 * Shows one college's detail screen as two swipeable tabbed pages, an introduction page and a
 * score-info page, both built from the school id passed in the launching intent. configViews looks
 * up the views, stores that id, then calls initTabLayout, which calls initViewPager before linking
 * the tabs to the pager. The id must be read before these calls because both fragments are created
 * from it. The back button closes the activity.
 */
package com.renvenia.com.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.fragment.CollegeIntroductionFragment;
import com.renvenia.com.fragment.CollegeScoreInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class CollegeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = CollegeDetailsActivity.class.getSimpleName();

    private TextView mBackBtn;

    //学校名称tv
    public TextView name;
    //学校所在地
    public TextView address;
    //学校电话
    public TextView phoneNumber;
    //学校开设的专业
    public TextView subject;
    //学校logo
    public ImageView collegeLogo;
    //学校基本内容
    public CollegeBean collegeBean;
    //标题栏
    private TextView titleTv;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Titles are indexed in step with fragmentList: index 0 belongs to the introduction fragment
     * and index 1 to the score-info fragment, and the adapter serves them as page titles.
     */
    private String tabs[] = {"学校简介", "专业及分数"};

    //学校简介fragment
    private CollegeIntroductionFragment mCollegeIntroductionFragment;
    private CollegeScoreInfoFragment mCollegeScoreInfoFragment;
    private List<Fragment> fragmentList;

    //学校id
    private String schoolId;

    @Override
    public void configViews() {
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);
        phoneNumber = (TextView) findViewById(R.id.phonenumber);
        subject = (TextView) findViewById(R.id.subject);
        collegeLogo = (ImageView) findViewById(R.id.colleagelogo);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Null when the launching intent carries no "schoolId" extra; the value is handed
        // unchanged to both fragment factories.
        schoolId = getIntent().getStringExtra("schoolId");
        initTabLayout();
    }

    private void initTabLayout() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorHeight(5);
        // The fixed count of 2 must not exceed the length of tabs, or tabs[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 2; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]));
        }
        // The adapter has to be on the ViewPager before setupWithViewPager runs, because that call
        // reads the adapter's count and page titles.
        initViewPager();
        // setupWithViewPager rebuilds the tab row from the adapter, so the titles shown come from
        // tabs through getPageTitle, and selecting a tab moves the pager and the reverse.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        mCollegeIntroductionFragment = CollegeIntroductionFragment.newInstance(schoolId);
        fragmentList.add(mCollegeIntroductionFragment);

        mCollegeScoreInfoFragment = CollegeScoreInfoFragment.newInstance(schoolId);
        fragmentList.add(mCollegeScoreInfoFragment);

        // FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is
        // asked for a page only when that page has not been created yet.
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabs);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other id is ignored.
        if (v.getId() == mBackBtn.getId()) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_details_layout;
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Serves pages by position from the shared fragment list and titles array; mTitles must be at
     * least as long as mFragmentList, or getPageTitle throws for the last positions.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentList;
        private String[] mTitles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList, String[] mTitles) {
            super(fm);
            this.mFragmentList = mFragmentList;
            this.mTitles = mTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, here 2, not the titles array.
            return mFragmentList.size();
        }
    }
}
