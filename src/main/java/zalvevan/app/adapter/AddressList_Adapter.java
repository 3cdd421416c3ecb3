package zalvevan.app.adapter;

import Model.myAddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zalvevan.app.R;

public class AddressList_Adapter extends BaseAdapter {

	private Context context;
	private List<myAddress.OrdersEntity> list;

	public AddressList_Adapter(Context context, List<myAddress.OrdersEntity> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public myAddress.OrdersEntity getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
		}
		TextView address = (TextView) convertView.findViewById(R.id.address_item_address);
		TextView phone = (TextView) convertView.findViewById(R.id.address_item_phone);
		address.setText(getItem(position).getAddress());
		phone.setText(getItem(position).getPhone_mob());
		return convertView;
	}
}
