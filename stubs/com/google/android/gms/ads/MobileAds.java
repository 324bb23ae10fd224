/* Stand-in for the Google Mobile Ads SDK entry point: no ad network here, it only keeps the app id. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /** The app id handed in by the last initialize call. */
    public static String getAppId() {
        return appId;
    }
}
