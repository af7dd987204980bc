/*
 * Draws a list of strings as equal-height rows over the view's full height and, while a finger is
 * down, maps the touch's y position to one row and reports that string to a listener, then tells
 * it when the finger lifts or the gesture is cancelled. setLetter replaces the list and redraws.
 * Nothing is drawn while the list is empty, and touches go to View's default handling until both a
 * listener and letters are set.
 */
package com.renvenia.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A-Z index bar: draws the letters top to bottom and reports the touched one.
 */
public class SideBar extends View {

    /**
     * Shared by onDraw and onTouchEvent; setLetter stores the caller's list itself, so both row
     * layout and touch mapping follow its current size.
     */
    private List<String> mLetters = new ArrayList<String>();
    private OnCurrentLetterListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels for the screen's density and font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setLetter(List<String> letters) {
        mLetters = letters;
        invalidate();
    }

    public void setOnCurrentLetterListener(OnCurrentLetterListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        // Each string gets an equal slice of the height, e.g. 520 px and 26 letters give 20 px
        // rows.
        float itemHeight = (float) getHeight() / mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            // The baseline sits at the row centre plus a third of the text size so the glyph looks
            // vertically centred, e.g. row 0 of 20 px with 36 px text gives 10 + 12 = 22.
            canvas.drawText(mLetters.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mLetters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Same row split as onDraw, e.g. y = 105 on 520 px with 26 letters gives 5.25, so
                // index 5.
                int index = (int) (event.getY() / getHeight() * mLetters.size());
                // A finger dragged above or below the view still sends MOVE events with y outside
                // 0..height, so the index is clamped to the first or last row.
                index = Math.max(0, Math.min(mLetters.size() - 1, index));
                mListener.showCurrentLetter(mLetters.get(index));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.hideCurrentLetter();
                return true;
        }
        // Any other action is consumed as well.
        return true;
    }

    public interface OnCurrentLetterListener {

        void showCurrentLetter(String letter);

        void hideCurrentLetter();
    }
}
