/*
 * ImageView subclass that adds no behaviour; each of its three constructors only forwards to the
 * matching ImageView constructor, so it draws exactly as an ImageView.
 */
package com.renvenia.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar / logo image; shown as a plain ImageView.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
