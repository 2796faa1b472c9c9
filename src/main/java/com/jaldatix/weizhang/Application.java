package com.jaldatix.weizhang;

import android.content.pm.PackageManager;

import java.util.Calendar;

/**
 * The app's Application, named in the manifest; screens reach it through the static app field.
 */
public class Application extends android.app.Application {

	public static Application app;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.app stays null until this runs, so reading it earlier gives null.
		app = this;
	}

	/** The manifest's versionName. */
	public String getApplicationVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup yields an empty string, never null.
			return "";
		}
	}

	/** The current year, for the copyright line. */
	public String getTime() {
		// Read on every call, so the year follows the device clock.
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}
}
