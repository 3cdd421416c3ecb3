/*
 * Logs a user in with a phone number and an SMS verification code. onCreate wires the title bar
 * and an agreement link that swaps the form for a WebView, then getCode and getLogin bind the
 * form. Typing exactly 11 characters enables the code button, which starts a 60-second countdown
 * on handler and posts the phone number to the code address. The confirm button sends phone and
 * code as a GET query; on the success message with a non-empty user id, it stores both through
 * PhonePreferenceUtil and finishes. Both requests share one progress dialog.
 */
package zalvevan.app.Activity;

import DB.HttpJsonUrl;
import DB.PhonePreferenceUtil;

import Util.HttpCallbackListener;
import Util.HttpUtil;
import Util.Utility;

import zalvevan.app.title.title_view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import zalvevan.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {
	private EditText login_phone_mob_et;//输入手机号码
	private EditText login_code_et;//验证码
	private Button login_getCode_bt;//获取验证码按钮
	private Button login_confirm_bt;//确认登陆按钮
	private TextView login_hint_tv;//验证提示
	private ProgressBar login_progressBar;//验证进度条 
	/**
	 * Runs the countdownRunnable on the main thread, so it can update the views directly.
	 */
	private Handler handler = new Handler();//重新获取验证码倒计时
	/**
	 * Seconds left in the countdown. countdownRunnable resets it to 60 once it runs out, so each new
	 * request starts again from 60.
	 */
	private int time=60;
	/**
	 * Its left-button listener is swapped as the agreement page opens and closes, so what the back
	 * arrow does depends on which view is showing.
	 */
	title_view title_view;
	WebView login_webView;
	LinearLayout login_linearlayout;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		title_view = (title_view) findViewById(R.id.login_title);
		title_view.setRightImg_Gone();
		
		// This first listener closes the screen; the agreement click below replaces it.
		title_view.setLeftOnclicListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView login_agreement_tx=(TextView) findViewById(R.id.login_agreement_txx);
		login_agreement_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The views are looked up again on every click of the link; the form and the
				// WebView share the same space and toggle between GONE and VISIBLE.
				login_webView = (WebView) findViewById(R.id.login_webView);
				login_linearlayout = (LinearLayout) findViewById(R.id.login_linearlayout);

				login_linearlayout.setVisibility(View.GONE);
				login_webView.setVisibility(View.VISIBLE);

				// While the agreement is shown, the back arrow returns to the form and then
				// restores the finishing listener, so from the agreement page the first tap hides
				// it and a second tap closes the screen.
				title_view.setLeftOnclicListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						login_linearlayout.setVisibility(View.VISIBLE);
						login_webView.setVisibility(View.GONE);

						title_view.setLeftOnclicListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				});
				// The agreement is article 1, passed as the ar_id query parameter on
				// article_Address.
				String url=HttpJsonUrl.article_Address;
				url=url+"&ar_id="+1;
				login_webView.loadUrl(url);
				// Loading the URL in the same view and returning true keeps followed links inside
				// this WebView.
				login_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});

			}
		});
		

		// getCode binds login_phone_mob_et and login_hint_tv, which the confirm listener set up by
		// getLogin reads when clicked.
		getCode();
		getLogin();
	}

	private void getLogin() {
		login_confirm_bt=(Button) findViewById(R.id.login_confirm_bt);
		login_code_et=(EditText) findViewById(R.id.login_code_et);
		login_confirm_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty code is rejected; the phone number's length is not checked again
				// here.
				if (login_code_et.getText().length() > 0) {
					// Both values are URL-encoded before being appended, so a '&' or '+' typed by
					// the user cannot break the query into extra parameters.
					String params = "&phone=" + encodeParam(login_phone_mob_et.getText().toString()) + "&password="
							+ encodeParam(login_code_et.getText().toString());
					// Kept for the success callback, which stores this number with the returned
					// user id.
					phone_mob = login_phone_mob_et.getText().toString();
					queryFromServerLogin(params);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					login_hint_tv.setText("验证码不能为空");
					
				}

			}
		});
	}

	private void getCode() {
		login_phone_mob_et=(EditText) findViewById(R.id.login_phone_mob_et);
		login_getCode_bt=(Button) findViewById(R.id.login_getCode_bt);
		login_progressBar=(ProgressBar) findViewById(R.id.login_progressBar);
		login_hint_tv=(TextView) findViewById(R.id.login_hint_tv);
		login_phone_mob_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enabled only at exactly 11 characters, so 10 or 12 digits disable it; during the
				// countdown the phone field is disabled, so this cannot re-enable the button
				// early.
				if(login_phone_mob_et.getText().length()==11){
					login_hint_tv.setText("获取验证码");
					login_getCode_bt.setEnabled(true);
				}else{
					login_getCode_bt.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		login_getCode_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login_phone_mob_et.setEnabled(false);
				login_getCode_bt.setEnabled(false);
				login_progressBar.setVisibility(View.VISIBLE);
				login_hint_tv.setText("如果接收不到短信,请稍等60秒后重新获取");
				// The label shows "60 S" at once, and the first tick follows one second later.
				handler.postDelayed(countdownRunnable, 1000);
				login_getCode_bt.setText("60 S");
				//验证码
				String params="&phone="+encodeParam(login_phone_mob_et.getText().toString());
				queryFromServerCode(params);
			}
		});
	}

	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			// Post-decrement compares first and then decrements: at time 60 the test passes and
			// shows "59 S"; at time 1 it shows "0 S"; on the next tick time is 0, the test fails,
			// and time is left at -1.
			if (time-- > 0) {
				login_getCode_bt.setText(time + " S");
				handler.postDelayed(countdownRunnable, 1000);
			} else {
				login_getCode_bt.setEnabled(true);
				login_progressBar.setVisibility(View.GONE);
				login_getCode_bt.setText("重新获取验证码");
				login_hint_tv.setText("如果收不到短信,请重新获取验证码");
				// The reset is needed because the failed post-decrement test leaves time at -1.
				time=60;
			}
		}
	};
	private void queryFromServerCode(String param) {
		String address = HttpJsonUrl.Yanzhengma_Address;
		showProgressDialog("请求验证码中...请稍等");
		HttpUtil.sendHttpPostRequest(address, param, new HttpCallbackListener() {
			@Override
			public void OnFinish(String response) {
				// The result only decides whether the hint changes; the dialog is closed in both
				// branches, and view updates go through runOnUiThread.
				boolean messge=Utility.handleCodeResponse(response);
				if (messge) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							closeProgressDialog();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							closeProgressDialog();
							login_hint_tv.setText("无法接收到验证码");
						}
					});
				}
			}

			@Override
			public void OnError(Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeProgressDialog();
						Toast.makeText(LoginActivity.this, "服务器繁忙,请稍后", Toast.LENGTH_SHORT).show();

					}
				});
			}
		});
	}

	String user_id = "";
	String phone_mob = "";

	private void queryFromServerLogin(final String params) {
		String address = HttpJsonUrl.Login_Address;
		showProgressDialog("正在登陆···请稍等");
		// xUtils client with a 5000 ms timeout; unlike the code request, login goes out as a GET
		// with the parameters in the URL.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.GET, address + params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String arg1) {
				closeProgressDialog();
				Toast.makeText(LoginActivity.this, "登录失败,请重新登录!", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String json = arg0.result;
				String messge = Utility.handleMessgeResponse(json);

				// The equals half decides the match, since == is only true for the very same
				// String instance.
				if (messge == "登陆成功"||messge.equals("登陆成功")) {
					user_id = Utility.handleUserResponse(json);
					if (user_id != null && !user_id.equals("")) {
						Toast.makeText(LoginActivity.this, messge, Toast.LENGTH_SHORT).show();
						// Hands the "showphone" key, the submitted phone number, the user id and
						// true to PhonePreferenceUtil before closing.
						PhonePreferenceUtil.setBoolean(LoginActivity.this, "showphone", phone_mob, user_id, true);

						closeProgressDialog();
						finish();
					}
				} else {
					closeProgressDialog();
					// Posted through handler so wrongCodeRunnable runs on the main thread; it also
					// clears the code field for a new attempt.
					handler.post(wrongCodeRunnable);
				}
			}
		});

	}

	Runnable wrongCodeRunnable = new Runnable() {
		@Override
		public void run() {
			login_hint_tv.setText("您输入的验证码有误,请重新输入！");
			login_code_et.setText("");
		}
	};
	/**
	 * Every Java platform must support UTF-8, so the catch only turns the checked exception into
	 * an unchecked one.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The dialog is created once and reused; each call shows its own message.
	 */
	private void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	private void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
