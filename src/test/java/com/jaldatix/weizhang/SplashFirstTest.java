/*
 * Drives SplashFirst under Robolectric through first and later launches, with the "first_pref"
 * shared preferences as the state carried between them. On a first launch the dialog's agree
 * button must store userTag 1 and open MainActivity, its exit button must close without storing
 * anything, and its two links must open Info. Once userTag is 1, the splash must skip the dialog.
 */
package com.jaldatix.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashFirstTest {

	/**
	 * Opens the same preferences file the splash is checked against; Robolectric gives each test a
	 * fresh application, so a test sees userTag only if it writes one.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
	}

	private Activity launch() {
		return Robolectric.buildActivity(SplashFirst.class).setup().get();
	}

	@Test
	public void agreeStoresTagAndOpensMain() {
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.btn_agree).performClick();

		assertEquals(1, prefs().getInt("userTag", 0));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertFalse(dialog.isShowing());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void disagreeClosesAndStoresNothing_backAndOutsideDoNotClose() {
		Activity splash = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();

		// A full back press, down then up, must leave the dialog open, and touching outside must
		// not cancel it either.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

		dialog.findViewById(R.id.btn_exitapp).performClick();

		assertFalse(dialog.isShowing());
		assertTrue(splash.isFinishing());
		// Disagreeing must leave the key absent, not even stored as 0, and must start no further
		// activity.
		assertFalse(prefs().contains("userTag"));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void dialogLinksOpenInfoWithTheirKeys() {
		Activity splash = launch();
		TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.detail);
		Spanned text = (Spanned) detail.getText();
		// The loop expects exactly two clickable spans in text order: the first covering pro_des1
		// and opening key "yinsi", the second covering pro_des3 and opening "yonghu".
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(2, links.length);

		String[] expected = {"yinsi", "yonghu"};
		for (int i = 0; i < links.length; i++) {
			assertEquals(splash.getString(i == 0 ? R.string.pro_des1 : R.string.pro_des3),
					text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
			links[i].onClick(detail);
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(Info.class.getName(), next.getComponent().getClassName());
			assertEquals(expected[i], next.getStringExtra("key"));
		}
	}

	@Test
	public void laterLaunchGoesStraightToMain() {
		// commit writes synchronously, so the tag is stored before the splash is launched.
		prefs().edit().putInt("userTag", 1).commit();

		Activity splash = launch();

		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Starts MainActivity from the captured intent and checks that the first child of its
		// content view shows app_name.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(main.getString(R.string.app_name),
				((TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getText());
	}
}
