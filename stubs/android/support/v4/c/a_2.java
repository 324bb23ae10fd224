/* Stand-in for the support library's ContextCompat (obfuscated name android.support.v4.c.a_2), handing on to the platform. */
package android.support.v4.c;

import android.content.Context;

public class a_2 {

    /** The colour of the resource. */
    public static int c(Context context, int id) {
        // Context.getColor needs API 23, unlike ContextCompat, which falls back on older devices.
        return context.getColor(id);
    }
}
