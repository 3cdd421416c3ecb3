package zalvevan.app.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import zalvevan.app.R;
import zalvevan.app.title.title_view;

//无网络提示界面
public class No_wifi_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_wifi_layout);
		title_view title = (title_view) findViewById(R.id.no_wifi_title);
		title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
