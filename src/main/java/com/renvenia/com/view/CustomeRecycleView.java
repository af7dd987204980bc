/*
 * RecyclerView subclass that adds no behaviour; its three constructors only forward to
 * RecyclerView, so it acts exactly like one.
 */
package com.renvenia.com.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomeRecycleView extends RecyclerView {

    public CustomeRecycleView(Context context) {
        super(context);
    }

    public CustomeRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
