/*
 * Lets the user manage and pick delivery addresses: the list is fetched from the server into
 * mAddress and shown through AddressList_Adapter in a swipe-menu list. Each row can be used or
 * deleted from its swipe buttons or from a long-press dialog. Using a row returns its id and text
 * to the calling activity via setResult, then closes the screen after a short progress dialog. The
 * title's right text submits a new address after field checks, and a successful add re-runs the
 * list query so the new row appears. mAddress.orders is the one list shared by the adapter and
 * every row action, so removals go through it and then notify the adapter.
 */
package zalvevan.app.Activity;

import DB.HttpJsonUrl;
import DB.PhonePreferenceUtil;

import Model.myAddress;

import Swipe.SwipeMenu;
import Swipe.SwipeMenuCreator;
import Swipe.SwipeMenuItem;
import Swipe.SwipeMenuListView;

import Util.Utility;

import zalvevan.app.title.title_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import zalvevan.app.R;
import zalvevan.app.adapter.AddressList_Adapter;

public class AddMyAdrress_Activity extends Activity {
	title_view title;
	/**
	 * Fields for the first address part, the detail part that is joined after it with a comma, and
	 * the mobile number, which must be exactly 11 characters long to submit.
	 */
	EditText address_address_et, address_menpainum, address_phonemob;
	/**
	 * Parsed server list, null until the first query succeeds; its orders list backs the adapter
	 * and is indexed by list position in both click handlers.
	 */
	private myAddress mAddress;
	private AddressList_Adapter mAdapter;
	private SwipeMenuListView mListView;
	/**
	 * Built fresh on each valid submission; its getters supply the query parameters for the add
	 * request.
	 */
	private myAddress.OrdersEntity entity;
	/**
	 * user_id starts empty and is re-read from preferences at creation and on every submit, so a
	 * login done meanwhile is picked up.
	 */
	private String address, phone_mob, user_id = "";
	/**
	 * Created lazily by showProgressDialog and reused for every request.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress_layout);

		// Read before the query thread starts, because queryRunnable builds its URL from this
		// field.
		user_id = PhonePreferenceUtil.getUser_Id(this, "showphone");
		address_address_et = (EditText) findViewById(R.id.address_address_et);
		address_menpainum = (EditText) findViewById(R.id.address_menpainum);
		address_phonemob = (EditText) findViewById(R.id.address_phonemob);

		title = (title_view) findViewById(R.id.myaddress_title);
		title.setRightImg_Gone();
		title.setRightTxt_VISIBLE();
		title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		title.setRightTextOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user_id = PhonePreferenceUtil.getUser_Id(
						AddMyAdrress_Activity.this, "showphone");
				// Checks run in order and only the first failing one acts: address under 3
				// characters, empty detail, phone length not 11, then no stored user id opens the
				// login screen.
				if (address_address_et.getText().length() < 3) {
					Toast.makeText(AddMyAdrress_Activity.this, "添加地址不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (address_menpainum.getText().length() < 1) {
					Toast.makeText(AddMyAdrress_Activity.this, "请填写地址详情", Toast.LENGTH_SHORT)
							.show();
				} else if (address_phonemob.getText().length() != 11) {
					Toast.makeText(AddMyAdrress_Activity.this, "请填写您的手机号码", Toast.LENGTH_SHORT)
							.show();
				} else if (user_id == "") {
					Intent Login = new Intent(AddMyAdrress_Activity.this,
							LoginActivity.class);
					startActivity(Login);
				} else {
					entity = new myAddress.OrdersEntity();
					// Both parts become one string, e.g. "Road" and "Room 5" give "Road,Room 5".
					address = address_address_et.getText().toString() + ","
							+ address_menpainum.getText().toString();
					phone_mob = address_phonemob.getText().toString();
					entity.setAddress(address);
					entity.setPhone_mob(phone_mob);
					entity.setUser_id(user_id);
					// No location is picked on this screen, so the coordinates are always sent as
					// the text 0.0.
					entity.setLat("0.0");
					entity.setLng("0.0");
					// Only the address is URL-encoded; user id and phone are appended as entered,
					// and the leading & joins the whole string onto
					// HttpJsonUrl.addAddress_Address.
					addToServerAddress("&user_id=" + entity.getUser_id()
							+ "&address=" + URLEncoder.encode(entity.getAddress(), StandardCharsets.UTF_8)
							+ "&phone_mob=" + entity.getPhone_mob()
							+ "&lat=" + entity.getLat() + "&lng=" + entity.getLng());
				}
			}
		});

		mListView = (SwipeMenuListView) findViewById(R.id.mydress_list);

		// The adapter is only set once this query succeeds, so the list stays empty until then.
		new Thread(queryRunnable).start();

		// Every row gets the same two buttons, index 0 for open and index 1 for delete, which is
		// the order the menu-item click handler switches on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());

				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("Open");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x08)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// listener item click event
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						// position indexes mAddress.orders directly, so the adapter must show that
						// list in the same order.
						final myAddress.OrdersEntity item = mAddress.orders.get(position);
						switch (index) {
						case 0:
							// open
							open(item);
							break;
						case 1:
							// delete
							deleteFromServerAddress(mAddress.orders.get(
									position).getAddress_id());
							// The row is removed locally right after the delete request is sent,
							// without waiting for the reply, and notifyDataSetChanged redraws from
							// the shortened list.
							mAddress.orders.remove(position);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				});

		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// item long click
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Offers the same two actions as the swipe menu as a dialog whose entry order
				// matches the switch below.
				final myAddress.OrdersEntity item = mAddress.orders.get(position);
				final AlertDialog.Builder builder1 = new AlertDialog.Builder(
						AddMyAdrress_Activity.this);
				String[] status = { "使用这个地址", "删除这个地址" };
				builder1.setItems(status, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							open(item);
							break;
						case 1:
							deleteFromServerAddress(mAddress.orders.get(
									position).getAddress_id());
							mAddress.orders.remove(position);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				});
				builder1.show();
				// Returning false leaves the long press unconsumed, so the list's ordinary click
				// handling may still run on release.
				return false;
			}
		});
	}

	/**
	 * Runs one list query for the current user_id; onCreate starts it on a separate thread.
	 */
	Runnable queryRunnable = new Runnable() {
		@Override
		public void run() {
			queryFromServerAddress("&user_id=" + user_id);
		}
	};

