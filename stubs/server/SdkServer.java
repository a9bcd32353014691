/*
 * Stand-in for the game's passport server and Facebook award server, which can't be reached
 * here: a JDK HttpServer on a loopback port, holding everything in memory and routed by path.
 * Tests and the start run it in-process and point the SDK at it with -Dsdk.server=url().
 * Success answers {"code":1000,...}; a refusal answers another code and a message; a request
 * that misses a required parameter gets HTTP 400.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylavik.sdk.utils.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkServer {

	static class Account {
		String userId;
		String loginName;
		String userName;
		String email = "";
		boolean bind;
		String facebookId = "";
		String facebookName = "";
		transient String password;
	}

	private final Gson gson = new Gson();
	private final HttpServer http;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> guests = new HashMap<String, Account>();
	private final Map<String, Account> facebookUsers = new HashMap<String, Account>();
	/** Awards waiting in the Facebook user's list, as the list answer gives them. */
	public final List<Map<String, Object>> awards = new ArrayList<Map<String, Object>>();
	/** Recorded gift returns and friend invites: the parameters of each request. */
	public final List<Map<String, String>> donations = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> invites = new ArrayList<Map<String, String>>();
	private int nextUserId = 10001;

	public SdkServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> handle(exchange));
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void addAward(String orderId, String awardName, int awardType, String giverFbuserId) {
		Map<String, Object> award = new HashMap<String, Object>();
		award.put("orderId", orderId);
		award.put("awardId", "gift-" + orderId);
		award.put("awardName", awardName);
		award.put("awardType", awardType);
		award.put("stone", 10);
		award.put("giverFbuserId", giverFbuserId);
		award.put("createTime", String.valueOf(System.currentTimeMillis()));
		awards.add(award);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		int status = 200;
		JsonObject answer;
		try {
			answer = route(exchange.getRequestURI().getPath().substring(1), p);
		} catch (IllegalArgumentException e) {
			status = 400;
			answer = fail(1005, e.getMessage());
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private JsonObject route(String path, Map<String, String> p) {
		Account account;
		switch (path) {
		case "login":
			account = accounts.get(need(p, "loginName"));
			if (account == null || !account.password.equals(need(p, "password"))) {
				return fail(1001, "帳號或密碼錯誤");
			}
			return ok(account);
		case "register":
			if (accounts.containsKey(need(p, "loginName"))) {
				return fail(1002, "帳號已存在");
			}
			account = create(p.get("loginName"), p.get("loginName"));
			account.password = need(p, "password");
			return ok(account);
		case "direct_login":
			account = guests.get(need(p, "androidId"));
			if (account == null) {
				account = create("guest" + nextUserId, "guest" + nextUserId);
				guests.put(p.get("androidId"), account);
			}
			return ok(account);
		case "facebook":
			account = facebookUsers.get(need(p, "facebookId"));
			if (account == null) {
				account = create("fb" + nextUserId, need(p, "facebookName"));
				account.facebookId = p.get("facebookId");
				account.facebookName = p.get("facebookName");
				facebookUsers.put(account.facebookId, account);
			}
			return ok(account);
		case "changePwd":
			account = existing(p);
			if (!account.password.equals(need(p, "password"))) {
				return fail(1001, "舊密碼錯誤");
			}
			account.password = need(p, "newPassword");
			return ok(account);
		case "bind_email":
			account = existing(p);
			account.email = need(p, "email");
			return ok(account);
		case "bind":
			account = existing(p);
			if (account.bind) {
				return fail(1003, "帳號已綁定");
			}
			if (accounts.containsKey(need(p, "newLoginName"))) {
				return fail(1002, "帳號已存在");
			}
			account.password = need(p, "password");
			account.bind = true;
			accounts.put(p.get("newLoginName"), account);
			return ok(account);
		case "fBGetAward/fetchFBGetAwardList.do":
			need(p, "facebookId");
			JsonObject list = ok(null);
			list.add("awardList", gson.toJsonTree(awards));
			return list;
		case "fBGetAward/getGetAwardOrderId.do":
			Map<String, Object> award = award(need(p, "id"));
			if (award == null) {
				return fail(1004, "禮物不存在");
			}
			String timestamp = String.valueOf(System.currentTimeMillis());
			JsonObject order = ok(null);
			order.addProperty("timestamp", timestamp);
			order.addProperty("sign", MD5Util.getMd5(award.get("orderId") + "" + award.get("awardId") + timestamp));
			return order;
		case "fBGetAward/gainGetAwardFinal.do":
			Map<String, Object> gained = award(need(p, "id"));
			if (gained == null) {
				return fail(1004, "禮物不存在");
			}
			awards.remove(gained);
			return ok(null);
		case "fBGiftDonate/createFBGiftDonate.do":
			need(p, "donatedFacebookId");
			donations.add(p);
			return ok(null);
		case "fBInvite/addFBInvite.do":
			need(p, "invitedFacebookIds");
			invites.add(p);
			return ok(null);
		default:
			return fail(404, "unknown path " + path);
		}
	}

	private Account create(String loginName, String userName) {
		Account account = new Account();
		account.userId = String.valueOf(nextUserId++);
		account.loginName = loginName;
		account.userName = userName;
		accounts.put(loginName, account);
		return account;
	}

	private Account existing(Map<String, String> p) {
		Account account = accounts.get(need(p, "loginName"));
		if (account == null) {
			throw new IllegalArgumentException("no account " + p.get("loginName"));
		}
		return account;
	}

	private Map<String, Object> award(String orderId) {
		for (Map<String, Object> award : awards) {
			if (orderId.equals(award.get("orderId"))) {
				return award;
			}
		}
		return null;
	}

	private static String need(Map<String, String> p, String key) {
		String value = p.get(key);
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("missing " + key);
		}
		return value;
	}

	private JsonObject ok(Account account) {
		JsonObject answer = account == null ? new JsonObject() : gson.toJsonTree(account).getAsJsonObject();
		answer.addProperty("code", 1000);
		return answer;
	}

	private static JsonObject fail(int code, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("message", message);
		return answer;
	}
}
