/*
 * Exercises the shelf screen. It is built either from a ProductInfo extra holding the catalogue
 * JSON or through the full start path in PhoneHost. The tests cover cover taps and the Intent
 * extras they send, the toasts for a missing or broken catalogue, the side menu dialogs, and the
 * exit confirmation. tapCover is shared with the other test classes as the first step toward the
 * episode and reading screens. The @After hook stops the server and resets its delay.
 */
package com.cn.lantavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.beldelix.Utils;
import com.cn.jalnenex.ConfInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest {

	static final String CATALOGUE_URL = "http://203.0.113.58:8040/awardtop/ClientInterfaceServlet?type=directory&comp_id=3";

	/**
	 * Passing null or a non-JSON string as productInfo exercises the shelf's error paths without
	 * any server.
	 */
	static BookShelfActivity shelf(String productInfo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookShelfActivity.class).putExtra("ProductInfo", productInfo);
		return Robolectric.buildActivity(BookShelfActivity.class, intent).setup().get();
	}

	/** 在书架上点第 position 部作品,返回书架发出的 Intent */
	static Intent tapCover(int position) throws Exception {
		// Starting an already running ContentServer does nothing, so callers chained through
		// tapCover may start it again.
		ContentServer.start();
		BookShelfActivity shelf = shelf(new Utils().getJsonInfoStr(CATALOGUE_URL));
		GridView grid = (GridView) shelf.findViewById(R.id.bookShelf);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Gives null when the tap started no activity.
		return shadowOf(shelf).getNextStartedActivity();
	}

	@After
	public void stopServer() {
		ContentServer.stop();
		// Resetting delay keeps the slow-network setting from slowing every later test.
		ContentServer.delay = 0;
	}

	@Test
	public void startShowsCatalogueOnShelf() throws Exception {
		ContentServer.delay = 1000;// 作品目录在渐变结束后才到
		BookShelfActivity shelf = PhoneHost.startApp();
		assertEquals(2, new JSONArray(shelf.getIntent().getStringExtra("ProductInfo")).length());
		assertEquals(2, ((GridView) shelf.findViewById(R.id.bookShelf)).getChildCount());
		// The expected IMEI is the SIM serial number PhoneHost sets, not its device id.
		assertEquals("460000000000001", ConfInfo.getImsi());
		assertEquals("89860000000000000001", ConfInfo.getImei());
	}

	@Test
	public void tapOnCoverOpensItsWorkAndPastLastSaysSo() throws Exception {
		Intent detail = tapCover(1);
		assertEquals(JiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("productId", 0));
		assertEquals("月亮船", detail.getStringExtra("title"));
		assertEquals("李晓雨", detail.getStringExtra("author"));
		assertEquals("小兔坐上月亮船,在星星中间旅行。", detail.getStringExtra("introduction"));
		assertEquals("http://203.0.113.58:8040/awardtop/pic/cover2.png", detail.getStringExtra("productPic"));
		assertEquals(560, detail.getIntExtra("readNum", 0));
		assertEquals("连载中", detail.getStringExtra("status"));

		// Position 2 is past the two catalogue works, so the tap only toasts and starts nothing.
		BookShelfActivity shelf = shelf(new Utils().getJsonInfoStr(CATALOGUE_URL));
		((GridView) shelf.findViewById(R.id.bookShelf)).performItemClick(null, 2, 2);
		assertEquals("已超过作品数", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shelf).getNextStartedActivity());
	}

	@Test
	public void missingOrBrokenCatalogueSaysSo() {
		// A null catalogue gives both the network toast and the parse-error toast, two in total.
		shelf(null);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("网络不给力,无法加载作品~~"));
		assertTrue(ShadowToast.showedToast("作品解析出错!无法显示作品"));

		ShadowToast.reset();
		// A string that is not JSON gives only the parse-error toast and leaves the grid with no
		// items.
		BookShelfActivity shelf = shelf("<html>");
		assertEquals("作品解析出错!无法显示作品", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(0, ((GridView) shelf.findViewById(R.id.bookShelf)).getAdapter().getCount());
	}

	@Test
	public void sideMenuShowsIntroductionAndVersion() {
		BookShelfActivity shelf = shelf(null);
		ListView menu = (ListView) shelf.findViewById(R.id.list);
		assertEquals("软件介绍", ((TextView) menu.getChildAt(0).findViewById(R.id.tvMenu)).getText().toString());
		assertEquals("版本信息", ((TextView) menu.getChildAt(1).findViewById(R.id.tvMenu)).getText().toString());
		String[] infos = { "绘本阅读\n在书架上挑选作品", "绘本阅读\n版本: 1.0" };
		for (int position = 0; position < 2; position++) {
			menu.performItemClick(menu.getChildAt(position), position, position);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("绘本阅读", shadowOf(dialog).getTitle().toString());
			// The dialog's view is a ScrollView whose first child holds the message. startsWith is
			// used because more text follows the checked prefix.
			TextView message = (TextView) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
			assertTrue(message.getText().toString().startsWith(infos[position]));
		}
	}

	@Test
	public void exitAsksFirst() {
		BookShelfActivity shelf = shelf(null);
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定退出吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog dismissal run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(shelf.isFinishing());

		// The top-left button asks the same question as the back key, and only the positive answer
		// finishes the activity.
		shelf.findViewById(R.id.btn_leftTop).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定退出吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shelf.isFinishing());
	}
}
