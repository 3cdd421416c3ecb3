package Util;

import Model.Order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 解析后台返回的 json 数据。缺少的值返回字面量 ""，调用者用 == "" 判断。
 */
public class Utility {

	public static String handleMessgeResponse(String response) {
		return parse(response).optString("message");
	}

	public static String handleUserResponse(String response) {
		return parse(response).optString("user_id");
	}

	public static boolean handleCodeResponse(String response) {
		return parse(response).optInt("code") == 1;
	}

	public static String handleAddOrderResponse(String response) {
		return parse(response).optString("order_id");
	}

	public static String handleDrop_priceResponse(String response) {
		return parse(response).optString("drop_price");
	}

	public static Order handleOrderResponse(String response) {
		JSONObject order = parse(response).optJSONObject("order");
		return order == null ? null : new Gson().fromJson(order.toString(), Order.class);
	}

	public static List<Order> handleOrderListResponse(String response) {
		JSONArray orders = parse(response).optJSONArray("orders");
		if (orders == null) {
			return new ArrayList<Order>();
		}
		return new Gson().fromJson(orders.toString(), new TypeToken<List<Order>>() {}.getType());
	}

	/**
	 * 返回 [版本号, 联系电话]，没有时返回 null。
	 */
	public static List<String> handleAddVisionResponse(String response) {
		JSONObject json = parse(response);
		if (!json.has("version")) {
			return null;
		}
		return Arrays.asList(json.optString("version"), json.optString("link_phone"));
	}

	private static JSONObject parse(String response) {
		try {
			return new JSONObject(response);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
