/*
 * Checks the reading screen with Robolectric against ContentServer. The reading Intent is obtained
 * by chaining the shelf and episode-list helpers of the other test classes. The tests cover page
 * order, turning pages by fling, the toasts shown at both ends and when pages fail to load, and
 * bitmap release on back. The ordering case calls PaXuList directly on unordered page numbers. The
 * @After hook stops the server so each test starts without one.
 */
package com.cn.lantavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cn.jalnenex.productJiPicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BookReadActivityTest {

	/**
	 * Page n of the first episode is served at PIC + n + ".png", which the flipper children carry
	 * as tags.
	 */
	static final String PIC = "http://203.0.113.58:8040/awardtop/pic/page";

	/**
	 * Builds a down event at fromX and an up event at toX, both at y 200, with x velocity toX -
	 * fromX. As the test shows, 300→100 moves to the next page and 100→300 to the previous one,
	 * and the result is false when no turn happens.
	 */
	static boolean fling(BookReadActivity read, float fromX, float toX) {
		return read.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 200, 0), toX - fromX, 0);
	}

	/** 在另一线程里按 picNum 排序(最多等 10 秒),返回排好的 picNum */
	static String ordered(int... picNums) throws Exception {
		// PaXuList runs on a daemon thread with a 10-second limit, so a sort that never ends fails
		// with a timeout instead of hanging the test JVM. The result is comma-terminated, e.g.
		// 2,1,2 gives "1,2,2,".
		List<productJiPicInfo> pics = new ArrayList<productJiPicInfo>();
		for (int picNum : picNums) {
			productJiPicInfo pic = new productJiPicInfo();
			pic.setPicNum(picNum);
			pics.add(pic);
		}
		BookReadActivity read = new BookReadActivity();
		FutureTask<List<productJiPicInfo>> sort = new FutureTask<List<productJiPicInfo>>(() -> read.PaXuList(pics));
		Thread thread = new Thread(sort);
		thread.setDaemon(true);
		thread.start();
		String ordered = "";
		for (productJiPicInfo pic : sort.get(10, TimeUnit.SECONDS)) {
			ordered += pic.getPicNum() + ",";
		}
		return ordered;
	}

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	@Test
	public void showsPagesInOrderTurnsThemAndReleasesThemOnBack() throws Exception {
		// Starts the server, opens work 0 from the shelf and taps its first episode, which is
		// free.
		Intent intent = JiDetailActivityTest.tapEpisode(JiDetailActivityTest.detail(0), 0);
		BookReadActivity read = Robolectric.buildActivity(BookReadActivity.class, intent).setup().get();
		ViewFlipper flipper = (ViewFlipper) read.findViewById(R.id.book_read_content);
		TextView tip = (TextView) read.findViewById(R.id.book_read_tip);
		assertEquals(3, flipper.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(PIC + (i + 1) + ".png", flipper.getChildAt(i).getTag());
		}
		assertEquals("当前第 1/3页", tip.getText().toString());
		int first = flipper.getDisplayedChild();// Robolectric 的 ViewAnimator 替身加第一页时不回绕,所以只比相对位置

		// Going back from page 1 is refused with a toast, and the tip text stays unchanged.
		assertFalse(fling(read, 100, 300));
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		assertTrue(fling(read, 300, 100));
		assertEquals("当前第 2/3页", tip.getText().toString());
		// Checks positions relative to the first displayed child, e.g. first 0 expects child 1
		// after one forward turn.
		assertEquals((first + 1) % 3, flipper.getDisplayedChild());
		assertTrue(fling(read, 300, 100));
		assertFalse(fling(read, 300, 100));
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals("当前第 3/3页", tip.getText().toString());
		assertTrue(fling(read, 100, 300));
		assertEquals("当前第 2/3页", tip.getText().toString());
		assertEquals((first + 1) % 3, flipper.getDisplayedChild());

		// Images arrive on a background thread and are shown through a main-looper post, so this
		// waits up to 50 × 100 ms = 5 s and idles the looper each round.
		ImageView page = (ImageView) flipper.getChildAt(0);
		for (int i = 0; i < 50 && !(page.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
		// Back releases the pages, which the test sees as the shown bitmap being recycled.
		read.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(bitmap.isRecycled());
	}

	@Test
	public void noPicturesSaysSo() throws Exception {
		Intent intent = JiDetailActivityTest.tapEpisode(JiDetailActivityTest.detail(0), 0);
		// The server is stopped after the Intent is built, so only the page request of the reading
		// screen fails.
		ContentServer.stop();
		BookReadActivity read = Robolectric.buildActivity(BookReadActivity.class, intent).setup().get();
		assertEquals("网络不给力,无法加载作品阅读图片~~", ShadowToast.getTextOfLatestToast());
		assertFalse(fling(read, 300, 100));
	}

	@Test
	public void pageOrderEndsForLastPageFirstRepeatedAndZeroPageNumbers() throws Exception {
		// Builds 30,1,2,…,29 with the last page first, and expects "1,2,…,30,".
		int[] lastFirst = new int[30];
		String inOrder = "";
		for (int i = 0; i < 30; i++) {
			lastFirst[i] = i == 0 ? 30 : i;
			inOrder += (i + 1) + ",";
		}
		assertEquals(inOrder, ordered(lastFirst));
		assertEquals("1,2,2,", ordered(2, 1, 2));
		// With a page number of 0, only the count of three entries is checked, not their order.
		assertEquals(3, ordered(2, 0, 1).split(",").length);
	}
}
