package zalvevan.app.Activity;

import DB.HttpJsonUrl;
import DB.PhonePreferenceUtil;

import Model.Order;

import Util.Utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalvevan.app.R;
import zalvevan.app.title.title_view;

/**
 * 我的订单。点击订单查看详情，交易完成的订单进入评价。
 */
public class menu_order_activity extends Activity {
	private static final String[] states = { "交易关闭", "等待安排", "已经安排", "交易完成", "已评价" };
	private List<Order> orders = new ArrayList<Order>();
	private String user_id;
	private ListView menu_order_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_order_layout);
		title_view title = (title_view) findViewById(R.id.menu_order_title);
		title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		user_id = PhonePreferenceUtil.getUser_Id(this, "showphone");
		menu_order_lv = (ListView) findViewById(R.id.menu_order_lv);
		menu_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Order order = orders.get(position);
				Intent intent;
				if ("3".equals(order.getState())) {
					intent = new Intent(menu_order_activity.this, Evaluation_Activity.class);
					intent.putExtra("user_id", user_id);
				} else {
					intent = new Intent(menu_order_activity.this, Orde_Activity.class);
				}
				intent.putExtra("order_id", order.getId());
				startActivity(intent);
			}
		});
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.GET, HttpJsonUrl.OrderList_Address + "&user_id=" + user_id,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						orders = Utility.handleOrderListResponse(responseInfo.result);
						List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
						for (Order order : orders) {
							int state = Integer.parseInt(order.getState());
							Map<String, String> row = new HashMap<String, String>();
							row.put("cate", order.getCate() + "  " + states[state > 0 && state < 5 ? state : 0]);
							row.put("info", order.getDate() + " " + order.getTime() + "  " + order.getPrice() + "元");
							rows.add(row);
						}
						menu_order_lv.setAdapter(new SimpleAdapter(menu_order_activity.this, rows,
								android.R.layout.simple_list_item_2, new String[] { "cate", "info" },
								new int[] { android.R.id.text1, android.R.id.text2 }));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(menu_order_activity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
