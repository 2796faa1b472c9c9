package com.jaldatix.weizhang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.TextView;

import com.jaldatix.weizhang.Info;
import com.jaldatix.weizhang.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndCopyright_linksOpenInfo_buttonCloses() {
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		// The expected year comes from Calendar when the test runs rather than being fixed, so the
		// assertion keeps holding in later years.
		assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " 违章查询",
				((TextView) about.findViewById(R.id.copyright)).getText().toString());

		int[] links = {R.id.yinsizhengce, R.id.yonghuxieyi};
		String[] keys = {"yinsi", "yonghu"};
		for (int i = 0; i < links.length; i++) {
			int flags = ((TextView) about.findViewById(links[i])).getPaintFlags();
			// Masking with both flags confirms that underline and anti-aliasing are set while
			// ignoring any other paint flags the view carries.
			assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG,
					flags & (Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
			about.findViewById(links[i]).performClick();
			Intent next = shadowOf(about).getNextStartedActivity();
			assertEquals(Info.class.getName(), next.getComponent().getClassName());
			assertEquals(keys[i], next.getStringExtra("key"));
		}

		about.findViewById(R.id.agreeBtn).performClick();
		assertTrue(about.isFinishing());
	}
}
