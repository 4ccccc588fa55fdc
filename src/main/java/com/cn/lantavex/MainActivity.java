/*
 * Splash screen that fades the start layout in over 2 seconds. Meanwhile a worker thread fetches
 * the product directory and then stores device identifiers in ConfInfo. When the fade ends, it
 * restarts the fade until the directory text has arrived. It then passes the text to
 * BookShelfActivity as the ProductInfo extra and finishes itself.
 */
package com.cn.lantavex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cn.jalnenex.ConfInfo;
import com.cn.beldelix.Utils;

/**
 * 启动界面:渐变动画期间加载作品目录并获取设备信息,结束后进入书架
 */
public class MainActivity extends Activity {

	public static int Initflag = 0;// 全局初始化完成标识
	/**
	 * Volatile: the worker thread writes it and onAnimationEnd reads it on the UI thread. It stays
	 * null until the reply is stored.
	 */
	private volatile String ProductInfo = null;//作品目录解析
	  /**
	   * Sent as comp_id in the directory request.
	   */
	  public static final int comp_id =3;//项目comp_id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.start);
	
		
		
		View view = View.inflate(this, R.layout.start, null); 
		setContentView(view); 
		
		 new Thread(new Runnable() {
					@Override
					public void run() {
		                String ProductUrl ="http://203.0.113.58:8040/awardtop/ClientInterfaceServlet?type=directory&comp_id="+comp_id;
		                Utils mUtils  =new Utils();
		                ProductInfo = mUtils.getJsonInfoStr(ProductUrl);	
		              
		                //获取设备信息
		                getDeivceInfo();
					}	
		        }).start();
		
		 // Alpha from 0.1 to 1.0 over 2000 ms.
		 Animation aa = new AlphaAnimation(0.1f, 1.0f);// 由近乎透明到完全不透明的动画
		 aa.setDuration(2000);
		// 2秒钟的渐变过程 
		 view.setAnimation(aa);
		 aa.setAnimationListener(new Animation.AnimationListener() { 
				public void onAnimationStart(Animation animation) { 
					// 动画启动时调用 
				} 

				public void onAnimationRepeat(Animation animation) { 
				} 

				public void onAnimationEnd(Animation animation) { 
					   // Each retry adds another 2-second fade. The loop continues for as long as
					   // ProductInfo stays null.
					   if (ProductInfo == null) { // 作品目录还没取到,再渐变一次
						   view.startAnimation(animation);
						   return;
					   }
					   Intent intent = new Intent(MainActivity.this, BookShelfActivity.class);           
					   //将获取的产品目录传递给BookShelfActivity
					   intent.putExtra("ProductInfo", ProductInfo);    
			           startActivity(intent);
					   finish();  
				} 
			}); 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	/**
	 * 获取设别信息 包括 deviceid,imsi,imei
	 * 
	 */
    @SuppressWarnings("static-access")
	public void getDeivceInfo() {
    	// JiDetailActivity reads these ConfInfo values when it builds its episode request.
    	TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
    	ConfInfo.setDeviceid(tm.getDeviceId());
    	
    	ConfInfo.setImei(tm.getSimSerialNumber());
    	
    	ConfInfo.setImsi(tm.getSubscriberId());
    	
    }
}
