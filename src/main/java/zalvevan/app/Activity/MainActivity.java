/*
 * Runs the home-service ordering screen: a Baidu map tracks the device and marks nearby helpers,
 * and the user picks a service category, time, address and remark before placing an order.
 * Category and price data load from the server into Xiangmu_Show. Each selection screen reports
 * back through onActivityResult, which fills the shared order fields (order_address, lat, lng,
 * date, time, description, address_id, OrderNum). The confirm button first asks the server whether
 * this is the user's first order, then builds an Order and sends it with sendHttpOrder or
 * sendHttpOrder2. A left-side dialog, a connectivity receiver and a double-back-press exit round
 * out the screen.
 */
package zalvevan.app.Activity;

import DB.HttpJsonUrl;
import DB.PhonePreferenceUtil;

import Model.Cates;
import Model.Order;

import Util.Utility;

import zalvevan.app.title.title_view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import zalvevan.app.R;
import zalvevan.app.adapter.Leftmenu_listview_Adapter;

/**
 * As CloudListener, this activity receives the results of the nearby cloud search started in
 * aiyiLocation_show.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener,CloudListener{
	private BaiduMap mBaiduMap;
	private Dialog dialog_left;
	private ImageView leftmenu_head_photo;
	private TextView leftmenu_head_name;
	private Button main_confirm_bt,servicetime_chooce,main_mAddress_Button;
	private EditText main_shurumenpaihao_et;
	private TextView mian_xiangmu_tv;

	/**
	 * Request codes for the photo flow. They share one integer space with the literal codes 1, 5,
	 * 6 and 7 that onActivityResult also handles, so a new code must avoid all of them.
	 */
	public static final int TAKE_PHOTO=2;
	public static final int CUT_PHOTO=3;
	public static final int CHOOSE_PHOTO=4;

	/**
	 * Set when a capture starts and read back when TAKE_PHOTO returns, because the camera writes
	 * to this file rather than returning the image in the result intent.
	 */
	private Uri imageUri;

	private MapView mMapView;

	private LocationClient mLocClient;

	private NetWrokChangeReceiver changeReceiver;

	/**
	 * Makes the zoom, mode setup and nearby search in onReceiveLocation run only on the first fix,
	 * not on every periodic update.
	 */
	private boolean isFirstLocate = true;


	private ProgressDialog progressDialog;
	/**
	 * Holds the last order built in judgeOneOrder_Address, just before it is sent.
	 */
	public Order orders;
/**
 * Sets up the screen in a fixed order: the map SDK, layout, network receiver, title bar and
 * category loading, then the map and buttons, and last the confirm button listener.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	// The Baidu SDK must be initialized before setContentView inflates the layout that holds the
	// MapView.
	SDKInitializer.initialize(getApplicationContext());
	setContentView(R.layout.activity_main);
	registerReceiver();

	Title_Show();
	mian_xiangmu_tv=(TextView)findViewById(R.id.mian_xiangmu_tv);
	// The category request runs as soon as the screen opens, so that price1 and cate_id hold real
	// values before an order can be placed.
	new Thread(this.loadCatesRunnable).start();



	//地图
	main_shurumenpaihao_et=(EditText)findViewById(R.id.main_addressDetails_et);
	main_shurumenpaihao_et.clearFocus();
	main_mAddress_Button=(Button)findViewById(R.id.main_mAddress_Button);
	main_mAddress_Button.setOnClickListener(this);
	mapOpen();


	servicetime_chooce=(Button)findViewById(R.id.main_servicetime_chooce_bt);
	servicetime_chooce.setOnClickListener(this);
	Button order_remark=(Button)findViewById(R.id.main_order_remark_bt);
	order_remark.setOnClickListener(this);
	getOrderPost();
}

/**
 * Handles the buttons that open selection screens (each with its own request code) and the map
 * mode toggle.
 */
public void onClick(View v) {

	switch (v.getId()) {
		/**
		 * 服务时间选择
		 */
		case R.id.main_servicetime_chooce_bt:
			Intent intent=new Intent(MainActivity.this, ServiceTimeActivity.class);
			startActivityForResult(intent, 1);
			break;
		/***
		 * 服务地址选择
		 */
		case R.id.main_mAddress_Button://服务地址
			// Clears any saved address id, so an address picked on the search screen is sent as a
			// full address with coordinates rather than as a saved address.
			address_id="";
			Intent ServiceAddrss=new Intent(MainActivity.this, ServiceAddrssActivity.class);
			ServiceAddrss.putExtra("cityname", mCityName);
			ServiceAddrss.putExtra("main_Needfind", main_mAddress_Button.getText().toString());
			startActivityForResult(ServiceAddrss, 5);
			break;
		case R.id.button2:
			Intent addAddress=new Intent(MainActivity.this,AddMyAdrress_Activity.class);
			startActivityForResult(addAddress, 7);
			break;
			/**
			 * 模式切换,当前模式
			 */
		case R.id.model_bt:
			// Switches between COMPASS and FOLLOWING. Any other mode is left as it is, but the
			// field starts as FOLLOWING, so the toggle always has a mode to switch from.
			switch (mCurrentMode) {
				case COMPASS:
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
					break;
				case FOLLOWING:
					mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
					mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
					break;
				default:
					break;
			}
			break;
		/**
		 * 特殊备注
		 */
		case R.id.main_order_remark_bt:
			Intent order_remark=new Intent(MainActivity.this, Description_Activity.class);

			startActivityForResult(order_remark, 6);
			break;
		default:
			break;
	}



}

