/* Stand-in for the Play services task completion listener (obfuscated name com.google.android.gms.c.a). */
package com.google.android.gms.c;

public interface a<T> {

    /** Called once the task has completed. */
    void a(e<T> task);
}
