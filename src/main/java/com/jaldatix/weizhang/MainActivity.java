package com.jaldatix.weizhang;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that the splash leads to.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SplashFirstTest expects this layout's first content child to show app_name.
		setContentView(R.layout.activity_main);
	}
}