/**
 * 注册广播侦听网络连接
 */
private void registerReceiver() {

	// Connectivity broadcasts are sticky, so the receiver also runs once when it is registered,
	// and a screen opened offline shows the no-network dialog at once.
	IntentFilter intentFilter=new IntentFilter();
	intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	changeReceiver=new NetWrokChangeReceiver();
	registerReceiver(changeReceiver, intentFilter);
}


/**
 *
 * 小圆点UI显示
 *
 */
private void datetimeChooseOk() {
	// Runs after a valid service time comes back: it locks the address, saved-address and time
	// buttons and reveals the category text, confirm button and order bar. The address must
	// therefore be chosen before the time.
	ImageView mAddress_img=(ImageView)findViewById(R.id.main_mAddress_chooce_img);
	ImageView mServicee_img=(ImageView)findViewById(R.id.main_servicetime_chooce_img);
	mAddress_img.setBackgroundResource(R.drawable.maker2);
	mServicee_img.setBackgroundResource(R.drawable.waiter_time2);

	Button myAddress_bt=(Button)findViewById(R.id.button2);

	myAddress_bt.setEnabled(false);
	main_shurumenpaihao_et.clearFocus();

	servicetime_chooce.setEnabled(false);

	main_mAddress_Button.setEnabled(false);
	mian_xiangmu_tv.setVisibility(View.VISIBLE);
	main_confirm_bt.setVisibility(View.VISIBLE);
	RelativeLayout mian_order_bt_rl=(RelativeLayout)findViewById(R.id.mian_order_bt_rl);
	mian_order_bt_rl.setVisibility(View.VISIBLE);


}

/**
 * Text of the selected category and its hourly price, rebuilt whenever the category changes.
 */
String xiangmu_tv="";

/***
 * 服务时间、地址、备注等选择回调
 */
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	// Each request code owns one set of extras. Case 6 falls through into case 7, so a remark
	// result is also run through the saved-address handling.
	switch (requestCode) {
		case 1:
			if(resultCode==RESULT_OK){
				String OrderTime=data.getStringExtra("Ordertime");
				String OrderDate=data.getStringExtra("Orderdata");
				// OrderNum defaults to 1 when the time screen sends no count, so the price becomes
				// one times the hourly rate.
				OrderNum=data.getIntExtra("OrderNum", 1);//家政阿姨的个数
				if (OrderTime!=null&&!"".equals(OrderTime)&&OrderDate!=null&&!"".equals(OrderDate)) {
					servicetime_chooce.setText(OrderDate+" "+OrderTime);
					datetimeChooseOk();
					date=OrderDate;
					time=OrderTime;
				}else {
					Toast.makeText(MainActivity.this,"选择服务时间出现问题，请联系我们!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case TAKE_PHOTO:
			if(resultCode==RESULT_OK){
				// The camera wrote its picture to imageUri, so that URI is passed to the crop
				// step.
				crop(imageUri);

			}
			break;
		case CUT_PHOTO:
			if(resultCode==RESULT_OK&&data!=null){
				// The crop was started with return-data true, so the cropped 250x250 bitmap
				// arrives in the "data" extra.
				Bitmap bitmap=data.getParcelableExtra("data");
				leftmenu_head_photo.setImageBitmap(bitmap);
			}
			break;
		case CHOOSE_PHOTO:
			if(resultCode==RESULT_OK&&data!=null){
				Uri uri=data.getData();
				crop(uri);
			}
			break;
		case  5:
			if(resultCode==RESULT_OK){
				String chooseaddress=data.getStringExtra("ChooseAddress");
				String orderAddress =data.getStringExtra("OrderAddress");
				// When the extra is missing, the coordinate falls back to 0, so the field holds
				// "0.0" rather than staying empty.
				String lat = String.valueOf(data.getDoubleExtra("Lat", 0));
				String lng = String.valueOf(data.getDoubleExtra("Lng", 0));
				if (chooseaddress!=null&&!"".equals(chooseaddress)) {
					main_mAddress_Button.setText(chooseaddress);
				}
				if(orderAddress!=null && !"".equals(orderAddress)){
					order_address = orderAddress;
				}
				if(lat!=null && !"".equals(lat)){
					this.lat= lat;
				}
				if(lng!=null && !"".equals(lng)){
					this.lng= lng;
				}else{
					Toast.makeText(MainActivity.this,"选择服务地点出现问题，请联系我们!", Toast.LENGTH_SHORT).show();
				}


			}

			break;
		case 6:
			if(resultCode==RESULT_OK){
				String descs=data.getStringExtra("description");
				if (descs!=null) {
					description=descs;

					Toast.makeText(this, "备注提交成功", Toast.LENGTH_SHORT).show();
				}
			}
			// 继续执行下方的地址信息处理
		case 7://返回我的地址信息
			if(resultCode==RESULT_OK){
				// Expects chooseaddress as "address,door number". For example, "Some Rd 1,Room
				// 302" sets the button and order_address to "Some Rd 1" and the door-number field
				// to "Room 302". A value with no comma has no index 1.
				String addressid=data.getStringExtra("addressid");
				String chooseaddres=data.getStringExtra("chooseaddress");
				if (chooseaddres!=null) {
					String[] chooseaddress = chooseaddres.split(",");
					main_mAddress_Button.setText(chooseaddress[0]);
					order_address = chooseaddress[0];
					main_shurumenpaihao_et.setText(chooseaddress[1]);
				}

				if(addressid!=null){
					address_id=addressid;
				}
			}


			break;
		default:
			break;

	}
}

/**
 * 下单处理
 */
private void getOrderPost() {
	// Binds the confirm button. Users who are not logged in are sent to the login screen, and
	// logged-in users start the first-order check.
	main_confirm_bt=(Button)findViewById(R.id.main_confirm_bt);
	main_confirm_bt.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			isShow_phone=PhonePreferenceUtil.getBoolean(MainActivity.this, "showphone");
			if(isShow_phone){
				// The parameter begins with "&" because it is appended directly to the
				// judgeOneOrder_Address base URL.
				judgeOneOrder_Address("&user_id="+PhonePreferenceUtil.getUser_Id(MainActivity.this, "showphone"));
			}else{
				Intent Login=new Intent(MainActivity.this,LoginActivity.class);
				startActivity(Login);
			}
		}
	});
}

