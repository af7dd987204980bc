/*
 * Builds a tabbed pager whose tabs come from the server. onCreateView wires the indicator to the
 * pager and starts the category request. When the answer arrives, the data array is turned into
 * NewsDataBean objects and a CategoriesAdapter is set, which makes one title tab and one
 * ItemNewsFragmentB per category, in the same order. Until then the pager has no adapter and shows
 * no tabs.
 */
package com.renvenia.com.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.NewsDataBean;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: the news tab: one tab per news category, each page an ItemNewsFragmentB
 */
public class NewsFragmentB extends Fragment {
    private IndicatorViewPager mIndicatorViewPager;

    public static NewsFragmentB newInstance() {
        return new NewsFragmentB();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_layout, container, false);
        ScrollIndicatorView indicator = (ScrollIndicatorView) view.findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mIndicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Runs on each view creation, so a recreated view asks the server again and gets a fresh
        // adapter.
        getCategories();
        return view;
    }

    private void getCategories() {
        OkHttpClientManager.getAsyn("http://edu.example/api/news/categories", new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                // The answer is posted to the main thread, possibly after the fragment was
                // removed; the adapter needs getActivity for its tab views, and that is null once
                // the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONArray data_array = new JSONObject(response.toString()).optJSONArray("data");
                    // A missing data array means no adapter is set at all; an empty array gives
                    // zero tabs.
                    if (data_array == null) {
                        return;
                    }
                    List<NewsDataBean> categories = new Gson().fromJson(data_array.toString(), new TypeToken<List<NewsDataBean>>() {
                    }.getType());
                    mIndicatorViewPager.setAdapter(new CategoriesAdapter(categories));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class CategoriesAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private final List<NewsDataBean> categories;

        CategoriesAdapter(List<NewsDataBean> categories) {
            // Uses the child fragment manager because the pages live inside this fragment rather
            // than directly in the activity.
            super(getChildFragmentManager());
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_top, container, false);
            tab.setText(categories.get(position).getName());
            return tab;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            NewsDataBean bean = categories.get(position);
            // Each page gets its own category's name and bean; the list never changes after
            // construction, so page positions stay matched with the tabs.
            return ItemNewsFragmentB.newInstance(bean.getName(), bean);
        }
    }
}
