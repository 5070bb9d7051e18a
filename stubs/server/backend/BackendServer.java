// Stand-in for the app's backend (the /app/ API and the web pages of www.app-server.example and its sibling hosts), reached through the JVM's http proxy setting.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {
	private static final List<String> NEEDS_LOGIN = Arrays.asList("member/update", "member/bindbank", "member/updatepushid",
			"member/getmemberinfo", "member/updatepass");

	private final HttpServer server;
	private final JSONObject data;
	private final JSONArray members;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> queries = new HashMap<String, String>();
	private final Random random = new Random();

	private BackendServer() throws IOException, JSONException {
		data = new JSONObject(read(BackendServer.class.getResourceAsStream("backend-data.json")));
		members = data.getJSONArray("members");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
	}

	public static BackendServer start() throws IOException, JSONException {
		BackendServer backend = new BackendServer();
		backend.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
		return backend;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public synchronized JSONObject member(String username) {
		return find("username", username);
	}

	public synchronized String lastCode(String mobile, String type) {
		return codes.get(mobile + "/" + type);
	}

	/** The query string of the last request to an action ("member/login"), as it came in the URL. */
	public synchronized String query(String action) {
		return queries.get(action);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			if ("/app/".equals(uri.getPath())) {
				Map<String, String> params = new HashMap<String, String>();
				parse(uri.getRawQuery(), params);
				queries.put(params.get("controller") + "/" + params.get("action"), uri.getRawQuery());
				parse(read(exchange.getRequestBody()), params);
				send(exchange, "application/json; charset=utf-8", api(params).toString().getBytes("UTF-8"));
			} else {
				page(exchange, uri);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	private JSONObject api(Map<String, String> p) throws JSONException {
		String action = p.get("controller") + "/" + p.get("action");
		String mobile = p.get("mobile");
		JSONObject m = find("id", p.get("uid"));
		String token = p.get("token");
		if (NEEDS_LOGIN.contains(action) && (m == null || token == null || token.isEmpty() || !token.equals(m.optString("token")))) {
			return reply("502", "您的账户已在别的设备登录", null);
		}
		String refusal;
		switch (action) {
		case "sms/send":
			String type = p.get("type");
			if ("reg".equals(type) == (find("mobile", mobile) != null)) {
				return reply("400", "reg".equals(type) ? "该手机号已注册" : "该手机号未注册", null);
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(mobile + "/" + type, code);
			return reply("200", "验证码已发送", new JSONObject().put("code", code));
		case "member/register":
			if (!"1".equals(p.get("isok"))) {
				return reply("400", "请同意用户使用协议", null);
			}
			if ((refusal = checkCode(p, "reg")) != null) {
				return reply("400", refusal, null);
			}
			if (find("mobile", mobile) != null) {
				return reply("400", "该手机号已注册", null);
			}
			if (find("username", p.get("username")) != null) {
				return reply("400", "该用户名已存在", null);
			}
			m = new JSONObject().put("id", String.valueOf(members.length() + 1)).put("username", p.get("username"))
					.put("password", p.get("password")).put("mobile", mobile).put("icon", "").put("status", "0").put("group_id", "7");
			members.put(m);
			codes.remove(mobile + "/reg");
			return reply("200", "注册成功", new JSONObject().put("id", m.get("id")).put("username", m.get("username"))
					.put("mobile", mobile).put("icon", m.get("icon")).put("status", m.get("status")));
		case "member/bindcode":
			if (m == null) {
				return reply("400", "用户不存在", null);
			}
			if (!data.getJSONObject("channels").has(p.get("code"))) {
				return reply("400", "渠道验证码错误", null);
			}
			m.put("channel", p.get("code")).put("status", "1").put("token", UUID.randomUUID().toString());
			return reply("200", "绑定成功", new JSONObject().put("uid", m.get("id")).put("token", m.get("token")));
		case "member/login":
			m = find("username", p.get("username"));
			if (m == null) {
				m = find("mobile", p.get("username"));
			}
			if (m == null || !m.getString("password").equals(p.get("password"))) {
				return reply("400", "用户名或密码错误", null);
			}
			m.put("token", UUID.randomUUID().toString());
			return reply("200", "登录成功", shown(m));
		case "member/lostpass":
		case "member/updatepass":
			boolean lost = action.equals("member/lostpass");
			if ((refusal = checkCode(p, lost ? "forget" : "pass")) != null) {
				return reply("400", refusal, null);
			}
			if (lost) {
				m = find("mobile", mobile);
			}
			m.put("password", p.get("password"));
			codes.remove(mobile + (lost ? "/forget" : "/pass"));
			return reply("200", "密码修改成功", new JSONObject().put("id", m.get("id")));
		case "member/update":
		case "member/bindbank":
		case "member/updatepushid":
			for (String key : new String[] { "username", "email", "mobile", "gender", "address", "bank_name", "bank_num",
					"bank_subtitle", "bank_title", "push_id" }) {
				if (p.containsKey(key)) {
					m.put(key, p.get(key));
				}
			}
			return reply("200", "保存成功", shown(m));
		case "member/getmemberinfo":
			int[] counts = new int[8];
			BigDecimal cash = BigDecimal.ZERO;
			JSONArray bookings = data.getJSONArray("bookings");
			for (int i = 0; i < bookings.length(); i++) {
				JSONObject booking = bookings.getJSONObject(i);
				if (booking.getString("uid").equals(m.getString("id"))) {
					int status = booking.getInt("status");
					counts[status]++;
					if (status == 7) {
						cash = cash.add(new BigDecimal(booking.getString("cash")));
					}
				}
			}
			JSONObject info = new JSONObject().put("subscribe_cash", cash.toPlainString());
			for (int status : new int[] { 0, 1, 2, 4, 5, 7 }) {
				info.put("status_" + status, String.valueOf(counts[status]));
			}
			int notices = 0;
			JSONArray list = data.getJSONArray("notices");
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("uid").equals(m.getString("id"))) {
					notices++;
				}
			}
			return reply("200", "获取成功", info.put("notice_total", String.valueOf(notices)));
		case "system/setting":
			return reply("200", "获取成功", data.getJSONObject("settings"));
		default:
			return reply("404", "未知接口 " + action, null);
		}
	}

	private String checkCode(Map<String, String> p, String type) {
		String code = codes.get(p.get("mobile") + "/" + type);
		if (code == null || !code.equals(p.get("code"))) {
			return "验证码错误";
		}
		return String.valueOf(p.get("password")).equals(p.get("repassword")) ? null : "两次输入的密码不一致";
	}

	private JSONObject find(String key, String value) {
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.optJSONObject(i);
			if (m.optString(key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	private static JSONObject shown(JSONObject m) throws JSONException {
		JSONObject copy = new JSONObject(m.toString());
		copy.remove("password");
		return copy;
	}

	private static JSONObject reply(String status, String info, JSONObject data) throws JSONException {
		return new JSONObject().put("status", status).put("info", info).put("data", data);
	}

	private static void page(HttpExchange exchange, URI uri) throws IOException {
		String path = uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.matches("jpe?g|png|gif")) {
			BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < 32 * 32; i++) {
				image.setRGB(i % 32, i / 32, path.hashCode());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, ext, out);
			send(exchange, "image/" + (ext.equals("jpg") ? "jpeg" : ext), out.toByteArray());
		} else {
			String title = name.isEmpty() ? uri.getHost() : name.replaceFirst("\\.[^.]*$", "");
			String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
					+ uri.getQuery() + "</p></body></html>";
			send(exchange, "text/html; charset=utf-8", html.getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int i = pair.indexOf('=');
				into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
