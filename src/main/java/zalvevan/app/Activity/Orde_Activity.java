/*
 * Shows one order's details and lets the user ask to cancel it. onCreate reads the order_id and
 * isoneorder extras, then queryFromServerOrder fetches the order. Only if that order parses does a
 * second request fetch the drop price for its cate_id. loadOrder fills the views only after both
 * requests succeed. The order_id field holds an encoded query fragment rather than the bare id,
 * and cancelOrder reuses it with &state=5.
 */
package zalvevan.app.Activity;

import DB.HttpJsonUrl;

import Model.Order;

import Util.HttpCallbackListener;
import Util.HttpUtil;
import Util.Utility;

import zalvevan.app.title.title_view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import zalvevan.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Orde_Activity extends Activity implements View.OnClickListener{
	/**
	 * When true, loadOrder subtracts the drop price from the total and shows the discount row.
	 */
	boolean isoneorder=false;
	private Button cancel_bt;
	private ProgressDialog progressDialog;
	/**
	 * After onCreate this is the "&order_id=..." query fragment, not the raw id.
	 */
	private String order_id;
	 Order order=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout);
		Title_Show();
        cancel_bt=(Button) findViewById(R.id.order_cancel_bt);
		cancel_bt.setOnClickListener(this);
	    order_id = getIntent().getStringExtra("order_id");
		// A missing or empty extra falls back to id 0, giving "&order_id=0".
		if (order_id != null && !order_id.equals("")) {
			order_id = "&order_id=" + encodeParam(order_id);
		} else {
			order_id = "&order_id=" + 0;
		}

		isoneorder=getIntent().getBooleanExtra("isoneorder", false);
		queryFromServerOrder(order_id);
		
	}

	
	private void queryFromServerOrder(final String id) {
			String address=HttpJsonUrl.Order_Address;
			HttpUtils	httpUtils = new HttpUtils(5000);
			showProgressDialog("正在加载...");
			httpUtils.send(HttpRequest.HttpMethod.GET,address+id, new RequestCallBack<String>(){
				@Override
				public void onFailure(HttpException e, String arg1) {
					Toast.makeText(Orde_Activity.this, "请求订单详情失败", Toast.LENGTH_SHORT).show();

				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String json = arg0.result;
					order = Utility.handleOrderResponse(json);
						if (order != null) {
							// This request needs cate_id from the parsed order, which is why it is
							// nested inside the first callback.
							String address=HttpJsonUrl.OneOrderReduction_Address+"&cate_id="+order.getCate_id();
							HttpUtils	httpUtils = new HttpUtils(5000);
							httpUtils.send(HttpRequest.HttpMethod.GET,address, new RequestCallBack<String>(){

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									// The string returned here is parsed as an int in loadOrder,
									// whether or not a discount applies.
									String s=Utility.handleDrop_priceResponse(arg0.result);
									loadOrder(order, s);
								}
								@Override
								public void onFailure(HttpException arg0, String arg1) {
									Toast.makeText(Orde_Activity.this, "未减免", Toast.LENGTH_SHORT).show();
								}								
							});
							
						} else {
				        	Toast.makeText(Orde_Activity.this, "获取订单详情没数据!", Toast.LENGTH_SHORT).show();
						}
		
				}

			});
	}
	private void loadOrder(Order  orders,String drop_price ) {
		order=orders;
		TextView order_cate_name=(TextView) findViewById(R.id.order_cate_name);
		TextView order_cate_state=(TextView) findViewById(R.id.order_cate_state);
		TextView order_cate_id=(TextView) findViewById(R.id.order_cate_id);
		TextView order_addtime=(TextView) findViewById(R.id.order_addtime);
		TextView order_address=(TextView) findViewById(R.id.order_address);
		TextView order_dateTime=(TextView) findViewById(R.id.order_date_time);
		TextView order_cate_cate_name=(TextView) findViewById(R.id.order_cate_cate_name);
		TextView order_cate_price=(TextView) findViewById(R.id.order_cate_price);
		TextView order_cate_num=(TextView) findViewById(R.id.order_cate_num);
		TextView order_price=(TextView) findViewById(R.id.order_price);
		RelativeLayout order_oneceorder=(RelativeLayout) findViewById(R.id.order_oneceorder);
		TextView order_oneceorder_drop_price=(TextView) findViewById(R.id.order_oneceorder_drop_price);
		
		
		// State codes map 1 to waiting for arrangement, 2 to arranged, 3 to completed and 4 to
		// reviewed; any other number shows as closed. Integer.valueOf throws NumberFormatException
		// on non-numeric text.
		int code=Integer.valueOf(order.getState()).intValue();
		if(code==1){
			order_cate_state.setText("等待安排");
			order_cate_state.setTextColor(Color.GREEN);
		}else if(code==2){
			order_cate_state.setText("已经安排");
			order_cate_state.setTextColor(Color.GRAY);
		}else if(code==3){
			order_cate_state.setText("交易完成");
			order_cate_state.setTextColor(Color.RED);
		}else if(code==4){
			order_cate_state.setText("已评价");	
			order_cate_state.setTextColor(Color.GRAY);
		}else{
			order_cate_state.setText("交易关闭");
			order_cate_state.setTextColor(Color.GRAY);
		}
	
		order_cate_name.setText(order.getCate());
		order_cate_id.setText(order.getId());
		order_addtime.setText(order.getAdd_time());
		order_address.setText(order.getAddress());
		order_dateTime.setText(order.getDate()+" " +order.getTime());
		order_cate_cate_name.setText(order.getCate());
		order_cate_price.setText(order.getCate_price());
	
		// Quantity is total price divided by unit price using integer division: 90 and 30 give 3份,
		// and 100 and 30 also give 3. A unit price of 0 throws ArithmeticException.
		int num=Integer.parseInt(order.getPrice())/Integer.parseInt(order.getCate_price());
		order_cate_num.setText(num+"份");
		
		
		int Price=Integer.parseInt(order.getPrice());
		int drop_money=Integer.valueOf(drop_price);
		// With isoneorder set, a price of 90 and a drop price of 10 show 80元 plus a "-10元" row.
		if(isoneorder){
			Price=Price-drop_money;
			order_oneceorder.setVisibility(View.VISIBLE);
			order_oneceorder_drop_price.setText("-"+drop_price+"元");
		}
		order_price.setText(Price+"元");
		
		
		closeProgressDialog();
}	
 @Override
