/*
 * Gates app startup on an int counter stored under "userTag" in the "first_pref" preferences. When
 * it is zero, a modal agreement dialog is shown whose text has two clickable links opening Info
 * with "yinsi" or "yonghu". Agreeing increments and saves the counter, then opens MainActivity;
 * declining only closes the screen. When the counter is non-zero, MainActivity opens at once and
 * this activity finishes.
 */
package com.jaldatix.weizhang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SplashFirst extends Activity {
	
	/**
	 * Holds the value read from the "userTag" preference; zero means the agreement has not been
	 * accepted, and being static it keeps its value beyond this activity instance.
	 */
	public static int userTag;
	public static int iTag;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splashfirst);

		SharedPreferences preferences = getSharedPreferences("first_pref",
				Context.MODE_PRIVATE);

		userTag = preferences.getInt("userTag", 0);

		Intent mainIntent = new Intent();

		mainIntent.setClass(SplashFirst.this, MainActivity.class);
		
		// first launch: the user agreement has to be accepted before continuing
		if (userTag == 0) {
		
		Dialog dialog = new AppUserDialog(SplashFirst.this);
		
		dialog.setCanceledOnTouchOutside(false);
		// swallow every key so the dialog cannot be dismissed with Back
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		
		dialog.show();
		
		TextView detailText = dialog.findViewById(R.id.detail);
		
		SpannableString privacyLink = new SpannableString(getString(R.string.pro_des1));
		SpannableString agreementLink = new SpannableString(getString(R.string.pro_des3));
		
		
		// Each span runs from 0 to the string's length, so the whole link text is clickable.
		privacyLink.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(SplashFirst.this, Info.class);
				intent.putExtra("key", "yinsi");
				startActivity(intent);
			}
			
		}, 0, privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		agreementLink.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(SplashFirst.this, Info.class);
				intent.putExtra("key", "yonghu");
				startActivity(intent);
			}

		}, 0, agreementLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// setText clears any earlier content; the appends then build intro, privacy link,
		// connector, agreement link and closing text in that order.
		detailText.setText(R.string.pro_des);
		detailText.append(privacyLink);
		detailText.append(getString(R.string.pro_des2));
		detailText.append(agreementLink);
		detailText.append(getString(R.string.pro_des4));
		
		
		// Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would not
		// reach onClick.
		detailText.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button agreeButton = dialog.findViewById(R.id.btn_agree);
		Button disagreeButton = dialog.findViewById(R.id.btn_exitapp);
		
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Starting from 0 the counter becomes 1, so the next launch skips the dialog.
		        userTag++;
		        SharedPreferences sharedPreferences = getSharedPreferences("first_pref",
		                        Context.MODE_PRIVATE);	   			
				SharedPreferences.Editor editor= sharedPreferences.edit();
		        editor.putInt("userTag", userTag);
		        editor.apply();
			
		        startActivity(new Intent(SplashFirst.this, MainActivity.class));
				
				dialog.dismiss();	
			
			// Finishing removes the splash from the back stack, so Back from MainActivity does not
			// return here.
			SplashFirst.this.finish();
			}

		});
		
		disagreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining saves nothing, so the dialog appears again on the next launch.
				dialog.dismiss();
				SplashFirst.this.finish();
			}
		});
		}
		iTag = preferences.getInt("iTag", 0);	

		// On a first launch userTag is still 0 here, because it only changes later when agree is
		// clicked, so this branch runs only for users who accepted before.
		if (userTag != 0) {
					mainIntent.setClass(SplashFirst.this, MainActivity.class);
					startActivity(mainIntent);
					SplashFirst.this.finish();
		}
	}



}
