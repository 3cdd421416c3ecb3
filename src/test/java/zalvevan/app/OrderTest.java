/*
 * Checks the order details screen, and the order list with its rating screen, using orders seeded
 * straight into the backend by AppTest.order. Those orders total 150 at 50 per unit and use the
 * state codes 1, 2, 3 and 5, each shown with its own label.
 */
package zalvevan.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import backend.Backend;

import java.util.Map;

import org.junit.Test;

import zalvevan.app.Activity.Evaluation_Activity;
import zalvevan.app.Activity.MainActivity;
import zalvevan.app.Activity.Orde_Activity;
import zalvevan.app.Activity.menu_order_activity;

public class OrderTest extends AppTest {

	/**
	 * Waits for the price text, which stays empty until the order reply has been shown.
	 */
	private Orde_Activity details(String id, boolean isoneorder) {
		Orde_Activity details = start(Orde_Activity.class,
				new Intent().putExtra("order_id", id).putExtra("isoneorder", isoneorder));
		waitFor(() -> text(details.findViewById(R.id.order_price)).length() > 0);
		return details;
	}

	@Test
	public void firstOrderShowsItsReductionAndIsCancelledWhileWaiting() {
		signIn();
		String id = order("1");
		Orde_Activity details = details(id, true);
		assertEquals("等待安排", text(details.findViewById(R.id.order_cate_state)));
		// 150 divided by a unit price of 50 gives 3 units. The first-order reduction of 20 brings
		// the total to 130.
		assertEquals("3份", text(details.findViewById(R.id.order_cate_num)));
		assertEquals("-20元", text(details.findViewById(R.id.order_oneceorder_drop_price)));
		assertEquals("130元", text(details.findViewById(R.id.order_price)));
		click(details, R.id.order_cancel_bt);
		// The backend accepts a cancellation only when state 5 is posted. The label changes once
		// the reply has been applied.
		waitFor(() -> "申请取消订单".equals(text(details.findViewById(R.id.order_cate_state))));
		assertEquals("5", Backend.orders.get(id).get("state"));
	}

	@Test
	public void arrangedOrderIsNotCancelled() {
		signIn();
		String id = order("2");
		// This is not a first order, so the reduction row is hidden and the full 150 is shown.
		Orde_Activity details = details(id, false);
		assertEquals("已经安排", text(details.findViewById(R.id.order_cate_state)));
		assertEquals(View.GONE, details.findViewById(R.id.order_oneceorder).getVisibility());
		assertEquals("150元", text(details.findViewById(R.id.order_price)));
		click(details, R.id.order_cancel_bt);
		// Checked right after the click: the arranged order still has state 2.
		assertEquals("2", Backend.orders.get(id).get("state"));
	}

	@Test
	public void orderListOpensDetailsOrTheRatingOfAFinishedOrder() {
		signIn();
		String waiting = order("1");
		String finished = order("3");
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.title_right_img);
		Activity orders = start(menu_order_activity.class, started(main, menu_order_activity.class));
		ListView list = (ListView) orders.findViewById(R.id.menu_order_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Both orders have the same add_time, so the backend's reversed sort puts the higher id
		// first. The finished order was seeded second, so it is row 0. The list item joins the
		// category and the state label.
		assertEquals("日常保洁  交易完成", ((Map<?, ?>) list.getAdapter().getItem(0)).get("cate"));
		list.performItemClick(null, 1, 0);
		assertEquals(waiting, started(orders, Orde_Activity.class).getStringExtra("order_id"));

		list.performItemClick(null, 0, 0);
		Intent rate = started(orders, Evaluation_Activity.class);
		assertEquals(user_id, rate.getStringExtra("user_id"));
		Evaluation_Activity evaluation = start(Evaluation_Activity.class, rate);
		// The backend updates this same map, so the test can read the effect of each comment
		// request from it.
		Map<String, String> order = Backend.orders.get(finished);
		click(evaluation, R.id.evaluat_bt);
		started(evaluation, menu_order_activity.class);
		// A submit with no rating and no choice still reaches the backend, which stores an empty
		// comment.
		assertEquals("", order.get("comment"));
		((RatingBar) evaluation.findViewById(R.id.evaluat_rating)).setRating(5);
		assertEquals("5.0 分", text(evaluation.findViewById(R.id.evaluat_star)));
		// With the second choice picked and no typed text, a preset comment is sent and the state
		// becomes 4.
		click(evaluation, R.id.evaluat_rg_rb2);
		click(evaluation, R.id.evaluat_bt);
		started(evaluation, menu_order_activity.class);
		assertEquals("评论成功", toast());
		assertEquals("4", order.get("state"));
		assertEquals("5.0", order.get("star"));
		assertEquals("用户选择默认-好评", order.get("comment"));
		((EditText) evaluation.findViewById(R.id.evaluat_edittext)).setText("干净&准时");
		click(evaluation, R.id.evaluat_bt);
		// Typed text is sent instead of the preset, with its ampersand intact. The test polls
		// because no screen change marks this reply.
		waitFor(() -> "干净&准时".equals(order.get("comment")));
	}
}