/**
 * Number of helpers requested. It multiplies the hourly price when the order total is computed.
 */
private int OrderNum=1;
Cates.CatesEntity ca;
/**
 * Sends an order that points at a saved address by address_id, so no address text, coordinates or
 * phone number are included. Success and failure are handled the same way as in sendHttpOrder.
 */
private  void sendHttpOrder2(final Order order, final boolean isOneOrder){
	String urlOrder = HttpJsonUrl.OrderAdd_Address;
	// Only description is URL-encoded. The other values are concatenated as they are, so they must
	// not contain "&" or "=".
	String params = "&user_id="+order.getUser_id()+
			"&date="+order.getDate()+
			"&time="+order.getTime()+
			"&price="+order.getPrice()+
			"&address_id="+order.getAddress_id()+
			"&description="+URLEncoder.encode(order.getDescription(), StandardCharsets.UTF_8)+
			"&cate="+order.getCate()+
			"&cate_id="+order.getCate_id()+
			"&price1="+order.getCate_price();
	showProgressDialog("正在下单中！\n请稍后······");
	// The client is created with 5000 as its timeout. A timeout ends in onFailure, which closes
	// the progress dialog and shows a toast.
	HttpUtils httpUtils=new HttpUtils(5000);
	httpUtils.send(HttpRequest.HttpMethod.GET, urlOrder+params, new RequestCallBack<String>() {

		public void onFailure(HttpException exception, String message) {
			closeProgressDialog();
			Toast.makeText(MainActivity.this, "定单无法提交！", Toast.LENGTH_SHORT).show();
		}

		public void onSuccess(ResponseInfo<String> responseInfo) {
			String json=responseInfo.result;
			String result_order_id=Utility.handleAddOrderResponse(json);
			String result=Utility.handleMessgeResponse(json);
			// The order counts as placed when the response has an order id or the server message
			// equals the success text. Otherwise the server message is shown and the screen is
			// reopened.
			if((result_order_id!=""&&!result_order_id.equals(null))||result.equals("订单提交成功")){
				closeProgressDialog();
				// A fresh MainActivity is started first and the order detail screen on top of it,
				// so going back from the details lands on a new, empty order screen.
				MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
				Intent myOrder=new Intent(MainActivity.this, Orde_Activity.class);
				myOrder.putExtra("order_id", result_order_id);
				myOrder.putExtra("isoneorder", isOneOrder);
				MainActivity.this.startActivity(myOrder);
				Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
			}else{
				closeProgressDialog();
				Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
				MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
			}

		}
	});


}


/**
 * 发送下单请求
 */
private  void sendHttpOrder(final Order order, final boolean isOneOrder){
	// Sends an order with a free-text address, coordinates and phone number. This path is used
	// when no saved address id is selected.
	String urlOrder = HttpJsonUrl.OrderAdd_Address;
	// The address and description are URL-encoded as UTF-8 because they can hold non-ASCII text.
	// The numeric and id fields are appended raw.
	String params = "&user_id="+ order.getUser_id()+
			"&address="+ URLEncoder.encode(order.getAddress(), StandardCharsets.UTF_8)+
			"&lng="+ order.getLng()+
			"&lat="+ order.getLat()+
			"&date="+ order.getDate()+
			"&time="+	order.getTime()+
			"&price="+	order.getPrice()+
			"&phone_mob=" + order.getPhone_mob() +
			"&description="+URLEncoder.encode(order.getDescription(), StandardCharsets.UTF_8)+
			"&cate="+	order.getCate()+
					"&cate_id="+order.getCate_id()+
			"&price1="+order.getCate_price();

	showProgressDialog("正在下单中！\n请稍后······");
	HttpUtils httpUtils=new HttpUtils(5000);
	//解析和处地址信息等json数据
	httpUtils.send(HttpRequest.HttpMethod.GET, urlOrder + params, new RequestCallBack<String>() {

		public void onFailure(HttpException exception, String message) {
			closeProgressDialog();
			Toast.makeText(MainActivity.this, "定单无法提交！", Toast.LENGTH_SHORT).show();
		}

		public void onSuccess(ResponseInfo<String> responseInfo) {
			String json=responseInfo.result;
			String result_order_id=Utility.handleAddOrderResponse(json);
			String result=Utility.handleMessgeResponse(json);
			if((result_order_id!=""&&!result_order_id.equals(null))||result.equals("订单提交成功")){
				closeProgressDialog();
				MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
				Intent myOrder=new Intent(MainActivity.this, Orde_Activity.class);
				myOrder.putExtra("order_id", result_order_id);
				myOrder.putExtra("isoneorder", isOneOrder);
				MainActivity.this.startActivity(myOrder);
				Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
			}else{
				closeProgressDialog();
				Toast.makeText(MainActivity.this, result, Toast.LENGTH_SHORT).show();
				MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
			}
		}
	});

}


