package zalvevan.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import zalvevan.app.R;
import zalvevan.app.title.title_view;

/**
 * 选择服务日期、时间和家政阿姨的个数，返回给 MainActivity。
 */
public class ServiceTimeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicetime_layout);
		final DatePicker servicetime_date = (DatePicker) findViewById(R.id.servicetime_date);
		final TimePicker servicetime_time = (TimePicker) findViewById(R.id.servicetime_time);
		final NumberPicker servicetime_num = (NumberPicker) findViewById(R.id.servicetime_num);
		servicetime_time.setIs24HourView(true);
		servicetime_num.setMinValue(1);
		servicetime_num.setMaxValue(5);

		title_view title = (title_view) findViewById(R.id.servicetime_title);
		title.setRightTxt_VISIBLE();
		title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightTextOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("Orderdata", String.format("%d-%02d-%02d", servicetime_date.getYear(),
						servicetime_date.getMonth() + 1, servicetime_date.getDayOfMonth()));
				intent.putExtra("Ordertime",
						String.format("%02d:%02d", servicetime_time.getHour(), servicetime_time.getMinute()));
				intent.putExtra("OrderNum", servicetime_num.getValue());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
