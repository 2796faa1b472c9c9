package com.jaldatix.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jaldatix.weizhang.Application;
import com.jaldatix.weizhang.Info;
import com.jaldatix.weizhang.R;

public class AboutActivity extends Activity implements OnClickListener {

	TextView versionTxt, copyrightTxt, yinsiTxt, xieyiTxt;
	Button agreeBtn;
	Intent intent;
	
	@Override
	public void onClick(View v) {

		// Ids with no case fall through the switch without any action.
		switch (v.getId()) {
		case R.id.yinsizhengce:
			intent = new Intent(AboutActivity.this, Info.class);
			intent.putExtra("key", "yinsi");
			startActivity(intent);
			break;
		case R.id.yonghuxieyi:
			intent = new Intent(AboutActivity.this, Info.class);
			intent.putExtra("key", "yonghu");
			startActivity(intent);
			break;
		case R.id.agreeBtn:
			
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		versionTxt = findViewById(R.id.about_version);
		// The application version is passed as the format argument of the about_version string
		// resource.
		versionTxt.setText(getString(R.string.about_version, Application.app.getApplicationVersion()));
		
		copyrightTxt = findViewById(R.id.copyright);
		String sign = getString(R.string.about_sign, Application.app.getTime());
		copyrightTxt.setText(sign);
		
		yinsiTxt = findViewById(R.id.yinsizhengce);
		xieyiTxt = findViewById(R.id.yonghuxieyi);		
		// The underline flag is added to the existing paint flags, keeping anti-aliasing.
		yinsiTxt.getPaint().setFlags(yinsiTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		xieyiTxt.getPaint().setFlags(xieyiTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		agreeBtn = findViewById(R.id.agreeBtn);
		
		// Registering this activity on all three views is what routes their clicks into the switch
		// in onClick.
		agreeBtn.setOnClickListener(this);
		yinsiTxt.setOnClickListener(this);
		xieyiTxt.setOnClickListener(this);
	}
	
	
}
