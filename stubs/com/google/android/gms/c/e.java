/* Stand-in for the Play services task (obfuscated name com.google.android.gms.c.e): a task that has already completed. */
package com.google.android.gms.c;

import android.os.Handler;
import android.os.Looper;

public class e<T> {

    private final boolean successful;

    public e(boolean successful) {
        this.successful = successful;
    }

    /** Whether the task succeeded. */
    public boolean a() {
        return successful;
    }

    /** Adds a completion listener; it is called on the main looper, after the caller has returned. */
    public e<T> a(final a<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(e.this);
            }
        });
        return this;
    }
}
