/*
 * Checks under Robolectric that Info shows the string resource chosen by its "key" extra, starting
 * the activity once per key and reading back the text view it fills.
 */
package com.jaldatix.weizhang;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * Runs Info through the full create, start and resume cycle with the given key, so the text
	 * read back is what onCreate set.
	 */
	private String shown(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Info.class).putExtra("key", key);
		Activity info = Robolectric.buildActivity(Info.class, intent).setup().get();
		return ((TextView) info.findViewById(R.id.info_text)).getText().toString();
	}

	@Test
	public void showsTheTextForEachKey() {
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.info_yinsi), shown("yinsi"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.info_yonghu), shown("yonghu"));
	}
}
