/*
 * Stand-in for the support library's AppCompatActivity (obfuscated name android.support.v7.app.c),
 * handing on to the platform Activity and its action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the activity has none. */
    public a f() {
        // A new wrapper on each call; the library reuses one.
        return getActionBar() == null ? null : new a(getActionBar());
    }
}