public void onClick(View v) {
	if(v.getId()==R.id.order_cancel_bt){
		 TextView order_cate_state=(TextView) findViewById(R.id.order_cate_state);
		// Cancellation depends on the label text, so it is sent only while the state reads 等待安排
		// (code 1). After a successful request the label changes and the button is disabled, so
		// the request cannot be repeated.
		if(order_cate_state.getText().equals("等待安排")){
			// State 5 is one that loadOrder shows as closed.
			cancelOrder(order_id+"&state="+5);
		}
	}
}
private void cancelOrder(String params) {
	String address = HttpJsonUrl.cancelOrder_Address;

	HttpUtil.sendHttpPostRequest(address, params, new HttpCallbackListener() {
		@Override
		public void OnFinish(String response) {
			// A false result gives the user no feedback; only a true one updates the label and
			// button.
			if (Utility.handleCodeResponse(response)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						 TextView order_cate_state=(TextView) findViewById(R.id.order_cate_state);
						 order_cate_state.setText("申请取消订单");
						 order_cate_state.setTextColor(Color.GRAY);
						 cancel_bt.setEnabled(false);
						Toast.makeText(Orde_Activity.this, "您已申请取消订单中···", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		@Override
		public void OnError(Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Orde_Activity.this, "服务器繁忙,请稍后", Toast.LENGTH_SHORT).show();
				}
			});
		}
	});

}



private static String encodeParam(String value) {
	try {
		return URLEncoder.encode(value, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		throw new IllegalStateException(e);
	}
}

/**
 * The message is set only when the dialog is first created; later calls show that first message
 * again.
 */
private void showProgressDialog(String msg) {
	if (progressDialog == null) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	progressDialog.show();
}

/**
 * 关闭进度条
 */
private void closeProgressDialog() {
	if (progressDialog != null) {
		progressDialog.dismiss();
	}
}

	private void Title_Show() {
		title_view title_view = (title_view) findViewById(R.id.order_title);
		title_view.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_view.setRightTxt_VISIBLE();
		title_view.setRightImg_Gone();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
