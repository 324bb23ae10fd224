/* Stand-in for the Google Mobile Ads banner view: an empty view, since there is no ad network here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request; with no ad network the view stays empty. */
    public void a(c_2 request) {
    }
}
