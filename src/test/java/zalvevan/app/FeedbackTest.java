/*
 * Checks the feedback screen, and checks how Utility parses refused, malformed and null replies.
 */
package zalvevan.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Util.Utility;

import android.widget.EditText;

import backend.Backend;

import org.junit.Test;

import zalvevan.app.Activity.Feedback_activity;

public class FeedbackTest extends AppTest {

	@Test
	public void emptyFeedbackIsRefusedAndTextIsSent() {
		signIn();
		Feedback_activity feedback = start(Feedback_activity.class, null);
		// There is no waitFor here, because the toast for empty text must appear without a backend
		// round trip.
		click(feedback, R.id.title_right_text);
		assertEquals("请填写意见反馈", toast());
		((EditText) feedback.findViewById(R.id.feedbak_edittext)).setText("阿姨 很好&谢谢");
		// The space and the ampersand check that the content arrives whole. The backend splits its
		// form on '&', so an unencoded one would cut the content.
		click(feedback, R.id.title_right_text);
		waitFor(feedback::isFinishing);
		assertEquals("谢谢您的反馈", toast());
		assertTrue(Backend.suggestions.stream()
				.anyMatch(s -> s[0].equals(user_id) && s[1].equals("阿姨 很好&谢谢")));
	}

	@Test
	public void repliesWithoutAValueReadAsEmpty() {
		String refused = "{\"code\":0,\"message\":\"订单提交失败\"}";
		// assertSame requires an interned empty string, as a literal gives, not just an equal one.
		assertSame("", Utility.handleAddOrderResponse(refused));
		assertSame("", Utility.handleMessgeResponse("<html>502 Bad Gateway</html>"));
		assertSame("", Utility.handleUserResponse(null));
		assertFalse(Utility.handleCodeResponse(refused));
		assertNull(Utility.handleOrderResponse("{\"code\":0,\"message\":\"订单不存在\"}"));
		assertNull(Utility.handleAddVisionResponse("not json"));
		// A valid reply yields the version first and the link phone second.
		assertArrayEquals(new Object[] { "1.0", "400" },
				Utility.handleAddVisionResponse("{\"version\":\"1.0\",\"link_phone\":\"400\"}").toArray());
	}
}
