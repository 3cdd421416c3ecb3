/*
 * Boots the backend replacement, finds the launcher activity through the package manager and
 * drives it through its lifecycle as Android would. It then pumps the main looper until the first
 * tab has text, and prints every visible text in the window.
 */
package zalvevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here: the backend replacement, then the manifest's launcher activity as
 * Android starts it; once the service categories have loaded, prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		backend.Backend.start();
		Context context = RuntimeEnvironment.getApplication();
		// This is null when the manifest declares no launcher activity, and the next line would
		// then fail.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		TextView tab = (TextView) activity.findViewById(R.id.rb_tab1);
		// The loop runs up to 100 rounds of 50 ms, about five seconds. Each round runs the main
		// looper's queued work, so posted updates can reach the tab.
		for (int i = 0; i < 100 && tab.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first. An invisible or gone view returns before its children are
	 * visited, so a hidden subtree prints nothing. Empty texts are skipped.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
