/*
 * Shows the catalogue of works as a grid built from a JSON array string passed in the intent extra
 * "ProductInfo", and opens JiDetailActivity with the chosen work's fields. onCreate sets the
 * static image cache ids, initializes the payment SDK and parses the JSON. It then wires the grid
 * adapter, the side menu list and the header button. The adapter and the click handler both read
 * the shared ProductInfoJSON, which stays null on missing or bad data. The back key and the header
 * button lead to one confirmation dialog that shuts down the SDK and finishes the activity.
 */
package com.cn.lantavex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.beldelix.AsynImageLoader;
import com.cn.beldelix.Utils;
import com.cn.view.MenuListAdapter;
import com.migu.sdk.api.MiguSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfActivity extends Activity{
    // 图片缓存id
    public static int simallpicid = 0;// default mini pic
    /**
     * Both ids stay 0 until onCreate sets them; BookReadActivity also reads bigpicid when loading
     * page images, so it only has its value after this screen has been created.
     */
    public static int bigpicid = 0;// default big pic
	private GridView bookShelf ;
	private ListView mListView;
	private MenuListAdapter menuListAdapter;
	private Button btn_leftTop,btn_rightTop;
	private Context myContext;
	AsynImageLoader asynImageLoader = new AsynImageLoader();
	
	/**
	 * Counts getView calls for position 0 made while the grid has no children; the first two such
	 * calls skip the image load.
	 */
	int positionfirst = 0;
	private HorizontalScrollView scrollView;
	
	private String ProductInfo; // 作品 JSON信息
	/**
	 * Stays null when the intent carried no data or parsing failed; the adapter then reports zero
	 * items and clicks do nothing.
	 */
	private JSONArray ProductInfoJSON = null; // JSON

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
	    setContentView(R.layout.book_shelf);
	    // Set before the adapter or the reader screen passes them to AsynImageLoader as cache ids.
	    simallpicid=10000;
	    bigpicid=10001;
	    
	    // The SDK is initialized here and shut down in the exit dialog's confirm handler.
	    MiguSdk.initializeApp(this);
	    this.myContext = this;
	    
	    
		scrollView=(HorizontalScrollView)findViewById(R.id.home_scroll);
		
		Utils utils = new Utils();
		Intent intent = getIntent();
		ProductInfo = intent.getStringExtra("ProductInfo");
		// A literal "null" extra is treated as missing; in that case both this toast and the
		// parse-error toast below are shown, since ProductInfoJSON also stays null.
		if(!"".equals(ProductInfo) && !"null".equals(ProductInfo) && ProductInfo != null){ // 取到数据
			ProductInfoJSON = utils.Str_Json(ProductInfo);
		}else{   // 没取到
			Toast.makeText(BookShelfActivity.this, "网络不给力,无法加载作品~~", Toast.LENGTH_LONG).show();
		}
		if(ProductInfoJSON == null){
			Toast.makeText(BookShelfActivity.this, "作品解析出错!无法显示作品", Toast.LENGTH_SHORT).show();
		}
		
		bookShelf = (GridView)findViewById(R.id.bookShelf);
		ShlefAdapter shlefAdapter = new ShlefAdapter();
		bookShelf.setAdapter(shlefAdapter);
		
		//设置点击事件
		bookShelf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				   // Clicks before the JSON is available are ignored; positions beyond the array
				   // length only show a toast.
				   if (ProductInfoJSON!=null) {
					if (position >= ProductInfoJSON.length()) {
							Toast.makeText(getApplicationContext(), "已超过作品数",
									Toast.LENGTH_SHORT).show();
					}else{
						  Intent intent = new Intent(BookShelfActivity.this,JiDetailActivity.class);
						  JSONObject temp = null;
						  try {
							// Every field is copied as an extra for JiDetailActivity; if one is
							// missing, the extras copied before it are kept and the screen still
							// opens.
							temp = (JSONObject) ProductInfoJSON.get(position);
							intent.putExtra("productId", temp.getInt("productId"));
							intent.putExtra("title", temp.getString("title"));
							intent.putExtra("author", temp.getString("author"));
							intent.putExtra("introduction", temp.getString("introduction"));
							intent.putExtra("productPic", temp.getString("productPic"));
							intent.putExtra("readNum", temp.getInt("readNum"));
							intent.putExtra("status", temp.getString("status"));

						} catch (JSONException e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}
				}
			}
		});
		
		//下面是left,right部分逻辑
		initView();
		initHeadView();
	}
	
	/*获取屏幕按键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every back press, including repeats, and asks for confirmation; the dialog
		// can't be cancelled, so only its two buttons close it.
		if(keyCode==KeyEvent.KEYCODE_BACK){ 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("你确定退出吗？")
	                .setCancelable(false)
	                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int id) {
	                        //注销支付SDK
	                        MiguSdk.exitApp();
	                        finish();//完全退出
	                    }
	                })
	                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                    }
	                });
	        AlertDialog alert = builder.create();
	        alert.show();
	        
		return true; 
		}
		      
		return super.onKeyDown(keyCode, event); 
		
	}
	
	class ShlefAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// A null array gives an empty grid, so getView is never asked for an item while
			// ProductInfoJSON is null.
			if (ProductInfoJSON == null) {
				return 0;
			}else{
			    return ProductInfoJSON.length();
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new layout is inflated on every call; the recycled convertView is not used.
			View bookShelfView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.book_shelfitem, null);
			ImageView productPic = (ImageView) bookShelfView.findViewById(R.id.imageView1);

			//避免增加数量
			if (parent.getChildCount() == position) {
				// Example: the first two calls for position 0 that reach here only raise
				// positionfirst from 0 to 2; the third and later ones load the picture.
				if (position==0&&positionfirst>=2) {
					
					String productpic = "";
					try {
						JSONObject temp = (JSONObject) ProductInfoJSON.get(position);
						productpic = temp.getString("productPic");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// An empty productPic, including one left empty by a JSON error, skips the
					// load.
					if (!productpic.equals("")) {
						asynImageLoader.showImageAsyn(productPic, productpic, simallpicid);// 设置mini图片  
					}
				}else if(position==0){
					positionfirst++;
				}else{
					
					String productpic = "";
					try {
						JSONObject temp = (JSONObject) ProductInfoJSON.get(position);
						productpic = temp.getString("productPic");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!productpic.equals("")) {
						asynImageLoader.showImageAsyn(productPic, productpic, simallpicid);// 设置mini图片  
					}
				}
			}
			
			return bookShelfView;
		}
	}	
	
	//下面是right部分逻辑
	
	
    /*
     * 初始化item数据
     */
    private void initView()
    {
        // MenuListAdapter supplies the rows; the click handler below only acts on rows 0 and 1.
        mListView = (ListView)this.findViewById(R.id.list);
        menuListAdapter = new MenuListAdapter(myContext);
        mListView.setAdapter(menuListAdapter);
        menuListAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 shows the introduction text and position 1 the version text, both
                // through MyDialogBuilder; other rows do nothing.
                switch (position)
                {
                    case 0: // 软件介绍
                    {
                        AlertDialog builder = null;
                        try
                        {
                            builder = MyDialogBuilder.create(myContext, R.string.app_name, R.string.introduction_info);
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        builder.show();
                        break;
                    }
                    case 1: // 版本信息
                    {
                        AlertDialog builder = null;
                        try
                        {
                            builder = MyDialogBuilder.create(myContext, R.string.app_name, R.string.version_info);
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        builder.show();
                        break;
                    }
                }
            }
        });

    }
    
    /*
     * 初始化header数据
     */
    private void initHeadView()
    {
        btn_leftTop = (Button)findViewById(R.id.btn_leftTop);
        btn_leftTop.setOnClickListener(new android.view.View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Reuses the back key path so the header button shows the same exit confirmation;
				// that path never reads the event argument, so null is passed.
				BookShelfActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
        });
    }
	
    public static class MyDialogBuilder
    {
        public static AlertDialog create(Context context, int title, int info)
                throws PackageManager.NameNotFoundException
        {
            // The info string resource is parsed as HTML and shown in a black, padded TextView
            // inside a ScrollView, so long text scrolls within the dialog.
            String showtitle = context.getString(title);
            Spanned text = Html.fromHtml(context.getString(info, TextView.BufferType.SPANNABLE));

            ScrollView mainView = new ScrollView(context);
            TextView message = new TextView(context);

            mainView.addView(message);
            message.setTextColor(Color.BLACK);
            message.setPadding(5, 5, 5, 5);
            message.setText(text);

            // The OK button has no listener, so it only dismisses; this dialog is cancelable,
            // unlike the exit dialog.
            return new AlertDialog.Builder(context)
                    .setTitle(showtitle)
                    .setCancelable(true)
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton(context.getString(android.R.string.ok), null)
                    .setView(mainView).create();
        }
    }
    
    
    
}
