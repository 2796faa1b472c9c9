package com.jaldatix.weizhang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the privacy policy for key "yinsi" and the user agreement for key "yonghu".
 */
public class Info extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		String key = getIntent().getStringExtra("key");
		TextView textView = findViewById(R.id.info_text);
		// Any other key, including a missing extra (null), falls back to info_yonghu.
		textView.setText("yinsi".equals(key) ? R.string.info_yinsi : R.string.info_yonghu);
	}
}
