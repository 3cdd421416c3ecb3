package DB;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户保存在以 key 命名的 SharedPreferences 中。
 */
public class PhonePreferenceUtil {

	public static void setBoolean(Context context, String key, String phone_mob, String user_id, boolean flag) {
		context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString("phone_mob", phone_mob)
				.putString("user_id", user_id).putBoolean("flag", flag).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean("flag", false);
	}

	public static String getUser_Id(Context context, String key) {
		return getString(context, key, "user_id");
	}

	public static String getUserPhone_Mob(Context context, String key) {
		return getString(context, key, "phone_mob");
	}

	// 调用者用 == "" 判断，空值返回字面量 ""
	private static String getString(Context context, String key, String name) {
		SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
		String value = preferences.getString(name, "");
		return value.length() == 0 ? "" : value;
	}
}