/**
 * Order fields filled in by onActivityResult, Xiangmu_Show and the location listener, and read
 * together when an order is built.
 */
private String order_address="";
private String lng = "";
private String lat = "";
private String date="";
private String time="";
private String price="0";
private String phone_mob = "";
private String description = "";
private String cate_name="";
private String cate_id="";
/**
 * The hourly price of the selected category, as a string. It starts as "0" until categories load,
 * so an order placed before loading totals 0.
 */
private String price1 = "0";

/**
 * Empty means "no saved address selected". It is set by the saved-address result (code 7) and
 * reset by the address search button.
 */
private String address_id="";


/**
 * 首单减免后续是否下单
 */
private void judgeOneOrder_Address(String param){
	// Asks the server whether this user has ordered before, then builds and sends the order. The
	// answer only decides the isOneOrder flag and whether a discount toast is shown.
	String urlAddress = HttpJsonUrl.judgeOneOrder_Address;
	urlAddress = urlAddress+param;
	HttpUtils httpUtils=new HttpUtils(5000);
	httpUtils.send(HttpRequest.HttpMethod.GET, urlAddress, new RequestCallBack<String>() {

		public void onFailure(HttpException exception, String message) {
			Toast.makeText(MainActivity.this, "首单无法请求！", Toast.LENGTH_SHORT).show();
		}

		public void onSuccess(ResponseInfo<String> responseInfo) {
			String json=responseInfo.result;
			String result=Utility.handleMessgeResponse(json);

			// A message other than the first-order text means a repeat order, sent with isOneOrder
			// false.
			if(result!="第一次下单"&&!result.equals("第一次下单")){

				phone_mob = PhonePreferenceUtil.getUserPhone_Mob(MainActivity.this, "showphone");
				user_id=PhonePreferenceUtil.getUser_Id(MainActivity.this, "showphone");
				// The total is the helper count times the hourly price. For example, OrderNum 2
				// and price1 "35" give "70". price1 must parse as a whole number.
				price = String.valueOf(OrderNum*Integer.valueOf(price1));


				// Without a saved address the door-number field is required, and the order carries
				// the map address, coordinates and phone number.
				if(address_id==""){
					if(main_shurumenpaihao_et.getText().length()<1){
						Toast.makeText(MainActivity.this,"请填写门牌号！",Toast.LENGTH_SHORT).show();
					}else{
						// The door number is appended after a comma. For example, "Some Rd 1" and
						// "302" become "Some Rd 1,302".
						orders=new Order(user_id, lng ,lat, time, price, phone_mob, description, cate_name, order_address+','+main_shurumenpaihao_et.getText().toString(), date, cate_id, price1);
						sendHttpOrder(orders, false);
					}

				}else{
					// With a saved address, only its id identifies the location, so the shorter
					// Order constructor and sendHttpOrder2 are used.
					orders=new Order(user_id, time, price, description, cate_name,date, cate_id, price1,address_id);
					sendHttpOrder2(orders, false);
				}

			}
			else{
				// First-order branch: a discount toast is shown, then the same building logic runs
				// with isOneOrder true.
				Toast.makeText(MainActivity.this, "您是"+result+",有减免！", Toast.LENGTH_SHORT).show();
				phone_mob = PhonePreferenceUtil.getUserPhone_Mob(MainActivity.this, "showphone");
				user_id=PhonePreferenceUtil.getUser_Id(MainActivity.this, "showphone");
				price = String.valueOf(OrderNum*Integer.valueOf(price1));//计算价格,阿姨的数量乘以每小时价格

				if(address_id==""){
					if(main_shurumenpaihao_et.getText().length()<1){
						Toast.makeText(MainActivity.this,"请填写门牌号！",Toast.LENGTH_SHORT).show();
					}else{
						orders=new Order(user_id, lng ,lat, time, price, phone_mob, description, cate_name, order_address+','+main_shurumenpaihao_et.getText().toString(), date, cate_id, price1);
						sendHttpOrder(orders, true);
					}

				}else{
					orders=new Order(user_id, time, price, description, cate_name,date, cate_id, price1,address_id);
					sendHttpOrder2(orders, true);
				}

			}
		}
	});
}

