/*
 * Starts the app as a phone would, under Robolectric. It starts ContentServer and sets the device,
 * SIM serial and subscriber ids that the app reads. It then runs MainActivity until it launches
 * the shelf and builds the shelf from that Intent. BookShelfActivityTest reuses startApp, and the
 * start test prints the number of works on the shelf.
 */
package com.cn.lantavex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ContentServer;

/**
 * 启动程序: 在 Robolectric 里像手机一样启动应用,打印书架上的作品数。
 * mvn test -Dtest=PhoneHost
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHost {

	/** 启动界面渐变跑完、作品目录取到后,打开应用要求的书架 */
	public static BookShelfActivity startApp() throws Exception {
		ContentServer.start();
		// These shadow values are what ConfInfo reports afterwards; BookShelfActivityTest checks
		// the subscriber and SIM serial values.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		shadowOf(tm).setSubscriberId("460000000000001");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();// 渐变随画面时钟跑完
		// The Intent MainActivity started carries the catalogue as ProductInfo, so the shelf is
		// built exactly as the app would open it.
		return Robolectric.buildActivity(BookShelfActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void start() throws Exception {
		BookShelfActivity shelf = startApp();
		System.out.println("书架: " + ((GridView) shelf.findViewById(R.id.bookShelf)).getChildCount() + " 部作品");
	}
}
