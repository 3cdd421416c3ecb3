/*
 * Exercises the main screen end to end. It covers category tabs from the backend, location and
 * map, the time, address and remark screens, ordering with login and the first-order reduction,
 * the side menu, the head photo, a lost network and the back key. Child screens are started by
 * hand from the intent the main screen launched, and their result goes back through receiveResult.
 * Where a screen is not under test, callOnActivityResult feeds a result under its request code
 * directly. Tests that change shared state, such as backend data, geocoder answers or the security
 * manager, restore it afterwards.
 */
package zalvevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import DB.PhonePreferenceUtil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Backend;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.google.gson.JsonElement;

import java.security.Permission;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zalvevan.app.Activity.ChangjianwetiActicity;
import zalvevan.app.Activity.Description_Activity;
import zalvevan.app.Activity.Feedback_activity;
import zalvevan.app.Activity.GuanyuwomenActivity;
import zalvevan.app.Activity.LoginActivity;
import zalvevan.app.Activity.MainActivity;
import zalvevan.app.Activity.No_wifi_Activity;
import zalvevan.app.Activity.Orde_Activity;
import zalvevan.app.Activity.ServiceAddrssActivity;
import zalvevan.app.Activity.ServiceTimeActivity;
import zalvevan.app.Activity.menu_order_activity;

public class MainActivityTest extends AppTest {

