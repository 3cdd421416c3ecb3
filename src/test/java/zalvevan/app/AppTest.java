/*
 * Shared base for the screen tests. It starts the backend replacement once per class, replaces the
 * platform geocoder with a fixed answer list, and offers helpers to sign in, seed orders, start
 * activities and pump the main looper. State lives in static fields, so the counter and the
 * geocoder answers carry from test to test until cleared, and callers empty places after use.
 * waitFor and started poll by idling the looper between short sleeps, because backend replies
 * arrive from another thread.
 */
package zalvevan.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import DB.PhonePreferenceUtil;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Runs the real activities against the backend replacement, started in this JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.GeocoderShadow.class)
public abstract class AppTest {
	/**
	 * Source of fresh user and order ids. Both signIn and order pre-increment it, so the first id
	 * handed out is 101.
	 */
	private static int count = 100;
	/**
	 * Stays empty until signIn runs, so an order seeded before that belongs to the empty user id.
	 */
	protected String user_id = "";

	/** The host's geocoder: answers every query with {@link #places} and keeps the last query. */
	@Implements(Geocoder.class)
	public static class GeocoderShadow {
		/**
		 * Every query gets this same list object back. startBackend clears it once per class.
		 */
		static List<Address> places = new ArrayList<>();
		static String query;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return places;
		}

		@Implementation
		protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
			query = name;
			listener.onGeocode(places);
		}
	}

	@BeforeClass
	public static void startBackend() {
		Backend.start();
		GeocoderShadow.places.clear();
	}

	/**
	 * Builds a geocoder result. The locality is always the same city, and the locale is null.
	 */
	static Address place(String name, String line, String street, double lat, double lng) {
		Address address = new Address(null);
		address.setFeatureName(name);
		address.setAddressLine(0, line);
		address.setThoroughfare(street);
		address.setLocality("北京市");
		address.setLatitude(lat);
		address.setLongitude(lng);
		return address;
	}

	/** Signs in a user of this test's own. */
	protected void signIn() {
		// With count at 100, user 101 gets the phone 13800010100, which has eleven digits; the
		// side-menu header test expects this form.
		user_id = String.valueOf(++count);
		PhonePreferenceUtil.setBoolean(RuntimeEnvironment.getApplication(), "showphone", "138000" + user_id + "00",
				user_id, true);
	}

	/** Puts an order of the signed-in user straight into the backend's store. */
	protected String order(String state) {
		// Backend.nextId skips keys that are already taken, so these seeded ids never collide with
		// the ids the backend assigns itself.
		String id = String.valueOf(++count);
		Map<String, String> order = new HashMap<>();
		String[] fields = { "id", id, "user_id", user_id, "address", "北京市东城区天安门,3号楼", "date", "2026-12-20",
				"time", "09:00", "price", "150", "cate", "日常保洁", "cate_id", "1", "cate_price", "50", "add_time",
				"2026-12-16 10:00:00", "state", state };
		for (int i = 0; i < fields.length; i += 2) {
			order.put(fields[i], fields[i + 1]);
		}
		Backend.orders.put(id, order);
		return id;
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the main looper run until the condition holds (replies come from the backend's thread). */
	static void waitFor(BooleanSupplier condition) {
		// Allows 200 rounds with a 25 ms sleep each, roughly five seconds plus the looper work,
		// before the test fails.
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Waits for the activity to start one of the given class, skipping others. */
	static Intent started(Activity from, Class<?> activity) {
		// A one-element array, because the lambda can only capture effectively final locals.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Drains the queue of started intents. Any other activity started meanwhile is
			// consumed here, so later calls can no longer find it.
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** Drags row 'position' of the list leftwards by 'distance' pixels. */
	static View swipe(ListView list, int position, int distance) {
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The drag starts 10 px inside the right edge, level with the middle of the row.
		float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves in 20 px steps. A distance of 100 gives moves at 20, 40, 60, 80 and 100; a
		// distance below 20 sends no move at all.
		for (int dx = 20; dx <= distance; dx += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x - dx, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x - distance, y, 0));
		idle();
		return row;
	}
}
