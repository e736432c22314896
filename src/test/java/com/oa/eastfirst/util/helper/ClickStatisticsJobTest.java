package com.oa.eastfirst.util.helper;

import static org.junit.Assert.assertTrue;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap on a button the app logs reaches the server's click statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickStatisticsJobTest {

	@Test
	public void aButtonClickSendsItsStatisticsToTheServer() throws Exception {
		MainActivity main = AppTestSupport.launch();
		main.findViewById(R.id.rb_bottom_mine).performClick();
		// Counted before the tap, so clicks the server already holds don't count.
		final int before = settingsClicks();
		// 首页-我的-设置 logs button 49.
		main.findViewById(R.id.rl_setting).performClick();
		AppTestSupport.waitFor("the click statistics", () -> settingsClicks() == before + 1);
		String kept = AppTestSupport.serverGet("/debug/received?path=/appstatistics/click");
		// The kept record carries the platform field Android.
		assertTrue(kept, kept.contains("\\tAndroid\\t"));
	}

	/** The clicks of button 49 the server's click statistics hold. */
	private static int settingsClicks() {
		String kept = AppTestSupport.serverGet("/debug/received?path=/appstatistics/click");
		int n = 0;
		// The server's answer shows tabs as backslash-t, so the match is on those two characters;
		// each search restarts one past the last find.
		for (int i = kept.indexOf("\\t49\\tnull\\t"); i >= 0; i = kept.indexOf("\\t49\\tnull\\t", i + 1)) {
			n++;
		}
		return n;
	}
}
