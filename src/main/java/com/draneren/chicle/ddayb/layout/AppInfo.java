/*
 * Shows the app_info layout as a plain screen titled with the actionbar_info string, holding no
 * state.
 */
package com.draneren.chicle.ddayb.layout;

import android.app.Activity;
import android.os.Bundle;

import com.draneren.chicle.ddayb.R;

public class AppInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_info);
		
		setTitle(R.string.actionbar_info);
	}

}
