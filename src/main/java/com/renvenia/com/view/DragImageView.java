/*
 * ImageView that moves by translation while a finger drags it and otherwise hands touches to
 * ImageView, so a tap still clicks. Its state is the last raw touch point plus whether the current
 * gesture became a drag, and that state resets on each ACTION_DOWN.
 */
package com.renvenia.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Image that follows the finger when dragged; a touch without a drag is a click.
 */
public class DragImageView extends ImageView {

    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, which would shift
                // view-local coordinates under the finger.
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The drag starts once either axis exceeds the touch slop. With a slop of 8 px, a
                // 5 px move still goes to ImageView, while a later 12 px move starts the drag and
                // applies all 12 px.
                if (mDragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    if (!mDragging) {
                        // a drag is not a click: let the ImageView forget the press
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    mDragging = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // Re-basing the anchor makes each later move add only the distance since the
                    // previous event.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Consuming the up event after a drag keeps ImageView from ever seeing it, so
                    // no click fires.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