/**
 * One ProgressDialog is created lazily and reused. Each call only updates its message and shows it
 * again.
 */
private void showProgressDialog(String msg){
	if(progressDialog == null){
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

	}
	progressDialog.setMessage(msg);
	progressDialog.show();
}

private void closeProgressDialog(){
	if (progressDialog!=null) {
		progressDialog.dismiss();
	}
}


/**
 * Started on a plain thread from onCreate. The request itself finishes through the HttpUtils
 * callbacks.
 */
Runnable loadCatesRunnable=new Runnable() {
	public void run() {
		getCatesAndPrice();
	}
};

/**
 * The parsed category response. Xiangmu_Show and its radio listener index into cate.cates by tab
 * position.
 */
private Cates cate;
/**
 * 通过网络请求 获得服务项目 和价格
 */
private void getCatesAndPrice() {

	// Fetches the category list and prices. A non-empty list is passed to Xiangmu_Show on the UI
	// thread, and an empty list only shows a toast.
	String url = HttpJsonUrl.Cate_Address;
	HttpUtils httpUtils = new HttpUtils(5000);
	httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

		public void onSuccess(ResponseInfo<String> responseInfo) {

			String json = responseInfo.result;
			Gson gson=new Gson();
			// Gson maps the whole response onto Cates. cate.cates must be present, or the size
			// check below cannot run.
			cate=gson.fromJson(json, Cates.class);
			//设置服务价格和项目


			if (cate.cates.size()>0)
			{
				// Xiangmu_Show touches views, so it is posted to the UI thread.
				runOnUiThread(new Runnable() {

					public void run() {

						Xiangmu_Show();
					}
				});
			}else {
				Toast.makeText( MainActivity.this, "服务项目为空！",  Toast.LENGTH_SHORT).show();
			}

		}

		public void onFailure(HttpException error, String msg) {

			Toast.makeText( MainActivity.this, "获取家事帮服务项目失败！",  Toast.LENGTH_SHORT).show();
		}
	});

}

/**
 * 显示服务项目
 * 标题显示多种类型
 */
private void Xiangmu_Show() {

	// Shows at most three categories as tabs. The first becomes the default choice, setting
	// cate_id, cate_name and price1, so an order can be placed without touching the tabs.
	RadioButton cate1=(RadioButton)findViewById(R.id.rb_tab1);
	RadioButton cate2=(RadioButton)findViewById(R.id.rb_tab2);
	RadioButton cate3=(RadioButton)findViewById(R.id.rb_tab3);

	// Stops at three tabs or at the list size, whichever is smaller. For example, a list of five
	// fills tabs 1 to 3 and ignores the rest.
	for (int i = 0; i < 3 && i < cate.cates.size(); i++) {
		ca = cate.cates.get(i);
		if(i==0){
		xiangmu_tv="您所选择的是家事帮"+ca.getCate_name()+"项目每小时/"+ca.getPrice()+"元";
			mian_xiangmu_tv.setText(xiangmu_tv);
			cate1.setText(ca.getCate_name());
			cate_id = ca.getCate_id();
			cate_name=ca.getCate_name();
			price1 = ca.getPrice();
		}else if(i==1){
			cate2.setText(ca.getCate_name());
		}else if(i==2){
			cate3.setText(ca.getCate_name());
		}


	}
	// Tabs with no category are hidden. For example, with two categories, tab 3 is GONE, so its
	// listener branch can never index past the list.
	cate2.setVisibility(cate.cates.size() > 1 ? View.VISIBLE : View.GONE);
	cate3.setVisibility(cate.cates.size() > 2 ? View.VISIBLE : View.GONE);

	RadioGroup rg_xiangmu=(RadioGroup)findViewById(R.id.rg_xiangmu);
	// Each tab maps to list index 0, 1 or 2 and rewrites the shared category fields that the next
	// order reads.
	rg_xiangmu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId==R.id.rb_tab1){
				ca = cate.cates.get(0);
				xiangmu_tv="您所选择的是家事帮"+ca.getCate_name()+"项目每小时"+ca.getPrice()+"元";
				mian_xiangmu_tv.setText(xiangmu_tv);
				cate_id = ca.getCate_id();
				cate_name= ca.getCate_name();
				price1 = ca.getPrice();
			}else if(checkedId==R.id.rb_tab2){

				ca = cate.cates.get(1);
				xiangmu_tv="您所选择的是家事帮"+ca.getCate_name()+"项目每小时"+ca.getPrice()+"元";
				mian_xiangmu_tv.setText(xiangmu_tv);
				cate_id = ca.getCate_id();
				cate_name= ca.getCate_name();
				price1 = ca.getPrice();
			}else if(checkedId==R.id.rb_tab3){

				ca = cate.cates.get(2);
				xiangmu_tv="您所选择的是家事帮"+ca.getCate_name()+"项目每小时"+ca.getPrice()+"元";
				mian_xiangmu_tv.setText(xiangmu_tv);
				cate_id = ca.getCate_id();
				cate_name= ca.getCate_name();
				price1 = ca.getPrice();
			}
		}
	});
}

private String user_id="";

/**
 * 裁剪图片
 */
