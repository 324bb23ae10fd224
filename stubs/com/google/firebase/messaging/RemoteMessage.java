/* Stand-in for Firebase Cloud Messaging's message: the extras of the intent that delivered it. */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    /**
     * Unlike the library's message, nothing reads this bundle back.
     */
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
