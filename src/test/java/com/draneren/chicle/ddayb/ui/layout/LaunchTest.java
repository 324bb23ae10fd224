/*
 * Launch-path tests. Each one builds the activity that the manifest marks as the launcher and
 * checks where the splash leads. Server values given to a.setServerValues steer the splash into
 * the maintenance or update dialogs. With none set and no permission_type stored, the splash goes
 * on to PermissionActivity. Robolectric gives each test a fresh application, so a preference
 * stored in one test is absent in the next.
 */
package com.draneren.chicle.ddayb.ui.layout;

import static com.draneren.chicle.ddayb.Fixtures.app;
import static com.draneren.chicle.ddayb.Fixtures.idle;
import static com.draneren.chicle.ddayb.Fixtures.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.draneren.chicle.ddayb.App;
import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.util.WidgetUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.b.a;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs after every test, so the server values one test sets are replaced by an empty map
     * before the next test.
     */
    @After
    public void clearServer() {
        a.setServerValues(Map.of());
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    private SplashActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Asserting the component first makes the test fail if the manifest's launcher changes,
        // instead of silently starting SplashActivity by hand.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static AlertDialog pressOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's handler, which starts or finishes screens, run before the assertions.
        idle();
        return dialog;
    }

    @Test
    public void appStartHandsTheAdSdkItsAppId() {
        assertTrue(app() instanceof App);
        // Fails if App's start-up does not hand this id to MobileAds.
        assertEquals("ca-app-pub-0000000000000000~0000000000", MobileAds.getAppId());
    }

    @Test
    public void offlineToastsAndFinishes() {
        // Wi-Fi is disconnected already; mobile goes too.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SplashActivity splash = launch();
        // With no network, the splash shows only a toast, finishes and starts no screen.
        assertEquals(app().getString(R.string.network_no_connect), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void firstStartFadesToPermissionScreen() {
        SplashActivity splash = launch();
        nextStarted(PermissionActivity.class);
        // The fade is the splash's own pending transition, read from its shadow.
        assertEquals(R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionStoredThenLaunchGoesStraightToMain() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.permission_btn).performClick();
        // The click stores the flag before leaving the screen.
        assertEquals(true, WidgetUtils.getPreference(app(), "permission_type", false));
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(permission.isFinishing());
        // The application is the same, so this second launch sees the stored flag and goes
        // straight to MainActivity.
        launch();
        nextStarted(MainActivity.class);
    }

    @Test
    public void maintenanceShowsMessageAndClosesTheApp() {
        // The Java literal holds a backslash followed by n. The dialog shows a real line break, so
        // the splash turns that two-character sequence into a newline.
        a.setServerValues(Map.of("server_repair", "Y", "server_repair_msg", "Back soon\\nThanks"));
        SplashActivity splash = launch();
        AlertDialog dialog = pressOk();
        assertEquals("Back soon\nThanks", shadowOf(dialog).getMessage().toString());
        // After OK, the splash closes and starts nothing.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void newerVersionForcesUpdateOnlyWhenAsked() {
        // A newer server version with force_upt set to Y shows the update dialog, and its OK opens
        // this package's store page.
        a.setServerValues(Map.of("app_ver", "9.9", "force_upt", "Y"));
        SplashActivity splash = launch();
        AlertDialog dialog = pressOk();
        assertEquals(app().getString(R.string.splash_update_alert), shadowOf(dialog).getMessage().toString());
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.draneren.chicle.ddayb", store.getDataString());
        assertTrue(splash.isFinishing());

        // With force_upt set to N, the same newer version lets the launch go on to the permission
        // screen.
        a.setServerValues(Map.of("app_ver", "9.9", "force_upt", "N"));
        launch();
        nextStarted(PermissionActivity.class);
    }

    @Test
    public void isNewerVersionComparesWithTheInstalledVersion() {
        // 1.1 counts as newer while 1.0 and 0.9 do not, so the installed version compares as at
        // least 1.0 and below 1.1; null never counts as newer.
        assertTrue(WidgetUtils.isNewerVersion(app(), "1.1"));
        assertFalse(WidgetUtils.isNewerVersion(app(), "1.0"));
        assertFalse(WidgetUtils.isNewerVersion(app(), "0.9"));
        assertFalse(WidgetUtils.isNewerVersion(app(), null));
    }
}
