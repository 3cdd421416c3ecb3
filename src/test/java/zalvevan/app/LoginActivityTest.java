/*
 * Drives the login screen against the backend. It covers enabling the code button and its
 * countdown, a refused code request, a wrong code followed by the right one, and the agreement
 * page in the embedded web view.
 */
package zalvevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DB.PhonePreferenceUtil;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Shadows;

import zalvevan.app.Activity.LoginActivity;

public class LoginActivityTest extends AppTest {

	private LoginActivity login(String phone) {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.login_phone_mob_et)).setText(phone);
		return login;
	}

	@Test
	public void codeIsRequestedFor11CharactersThenCountsDown60Seconds() {
		// Ten digits keep the button disabled and the appended eleventh enables it, so the check
		// goes by length.
		LoginActivity login = login("1390000000");
		View getCode = login.findViewById(R.id.login_getCode_bt);
		assertFalse(getCode.isEnabled());
		((EditText) login.findViewById(R.id.login_phone_mob_et)).append("1");
		assertTrue(getCode.isEnabled());
		getCode.performClick();
		assertEquals("60 S", text(getCode));
		assertFalse(login.findViewById(R.id.login_phone_mob_et).isEnabled());
		// The backend stores the code on its own thread, so the test polls for it before timing
		// the countdown.
		waitFor(() -> Backend.codes.containsKey("13900000001"));
		// idleFor advances the looper's clock, so the 60-second countdown runs without real
		// waiting. One second later the button reads 59, and after 61 more it shows the reset
		// text.
		idleFor(1000);
		assertEquals("59 S", text(getCode));
		idleFor(61000);
		assertEquals("重新获取验证码", text(getCode));
		assertTrue(getCode.isEnabled());
	}

	@Test
	public void refusedCodeRequestShowsAHint() {
		// This has eleven characters, so it passes the length check, but the backend requires
		// eleven digits and refuses it.
		LoginActivity login = login("1390000000x");
		Thread[] setOn = new Thread[1];
		((TextView) login.findViewById(R.id.login_hint_tv)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Records which thread changed the hint, to prove the refusal hint is set on the
				// main looper's thread.
				setOn[0] = Thread.currentThread();
			}
		});
		click(login, R.id.login_getCode_bt);
		waitFor(() -> "无法接收到验证码".equals(text(login.findViewById(R.id.login_hint_tv))));
		assertEquals(Looper.getMainLooper().getThread(), setOn[0]);
	}

	@Test
	public void wrongCodeIsClearedAndTheRightOneSignsIn() {
		LoginActivity login = login("13900000002");
		click(login, R.id.login_getCode_bt);
		waitFor(() -> Backend.codes.containsKey("13900000002"));
		EditText code = (EditText) login.findViewById(R.id.login_code_et);
		// The backend draws codes from 1000 to 9999, so 0000 never matches.
		code.setText("0000");
		click(login, R.id.login_confirm_bt);
		waitFor(() -> "您输入的验证码有误,请重新输入！".equals(text(login.findViewById(R.id.login_hint_tv))));
		assertEquals("", code.getText().toString());

		code.setText(Backend.codes.get("13900000002"));
		click(login, R.id.login_confirm_bt);
		waitFor(login::isFinishing);
		assertEquals("登陆成功", toast());
		// A successful sign-in must leave the flag, the backend's user id and the phone in the
		// showphone preferences.
		assertTrue(PhonePreferenceUtil.getBoolean(login, "showphone"));
		assertEquals(Backend.users.get("13900000002"), PhonePreferenceUtil.getUser_Id(login, "showphone"));
		assertEquals("13900000002", PhonePreferenceUtil.getUserPhone_Mob(login, "showphone"));
	}

	@Test
	public void agreementOpensInTheWebViewAndBackReturnsToTheForm() {
		LoginActivity login = login("");
		click(login, R.id.login_agreement_txx);
		WebView page = (WebView) login.findViewById(R.id.login_webView);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("act=article&ar_id=1"));
		// The first back press only closes the web view and restores the form. The second one
		// finishes the screen.
		click(login, R.id.title_left_img);
		assertEquals(View.GONE, page.getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_linearlayout).getVisibility());
		assertFalse(login.isFinishing());
		click(login, R.id.title_left_img);
		assertTrue(login.isFinishing());
	}
}
