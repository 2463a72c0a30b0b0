/*
 * Stand-in for the servers the app talks to: the sales server (www.vendor.example and
 * www.crm.example, /sales/), the article server (oms.vendor.example, /information/), the update
 * server (update-server.example) and AMap's geocoding and weather web services (restapi.amap.com). One
 * in-memory server on 127.0.0.1:80 (stubs/hosts maps the names there). It keeps users, SMS codes,
 * sessions, each user's backup rows with their sync time, and a few articles with who
 * collected them. Sign-in is plain: account and password arrive RSA-encrypted for a key nobody
 * here holds, so they are not checked; a sign-in gets the user registered last (one is registered
 * when there is none). No SMS is sent: a test reads the code with getSmsCode.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class SaleServer implements HttpHandler {

	static final int SESSION_EXPIRED = 999994;
	static final int NOT_BOUND = 1006;
	static final int FAILED = 1001;

	/**
	 * The backup tables: name, key column, then the fields the app reads back ("#" marks a
	 * number). userId and upTime are added to every row.
	 */
	static final String[] TABLES = {
		"client #clientId city clientAddress clientMark clientName clientTime clientUrl coordinate #isDel latitude longitude operationTime prov #rankId #stateId email #industryId #clientEmployee",
		"backlog #backlogId #chanceId #clientId #contactsId backlogName describes remindTime startTime endTime #isDel operationTime #isFinish #isAllDay #allDayId",
		"money #moneyId #chanceId #money remark moneyTime #isDel operationTime",
		"chance #chanceId chanceName #clientId #payable #salesAmount disTime reachTime describes #chanceState #isDel operationTime #grade #agreementId productName #contactsId",
		"contacts #contactsId contactsName szm pinyin mobile mobile2 mobile3 mobile4 mobile5 company position tel email #collect birthday address mark #isDel operationTime #clientId contactTime city interest #intimate latitude longitude prov qq #relationship #sex wechat #groupId #rankId #industryId",
		"planInfo #planInfoId #planType planDate #planMoney #isDel operationTime",
		"contactLocus #id #contactsId content recordTime #type #isDel operationTime audioPath imagePath lat lot #feedbackStatus #recordTypeId address",
		"clientLocus #id #clientId content recordTime #type #isDel operationTime audioPath imagePath lat lot address",
		"chanceLocus #id #chanceId content recordTime #type #isDel operationTime audioPath imagePath lat lot #recordTypeId #money #contactsId address",
		"chanceContact #id #chanceId #contactsId #isDel operationTime",
		"agreement #agreementId name signDate beganDate endDate signPerson #payMethod description imagePath operationTime #isDel #money",
		"contactGroup #groupId groupName #isDel operationTime",
		"chanceProduct #id #chanceId #productId #isDel operationTime #productCount",
		"saleProduct #productId productName #price unit #numbers gift imagePath mark operationTime #isDel",
		"productActivity #productActivityId activityContent activityName startTime endTime #productId operationTime #isDel",
		"competeProduct #competeProductId productName goodAndShort latestActivity #productId operationTime #isDel",
		"productLocus #id #productId content recordTime #type #isDel operationTime audioPath imagePath lat lot #recordTypeId #price #number address",
		"contactGroupRelation #relationId #contactsId #groupId #isDel operationTime"
	};

	static class User {
		long id;
		long account;
		String password;
		String thirdParty;
	}

	static class Row {
		JsonObject fields;
		long time;
	}

	static class Article {
		long id;
		String title;
		String info;
		String uptime;
		int hits;
		Set<String> collectors = new HashSet<String>();
	}

	private static HttpServer server;
	private static final Random random = new Random();

	private static String[] version;
	private static final Map<String, String[]> geocodes = new HashMap<String, String[]>();
	private static final Map<String, String[]> weathers = new HashMap<String, String[]>();

	private static final List<User> users = new ArrayList<User>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, User> sessions = new HashMap<String, User>();
	private static final Map<Long, Map<String, Map<String, Row>>> backups = new HashMap<Long, Map<String, Map<String, Row>>>();
	private static final List<Article> articles = new ArrayList<Article>();

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", new SaleServer());
		server.start();
		addArticle("如何在第一次拜访中赢得客户信任", "<p>准备充分，倾听多于讲述，约定下一步。</p>", "2016-03-01 09:00:00");
		addArticle("销售漏斗的五个阶段", "<p>线索、需求、方案、谈判、成交：每一步都要有明确的推进动作。</p>", "2016-03-08 09:00:00");
		addArticle("回款跟进的三个要点", "<p>合同写清付款节点，到期前提醒，逾期当天跟进。</p>", "2016-03-15 09:00:00");
	}

	/** Stops the server; everything it kept and was told is forgotten. */
	public static void stop() {
		HttpServer running;
		synchronized (SaleServer.class) {
			running = server;
			server = null;
			version = null;
			geocodes.clear();
			weathers.clear();
			users.clear();
			codes.clear();
			sessions.clear();
			backups.clear();
			articles.clear();
		}
		// Outside the lock: stopping waits for a request in hand, which needs the lock.
		if (running != null) {
			running.stop(0);
		}
	}

	/** The version edition/queryByType.do offers, e.g. "9.9.9"; null offers none. isMust 0 lets the user skip it. */
	public static synchronized void setVersion(String editionId, String title, String content, String url, int isMust) {
		version = editionId == null ? null : new String[] { editionId, title, content, url, String.valueOf(isMust) };
	}

	/** What v3/geocode/geo answers for this address; location is "longitude,latitude", a null city is sent as []. */
	public static synchronized void setGeocode(String address, String province, String city, String location) {
		geocodes.put(address, new String[] { province, city, location });
	}

	/** What v3/weather/weatherInfo answers for this city: day weather (for the night too), day and night temperature of each day from today. */
	public static synchronized void setWeather(String city, String... days) {
		weathers.put(city, days);
	}

	/** The last SMS code "sent" to this phone, or null. */
	public static synchronized String getSmsCode(String phone) {
		return codes.get(phone);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		readParams(exchange.getRequestURI().getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		readParams(body.toString("UTF-8"), params);
		String session = null;
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("JSESSIONID=")) {
					session = part.trim().substring("JSESSIONID=".length());
				}
			}
		}
		JsonObject answer;
		synchronized (SaleServer.class) {
			answer = answer(exchange.getRequestURI().getPath(), params, sessions.get(session), exchange);
		}
		byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void readParams(String text, Map<String, String> params) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static JsonObject answer(String path, Map<String, String> p, User user, HttpExchange exchange) {
		if ("/sales/user/login.do".equals(path)) {
			return login(p, exchange);
		} else if ("/sales/user/register.do".equals(path)) {
			return register(p, exchange);
		} else if ("/sales/user/smsCode.do".equals(path)) {
			String phone = value(p, "userphone");
			if (!phone.matches("\\d+")) {
				return result(FAILED, "请输入正确的手机号", null);
			}
			if ("2".equals(p.get("type")) && userByAccount(phone) == null) {
				return result(FAILED, "该手机号未注册", null);
			}
			codes.put(phone, String.format("%06d", random.nextInt(1000000)));
			return result(0, "验证码已发送", null);
		} else if ("/sales/user/authSmsCode.do".equals(path)) {
			String code = codes.get(value(p, "userphone"));
			if (code == null || !code.equals(p.get("code"))) {
				return result(FAILED, "验证码错误", null);
			}
			return result(0, "验证成功", null);
		} else if ("/sales/user/resetPassword.do".equals(path)) {
			String phone = value(p, "userphone");
			String code = codes.get(phone);
			if (code == null || !code.equals(p.get("code"))) {
				return result(FAILED, "验证码错误", null);
			}
			User found = userByAccount(phone);
			if (found == null) {
				return result(FAILED, "该手机号未注册", null);
			}
			found.password = p.get("newPassword");
			codes.remove(phone);
			return result(0, "密码重置成功", null);
		} else if ("/sales/user/modifyPassword.do".equals(path)) {
			if (user == null) {
				return result(SESSION_EXPIRED, "登录已过期", null);
			}
			if (user.password != null && !user.password.equals(p.get("oldPassword"))) {
				return result(FAILED, "原密码错误", null);
			}
			user.password = p.get("newPassword");
			return result(0, "密码修改成功", null);
		} else if ("/sales/client/drvice.do".equals(path)) {
			return result(0, "成功", null);
		} else if ("/sales/client/getBackupsData.do".equals(path)) {
			return user == null ? result(SESSION_EXPIRED, "登录已过期", null) : backupsSince(user, p.get("lastSynTime"));
		} else if ("/sales/client/setBackupsData.do".equals(path)) {
			return user == null ? result(SESSION_EXPIRED, "登录已过期", null) : keepBackup(user, p.get("backupsData"));
		} else if ("/information/selInfomation.do".equals(path)) {
			return articleList(p);
		} else if ("/information/selInfomationInfo.do".equals(path)) {
			JsonArray list = new JsonArray();
			Article article = article(p.get("infomationId"));
			if (article != null) {
				article.hits++;
				list.add(articleJson(article, "0"));
			}
			return result(0, "成功", list);
		} else if ("/information/collect.do".equals(path)) {
			Article article = article(p.get("informationId"));
			String userId = value(p, "userId");
			if (article == null) {
				return result(FAILED, "资讯不存在", null);
			}
			if (userId.isEmpty() || "0".equals(userId)) {
				return result(FAILED, "请登录后操作", null);
			}
			if ("1".equals(p.get("type"))) {
				article.collectors.add(userId);
				return result(0, "收藏成功", null);
			}
			article.collectors.remove(userId);
			return result(0, "取消收藏成功", null);
		} else if ("/edition/queryByType.do".equals(path)) {
			JsonObject answer = result(0, "成功", null);
			answer.addProperty("basePath", "http://update-server.example");
			if (version != null) {
				JsonObject edition = new JsonObject();
				edition.addProperty("editionId", version[0]);
				edition.addProperty("editionTitle", version[1]);
				edition.addProperty("editionContent", version[2]);
				edition.addProperty("editionUrl", version[3]);
				edition.addProperty("isMust", Integer.parseInt(version[4]));
				answer.add("returnData", edition);
			}
			return answer;
		} else if ("/v3/geocode/geo".equals(path)) {
			return geocode(value(p, "address"));
		} else if ("/v3/weather/weatherInfo".equals(path)) {
			return weather(value(p, "city"));
		}
		return null;
	}

	private static JsonObject login(Map<String, String> p, HttpExchange exchange) {
		User user = null;
		if (p.containsKey("thirdPartyId")) {
			user = userByThirdParty(p.get("thirdPartyType") + ":" + p.get("thirdPartyId"));
			if (user == null) {
				return result(NOT_BOUND, "该账号未绑定手机号", null);
			}
		} else if (!users.isEmpty()) {
			user = users.get(users.size() - 1);
		} else {
			user = newUser(13800000001L);
		}
		openSession(user, exchange);
		// A sign-in that names a method (after a session ran out) answers that method at once.
		String method = p.remove("method");
		if (method != null) {
			String path = method.startsWith("http") ? URI.create(method).getPath() : "/sales/" + method.replaceFirst("^/", "");
			return answer(path, p, user, exchange);
		}
		return result(0, "登录成功", userJson(user));
	}

	private static JsonObject register(Map<String, String> p, HttpExchange exchange) {
		String code = value(p, "code");
		String phone = null;
		for (Map.Entry<String, String> entry : codes.entrySet()) {
			if (entry.getValue().equals(code)) {
				phone = entry.getKey();
			}
		}
		if (phone == null) {
			return result(FAILED, "验证码错误", null);
		}
		User user = userByAccount(phone);
		String thirdPartyId = p.get("thirdPartyId");
		if (user != null && thirdPartyId == null) {
			return result(FAILED, "该手机号已注册", null);
		}
		if (user == null) {
			user = newUser(Long.parseLong(phone));
		}
		if (thirdPartyId != null) {
			user.thirdParty = p.get("thirdPartyType") + ":" + thirdPartyId;
		}
		codes.remove(phone);
		openSession(user, exchange);
		return result(0, "注册成功", userJson(user));
	}

	private static User newUser(long account) {
		User user = new User();
		user.id = users.size() + 1;
		user.account = account;
		users.add(user);
		return user;
	}

	private static void openSession(User user, HttpExchange exchange) {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, user);
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
	}

	private static User userByAccount(String phone) {
		for (User user : users) {
			if (String.valueOf(user.account).equals(phone)) {
				return user;
			}
		}
		return null;
	}

	private static User userByThirdParty(String thirdParty) {
		for (User user : users) {
			if (thirdParty.equals(user.thirdParty)) {
				return user;
			}
		}
		return null;
	}

	private static JsonObject userJson(User user) {
		JsonObject json = new JsonObject();
		json.addProperty("userId", user.id);
		json.addProperty("userAccount", user.account);
		return json;
	}

	/** Takes the uploaded rows in, each replacing the kept row of the same key, and stamps them with the sync time. */
	private static JsonObject keepBackup(User user, String backupsData) {
		JsonArray groups;
		try {
			groups = JsonParser.parseString(backupsData).getAsJsonObject().getAsJsonArray("returnData");
		} catch (RuntimeException e) {
			return result(FAILED, "备份数据有误", null);
		}
		long now = System.currentTimeMillis();
		Map<String, Map<String, Row>> tables = backups.get(user.id);
		if (tables == null) {
			tables = new HashMap<String, Map<String, Row>>();
			backups.put(user.id, tables);
		}
		for (JsonElement element : groups) {
			JsonObject group = element.getAsJsonObject();
			String tab = group.get("tab").getAsString();
			String[] table = table(tab);
			if (table == null) {
				continue;
			}
			Map<String, Row> rows = tables.get(tab);
			if (rows == null) {
				rows = new LinkedHashMap<String, Row>();
				tables.put(tab, rows);
			}
			for (JsonElement backup : group.getAsJsonArray("backups")) {
				Row row = new Row();
				row.fields = backup.getAsJsonObject();
				row.time = now;
				JsonElement key = row.fields.get(table[1].substring(1));
				rows.put(key == null ? "" : key.getAsString(), row);
			}
		}
		return result(0, "备份成功", new JsonPrimitive(now));
	}

	/** Hands back the user's rows kept since lastSynTime, led by the new sync time. */
	private static JsonObject backupsSince(User user, String lastSynTime) {
		long since = 0;
		try {
			since = Long.parseLong(lastSynTime);
		} catch (RuntimeException e) {
		}
		long now = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JsonArray data = new JsonArray();
		JsonObject head = new JsonObject();
		head.addProperty("synTime", String.valueOf(now));
		data.add(head);
		Map<String, Map<String, Row>> tables = backups.get(user.id);
		for (String definition : TABLES) {
			String[] table = definition.split(" ");
			Map<String, Row> rows = tables == null ? null : tables.get(table[0]);
			if (rows == null) {
				continue;
			}
			JsonArray list = new JsonArray();
			for (Row row : rows.values()) {
				if (row.time < since) {
					continue;
				}
				JsonObject json = new JsonObject();
				for (int i = 1; i < table.length; i++) {
					boolean number = table[i].startsWith("#");
					String name = number ? table[i].substring(1) : table[i];
					JsonElement value = row.fields.get(name);
					if (value != null && !value.isJsonNull()) {
						json.add(name, value);
					} else if (number) {
						json.addProperty(name, 0);
					} else {
						json.addProperty(name, "");
					}
				}
				json.addProperty("userId", user.id);
				json.addProperty("upTime", format.format(new Date(row.time)));
				list.add(json);
			}
			JsonObject group = new JsonObject();
			group.addProperty("tab", table[0]);
			group.add("backups", list);
			data.add(group);
		}
		return result(0, "成功", data);
	}

	private static String[] table(String tab) {
		for (String definition : TABLES) {
			if (definition.startsWith(tab + " ")) {
				return definition.split(" ");
			}
		}
		return null;
	}

	private static void addArticle(String title, String info, String uptime) {
		Article article = new Article();
		article.id = articles.size() + 1;
		article.title = title;
		article.info = info;
		article.uptime = uptime;
		articles.add(article);
	}

	private static Article article(String id) {
		for (Article article : articles) {
			if (String.valueOf(article.id).equals(id)) {
				return article;
			}
		}
		return null;
	}

	/** One page of the articles, newest first; with isSc "1" only those the user collected. */
	private static JsonObject articleList(Map<String, String> p) {
		String userId = value(p, "userId");
		int pageIndex = number(p.get("pageIndex"), 1);
		int pageSize = number(p.get("pageSize"), articles.size());
		List<Article> chosen = new ArrayList<Article>();
		for (int i = articles.size() - 1; i >= 0; i--) {
			Article article = articles.get(i);
			if (!"1".equals(p.get("isSc")) || article.collectors.contains(userId)) {
				chosen.add(article);
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < chosen.size() && i < pageIndex * pageSize; i++) {
			Article article = chosen.get(i);
			list.add(articleJson(article, article.collectors.contains(userId) ? userId : "0"));
		}
		return result(0, "成功", list);
	}

	private static JsonObject articleJson(Article article, String userId) {
		JsonObject json = new JsonObject();
		json.addProperty("informationId", article.id);
		json.addProperty("informationTitle", article.title);
		json.addProperty("informationInfo", article.info);
		json.addProperty("informationUptime", article.uptime);
		json.addProperty("informationPic", "");
		json.addProperty("informationHits", article.hits);
		json.addProperty("userId", userId);
		return json;
	}

	/**
	 * Answers without reading the key parameter, so a request with a missing or wrong key still
	 * gets geocodes here, whereas AMap's web service turns such a request away with status "0".
	 * The answer also carries no infocode field, which AMap's geocoding answers include alongside
	 * status and info.
	 */
	private static JsonObject geocode(String address) {
		JsonObject answer = new JsonObject();
		JsonArray found = new JsonArray();
		String[] told = geocodes.get(address);
		if (told != null) {
			JsonObject geocode = new JsonObject();
			geocode.addProperty("formatted_address", address);
			geocode.addProperty("province", told[0]);
			if (told[1] == null) {
				geocode.add("city", new JsonArray());
			} else {
				geocode.addProperty("city", told[1]);
			}
			geocode.addProperty("location", told[2]);
			found.add(geocode);
		}
		answer.addProperty("status", "1");
		answer.addProperty("info", "OK");
		answer.addProperty("count", String.valueOf(found.size()));
		answer.add("geocodes", found);
		return answer;
	}

	/**
	 * Also ignores the key and the extensions parameter, and always answers with a "forecasts"
	 * list. AMap's weather service gives current conditions under "lives" unless extensions is
	 * "all", and turns away a request without a valid key.
	 */
	private static JsonObject weather(String city) {
		JsonObject answer = new JsonObject();
		String[] told = weathers.get(city);
		if (told == null) {
			answer.addProperty("status", "0");
			answer.addProperty("info", "INVALID_PARAMS");
			answer.addProperty("infocode", "20000");
			return answer;
		}
		JsonObject place = new JsonObject();
		place.addProperty("city", city);
		place.addProperty("reporttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JsonArray casts = new JsonArray();
		Calendar day = Calendar.getInstance();
		for (int i = 0; i + 2 < told.length; i += 3) {
			JsonObject cast = new JsonObject();
			cast.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
			cast.addProperty("week", String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1));
			cast.addProperty("dayweather", told[i]);
			cast.addProperty("nightweather", told[i]);
			cast.addProperty("daytemp", told[i + 1]);
			cast.addProperty("nighttemp", told[i + 2]);
			casts.add(cast);
			day.add(Calendar.DATE, 1);
		}
		place.add("casts", casts);
		JsonArray found = new JsonArray();
		found.add(place);
		answer.addProperty("status", "1");
		answer.addProperty("count", "1");
		answer.addProperty("info", "OK");
		answer.addProperty("infocode", "10000");
		answer.add("forecasts", found);
		return answer;
	}

	private static JsonObject result(int code, String message, JsonElement data) {
		JsonObject json = new JsonObject();
		json.addProperty("returnCode", code);
		json.addProperty("returnMessage", message);
		if (data != null) {
			json.add("returnData", data);
		}
		return json;
	}

	private static String value(Map<String, String> p, String name) {
		String value = p.get(name);
		return value == null ? "" : value;
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
