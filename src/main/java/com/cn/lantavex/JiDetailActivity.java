/*
 * Shows one work's details and its episode list, and charges for paid episodes through MiguSdk.
 * onCreate copies the work's fields from the launching Intent and fetches the episode list on a
 * worker thread while the UI thread polls JiInfo. It then builds a SimpleAdapter whose row maps
 * hold jiStr, jiflag, jiId and a status image. A tap either opens BookReadActivity at once or, for
 * jiflag 1, builds an order id, picks a billing code and calls MiguSdk.pay, whose payCallback
 * opens the reader on success. The fields map, selectItem, orderId and Orderflag carry the tapped
 * row into the callback and mhandler.
 */
package com.cn.lantavex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jalnenex.ConfInfo;
import com.cn.jalnenex.Info;
import com.cn.jalnenex.productInfo;
import com.cn.beldelix.AsynImageLoader;
import com.cn.beldelix.Utils;
import com.migu.sdk.api.MiguSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品集数列表显示,以及收费集数的计费
 * 计费通过 MiguSdk.pay 完成,结果在 payCallback 中处理
 */
public class JiDetailActivity extends Activity {

	/**
	 * Public and static, so code outside this activity can post to it. What 10000 opens the reader
	 * for the last tapped row. Any other what value is used as a row position whose image becomes
	 * the bought one and whose jiflag becomes 0.
	 */
	public static Handler mhandler = null;
	private Button btn_leftTop;// 返回按钮
	private Button btn_rightTop;
	
