// Replacement of the app's backend server: in-memory JDK HttpServer speaking the protocol of DB.HttpJsonUrl.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

public class Backend {
	public static final JsonObject data = load();
	public static final Map<String, String> codes = new ConcurrentHashMap<>(), users = new ConcurrentHashMap<>(); // phone -> code / user_id
	public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>(), addresses = new ConcurrentHashMap<>();
	public static final List<String[]> suggestions = new CopyOnWriteArrayList<>(); // {user_id, content}
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Random RND = new Random();
	static HttpServer server;

	static JsonObject load() {
		try (Reader r = new InputStreamReader(Backend.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public static synchronized void start() {
		if (server != null) return;
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(DB.HttpJsonUrl.Host).getPort()), 0);
			s.createContext("/index.php", Backend::handle);
			s.start();
			server = s;
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public static void main(String[] args) {
		start();
		System.out.println("Backend listening on http://127.0.0.1:" + server.getAddress().getPort() + "/index.php");
	}

	static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } } // stray '%' kept as is

	static void parse(String s, Map<String, String> p) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> msg(boolean ok, String s) { return m("code", ok ? 1 : 0, "message", s); }

	static String nextId(Map<String, ?> m) { int i = m.size() + 1; while (m.containsKey("" + i)) i++; return "" + i; }

	static long num(String s) { try { return Long.parseLong(s); } catch (Exception e) { return 0; } }

	static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json", body;
		try {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			Object r;
			synchronized (Backend.class) { r = act(p); }
			if (r == null) { status = 404; body = "not found"; type = "text/plain"; }
			else if (r instanceof String) { body = (String) r; type = "text/html"; }
			else body = GSON.toJson(r);
		} catch (Exception e) {
			status = 500; type = "text/plain"; body = e.toString();
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(b); }
	}

	// reply: object -> JSON, String -> HTML, null -> 404
	static Object act(Map<String, String> p) {
		String uid = p.getOrDefault("user_id", ""), act = p.getOrDefault("act", "");
		Map<String, String> o;
		switch (act) {
		case "code": {
			String ph = p.getOrDefault("phone", "");
			if (!ph.matches("\\d{11}")) return msg(false, "手机号码有误");
			String c = "" + (1000 + RND.nextInt(9000));
			codes.put(ph, c);
			System.out.println("SMS code for " + ph + ": " + c);
			return msg(true, "验证码已发送");
		}
		case "login": {
			String ph = p.getOrDefault("phone", ""), c = codes.get(ph);
			if (c == null || !c.equals(p.get("password"))) return msg(false, "验证码错误");
			String id = users.get(ph);
			if (id == null) { int i = users.size() + 1; while (users.containsValue("" + i)) i++; users.put(ph, id = "" + i); }
			return m("code", 1, "message", "登陆成功", "user_id", id);
		}
		case "article": {
			JsonElement a = data.getAsJsonObject("articles").get(p.getOrDefault("ar_id", ""));
			return a == null ? null : a.getAsString();
		}
		case "cates": return m("cates", data.get("cates"));
		case "reduction": {
			String d = "0";
			for (JsonElement c : data.getAsJsonArray("cates"))
				if (c.getAsJsonObject().get("cate_id").getAsString().equals(p.get("cate_id"))) d = c.getAsJsonObject().get("drop_price").getAsString();
			return m("drop_price", d);
		}
		case "version": return m("version", data.get("version"), "link_phone", data.get("link_phone"));
		case "myaddress": {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> a : addresses.values()) if (a.get("user_id").equals(uid)) l.add(a);
			l.sort(Comparator.comparingLong(a -> num(a.get("address_id"))));
			return m("orders", l);
		}
		case "addaddress": {
			if (uid.isEmpty() || p.getOrDefault("address", "").isEmpty()) return msg(false, "地址添加失败");
			o = new LinkedHashMap<>();
			String id = nextId(addresses);
			o.put("address_id", id);
			o.put("user_id", uid);
			for (String k : new String[] { "address", "phone_mob", "lat", "lng" }) o.put(k, p.getOrDefault(k, k.startsWith("l") ? "0.0" : ""));
			addresses.put(id, o);
			return msg(true, "地址添加成功");
		}
		case "deleteaddress":
			return addresses.remove(p.getOrDefault("address_id", "")) != null ? msg(true, "地址已删除") : msg(false, "地址不存在");
		case "judgeoneorder":
			for (Map<String, String> x : orders.values()) if (uid.equals(x.get("user_id"))) return msg(false, "不是第一次下单");
			return msg(true, "第一次下单");
		case "orderadd": {
			Map<String, String> a = p.containsKey("address_id") ? addresses.get(p.get("address_id")) : p;
			if (uid.isEmpty() || a == null) return msg(false, "订单提交失败");
			o = new LinkedHashMap<>();
			String id = nextId(orders);
			o.put("id", id);
			o.put("user_id", uid);
			for (String k : "address lng lat date time price phone_mob description cate cate_id".split(" "))
				o.put(k, (k.matches("address|lng|lat|phone_mob") ? a : p).getOrDefault(k, ""));
			o.put("cate_price", p.getOrDefault("price1", ""));
			o.put("address_id", p.getOrDefault("address_id", ""));
			o.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			o.put("state", "1");
			orders.put(id, o);
			return m("code", 1, "message", "订单提交成功", "order_id", id);
		}
		case "order":
			o = orders.get(p.getOrDefault("order_id", ""));
			return o == null ? msg(false, "订单不存在") : m("order", o);
		case "orderlist": {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> x : orders.values()) if (uid.equals(x.get("user_id"))) l.add(x);
			l.sort(Comparator.comparing((Map<String, String> x) -> x.getOrDefault("add_time", "")).thenComparingLong(x -> num(x.get("id"))).reversed());
			return m("orders", l);
		}
		case "cancelorder":
			o = orders.get(p.getOrDefault("order_id", ""));
			if (o == null || !"5".equals(p.get("state"))) return msg(false, "取消失败");
			o.put("state", "5");
			return msg(true, "已申请取消订单");
		case "comment":
			o = orders.get(p.getOrDefault("order_id", ""));
			if (o == null || uid.isEmpty() || !uid.equals(o.get("user_id"))) return msg(false, "评论失败");
			o.put("state", "4");
			o.put("star", p.getOrDefault("star", ""));
			o.put("comment", p.getOrDefault("comment", ""));
			return msg(true, "评论成功");
		case "suggest": {
			String c = p.getOrDefault("content", "").trim();
			if (c.isEmpty()) return msg(false, "反馈内容不能为空");
			suggestions.add(new String[] { uid, c });
			return msg(true, "谢谢您的反馈");
		}
		default: return null;
		}
	}
}