private void crop(Uri uri) {
	// Asks the system crop activity for a square 250x250 JPEG. The result returns with CUT_PHOTO.
	Intent intent=new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, "image/*");
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX",1);
	intent.putExtra("aspectY",1);
	intent.putExtra("outputX",250);
	intent.putExtra("outputY", 250);
	intent.putExtra("outputFormat", "JPEG");
	intent.putExtra("noFaceDetection", true);
	// With return-data true, the cropped bitmap comes back inside the result intent instead of
	// being saved to a file.
	intent.putExtra("return-data", true);
	startActivityForResult(intent, CUT_PHOTO);
}

/**
 * 用户点击头像更换按钮
 */
private void ChangePhoto_Show() {
	// Offers two sources for a new avatar: a camera capture (TAKE_PHOTO) or a gallery pick
	// (CHOOSE_PHOTO). Both then go through crop.
	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	builder.setItems(new String[]{"拍照","从手机相册选择"}, new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialogInterface, int index) {
			switch (index) {
				case 0:
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Any earlier file of the same name is deleted and recreated, so the camera
					// writes to an empty file at a fixed path.
					File outputImge=new File(Environment.getExternalStorageDirectory(),"output_image.jpg");
					try{
						if(outputImge.exists()){
							outputImge.delete();
						}
						outputImge.createNewFile();
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Kept in a field because the TAKE_PHOTO result must crop this same file.
					imageUri=Uri.fromFile(outputImge);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

					startActivityForResult(intent, TAKE_PHOTO);
					break;
				case 1:
					// A gallery pick returns its content URI in data.getData(), which is handed to
					// crop.
					Intent intent2=new Intent("android.intent.action.PICK");
					intent2.setType("image/*");
					startActivityForResult(intent2, CHOOSE_PHOTO);
					break;

				default:
					break;
			}
		}
	});
	builder.show();
}

private title_view title;

private boolean isShow_phone=false;

/**
 * 标题设置
 */
private void Title_Show() {
	//标题设置
	title=(title_view)findViewById(R.id.main_title);
	// Left icon: the side menu is built once, after the server returns version information, and is
	// reused afterwards. Right icon: opens the order list, or the login screen when the user is
	// not logged in.
	title.setRightImg_VISIBLE();
	title.setLeftOnclicListener(new View.OnClickListener() {

		public void onClick(View v) {
			// While dialog_left is null, each tap requests the version data again. Logout paths
			// set dialog_left back to null, so the next menu is rebuilt with the current login
			// state.
			if (dialog_left==null) {
				String urladdress = HttpJsonUrl.version_Address;
				HttpUtils httpUtils=new HttpUtils(5000);
				httpUtils.send(HttpRequest.HttpMethod.GET, urladdress, new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> responseInfo) {

						String json=responseInfo.result;
						List<String> results=Utility.handleAddVisionResponse(json);
						if(results!=null){
							// The handler is expected to return the version at index 0 and the
							// contact phone at index 1.
							LeftMenu_Show(results.get(0),results.get(1));
						}
					}

					public void onFailure(HttpException exception, String message) {
						Toast.makeText(MainActivity.this, "请求失败",  Toast.LENGTH_SHORT).show();
					}
				});


			}else{
				dialog_left.show();
			}

		}
	});

	title.setRightOnclicListener(new View.OnClickListener() {

		public void onClick(View v) {
			isShow_phone=PhonePreferenceUtil.getBoolean(MainActivity.this, "showphone");
			if(isShow_phone){
				Intent intent_menu_order=new Intent(MainActivity.this, menu_order_activity.class);
				startActivity(intent_menu_order);
			}
			else{
				Intent Login=new Intent(MainActivity.this,LoginActivity.class);
				startActivity(Login);
			}

		}
	});
}

/**
 * Location layer mode that onClick toggles and onReceiveLocation applies on the first fix.
 */
private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
private BitmapDescriptor mCurrentMarker = null;
/**
 * Starts with a default city and is replaced by the city of the first fix that has one. It is
 * passed to the address search screen.
 */
private String mCityName = "北京";
private String mStreet="北京";

/**
 *
 * 侧边栏显示
 */

