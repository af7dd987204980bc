// Stand-in for com.contrarywind.view.WheelView (contrarywind wheelview, not served).
// The app only declares a field of this type, so an empty View is all it needs.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's scrolling wheel of items.
 */
public class WheelView extends View {
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
