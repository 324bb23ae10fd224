/*
 * Starts the app by initializing the Google Mobile Ads SDK once with the app's AdMob ID.
 */
package com.draneren.chicle.ddayb;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }
}
