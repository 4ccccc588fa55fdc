/*
 * Tests the Utils JSON helpers. Against a stopped server they give null or an empty string, and
 * against an error status an empty string. Each parser gives null when the JSON has the wrong
 * top-level shape. The file also checks that the main, episode-list and reading screens each
 * inflate a menu containing action_settings.
 */
package com.cn.lantavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.cn.beldelix.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	static final String SERVLET = "http://203.0.113.58:8040/awardtop/ClientInterfaceServlet?type=";

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	@Test
	public void failedRequestGivesNullOrEmpty() throws Exception {
		Utils utils = new Utils();
		// With no server listening, getJsonInfo gives null while getJsonInfoStr gives an empty
		// string.
		assertNull(utils.getJsonInfo(BookShelfActivityTest.CATALOGUE_URL));
		assertEquals("", utils.getJsonInfoStr(BookShelfActivityTest.CATALOGUE_URL));

		ContentServer.start();
		assertEquals("", utils.getJsonInfoStr(SERVLET + "unknown"));// 错误状态
		assertEquals(2, utils.getJsonInfo(BookShelfActivityTest.CATALOGUE_URL).length());
		// An unknown productId gives an empty array rather than null, because ContentServer
		// answers readset for it with [].
		assertEquals(0, utils.getJsonInfo(SERVLET + "readset&productId=9").length());
	}

	@Test
	public void parsesOnlyTheRightJson() throws Exception {
		Utils utils = new Utils();
		assertEquals(1, utils.Str_Json("[1]").length());
		// Str_Json accepts only a top-level array and Str_JSONObject only an object; the other
		// shape gives null.
		assertNull(utils.Str_Json("{}"));
		assertEquals(1, utils.Str_JSONObject("{\"a\":1}").getInt("a"));
		assertNull(utils.Str_JSONObject("[1]"));
	}

	@Test
	public void eachScreensOptionsMenuInflates() throws Exception {
		ContentServer.start();
		JiDetailActivity detail = JiDetailActivityTest.detail(0);
		// The reading screen is opened with the Intent from tapping episode 0 of work 0.
		Activity[] screens = { Robolectric.setupActivity(MainActivity.class), detail,
				Robolectric.buildActivity(BookReadActivity.class, JiDetailActivityTest.tapEpisode(detail, 0)).setup().get() };
		for (Activity screen : screens) {
			RoboMenu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			assertNotNull(menu.findItem(R.id.action_settings));
		}
	}
}
