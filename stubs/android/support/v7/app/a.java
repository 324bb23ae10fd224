/* Stand-in for the support library's ActionBar (obfuscated name android.support.v7.app.a), handing on to the platform one. */
package android.support.v7.app;

import android.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows or hides the up button. */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Sets the up button's icon. */
    public void a(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }
}
