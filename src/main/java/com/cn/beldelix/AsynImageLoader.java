/*
 * Shows a network image in an ImageView without blocking the caller. A cached bitmap is set at
 * once. Otherwise the default resource is shown while a new thread downloads and decodes the
 * image, then posts the result to the main-thread handler. Only that posted step writes to caches.
 * The view's tag, set on every call, decides whether a late result still belongs to the view,
 * because the same view may be asked for other addresses in the meantime.
 */
package com.cn.beldelix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载图片: 后台线程下载,主线程显示,下载过的图片缓存起来
 */
public class AsynImageLoader {

	private HashMap<String, Bitmap> caches = new HashMap<String, Bitmap>();// 图片缓存,只在主线程读写
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 显示图片
	 * @param imageView 显示图片的控件
	 * @param url 图片地址
	 * @param resId 图片到来之前显示的默认图片
	 */
	public void showImageAsyn(final ImageView imageView, final String url, int resId) {
		imageView.setTag(url);
		Bitmap bitmap = caches.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(resId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = loadImage(url);
				if (loaded == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If two downloads of one address both finish, the first stored bitmap is
						// kept and shown, and the later one is never cached.
						if (!caches.containsKey(url)) {
							caches.put(url, loaded);
						}
						// 控件已换成别的地址时不再显示
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(caches.get(url));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Gives null on any exception, and also when BitmapFactory cannot decode the data, so the
	 * caller keeps showing the default image.
	 */
	private Bitmap loadImage(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 清空缓存并回收图片
	 */
	public void relsaseBitmapCache() {
		// After this every address is downloaded again on its next request.
		for (Bitmap bitmap : caches.values()) {
			bitmap.recycle();
		}
		caches.clear();
	}
}
