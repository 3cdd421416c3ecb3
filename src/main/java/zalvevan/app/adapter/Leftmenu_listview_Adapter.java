/*
 * Supplies the rows of a left-side menu list: six text labels, the first five each paired by index
 * with an icon, and the fourth label showing an optional version suffix given at construction.
 */
package zalvevan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zalvevan.app.R;

public class Leftmenu_listview_Adapter extends BaseAdapter {

	private Context context;

	/**
	 * Five icons against six labels, matched to txts by index.
	 */
	int[] imgs = { R.drawable.yijianfankui,R.drawable.changjianwenti,
				   R.drawable.youhuijuan,R.drawable.shezhi, R.drawable.fenxiang};

	String[] txts = { "意见反馈","常见问题", "关于我们", "版本", "联系我们","注销账号"};

	String Verison = "";

	public Leftmenu_listview_Adapter(Context context,String Verison) {

		this.context = context;
		// An empty version leaves the suffix empty, while "2.1" becomes " (2.1)".
		if (!"".equals(Verison)) {
			this.Verison = " (" + Verison + ")";
		}
	}

	public int getCount() {
		// The row count follows the six labels, not the shorter icon array.
		return txts.length;
	}

	public String getItem(int position) {
		return txts[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, and convertView is not reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.img_text_view, null);
		ImageView img = (ImageView) convertView.findViewById(R.id.menu_item_img);
		TextView txt = (TextView) convertView.findViewById(R.id.menu_item_tv);

		// the last entry has no icon
		if (position != 5) {
			// Reached only when position is not 5, which keeps the index within the five icons.
			img.setBackgroundResource(imgs[position]);
			// Position 3 is the only row that gets the version suffix.
			if (position == 3) {
				txt.setText(getItem(position) + Verison);
			} else {
				txt.setText(getItem(position));
			}
		}else {
			txt.setText(getItem(position));
		}
		
		return convertView;
	}

}
