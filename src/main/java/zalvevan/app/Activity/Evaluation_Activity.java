/*
 * Collects a star rating and a preset or typed comment for one order and sends them to the server,
 * with user and order ids taken from the launching Intent. The rating bar and radio group only
 * update the star and comment fields; the button builds the request from those fields. The server
 * reply decides whether the user moves on to the main and order screens or is just shown the
 * message.
 */
package zalvevan.app.Activity;

import DB.HttpJsonUrl;

import Util.Utility;

import zalvevan.app.title.title_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import zalvevan.app.R;

public class Evaluation_Activity extends Activity {

	/**
	 * comment starts empty, so submitting without choosing or typing sends an empty comment.
	 */
	private String user_id, order_id, comment = "";
	/**
	 * Default star sent if the rating bar is never touched; state is fixed at "4" and never
	 * changed here.
	 */
	private String star = "3", state = "4";
	private TextView evaluat_star;
	String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluat_layout);
		title_view evaluat_title = (title_view) findViewById(R.id.evaluat_title);
		evaluat_title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		evaluat_title.setRightImg_Gone();
		user_id = getIntent().getStringExtra("user_id");
		order_id = getIntent().getStringExtra("order_id");

		RatingBar evaluat_rating = (RatingBar) findViewById(R.id.evaluat_rating);
		evaluat_star = (TextView) findViewById(R.id.evaluat_star);
		evaluat_rating
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						evaluat_star.setText(String.valueOf(rating) + " 分");
						// Star is sent as float text, e.g. a rating of 4 gives "4.0".
						star = String.valueOf(rating);
					}
				});

		RadioGroup evaluat_rg = (RadioGroup) findViewById(R.id.evaluat_rg);
		evaluat_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only these two buttons change comment; the last choice wins until typed
						// text replaces it.
						if (checkedId == R.id.evaluat_rg_rb1) {
							comment = "用户选择默认-差评";
						} else if (checkedId == R.id.evaluat_rg_rb2) {
							comment = "用户选择默认-好评";
						}
					}
				});
		final EditText evaluat_edittext = (EditText) findViewById(R.id.evaluat_edittext);

		Button evaluat_bt = (Button) findViewById(R.id.evaluat_bt);
		evaluat_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用户输入的评论优先于默认评论
				if (evaluat_edittext.getText().length() > 1) {
					// Typed text needs at least 2 characters to replace the preset; a single
					// character is ignored.
					comment = evaluat_edittext.getText().toString();
				}
				// Only comment is URL-encoded; a missing id extra is null and is concatenated as
				// the text null.
				String param = "&user_id=" + user_id + "&order_id=" + order_id
						+ "&star=" + star + "&comment=" + URLEncoder.encode(comment, StandardCharsets.UTF_8)
						+ "&state=" + state;
				sendEvalute(param);
			}
		});
	}

	private void sendEvalute(String param) {
		String address = HttpJsonUrl.comment_Address;
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, address + param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {
						Toast.makeText(Evaluation_Activity.this,
								"服务器繁忙,请稍后", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						result = Utility.handleMessgeResponse(json);
						// Success is recognized only by the exact reply text; it opens
						// MainActivity and then the order screen on top, and this activity is not
						// finished.
						if (result == "评论成功" || result.equals("评论成功")) {
							runOnUiThread(new Runnable(){

								@Override
								public void run() {
									Toast.makeText(Evaluation_Activity.this, result, Toast.LENGTH_SHORT).show();
									startActivity(new Intent(Evaluation_Activity.this, MainActivity.class));
									Intent intent_menu_order = new Intent(Evaluation_Activity.this,
											menu_order_activity.class);
									startActivity(intent_menu_order);
								}
								
							});
							
						} else {
							// Any other reply is shown and the screen stays for another attempt.
							Toast.makeText(Evaluation_Activity.this, result, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
