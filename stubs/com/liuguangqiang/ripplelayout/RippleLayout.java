/*
 * Stand-in for the RippleLayout library's layout: no reveal animation is drawn, the content shows at
 * once and the listener is told.
 */
package com.liuguangqiang.ripplelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RippleLayout extends FrameLayout {

    /** Told when the reveal has finished. */
    public interface a {
        void a();
    }

    private a listener;

    public RippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(a listener) {
        this.listener = listener;
    }

    /** Starts the reveal from the start point. */
    public void a(com.liuguangqiang.ripplelayout.a start) {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.a();
        }
    }
}
