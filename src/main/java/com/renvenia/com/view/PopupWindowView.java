/*
 * Full-width, content-high popup with a white background that lists PopViewBean rows in a
 * ListView, each row coloured by its select flag. onCreate must run before update or show, since
 * it builds the ListView and the adapter those two refresh. Touches outside the popup are reported
 * to the PopDismallListener and consumed, so with a listener set, the listener decides whether to
 * dismiss. filterType is only stored and returned for the caller.
 */
package com.renvenia.com.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.PopViewBean;
import com.renvenia.com.listener.PopDismallListener;

import java.util.List;

/**
 * Drop-down filter list shown under the filter bar.
 */
public class PopupWindowView extends PopupWindow {

    private Context mContext;
    private List<PopViewBean> mList;
    private PopAdapter mAdapter;
    private PopDismallListener mListener;
    private int filterType;
    /**
     * Set once onCreate has built the content, so callers can tell whether the list still needs
     * building.
     */
    private boolean isCreate;

    public PopupWindowView(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside means ACTION_OUTSIDE, or an ACTION_DOWN beyond the popup view's bounds,
                // e.g. an x of -3 or an x equal to the view's width.
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < 0 || event.getX() >= v.getWidth()
                        || event.getY() < 0 || event.getY() >= v.getHeight()));
                if (outside && mListener != null) {
                    mListener.onMyDismiss();
                    return true;
                }
                // Without a listener, or for touches inside, returning false leaves PopupWindow's
                // own handling, which dismisses on outside touches because outside touch is
                // enabled.
                return false;
            }
        });
    }

    public void setPopDismallListener(PopDismallListener listener) {
        mListener = listener;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void onCreate(List<PopViewBean> list, AdapterView.OnItemClickListener listener) {
        mList = list;
        ListView listView = new ListView(mContext);
        mAdapter = new PopAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        isCreate = true;
    }

    public void update(List<PopViewBean> list, String s) {
        mList = list;
        // mList is replaced before the refresh, so the adapter, which reads mList on each call,
        // shows the new rows.
        mAdapter.notifyDataSetChanged();
    }

    public List<PopViewBean> getList() {
        // Returns the list the adapter reads, not a copy, so edits to its beans appear on the next
        // refresh.
        return mList;
    }

    public void show(Activity act, View anchor) {
        mAdapter.notifyDataSetChanged();
        showAsDropDown(anchor);
    }

    private class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused through convertView, so text and colour are set on every call to
                // avoid stale values.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_layout, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.pop_text);
            PopViewBean bean = mList.get(position);
            text.setText(bean.getData());
            text.setTextColor(ContextCompat.getColor(mContext,
                    bean.isSelect() ? R.color.yellow : R.color.black));
            return convertView;
        }
    }
}