	productInfo productinfobean = new productInfo();//作品基本信息Bean
	private TextView texview_autor;
	private TextView texview_readNum;
	private TextView texview_status;
	private TextView texview_title;
	private TextView texview_introduction;
	private ListView list;// 集数列表
	private ImageView imageView_productpic;
	private JSONArray JiInfoJSON;// 集数信息解析
	/**
	 * Volatile because the worker thread writes the reply and the UI thread polls it in onCreate.
	 * It stays empty until the reply is stored.
	 */
	private volatile String JiInfo = "";
	AsynImageLoader asynImageLoader;
	private ListView JiList;
	/**
	 * Row map of the last tapped episode. The handler and payCallback read its jiId, so they rely
	 * on a row having been tapped first.
	 */
	HashMap<String, Object> map; 
	SimpleAdapter listAdapter;
	/**
	 * Row position of a paid tap. It is reset to -1 on every accepted tap, so bought or free rows
	 * pass -1 to the reader.
	 */
	int selectItem = -1;
	public String orderId = "";
	/**
	 * Tap gate: 1 accepts a tap and 0 means a purchase is pending. payCallback and the free-row
	 * branch set it back to 1.
	 */
	int Orderflag =1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.ji_detail);
	
		Intent intent = this.getIntent();
		// Bundle.getInt gives 0 when productId or readNum is absent.
		productinfobean.setProductId(intent.getExtras().getInt("productId"));
		productinfobean.setTitle(intent.getStringExtra("title"));
		productinfobean.setAuthor(intent.getStringExtra("author"));
		productinfobean.setReadNum(intent.getExtras().getInt("readNum"));
		productinfobean.setStatus(intent.getStringExtra("status"));
		productinfobean.setIntroduction(intent.getStringExtra("introduction"));
		productinfobean.setProductPic(intent.getStringExtra("productPic"));
		mhandler  = new Handler() {                     
            @Override  
			   public void handleMessage(Message msg) {  
                if(msg.what ==10000){   
                	Intent intent2 = new Intent(JiDetailActivity.this, BookReadActivity.class);
    				intent2.putExtra("productId", productinfobean.getProductId());
    				intent2.putExtra("jiId", (Integer)map.get("jiId"));
    				intent2.putExtra("selectItem",selectItem);
    				intent2.putExtra("orderId",orderId);
    				startActivity(intent2);
                }  
               else{
            		// msg.what is taken as an adapter position. A value outside the list makes
            		// getItem throw.
            		UpdateList(msg.what,R.drawable.havebuybtn,0);
                }
              }    
		  };
		SetTextView(); 
		list = (ListView) findViewById(R.id.listJi);//集数 

			// The same Utils instance is used by the worker thread for the request and below for
			// Str_Json.
			Utils mUtils  =new Utils();
        new Thread(new Runnable() {
			@Override
			public void run() {
                // The request carries comp_id, the product id, and the IMSI and IMEI that
                // MainActivity stored in ConfInfo.
                String JiUrl ="http://203.0.113.58:8040/awardtop/ClientInterfaceServlet?type=readset&comp_id="+Info.comp_id+"&productId="
                				+productinfobean.getProductId()+"&imsi="
                				+ConfInfo.imsi+"&imei="+ConfInfo.imei;
				JiInfo = mUtils.getJsonInfoStr(JiUrl);	
			}
        }).start();
       // Polls at most 10 times, 500 ms apart, so onCreate waits up to about 5 seconds. The worker
       // thread keeps running after the wait gives up.
       int num=1;
        while(JiInfo.equals("") &&num<=10){
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		System.out.println("num:"+num);
		num++;
        } 

   // Both no reply and the literal text "null" end with a toast and no list.
   if( "".equals(JiInfo) ||  "null".equals(JiInfo) || JiInfo == null){
			Toast.makeText(this, "网络不给力,无法加载作品集数~~", Toast.LENGTH_SHORT).show();
		}
		else{
		ArrayList<HashMap<String, Object>> Items = new ArrayList<HashMap<String, Object>>(); 
		// If Str_Json yields null, the parse-error toast at the end is shown instead.
		JiInfoJSON= mUtils.Str_Json(JiInfo);
		
		if(JiInfoJSON!=null){
	        for (int i = 0; i < JiInfoJSON.length(); i++) {
	            HashMap<String, Object> ls = new HashMap<String, Object>();
	            JSONObject temp;
				// On a JSONException the partly filled map is still added, so that row can lack
				// jiId or jiStatus.
				try {
					temp = (JSONObject) JiInfoJSON.get(i);
					
					ls.put("jiStr",  temp.getString("jiStr"));	
					ls.put("jiflag",  temp.getInt("jiStatus"));		
					ls.put("jiId", temp.getInt("jiId"));
					// 根据集数状态设置对应图片
					if(temp.getInt("jiStatus") ==0){
						ls.put("jiStatus", R.drawable.havebuybtn);
					}
					else if(temp.getInt("jiStatus") ==2){//免费标识符号
						ls.put("jiStatus", R.drawable.freebtn);
					}
					else{
						ls.put("jiStatus", R.drawable.buyttn);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}  
				           	
	            Items.add(ls);
	        }  //for语句结束
	    
		// Only jiStr and jiStatus are bound to row views. jiflag and jiId stay in the map for the
		// click handler.
		listAdapter=new SimpleAdapter(this,Items, R.layout.jilist, new String[] { "jiStr", "jiStatus"},  
                new int[] {R.id.textview1,R.id.image });  
		
        list.setAdapter(listAdapter); 
        //点击集数列表操作
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {	
				// 初始化选择项为-1
				try{
					// When Orderflag is 0, a tap sleeps 1.5 seconds on the UI thread and then
					// reopens the gate without acting.
					if(Orderflag ==1){
						Orderflag=0;
			    	selectItem = -1;
				map=(HashMap<String, Object>) listAdapter.getItem(position);
				// 1 未购买,需要计费
				if((Integer)map.get("jiflag") ==1){
					System.out.println("弱联网--收费");
					selectItem =position;
					// The id is the yyMMddHHmmss time followed by productId and jiId. For example,
					// product 12 and episode 3 append "123".
					orderId = getCurrTime(productinfobean.getProductId(),(Integer)map.get("jiId"));
					System.out.println("orderId:"+orderId);			
							// getContentCode takes the 1-based episode number, so position 0 is
							// episode 1. The result arrives in payCallback.
							MiguSdk.pay(JiDetailActivity.this,getContentCode(position+1), "assets/billing.xml", "",orderId, payCallback); 
			}
				// 已购买或免费
				else{
					// The gate reopens at once because no purchase is started.
					Orderflag=1;
				Intent intent = new Intent(JiDetailActivity.this, BookReadActivity.class);
				intent.putExtra("productId", productinfobean.getProductId());
				intent.putExtra("jiId", (Integer)map.get("jiId"));
				// selectItem is still -1 from the reset above. orderId holds whatever the last
				// paid tap left.
				intent.putExtra("selectItem",selectItem);
				intent.putExtra("orderId",orderId);
				startActivity(intent);
			}
			}
				else{
					System.out.println("多次点击");
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Orderflag=1;
				}
				
			}
			catch(Exception e){
				System.out.println("点击出错");
			}
			}
		});
                
		//设置title 
		initHeadView();
	        }
		
		else {
			
			Toast.makeText(this, "作品集数解析出错!", Toast.LENGTH_SHORT).show();		
		}
	}
		
	}
	/**
	 * 根据当前时间、作品ID和集数ID生成订单号
	 */
    public String getCurrTime(int productId,int jiId) { 
        // Second resolution. The two ids are appended with no separator.
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");      
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间    
        String str = formatter.format(curDate);
        str = str+productId+jiId;
        return str;  
    }  
    
    /**
     * 根据集数返回计费代码
     */
	    public  String getContentCode(int jinum)
	    {
	    	// Each range is tested in turn with no else. The ranges do not overlap, so at most one
	    	// matches; jinum 4, for example, matches only 3 to 5. Numbers outside 1 to 111 keep
	    	// this initial value.
	    	String productcode ="";
	    
	    	if(jinum >=1 && jinum <=2)
	    	{
			productcode = "800000000182";// 第1章~第2章
	    	}
			
			if(jinum >=3 && jinum <=5)
	    	{
			productcode = "800000000183";// 第3章~第5章
	    	}
			
			if(jinum >=6 && jinum <=7)
	    	{
			productcode = "800000000184";// 第6章~第7章               
	    	}
			
			if(jinum >=8 && jinum <=10)
	    	{
			productcode = "800000000185";// 第8章~第10章
	    	}
			
			if(jinum >=11 && jinum <=13)
	    	{
			productcode = "800000000185";// 第11章~第13章              
	    	}
			
			if(jinum >=14 && jinum <=15)
	    	{
			productcode = "800000000186";// 第14章~第15章
	    	}
			
			if(jinum >=16 && jinum <=20)
	    	{
			productcode = "800000000187";// 第16章~第20章               
	    	}
			
			if(jinum >=21 && jinum <=35)
	    	{
			productcode = "800000000186";// 第21章~第35章
	    	}
			
			if(jinum >=36 && jinum <=55)
	    	{
			productcode = "800000000187";// 第36章~第55章              
	    	}
			
			if(jinum >=56 && jinum <=75)
	    	{
			productcode = "800000000188";// 第56章~第75章
	    	}
			
			if(jinum >=76 && jinum <=95)
	    	{
			productcode = "800000000189";// 第76章~第95章               
	    	}
			
			if(jinum >=96 && jinum <=111)
	    	{
			productcode = "800000000190";// 第96章~第111章
	    	}	
			return productcode;
	    }
	 @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	   getMenuInflater().inflate(R.menu.ji_detail, menu);
	   return true;
	  }
	 /**
	     * 计费的回调接口实现类
	     */
	   MiguSdk.IPayCallback payCallback = new MiguSdk.IPayCallback() 
	   {
	        // Reopens the tap gate for every result code before the switch.
	        public void onResult(int code, String[] dataCodes,Object handler)
	        {    Orderflag=1;
	        	String desc = "";
	        	
	        	switch (code)
	        	{
	        	// Uses the map and selectItem left by the tap that started this purchase.
	        	case 1:// 订购成功
	        		desc = "订购：[" + dataCodes[0] + "] 成功！";
	        		   Intent intent2 = new Intent(JiDetailActivity.this, BookReadActivity.class);
	   				intent2.putExtra("productId", productinfobean.getProductId());
	   				intent2.putExtra("jiId", (Integer)map.get("jiId"));
	   				intent2.putExtra("selectItem",selectItem);
	   				intent2.putExtra("orderId",orderId);
	   				startActivity(intent2);
	        		break;
	        	case 3://取消
	        		desc = "订购：[" + dataCodes[0] + "] 取消！";
	        		System.out.println(desc);
	        		break;
	        		
	        	case 2:// 订购失败
	        		// Prints the handler object rather than a data code.
	        		desc = "订购失败！" + handler;
	        		System.out.println(desc);
	        		break;
	        	// Like case 3, this reads dataCodes[0] and only prints.
	        	default://取消
	        		desc = "订购：[" + dataCodes[0] + "] 取消！";
	        		System.out.println(desc);
	        		break;
	        	
	        	}
	        }
	    };
	    
	/**
	 * Needs setContentView to have run and the bean to be filled from the Intent first. It also
	 * creates asynImageLoader, which onKeyDown later uses.
	 */
	public void SetTextView() {
		texview_title = (TextView) findViewById(R.id.title);
		texview_title.setText(productinfobean.getTitle());
		texview_autor = (TextView) findViewById(R.id.autor);
		texview_autor.setText("作者： " + productinfobean.getAuthor());
		texview_readNum = (TextView) findViewById(R.id.readNum);
		texview_readNum.setText("阅读数：" + productinfobean.getReadNum());
		texview_status = (TextView) findViewById(R.id.status);
		texview_status.setText("状态 ：" + productinfobean.getStatus());
		texview_introduction = (TextView) findViewById(R.id.introduction);
		texview_introduction
				.setText("      " + productinfobean.getIntroduction());
		imageView_productpic = (ImageView) findViewById(R.id.productPic);
		asynImageLoader = new AsynImageLoader();
		// The cover loads asynchronously, with BookShelfActivity.simallpicid passed as the third
		// argument.
		asynImageLoader.showImageAsyn(imageView_productpic,
				productinfobean.getProductPic(), BookShelfActivity.simallpicid);
	}

	// 初始化头部标题栏
	private void initHeadView() {
		btn_leftTop = (Button) findViewById(R.id.btn_leftTop);
		btn_leftTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 根据选择项 ,改变图片
	public void UpdateList(int selectedItem,int intnum,int jiflag) {
		// This local map shadows the field. It is the adapter's own row map, so
		// notifyDataSetChanged redraws the row with the new image. jiflag 0 makes later taps on
		// that row open directly.
		HashMap<String, Object> map = (HashMap<String, Object>) listAdapter.getItem(selectedItem);
		map.put("jiStatus", intnum);
		map.put("jiflag", jiflag);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 按下返回键时清空集数信息并释放图片缓存
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Acts only on the first back press, not on key repeats. It clears JiInfo and releases the
		// image cache, then default handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (JiInfo != null) {
				JiInfo = null;
			}
			asynImageLoader.relsaseBitmapCache();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
