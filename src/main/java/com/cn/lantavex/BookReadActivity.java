/*
 * Shows one episode's pictures as swipeable pages for the productId and jiId received in the
 * intent. When selectItem is not -1, onCreate first fires a connectIntent request and notifies
 * JiDetailActivity. It then fetches the picture JSON on a worker thread while polling the shared
 * PicInfo field. The reply is parsed into productJiPicInfo beans, ordered by picNum with PaXuList,
 * and each bean becomes a ViewFlipper page whose image AsynImageLoader fills in later. Horizontal
 * flings, routed through the GestureDetector, move the flipper and the page label together, and
 * the back key releases the list and the bitmap cache.
 */
package com.cn.lantavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cn.jalnenex.ConfInfo;
import com.cn.jalnenex.Info;
import com.cn.jalnenex.productJiPicInfo;
import com.cn.beldelix.AsynImageLoader;
import com.cn.beldelix.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * ClassName:详细阅读界面
 */
public class BookReadActivity extends Activity implements GestureDetector.OnGestureListener {

	private int productId; // 作品ID
	private int jiId; // 第几集ID
	private int selectItem = -1; // 计费类型,-1表示不发送连接
	private String orderId = "";
	/**
	 * Volatile because the worker thread started in onCreate writes it while the UI thread polls
	 * it; the initial empty string is what the poll loop reads as no reply yet.
	 */
	private volatile String PicInfo = "";
	private JSONArray PicInfoJSON;// 每集作品的icture信息的JSON

	/**
	 * Stays null until a reply arrives and is parsed; onFling and onKeyDown test for null before
	 * using it.
	 */
	private List<productJiPicInfo> productJiPicInfoList = null; // 具体集的picture信息实体类

