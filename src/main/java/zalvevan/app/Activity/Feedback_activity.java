/*
 * Sends the user's feedback text to the server together with the user id read from preferences.
 * The title's right text triggers submission when the field is non-empty. The reply text decides
 * whether the screen closes or the field is cleared.
 */
package zalvevan.app.Activity;

import DB.HttpJsonUrl;
import DB.PhonePreferenceUtil;

import Util.Utility;

import zalvevan.app.title.title_view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import zalvevan.app.R;

//意见反馈界面activity
public class Feedback_activity extends Activity {

	EditText feedbak_edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		
		feedbak_edittext = (EditText)findViewById(R.id.feedbak_edittext);
		
		title_view feedback_title = (title_view) findViewById(R.id.feedback_title);
		feedback_title.setRightTxt_VISIBLE();
		feedback_title.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		feedback_title.setRightTextOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Any single character is enough; empty input only shows a prompt.
				if(feedbak_edittext.getText().length() >= 1){
					
					String user_id = PhonePreferenceUtil.getUser_Id(Feedback_activity.this, "showphone");
					String content = feedbak_edittext.getText().toString();
					
					// Only the content is URL-encoded; user_id is appended as read from
					// preferences.
					final String params ="&user_id="+user_id+"&content="+URLEncoder.encode(content, StandardCharsets.UTF_8);
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.toggleSoftInput(
							0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The keyboard is toggled away first, and no progress dialog is shown while
					// the request is pending.
					feedbakServerAddress(params);
					
				}else{
					Toast.makeText(Feedback_activity.this, "请填写意见反馈", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

//	 通过自服务器添加意见反馈
	private void feedbakServerAddress(String adressparams) {
		// adressparams already begins with & and holds the encoded content.
		String urladdress = HttpJsonUrl.suggest_Address + adressparams;
		HttpUtils httpUtils = new HttpUtils(5 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.GET, urladdress,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						json = Utility.handleMessgeResponse(json);
						// Only the exact thank-you reply closes the screen; any other text is
						// shown and the input is cleared, so the user has to retype.
						if (json == "谢谢您的反馈" || json.equals("谢谢您的反馈")) {
							
							Toast.makeText(Feedback_activity.this, json, Toast.LENGTH_SHORT).show();
							Feedback_activity.this.finish();
						} else {
							Toast.makeText(Feedback_activity.this, json, Toast.LENGTH_SHORT).show();
							feedbak_edittext.setText("");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure keeps the typed text for another try.
						Toast.makeText(Feedback_activity.this, "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	
}