	/**
	 * Waits until the first tab has text, which shows that the category reply has been applied.
	 */
	private MainActivity main() {
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> text(main.findViewById(R.id.rb_tab1)).length() > 0);
		return main;
	}

	@Test
	public void categoriesLoadAndATabPicksOne() {
		MainActivity main = main();
		assertEquals("月嫂护理", text(main.findViewById(R.id.rb_tab3)));
		click(main, R.id.rb_tab2);
		assertEquals("您所选择的是家事帮家电清洗项目每小时80元", text(main.findViewById(R.id.mian_xiangmu_tv)));
		// Removes the third category and starts a second main screen, to check that a missing
		// category hides its tab. The finally block puts the category back even when the assertion
		// fails, but appends it to the end of the array.
		JsonElement third = Backend.data.getAsJsonArray("cates").remove(2);
		try {
			assertEquals(View.GONE, main().findViewById(R.id.rb_tab3).getVisibility());
		} finally {
			Backend.data.getAsJsonArray("cates").add(third);
		}
	}

	@Test
	public void locatesTheUserShowsHelpersWithin3kmAndTogglesTheMode() {
		// The permission, a last known GPS fix and a geocoder answer are all set before the screen
		// starts, so they are in place when it first asks for a location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		GeocoderShadow.places.add(place("天安门", "北京市东城区东长安街", "东长安街", 39.9087, 116.3975));
		MainActivity main = main();
		BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.overlays.size() > 0);
		GeocoderShadow.places.clear();
		// The address button shows the street of the geocoder answer, not its feature name or
		// address line.
		assertEquals("东长安街", text(main.findViewById(R.id.main_mAddress_Button)));
		assertEquals(4, map.overlays.size());
		assertEquals(LocationMode.FOLLOWING, map.configuration.locationMode);
		click(main, R.id.model_bt);
		assertEquals(LocationMode.COMPASS, map.configuration.locationMode);
		click(main, R.id.model_bt);
		assertEquals(LocationMode.FOLLOWING, map.configuration.locationMode);
		// a place chosen meanwhile stays through the next fixes, here without street or city
		shadowOf(main).callOnActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("ChooseAddress", "天安门"));
		idleFor(1000);
		assertEquals("天安门", text(main.findViewById(R.id.main_mAddress_Button)));
	}

	@Test
	public void serviceTimeIsChosenOnItsScreen() {
		MainActivity main = main();
		click(main, R.id.main_servicetime_chooce_bt);
		// started consumes the intent the main screen launched. That same intent is also the key
		// receiveResult matches on.
		Intent request = started(main, ServiceTimeActivity.class);
		ServiceTimeActivity screen = start(ServiceTimeActivity.class, request);
		((android.widget.DatePicker) screen.findViewById(R.id.servicetime_date)).updateDate(2026, 11, 20);
		((android.widget.TimePicker) screen.findViewById(R.id.servicetime_time)).setHour(9);
		((android.widget.TimePicker) screen.findViewById(R.id.servicetime_time)).setMinute(30);
		click(screen, R.id.title_right_text);
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		// DatePicker months count from zero, so month 11 is December. The date 2026, 11, 20 with
		// 9:30 gives 2026-12-20 09:30 on the button.
		assertEquals("2026-12-20 09:30", text(main.findViewById(R.id.main_servicetime_chooce_bt)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_confirm_bt).getVisibility());
	}

	@Test
	public void serviceAddressIsSearchedInTheCityAndChosen() {
		MainActivity main = main();
		click(main, R.id.main_mAddress_Button);
		Intent request = started(main, ServiceAddrssActivity.class);
		// The answer is set before the screen starts, because the screen queries the geocoder on
		// creation with the city prefix. A search then queries with the city and the typed text.
		GeocoderShadow.places.add(place("天安门", "北京市东城区天安门", "东长安街", 39.9087, 116.3975));
		ServiceAddrssActivity screen = start(ServiceAddrssActivity.class, request);
		assertEquals("北京服务地址", GeocoderShadow.query);
		((EditText) screen.findViewById(R.id.serviceaddress_et)).setText("天安门");
		click(screen, R.id.serviceaddress_bt);
		assertEquals("北京天安门", GeocoderShadow.query);
		ListView places = (ListView) screen.findViewById(R.id.serviceaddress_lv);
		// Picking row 0 returns that place. The main button then shows the place's feature name.
		places.performItemClick(null, 0, 0);
		GeocoderShadow.places.clear();
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals("天安门", text(main.findViewById(R.id.main_mAddress_Button)));
	}

	@Test
	public void remarkIsWrittenOnItsScreen() {
		MainActivity main = main();
		click(main, R.id.main_order_remark_bt);
		Intent request = started(main, Description_Activity.class);
		Description_Activity screen = start(Description_Activity.class, request);
		((EditText) screen.findViewById(R.id.feedbak_edittext)).setText("请带上鞋套");
		click(screen, R.id.title_right_text);
		assertEquals("请带上鞋套", shadowOf(screen).getResultIntent().getStringExtra("description"));
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals("备注提交成功", toast());
	}

	/**
	 * Feeds results straight under request code 1 (date, time and a count of 2) and request code 5
	 * (place with coordinates), skipping both child screens.
	 */
	private void chooseTimeAndPlace(MainActivity main) {
		shadowOf(main).callOnActivityResult(1, Activity.RESULT_OK,
				new Intent().putExtra("Orderdata", "2026-12-20").putExtra("Ordertime", "09:00").putExtra("OrderNum", 2));
		shadowOf(main).callOnActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("ChooseAddress", "天安门")
				.putExtra("OrderAddress", "北京市东城区天安门").putExtra("Lat", 39.9087).putExtra("Lng", 116.3975));
	}

	@Test
	public void orderAsksLoginRefusesAMissingDoorNumberAndGetsTheFirstOrderReduction() {
		MainActivity main = main();
		chooseTimeAndPlace(main);
		// a head photo picked from the album meanwhile keeps the chosen place
		shadowOf(main).callOnActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photo/1")));
		// Request code 6 carries the remark. Its ampersand checks that encoding keeps the remark
		// whole when it is sent.
		shadowOf(main).callOnActivityResult(6, Activity.RESULT_OK, new Intent().putExtra("description", "鞋套&拖把"));
		// Nobody is signed in yet, so confirming opens the login screen instead of placing an
		// order.
		click(main, R.id.main_confirm_bt);
		started(main, LoginActivity.class);

		signIn();
		// Now signed in but with no door number, the order is refused with a toast, and nothing
		// reaches the backend's store.
		click(main, R.id.main_confirm_bt);
		waitForToast("请填写门牌号！");
		assertTrue(Backend.orders.values().stream().noneMatch(o -> user_id.equals(o.get("user_id"))));

		((EditText) main.findViewById(R.id.main_addressDetails_et)).setText("3号楼&2单元");
		click(main, R.id.main_confirm_bt);
		// The backend finds no earlier order of this user, so the details screen is told this is
		// the first order.
		Intent details = started(main, Orde_Activity.class);
		assertTrue(details.getBooleanExtra("isoneorder", false));
		Map<String, String> order = Backend.orders.get(details.getStringExtra("order_id"));
		// The place address and the typed door number are joined by a comma. The expected price of
		// 100 goes with the count of 2 chosen above.
		assertEquals("北京市东城区天安门,3号楼&2单元", order.get("address"));
		assertEquals("鞋套&拖把", order.get("description"));
		assertEquals("39.9087", order.get("lat"));
		assertEquals("116.3975", order.get("lng"));
		assertEquals("100", order.get("price"));
		assertEquals("日常保洁", order.get("cate"));

		// A second confirm now finds the order just stored, so the first-order flag comes back
		// false.
		click(main, R.id.main_confirm_bt);
		assertFalse(started(main, Orde_Activity.class).getBooleanExtra("isoneorder", true));
	}

	@Test
	public void orderIconOpensTheOrderListOrLogin() {
		MainActivity main = main();
		// The same icon leads to login while signed out, and to the order list once signIn has
		// stored a user.
		click(main, R.id.title_right_img);
		started(main, LoginActivity.class);
		signIn();
		click(main, R.id.title_right_img);
		started(main, menu_order_activity.class);
	}

	private Dialog openMenu(MainActivity main) {
		click(main, R.id.title_left_img);
		// The menu is a dialog, so the test waits until the latest dialog is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void sideMenuShowsVersionAndOpensItsItems() {
		MainActivity main = main();
		Dialog menu = openMenu(main);
		ListView items = (ListView) menu.findViewById(R.id.left_menu_lv);
		assertEquals("请登录", text(menu.findViewById(R.id.leftmenu_head_name)));
		// getView builds row 3 directly, without laying out the list. Its text carries the version
		// from the backend's version reply.
		assertEquals("版本 (1.0)", text(items.getAdapter().getView(3, null, items).findViewById(R.id.menu_item_tv)));
		// Row 4 starts a call intent to the service number at once.
		items.performItemClick(null, 4, 0);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
		// Rows 1 and 2 open article pages 2 and 3. Each screen is started from the intent the menu
		// launched, and then its web view URL is checked.
		items.performItemClick(null, 1, 0);
		WebView faq = (WebView) start(ChangjianwetiActicity.class, started(main, ChangjianwetiActicity.class))
				.findViewById(R.id.webview);
		assertTrue(shadowOf(faq).getLastLoadedUrl().endsWith("act=article&ar_id=2"));
		items.performItemClick(null, 2, 0);
		Activity about = start(GuanyuwomenActivity.class, started(main, GuanyuwomenActivity.class));
		assertEquals("关于我们", text(about.findViewById(R.id.title_center_text)));
		assertTrue(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("&ar_id=3"));
		// While signed out, row 0 leads to login; after sign-in the same row opens feedback.
		items.performItemClick(null, 0, 0);
		started(main, LoginActivity.class);

		signIn();
		// The menu is opened again so its header is built for the signed-in user and shows the
		// phone, for example 13800010100 for user 101.
		menu = openMenu(main);
		items = (ListView) menu.findViewById(R.id.left_menu_lv);
		assertEquals("138000" + user_id + "00", text(menu.findViewById(R.id.leftmenu_head_name)));
		items.performItemClick(null, 0, 0);
		started(main, Feedback_activity.class);
		// Row 5 signs out. The header returns to its prompt and the stored sign-in flag reads
		// false.
		items.performItemClick(null, 5, 0);
		assertEquals("请登录", text(menu.findViewById(R.id.leftmenu_head_name)));
		assertFalse(PhonePreferenceUtil.getBoolean(main, "showphone"));
	}

	@Test
	public void headPhotoFromCameraOrAlbumIsCropped() {
		signIn();
		MainActivity main = main();
		Dialog menu = openMenu(main);
		ImageView photo = (ImageView) menu.findViewById(R.id.leftmenu_head_photo);
		photo.performClick();
		// Item 0 of the chooser starts the camera. The camera's result, even with no intent, must
		// lead to a crop request under CUT_PHOTO.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		shadowOf(main).callOnActivityResult(MainActivity.TAKE_PHOTO, Activity.RESULT_OK, null);
		assertEquals(MainActivity.CUT_PHOTO, shadowOf(main).getNextStartedActivityForResult().requestCode);

		photo.performClick();
		// Item 1 picks from the album, and the crop request that follows must target the picked
		// URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(MainActivity.CHOOSE_PHOTO, shadowOf(main).getNextStartedActivityForResult().requestCode);
		Uri picked = Uri.parse("content://photo/2");
		shadowOf(main).callOnActivityResult(MainActivity.CHOOSE_PHOTO, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The cropped bitmap arrives in the data extra. Afterwards the head view must hold a
		// drawable.
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadowOf(main).callOnActivityResult(MainActivity.CUT_PHOTO, Activity.RESULT_OK,
				new Intent().putExtra("data", cropped));
		assertNotNull(photo.getDrawable());
	}

	@Test
	public void noNetworkShowsItsDialogAndScreen() {
		MainActivity main = main();
		// Clearing the active network and then sending the connectivity broadcast must bring up
		// the no-network dialog.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("未连接网络", shadowOf(dialog).getTitle().toString());
		// The positive button leads to the no-network screen, and that screen's back button
		// finishes it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity noWifi = start(No_wifi_Activity.class, started(main, No_wifi_Activity.class));
		click(noWifi, R.id.title_left_img);
		assertTrue(noWifi.isFinishing());
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出家事帮", toast());
		// System.exit cannot be caught directly, so this security manager turns it into a
		// SecurityException that carries the exit status. checkPermission is left empty so that
		// everything else stays allowed, including removing the manager again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// This line is reached only if the second back press did not exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed in finally, so no later code runs under this manager.
			System.setSecurityManager(null);
		}
		// Before exiting, the screen must already have started the home screen.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
