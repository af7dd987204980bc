// Stand-in for com.shizhefei.fragment.LazyFragment (LuckyJayce ViewPagerIndicator, not served):
// a support Fragment whose content is built only once the user can see it. onCreateView returns an empty
// root; onCreateViewLazy runs at once when the fragment is already visible, else when setUserVisibleHint(true)
// comes (as FragmentPagerAdapter does for the current page). setContentView inflates into that root.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup root;
    private Bundle savedState;
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        created = false;
        if (getUserVisibleHint()) {
            created = true;
            onCreateViewLazy(savedInstanceState);
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && root != null && !created) {
            created = true;
            onCreateViewLazy(savedState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
    }

    /** Builds the content; called once per view, when the fragment first becomes visible. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        root.removeAllViews();
        root.addView(inflater.inflate(layoutResID, root, false));
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }
}
