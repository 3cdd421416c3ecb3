package zalvevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import backend.Backend;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import zalvevan.app.Activity.AddMyAdrress_Activity;
import zalvevan.app.Activity.LoginActivity;
import zalvevan.app.Activity.MainActivity;
import zalvevan.app.Activity.Orde_Activity;

public class AddMyAdrressTest extends AppTest {

	private String saved(String address) {
		String id = String.valueOf(Backend.addresses.size() + 1000);
		Map<String, String> record = new HashMap<>();
		String[] fields = { "address_id", id, "user_id", user_id, "address", address, "phone_mob", "13900000009",
				"lat", "39.95", "lng", "116.45" };
		for (int i = 0; i < fields.length; i += 2) {
			record.put(fields[i], fields[i + 1]);
		}
		Backend.addresses.put(id, record);
		return id;
	}

	private ListView list(AddMyAdrress_Activity activity, int rows) {
		ListView list = (ListView) activity.findViewById(R.id.mydress_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		idle();
		return list;
	}

	private void fill(Activity activity, String address, String door, String phone) {
		((EditText) activity.findViewById(R.id.address_address_et)).setText(address);
		((EditText) activity.findViewById(R.id.address_menpainum)).setText(door);
		((EditText) activity.findViewById(R.id.address_phonemob)).setText(phone);
		click(activity, R.id.title_right_text);
	}

	@Test
	public void addIsCheckedThenSavedOnTheServer() {
		AddMyAdrress_Activity activity = start(AddMyAdrress_Activity.class, null);
		ListView list = list(activity, 0);
		fill(activity, "建国", "5号楼", "13900000009");
		assertEquals("添加地址不能为空", toast());
		fill(activity, "朝阳区建国路", "", "13900000009");
		assertEquals("请填写地址详情", toast());
		fill(activity, "朝阳区建国路", "5号楼", "1390000000");
		assertEquals("请填写您的手机号码", toast());
		fill(activity, "朝阳区建国路", "5号楼", "13900000009");
		started(activity, LoginActivity.class);

		signIn();
		fill(activity, "朝阳区建国路", "5号楼&2单元", "13900000009");
		waitForToast("地址添加成功");
		Map<String, String> record = Backend.addresses.values().stream().filter(a -> user_id.equals(a.get("user_id")))
				.findFirst().get();
		assertEquals("朝阳区建国路,5号楼&2单元", record.get("address"));
		assertEquals("13900000009", record.get("phone_mob"));
		waitFor(() -> list.getAdapter().getCount() == 1);
		ViewGroup row = (ViewGroup) swipe(list, 0, 300);
		((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
		waitFor(() -> !Backend.addresses.containsValue(record));
	}

	@Test
	public void savedAddressIsDeletedBySwipeMenuOrLongPress() {
		signIn();
		String first = saved("东城区东四,1号"), second = saved("西城区西单,2号");
		AddMyAdrress_Activity activity = start(AddMyAdrress_Activity.class, null);
		ListView list = list(activity, 2);
		ViewGroup row = (ViewGroup) swipe(list, 0, 60);
		assertEquals(0, row.getScrollX());
		swipe(list, 0, 300);
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
		waitFor(() -> !Backend.addresses.containsKey(first));
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(Backend.addresses.containsKey(second));

		idle();
		View rest = list.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		float y = rest.getTop() + rest.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
		idleFor(1000);
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 50, y, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> !Backend.addresses.containsKey(second));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void savedAddressIsUsedForTheOrder() {
		signIn();
		String id = saved("东城区东四,1号");
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> text(main.findViewById(R.id.rb_tab1)).length() > 0);
		click(main, R.id.button2);
		Intent request = started(main, AddMyAdrress_Activity.class);
		AddMyAdrress_Activity activity = start(AddMyAdrress_Activity.class, request);
		ViewGroup row = (ViewGroup) swipe(list(activity, 1), 0, 300);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitFor(activity::isFinishing);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		assertEquals("东城区东四", text(main.findViewById(R.id.main_mAddress_Button)));
		assertEquals("1号", text(main.findViewById(R.id.main_addressDetails_et)));

		shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK,
				new Intent().putExtra("Orderdata", "2026-12-21").putExtra("Ordertime", "14:00"));
		click(main, R.id.main_confirm_bt);
		Map<String, String> order = Backend.orders.get(started(main, Orde_Activity.class).getStringExtra("order_id"));
		assertEquals(id, order.get("address_id"));
		assertEquals("东城区东四,1号", order.get("address"));
		assertEquals("39.95", order.get("lat"));
		assertFalse(order.get("date").isEmpty());
	}
}