private void LeftMenu_Show(String version,final String link_phone) {
	// Builds the side menu dialog. The header shows the logged-in phone number or a login prompt,
	// and the rows open feedback, FAQ, about, a phone call or logout by position.
	View dialog_left_view=LayoutInflater.from(MainActivity.this).inflate(R.layout.menu_left_layout, null);
	leftmenu_head_photo=(ImageView)dialog_left_view.findViewById(R.id.leftmenu_head_photo);
	leftmenu_head_name=(TextView)dialog_left_view.findViewById(R.id.leftmenu_head_name);
	isShow_phone=PhonePreferenceUtil.getBoolean(MainActivity.this, "showphone");
	if(isShow_phone){
		leftmenu_head_name.setText(PhonePreferenceUtil.getUserPhone_Mob(MainActivity.this, "showphone"));
	}else{
		leftmenu_head_name.setText("请登录");
	}


	ListView left_menu_lv=(ListView)dialog_left_view.findViewById(R.id.left_menu_lv);
	left_menu_lv.setAdapter(new Leftmenu_listview_Adapter(this,version));

	leftmenu_head_photo.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			isShow_phone=PhonePreferenceUtil.getBoolean(MainActivity.this, "showphone");
			if(isShow_phone)
				ChangePhoto_Show();
			else {
				dialog_left.dismiss();
				// The dialog is dropped here so that after logging in, the next tap on the title
				// rebuilds it with the user's phone number.
				dialog_left=null;
				Intent Login=new Intent(MainActivity.this,LoginActivity.class);
				startActivity(Login);
			}
		}
	});
	left_menu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Positions match the adapter's row order. Row 3 has no action.
			switch (position) {
				case 0:
					if(isShow_phone){
						startActivity(new Intent(MainActivity.this, Feedback_activity.class));
					}else{
						dialog_left.dismiss();
						dialog_left=null;
						Intent Login=new Intent(MainActivity.this,LoginActivity.class);
						startActivity(Login);
					}

					break;
				case 1:
					startActivity(new Intent(MainActivity.this, ChangjianwetiActicity.class));

					break;
				case 2:
					startActivity(new Intent(MainActivity.this,GuanyuwomenActivity.class ));
					break;
				case 3:
					break;
				case 4:
					// Dials the contact phone from the version response directly with ACTION_CALL.
					Uri uri = Uri.parse("tel:"+link_phone);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(uri);
					startActivity(intent);
					break;
				case 5:
					// Logs out by saving false with empty values under the "showphone" key.
					// Falling into default has no further effect.
					PhonePreferenceUtil.setBoolean(MainActivity.this, "showphone", "", "", false);
					leftmenu_head_name.setText("请登录");
				default:
					break;
			}

		}
	});
	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	dialog_left=builder.create();
	Window window=dialog_left.getWindow();
	window.setWindowAnimations(R.style.dialogWindowAnim);
	// show() runs before the content is replaced, because AlertDialog installs its own layout the
	// first time it is shown.
	dialog_left.show();
	window.setContentView(dialog_left_view);
	dialog_left.setCanceledOnTouchOutside(true);
	int gravity = Gravity.LEFT;
	window.setGravity(gravity);
	WindowManager m = getWindowManager();
	Display d = m.getDefaultDisplay();//为获取屏幕宽、高
	android.view.WindowManager.LayoutParams p = window.getAttributes();//获取对话框当前的参值
	p.height = d.getHeight(); // 高度设置为屏幕
	// The menu fills the screen height and three quarters of its width. For example, a
	// 1080-pixel-wide screen gives a width of 810.
	p.width = (int) (d.getWidth()*0.75 ); // 宽度设置为屏幕的0.75
	window.setAttributes(p);

}



/**
 * 百度地图部分
 */

private String mllcenter="";
/**
 * One listener instance, so onDestroy can unregister the same object that mapOpen registered.
 */
public MyLocationListenner myListener = new MyLocationListenner();
/**
 * Turns on the location layer and starts a high-accuracy, GPS-enabled client. Each fix goes to
 * myListener, and the map mode and saved-address buttons are wired here.
 */
private void mapOpen() {
	//地图初始化
	mMapView = (MapView) findViewById(R.id.bmapView);
	mBaiduMap = mMapView.getMap();
	//开启定位图层
	mBaiduMap.setMyLocationEnabled(true);
	//定位初始化
	mLocClient = new LocationClient(this);
	mLocClient.registerLocationListener(myListener);
	//定位信息的配置
	LocationClientOption option = new LocationClientOption();
	option.setOpenGps(true);// 打开gps
	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
	option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
	// The client reports a fix every 400 ms, so onReceiveLocation runs repeatedly and must keep
	// its one-time work behind isFirstLocate.
	option.setScanSpan(400);// 设置发起定位请求的间隔时间为400ms
	option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
	option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
	mLocClient.setLocOption(option);
	mLocClient.start();
	Button model_bt1=(Button)findViewById(R.id.model_bt);
	model_bt1.setOnClickListener(this);
	Button myAddress_bt=(Button)findViewById(R.id.button2);
	myAddress_bt.setOnClickListener(this);
}


/**
 * Applies each location fix to the map and the address fields. The first fix also zooms in and
 * starts the nearby helper search.
 */
public class MyLocationListenner implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that arrive after onDestroy has cleared mMapView are ignored.
		if (location == null || mMapView == null)
			return;

		if (location.getCity() != null) mCityName = location.getCity();
		// The current location only fills the address while none is set, so an address chosen by
		// the user is never overwritten by later fixes.
		if (TextUtils.isEmpty(order_address)) {//用户未选定服务地点时
			mStreet=location.getStreet();
			main_mAddress_Button.setText(mStreet);//设置服务地点为用户当前位置
			order_address = location.getAddrStr();
		}
		// Stored as "longitude,latitude". For example, 116.40 and 39.90 give "116.4,39.9", the
		// form passed to the nearby search.
		mllcenter=location.getLongitude()+","+location.getLatitude();
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		if (isFirstLocate) {
			isFirstLocate = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u1=MapStatusUpdateFactory.newLatLng(ll);
			// The map zooms to level 18 on the first fix. Later fixes only move the location
			// marker.
			MapStatusUpdate u2=MapStatusUpdateFactory.zoomTo(18);
			mBaiduMap.animateMapStatus(u2);
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));

			//周边阿姨位置显示
			aiyiLocation_show(mllcenter);
		}
	}
}

