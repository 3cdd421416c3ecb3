package zalvevan.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zalvevan.app.R;
import zalvevan.app.title.title_view;

/**
 * 在所在城市中搜索服务地点，返回所选地点的名称、地址和经纬度。
 */
public class ServiceAddrssActivity extends Activity {
	private String cityname;
	private EditText serviceaddress_et;
	private ListView serviceaddress_lv;
	private List<Address> addresses = new ArrayList<Address>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceaddress_layout);
		title_view title = (title_view) findViewById(R.id.serviceaddress_title);
		title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityname = getIntent().getStringExtra("cityname");
		serviceaddress_et = (EditText) findViewById(R.id.serviceaddress_et);
		serviceaddress_et.setText(getIntent().getStringExtra("main_Needfind"));
		serviceaddress_lv = (ListView) findViewById(R.id.serviceaddress_lv);
		serviceaddress_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Address address = addresses.get(position);
				Intent intent = new Intent();
				intent.putExtra("ChooseAddress", address.getFeatureName());
				intent.putExtra("OrderAddress", address.getAddressLine(0));
				intent.putExtra("Lat", address.getLatitude());
				intent.putExtra("Lng", address.getLongitude());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.serviceaddress_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		search();
	}

	private void search() {
		new Geocoder(this).getFromLocationName(cityname + serviceaddress_et.getText(), 10,
				new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(final List<Address> list) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								addresses = list;
								List<String> names = new ArrayList<String>();
								for (Address address : list) {
									names.add(address.getFeatureName() + "\n" + address.getAddressLine(0));
								}
								serviceaddress_lv.setAdapter(new ArrayAdapter<String>(ServiceAddrssActivity.this,
										android.R.layout.simple_list_item_1, names));
							}
						});
					}

					@Override
					public void onError(String errorMessage) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ServiceAddrssActivity.this, "没有找到该地点", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}
}