	// 从服务器获取地址列表
	private void queryFromServerAddress(String userid) {
		// userid is a ready query fragment such as &user_id=42, appended directly to the list
		// endpoint.
		String address = HttpJsonUrl.myAddress_Address;
		String url = address + userid;
		// The constructor argument is a connection timeout of 5000 ms.
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						// processData replaces mAddress, and a new adapter is built over its
						// orders list so later removals act on that same list.
						processData(json);
						mAdapter = new AddressList_Adapter(
								AddMyAdrress_Activity.this, mAddress.orders);
						mListView.setAdapter(mAdapter);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure no adapter is set, so whatever list was shown before, or
						// none, stays on screen.
						Toast.makeText(AddMyAdrress_Activity.this, "请求失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	// 返回所选地址并关闭界面
	private void open(myAddress.OrdersEntity addres) {
		Intent intent = new Intent();
		// The caller gets the id under addressid and the address text under chooseaddress with
		// RESULT_OK.
		intent.putExtra("addressid", addres.getAddress_id());
		intent.putExtra("chooseaddress", addres.getAddress());
		setResult(RESULT_OK, intent);
		// The dialog stays up for about 600 ms before the screen finishes; the finally block
		// closes it and finishes even if the sleep is interrupted.
		showProgressDialog();
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Dismissing the dialog and finishing must run on the UI thread, hence
					// runOnUiThread from the sleeping thread.
					AddMyAdrress_Activity.this.runOnUiThread(new Runnable() {
						public void run() {
							closeProgressDialog();
							finish();
						}
					});
				}
			}

		};
		t.start();
	}

	// 解析从服务器返回的json数据
	private void processData(String responseData) {
		Gson gson = new Gson();
		// Gson maps the whole response onto myAddress; the callers then read its orders list.
		mAddress = gson.fromJson(responseData, myAddress.class);
	}

	/**
	 * Converts dp to pixels for the screen density, e.g. 90 dp at density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 通过自服务器添加用户地址
	private void addToServerAddress(String adressparams) {
		// adressparams already starts with & and carries the encoded address.
		String urladdress = HttpJsonUrl.addAddress_Address + adressparams;
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		showProgressDialog();
		httpUtils.send(HttpRequest.HttpMethod.GET, urladdress,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						// The raw reply goes through Utility.handleMessgeResponse and the
						// resulting text picks the branch; only the exact success text triggers a
						// reload.
						json = Utility.handleMessgeResponse(json);
						if (json == "地址添加成功" || json.equals("地址添加成功")) {
							// Re-queries the list so the new address shows up; that query installs
							// a fresh adapter when it returns.
							queryFromServerAddress("&user_id=" + user_id);
							((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
									.toggleSoftInput(
											0,
											InputMethodManager.HIDE_NOT_ALWAYS);
							closeProgressDialog();
							Toast.makeText(AddMyAdrress_Activity.this, json,
									200).show();
						} else {
							// Any other reply text is shown as is and the form keeps its contents
							// for another try.
							closeProgressDialog();
							Toast.makeText(AddMyAdrress_Activity.this, json, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeProgressDialog();
						Toast.makeText(AddMyAdrress_Activity.this, "请求失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void deleteFromServerAddress(String address_Id) {
		showProgressDialog();
		// Sends the id of the row being deleted; the caller removes that row locally whatever this
		// reply says.
		String urladdress = HttpJsonUrl.deleteAddress_Address
				+ "&address_id=" + address_Id;
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, urladdress,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						json = Utility.handleMessgeResponse(json);
						// Both branches toast the handled text and close the dialog, so the
						// outcome is only reported, not acted on.
						if (json != "") {
							Toast.makeText(AddMyAdrress_Activity.this, json,
									500).show();
							closeProgressDialog();
						} else {
							Toast.makeText(AddMyAdrress_Activity.this, json, Toast.LENGTH_SHORT)
									.show();
							closeProgressDialog();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeProgressDialog();
						Toast.makeText(AddMyAdrress_Activity.this, "请求失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	 @Override
	 protected void onDestroy() {
	 super.onDestroy();
	 // 地址列表未加载成功时为空
	 if (mAddress != null) {
	 mAddress.orders.clear();
	 }
	 }

	 // 显示、注销进度条
		private void showProgressDialog() {// 显示进度条
			// Built once on first use and reused, so overlapping requests share a single dialog.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在加载...");
				progressDialog.setMax(50);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
		}

		private void closeProgressDialog() {// 关闭进度条
			// The null check lets this be called before the dialog was ever created.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
}