/**
 * 网络状态变更广播
 */
class NetWrokChangeReceiver extends BroadcastReceiver{

	/**
	 * Runs on every connectivity change. With no usable network, it offers to reload (a 2-second
	 * wait, then a new MainActivity) or to cancel (the no-network screen).
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager=(ConnectivityManager) MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
		if(networkInfo==null || !networkInfo.isAvailable()){

			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setInverseBackgroundForced(true);
			builder.setIcon(R.drawable.tishi_log);
			builder.setTitle("未连接网络");
			builder.setMessage("请检查WiFi或数据是否开启");
			builder.setNegativeButton("重新加载", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialou, int which) {

					// The 2-second wait happens on a separate thread so the dialog button handler
					// returns at once.
					showProgressDialog("正在刷新");
					new Thread(){

						@Override
						public void run() {

							try {
								sleep(2000);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}finally{
								closeProgressDialog();
								MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
							}
						}
					}.start();

				}
			});

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {


					// Cancelling does not end this activity. The no-network screen is started on
					// top of it.
					MainActivity.this.startActivity(new Intent(MainActivity.this, No_wifi_Activity.class));
				}
			});
			AlertDialog dialog=builder.create();
			dialog.show();
		}
	}

}

/**
 * Stops location updates and unregisters the listener before the map is destroyed, then
 * unregisters the network receiver registered in onCreate.
 */
@Override
protected void onDestroy() {
	//退出时销毁定位
	mLocClient.stop();

	if (mLocClient != null) {
		mLocClient.unRegisterLocationListener(myListener);
	}
	//关闭定位图层
	mBaiduMap.setMyLocationEnabled(false);
	mMapView.onDestroy();
	mMapView = null;
	if (changeReceiver != null) {
		unregisterReceiver(changeReceiver);
	}
	super.onDestroy();

}

/**
 * The MapView must receive the activity's resume and pause calls to manage its rendering.
 */
@Override
protected void onResume() {
	super.onResume();
	mMapView.onResume();

}

@Override
protected void onPause() {
	super.onPause();
	mMapView.onPause();

}


/**
 * 双击返回键退出
 */
private boolean isExit = false;
/**
 * Receives the delayed message from exit() and reopens the 2-second window, so a later back press
 * warns again instead of exiting.
 */
Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		isExit = false;

	}
};
/**
 * Every back press goes to exit(), and returning false stops the default behavior of finishing the
 * activity.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		exit();
		return false;
	} else {
		return super.onKeyDown(keyCode, event);
	}
}
/**
 * The first press shows a toast and starts a 2000 ms timer. A second press before the timer fires
 * goes to the home screen and ends the process.
 */
private void exit() {
	if (!isExit) {
		isExit = true;
		Toast.makeText(getApplicationContext(), "再按一次返回键退出家事帮", Toast.LENGTH_SHORT)
				.show();
		mHandler.sendEmptyMessageDelayed(0, 2000);
	} else {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		// The home intent is started before System.exit(0), so the launcher is in front when the
		// process ends.
		System.exit(0);
	}
}


/**
 * 百度周边云检索显示
 */
private void aiyiLocation_show(String location) {
	// 初始化Cloud检索模块
	CloudManager.getInstance().init(MainActivity.this);


	// 周边云检索
	NearbySearchInfo info = new NearbySearchInfo();
	// The nearby search is asynchronous. init registers this activity as the listener, so results
	// arrive in onGetSearchResult.
	info.ak = "YOUR_BAIDU_AK";
	info.geoTableId = 126800;
	// Searches within radius 3000 around the "lng,lat" string from the first fix.
	info.radius = 3000;
	info.location=location;
	CloudManager.getInstance().nearbySearch(info);
}

/**
 * Only a toast: the POI address and title, or the status when there is no POI. A null result is
 * ignored.
 */
@Override
public void onGetDetailSearchResult(DetailSearchResult result, int error) {
	// 详情检索结果回调
	if (result != null) {

		if (result.poiInfo != null) {

			Toast.makeText(MainActivity.this, result.poiInfo.address + result.poiInfo.title,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(MainActivity.this, "status:" + result.status, Toast.LENGTH_SHORT)
					.show();
		}
	}

}


/**
 * Replaces all map overlays with one helper marker per result, then animates the camera to the
 * bounds that contain them all. An empty or missing list leaves the map unchanged.
 */
@Override
public void onGetSearchResult(CloudSearchResult result, int error) {
	// 附近检索结果回调
	if (result != null && result.poiList != null && result.poiList.size() > 0) {


		mBaiduMap.clear();

		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.aiyiphoto);

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (CloudPoiInfo info : result.poiList) {
			LatLng ll = new LatLng(info.latitude, info.longitude);
			OverlayOptions oo = new MarkerOptions().icon(bd).position(ll);
			mBaiduMap.addOverlay(oo);

			builder.include(ll);
		}
		// The bounds are built only from the result points, so the camera frames the helpers and
		// not necessarily the user's position.
		LatLngBounds bounds = builder.build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}
}
}
