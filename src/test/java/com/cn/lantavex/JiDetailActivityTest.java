/*
 * Tests the episode-list screen. The screen is reached through a shelf cover tap, and tapEpisode
 * taps a row and returns the Intent it starts. Paid episodes go through the MiguSdk stub, whose
 * paid flag and request log are static, so @After resets both. A bought episode must show as
 * bought both on the open screen and on a fresh one read back from the server. getContentCode is
 * checked against a table of episode ranges.
 */
package com.cn.lantavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.beldelix.Utils;
import com.cn.jalnenex.ConfInfo;
import com.migu.sdk.api.MiguSdk;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class JiDetailActivityTest {

	/**
	 * Each call starts the server if needed and builds a new screen from the Intent of tapping
	 * cover number work.
	 */
	static JiDetailActivity detail(int work) throws Exception {
		return Robolectric.buildActivity(JiDetailActivity.class, BookShelfActivityTest.tapCover(work)).setup().get();
	}

	/** 点第 position 集,返回集数列表发出的 Intent */
	static Intent tapEpisode(JiDetailActivity detail, int position) {
		// The main looper is idled after the tap so a posted pay answer runs before the started
		// activity is read; null means nothing was started.
		ListView list = (ListView) detail.findViewById(R.id.listJi);
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(detail).getNextStartedActivity();
	}

	static Object statusPicture(JiDetailActivity detail, int position) {
		// Reads the jiStatus value of the adapter's row map, which holds a drawable resource id.
		return ((Map<?, ?>) ((ListView) detail.findViewById(R.id.listJi)).getAdapter().getItem(position)).get("jiStatus");
	}

	@After
	public void reset() {
		ContentServer.stop();
		MiguSdk.answerPaid(false);
		MiguSdk.payRequests.clear();
	}

	@Test
	public void showsWorkAndEpisodesWithStatusAndCloses() throws Exception {
		JiDetailActivity detail = detail(0);
		assertEquals("小熊过河", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("作者： 王小林", ((TextView) detail.findViewById(R.id.autor)).getText().toString());
		assertEquals("阅读数：1280", ((TextView) detail.findViewById(R.id.readNum)).getText().toString());
		assertEquals("状态 ：已完结", ((TextView) detail.findViewById(R.id.status)).getText().toString());
		// The introduction is shown after six leading spaces.
		assertEquals("      小熊要过河去看外婆,河上没有桥,森林里的朋友们一起想办法。",
				((TextView) detail.findViewById(R.id.introduction)).getText().toString());
		ListView list = (ListView) detail.findViewById(R.id.listJi);
		assertEquals(3, list.getChildCount());
		assertEquals("第3集 过河", ((TextView) list.getChildAt(2).findViewById(R.id.textview1)).getText().toString());
		// ContentServer's readset sends jiStatus 2 for free episodes and 1 for unbought ones,
		// shown here as freebtn for episodes 1–2 and buyttn for episode 3.
		assertEquals(R.drawable.freebtn, statusPicture(detail, 0));
		assertEquals(R.drawable.freebtn, statusPicture(detail, 1));
		assertEquals(R.drawable.buyttn, statusPicture(detail, 2));

		detail.findViewById(R.id.btn_leftTop).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void noEpisodesSaysSo() throws Exception {
		Intent intent = BookShelfActivityTest.tapCover(0);
		// Stopping the server after obtaining the Intent makes only the episode request fail.
		ContentServer.stop();
		Robolectric.buildActivity(JiDetailActivity.class, intent).setup();
		assertEquals("网络不给力,无法加载作品集数~~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeEpisodeOpensForReading() throws Exception {
		Intent read = tapEpisode(detail(0), 0);
		assertEquals(BookReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(1, read.getIntExtra("productId", 0));
		assertEquals(1, read.getIntExtra("jiId", 0));
		// A free episode is sent with selectItem -1, while a bought one carries its row position.
		assertEquals(-1, read.getIntExtra("selectItem", 0));
		assertTrue(MiguSdk.payRequests.isEmpty());
	}

	@Test
	public void episodeToBuyOpensOnlyOncePaidAndIsThenBought() throws Exception {
		JiDetailActivity detail = detail(0);
		// The stub answers unpaid by default, so the tap on episode 3 opens nothing but records
		// one pay request with the code for episode 3.
		assertNull(tapEpisode(detail, 2));
		assertEquals(Arrays.asList(detail.getContentCode(3)), MiguSdk.payRequests);

		// 付款框还开着时再点一次,不再计费
		ListView list = (ListView) detail.findViewById(R.id.listJi);
		// Of these two quick taps only one reaches pay, giving two requests in total.
		list.performItemClick(list.getChildAt(2), 2, 2);
		list.performItemClick(list.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, MiguSdk.payRequests.size());

		MiguSdk.answerPaid(true);
		Intent read = tapEpisode(detail, 2);
		assertEquals(3, read.getIntExtra("jiId", 0));
		assertEquals(2, read.getIntExtra("selectItem", 0));
		assertTrue(read.getStringExtra("orderId").endsWith("13"));

		// Opening the reading screen with the paid Intent is followed by an idle, after which the
		// row shows havebuybtn.
		Robolectric.buildActivity(BookReadActivity.class, read).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.havebuybtn, statusPicture(detail, 2));
		String readset = "http://203.0.113.58:8040/awardtop/ClientInterfaceServlet?type=readset&comp_id=3&productId=1&imsi="
				+ ConfInfo.imsi + "&imei=" + ConfInfo.imei;
		// The purchase reaches the server in the background, so readset is polled for up to 20 ×
		// 100 ms until episode 3 reports jiStatus 0.
		for (int i = 0; i < 20 && new Utils().getJsonInfo(readset).getJSONObject(2).getInt("jiStatus") != 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, new Utils().getJsonInfo(readset).getJSONObject(2).getInt("jiStatus"));
		// A new detail screen built from the server's data also shows episode 3 as bought.
		assertEquals(R.drawable.havebuybtn, statusPicture(detail(0), 2));
	}

	@Test
	public void contentCodeFollowsEpisodeRanges() {
		// Built but never created, since getContentCode needs no views.
		JiDetailActivity detail = Robolectric.buildActivity(JiDetailActivity.class).get();
		// Codes follow episode ranges that are not monotonic: for example 14–15 and 21–35 both
		// give …186. Episodes 0 and 112 fall outside every range and give "".
		String[][] table = { { "0", "" }, { "1", "800000000182" }, { "2", "800000000182" }, { "3", "800000000183" },
				{ "5", "800000000183" }, { "6", "800000000184" }, { "7", "800000000184" }, { "8", "800000000185" },
				{ "13", "800000000185" }, { "14", "800000000186" }, { "15", "800000000186" }, { "16", "800000000187" },
				{ "20", "800000000187" }, { "21", "800000000186" }, { "35", "800000000186" }, { "36", "800000000187" },
				{ "55", "800000000187" }, { "56", "800000000188" }, { "75", "800000000188" }, { "76", "800000000189" },
				{ "95", "800000000189" }, { "96", "800000000190" }, { "111", "800000000190" }, { "112", "" } };
		for (String[] row : table) {
			assertEquals(row[0], row[1], detail.getContentCode(Integer.parseInt(row[0])));
		}
	}
}
