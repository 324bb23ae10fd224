/*
 * Acts as the launch gate: once the network check passes, it hands remoteConfig a fallback value
 * for each of four keys and registers a completion callback, then binds its views. The callback
 * reads the four values and picks one of three outcomes: a maintenance dialog that closes the app,
 * a forced-update dialog that opens the store listing, or goToNextScreen. goToNextScreen sends the
 * user to MainActivity or PermissionActivity depending on a saved flag. The static
 * currentActivity, set in onCreate, is the context goToNextScreen starts from and then finishes.
 */
package com.draneren.chicle.ddayb.ui.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.b.a;
import com.google.firebase.b.e;
import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.util.WidgetUtils;

import java.util.HashMap;

public class SplashActivity extends Activity {

    // 로그로 보여줄 태그명
    private String tag = WidgetUtils.getClassName(this);

    /**
     * Set to this instance in onCreate before initialize runs; goToNextScreen uses it both to
     * build the intent and to finish the splash screen.
     */
    private static Activity currentActivity;

    private Context appContext;

    private TextView contentText;

    private a remoteConfig;

    /**
     * Registers the config callback first and binds views second; the callback reads appContext
     * and contentText, so initViews must have assigned both before the callback body runs.
     */
    public void initialize(){

        // Remote config 불러오기
        fetchRemoteConfig();
        initViews();
    }

    public void initViews(){
        appContext = getApplicationContext();
        contentText = (TextView) findViewById(R.id.cntt);

    }

    public void fetchRemoteConfig(){
        // Each key put in this map is one of the four read back in the callback; app_ver starts as
        // the installed version name and the other three come from string resources.
        final HashMap<String,Object> remoteDefaultsMap = new HashMap<String,Object>();
        remoteConfig = a.a();
        e remoteConfigSettings =
                new e.a()
                        .a(true)
                        .a();
        remoteConfig.a(remoteConfigSettings);

        // 앱 버전
        remoteDefaultsMap.put("app_ver", WidgetUtils.getAppVersionName(getApplicationContext()));
        // 서버 점검
        remoteDefaultsMap.put("server_repair", getString(R.string.default_server_repair));
        // 서버 점검 메시지
        remoteDefaultsMap.put("server_repair_msg",getString(R.string.default_server_repair_msg));
        // 강제 업데이트
        remoteDefaultsMap.put("force_upt",getString(R.string.default_remt_force_upt));

        remoteConfig.a(remoteDefaultsMap);

        remoteConfig.a(0L)
                .a(new com.google.android.gms.c.a<Void>() {
                    @Override
                    public void a(com.google.android.gms.c.e<Void> task) {
                        if (task.a()) {
                            remoteConfig.b();
                        }

                        final String appVersion = remoteConfig.a("app_ver");
                        String serverRepair = remoteConfig.a("server_repair");
                        // Turns each two-character backslash-n sequence into a real line break, so
                        // a message stored as a single line with that escape shows as two lines in
                        // the dialog.
                        String serverRepairMsg = remoteConfig.a("server_repair_msg").replace("\\n","\n");
                        String forceUpdate = remoteConfig.a("force_upt");


                        // Maintenance takes priority over any update check: when server_repair is
                        // exactly "Y" (case-sensitive), the dialog's only button closes the splash
                        // screen, so the app goes no further.
                        if (serverRepair.equals("Y")) {

                            AlertDialog.Builder adb = new AlertDialog.Builder(SplashActivity.this, R.style.PermissionDialogStyle);

                            adb.setPositiveButton(getString(R.string.splash_ok_alert), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    SplashActivity.this.finish();
                                }
                            });
                            adb.setMessage(serverRepairMsg);
                            adb.show();

                        }else if(WidgetUtils.isNewerVersion(appContext, appVersion)){

                            // An update blocks entry only when force_upt is exactly "Y"; a newer
                            // remote version with any other flag value still proceeds to
                            // goToNextScreen.
                            if(forceUpdate.equals("Y")) {
                                // Hides the splash text so only the update dialog is visible.
                                contentText.setVisibility(View.GONE);

                                AlertDialog.Builder adb = new AlertDialog.Builder(SplashActivity.this, R.style.PermissionDialogStyle);

                                adb.setPositiveButton(getString(R.string.splash_ok_alert), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        openStorePage();
                                    }
                                });
                                adb.setMessage(getString(R.string.splash_update_alert));
                                adb.show();
                            }else{
                                goToNextScreen();
                            }

                        }else{
                            goToNextScreen();
                        }
                    }
                });
    }

    /**
     * Routes by the saved permission_type flag, read with default false. True goes to
     * MainActivity; false, including a first launch where the flag was never saved, goes to
     * PermissionActivity. The final finish keeps the splash screen from being returned to with
     * back.
     */
    public void goToNextScreen(){
        Intent intent;

        if((Boolean) WidgetUtils.getPreference(appContext, "permission_type",false))//초기 실행시 설정, 한번이라도 설정하지 않으면 false
            intent = new Intent(currentActivity, MainActivity.class);
        else
            intent = new Intent(currentActivity, PermissionActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);

        // Called after startActivity so the fade animations apply to this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        currentActivity.finish();
    }

    /**
     * Opens the market: URI built from this package's own id, then finishes so returning from the
     * store does not land back on the splash.
     */
    public void openStorePage(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id="+getPackageName()));
        startActivity(intent);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//전체화면 설정
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//화면이 자동으로 꺼지지 않도록 하는 설정
        setContentView(R.layout.activity_splash);

        currentActivity = this;

        // Without a network connection the config callback is never registered; the user sees a
        // toast and the screen closes.
        if(WidgetUtils.isNetworkAvailable(getApplicationContext())){
            initialize();
        }else{
            Toast.makeText(getApplicationContext(),
                    getString(R.string.network_no_connect), Toast.LENGTH_SHORT).show();
            finish();
        }

    }
}
