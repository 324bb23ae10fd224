/*
 * First-start screen that the splash shows until the permission_type preference is stored. Its
 * button writes the preference and then hands over to the main list.
 */
package com.draneren.chicle.ddayb.ui.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.util.WidgetUtils;

/**
 * First-start screen. Its button stores "permission_type" as true, so later launches go from the
 * splash straight to MainActivity.
 */
public class PermissionActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        findViewById(R.id.permission_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetUtils.setPreference(getApplicationContext(), "permission_type", true);
                goToNextScreen();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the task
     * instead of stacking a new copy on top of them. finish then takes this screen off the back
     * stack, so Back does not return to it.
     */
    public void goToNextScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Must come after startActivity so the fade applies to this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