	private View convertView = null; // item布局
	private ViewFlipper flipper; // 切屏
	/**
	 * 1-based index of the shown page, kept in step with the flipper by onFling and clamped to
	 * 1..list size.
	 */
	private int currentPage = 1; // 当前页 ,默认是第一页
	private GestureDetector detector;
	private TextView texview_page;
	AsynImageLoader asynImageLoader = null;
	private LayoutInflater mInflater = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_book_read);
		Intent intent = getIntent();
		// The intent must carry extras; a missing int key reads as 0.
		productId = intent.getExtras().getInt("productId");
		jiId = intent.getExtras().getInt("jiId");
		selectItem = intent.getExtras().getInt("selectItem");
		orderId = intent.getExtras().getString("orderId");
		// The connectIntent request runs on its own thread and its reply is discarded; the handler
		// message below is sent at once, without waiting for it.
		if (selectItem != -1) {
			new Thread(new Runnable() { 
				@Override
				public void run() {
					String productUrl = "http://203.0.113.10:8040/awardtop/ClientInterfaceServlet?type=connectIntent"
							+ "&APPID="
							+ Info.APPID
							+ "&ChannelID="
							+ Info.ChannelID
							+ "&comp_id="
							+ Info.comp_id
							+ "&productId="
							+ productId
							+ "&jiId="
							+ jiId
							+ "&imsi="
							+ ConfInfo.getImsi()
							+ "&imei="
							+ ConfInfo.getImei()
							+"&orderid="
							+ orderId;
					Utils utils = new Utils();
					utils.getJsonInfoStr(productUrl);
				}
			}).start();// 在后台线程发送连接,不阻塞界面

			// Notifies JiDetailActivity through its static handler, using selectItem as the
			// message code.
			Message Msg = JiDetailActivity.mhandler.obtainMessage();
			Msg.what = selectItem;
			JiDetailActivity.mhandler.sendMessage(Msg);
		}
		flipper = (ViewFlipper) findViewById(R.id.book_read_content);
		texview_page = (TextView) findViewById(R.id.book_read_tip);
		detector = new GestureDetector(this);
		asynImageLoader = new AsynImageLoader();
		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// One Utils instance serves both the worker thread's fetch and the Str_Json parse below.
		Utils utils = new Utils();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String productUrl = "http://203.0.113.10:8040/awardtop/ClientInterfaceServlet?type=setpic"
						+ "&comp_id="
						+ Info.comp_id
						+ "&productId="
						+ productId
						+ "&jiId="
						+ jiId
						+ "&imsi="
						+ ConfInfo.getImsi()
						+ "&imei="
						+ ConfInfo.getImei();
				PicInfo = utils.getJsonInfoStr(productUrl);// 获取每集作品的图片信息 (JSON)
			}
		}).start();
		// Polls at most 10 times with 500 ms sleeps, so onCreate waits about 5 s at most on the UI
		// thread; if the reply is still empty after that, the failure toast below is shown.
		int num = 1; // 获取每集作品的图片信息，连续10次获取不成功就放弃
		while (PicInfo.equals("")) { // 加载屏幕的同时,获取每集作品的图片信息
			if (num <= 10) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("num1:" + num);
				num++;
			} else {
				break;
			}
		}

		// A literal "null" reply is handled the same as no reply.
		if ("".equals(PicInfo) || "null".equals(PicInfo) || PicInfo == null) {// 没取到数据
			Toast.makeText(BookReadActivity.this, "网络不给力,无法加载作品阅读图片~~",
					Toast.LENGTH_SHORT).show();
		} else { // 取到数据的情况下开始解析JSON

			System.out.println("PicInfo:" + PicInfo);

			productJiPicInfoList = new ArrayList<productJiPicInfo>();
			PicInfoJSON = utils.Str_Json(PicInfo);
			if (PicInfoJSON != null) { // 如果解析出来JSON不为空
				for (int i = 0; i < PicInfoJSON.length(); i++) {
					productJiPicInfo productJiPicInfoBean = new productJiPicInfo();
					JSONObject temp;
					try {
						// If an element lacks picUrl or picNum, the exception is logged and the
						// bean is still added with whatever was set before the failure.
						temp = (JSONObject) PicInfoJSON.get(i);
						productJiPicInfoBean
								.setPicUrl(temp.getString("picUrl"));
						productJiPicInfoBean.setPicNum(temp.getInt("picNum"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					productJiPicInfoList.add(productJiPicInfoBean);
				}

				// Reorders so that index i holds the page whose picNum is i+1, which the page
				// counter relies on.
				productJiPicInfoList = PaXuList(productJiPicInfoList);
				// 设置用到的Flipper
				for (int i = 0; i < productJiPicInfoList.size(); i++) {
					// Inserted at index i so flipper child order matches list order; convertView
					// is reset after each add so addTextView inflates a fresh layout for every
					// page instead of reusing the same view.
					flipper.addView(addTextView(i), i);
					convertView = null; // 初始化空convertView
				}

				// Matches the initial currentPage of 1.
				texview_page.setText("当前第 1/" + productJiPicInfoList.size()
						+ "页");

			} else {
				Toast.makeText(BookReadActivity.this, "作品图片解析出错!",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.book_read, menu);
		return true;
	}

	/**
	 * 给Flipper添加一个子View
	 * 
	 * @param position
	 *            添加的位置
	 */
	private View addTextView(int position) {
		// Only inflates when convertView is null, which onCreate ensures before every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
		}
		ImageView imgView = (ImageView) convertView.findViewById(R.id.img);
		// The image is fetched asynchronously, keyed with the id set by BookShelfActivity, so the
		// page can appear before its picture.
		asynImageLoader.showImageAsyn(imgView, productJiPicInfoList.get(
				position).getPicUrl(), BookShelfActivity.bigpicid); // 设置图片
		return convertView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// All touches go to the detector, which calls back into onFling and the other listener
		// methods of this class.
		return detector.onTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (productJiPicInfoList == null) { // 图片信息未加载
			return false;
		}
		// Only a horizontal drag of more than 120 pixels counts: right-to-left goes forward,
		// left-to-right goes back, and anything shorter returns false. Example: with 3 pages and
		// page 3 shown, a forward fling raises currentPage to 4, which is clamped back to 3 with a
		// toast and no flip.
		if ((e1.getX() - e2.getX()) > 120) {
			currentPage++;
			if (currentPage > productJiPicInfoList.size()) {
				currentPage = productJiPicInfoList.size();
				Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
				return false;
			}
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			flipper.showNext();
			texview_page.setText("当前第 " + currentPage + "/"
					+ productJiPicInfoList.size() + "页");
			return true;
		} else if ((e1.getX() - e2.getX()) < -120) {
			currentPage--;
			// Going back from page 1 makes currentPage 0, which is reset to 1 without moving the
			// flipper.
			if (currentPage <= 0) {
				currentPage = 1;
				Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
				return false;
			}
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			flipper.showPrevious();
			texview_page.setText("当前第 " + currentPage + "/"
					+ productJiPicInfoList.size() + "页");
			return true;

		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Sorts in place by cycle placement: scanning from the end, each entry is swapped into slot
	 * picNum-1 until the entry at i already matches its own slot. The i++ cancels the loop's i--
	 * so the newly swapped entry at i is examined again. Example: picNums [2,3,1]: at i=2, 1 swaps
	 * with slot 0 giving [1,3,2], then 2 swaps with slot 1 giving [1,2,3], then i moves down with
	 * no more swaps. A picNum outside 1..size stops the scan and leaves lower indexes as they are.
	 * Duplicate picNums never swap, since the target slot already holds the same number.
	 */
	public List<productJiPicInfo> PaXuList(
			List<productJiPicInfo> productJiPicInfoList) {
		for (int i = productJiPicInfoList.size() - 1; i >= 0; i--) {
			if (productJiPicInfoList.get(i).getPicNum() > productJiPicInfoList
					.size() || productJiPicInfoList.get(i).getPicNum() < 1) { // 这个集有跳页现象
				System.out.println("重新排序出错！");
				break;
			} else {
				if (productJiPicInfoList.get(
						productJiPicInfoList.get(i).getPicNum() - 1).getPicNum() != productJiPicInfoList
						.get(i).getPicNum()) { // picNum-1处还不是这一页
					productJiPicInfo productJiPicInfobean = productJiPicInfoList
							.get(i);
					productJiPicInfoList.set(i, productJiPicInfoList
							.get(productJiPicInfobean.getPicNum() - 1));// 与picNum-1处的交换
					productJiPicInfoList.set(
							productJiPicInfobean.getPicNum() - 1,
							productJiPicInfobean);
					i++;
				}

			}

		}
		return productJiPicInfoList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 结束退出键
		// Only the first back event, not auto-repeats, drops the page list and calls
		// relsaseBitmapCache before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (productJiPicInfoList != null) {
				productJiPicInfoList.clear();
			}
			asynImageLoader.relsaseBitmapCache();
		}

		return super.onKeyDown(keyCode, event);
	}

}
