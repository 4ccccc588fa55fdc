package com.migu.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 计费SDK的替身(真SDK在此无法取得): 不连计费服务,不收钱。
 * pay 在主线程回调: 默认答未付(code 2),只有测试自己调用 answerPaid(true) 后才答已付(code 1)。
 */
public class MiguSdk {

	public interface IPayCallback {
		void onResult(int code, String[] dataCodes, Object handler);
	}

	/** 收到的每次计费请求的计费代码,按先后 */
	public static final List<String> payRequests = new ArrayList<String>();
	private static boolean paid = false;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void exitApp() {
	}

	public static void pay(Context context, final String contentCode, String billingFile, String userData,
			String orderId, final IPayCallback callback) {
		payRequests.add(contentCode);
		final int code = paid ? 1 : 2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(code, new String[] { contentCode }, null);
			}
		});
	}
}
