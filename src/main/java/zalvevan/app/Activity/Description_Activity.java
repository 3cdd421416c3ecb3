package zalvevan.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import zalvevan.app.R;
import zalvevan.app.title.title_view;

//特殊备注界面，与意见反馈共用布局
public class Description_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		final EditText description_et = (EditText) findViewById(R.id.feedbak_edittext);
		description_et.setHint("请填写特殊备注");
		title_view title = (title_view) findViewById(R.id.feedback_title);
		title.setCenterText("特殊备注");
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
				intent.putExtra("description", description_et.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
