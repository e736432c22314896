/*
 * Replacement for the app's server, for running the app here. It answers every endpoint the app
 * calls on one host: the system property eastfirst.server (host:port, default localhost:18080),
 * the same setting AppConfig builds the app's URLs from. Built on the JDK's own HTTP server; state
 * (accounts, codes, sign-ins, favorites, counts, received reports) is kept in memory for the life
 * of the process. The ad service is not rebuilt: its endpoints answer with one plain ad page of
 * this server.
 *
 * Start alone: mvn test-compile, then java -cp target/test-classes stubserver.NewsServer
 * Tests call NewsServer.ensureStarted().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class NewsServer {

	/** host:port of the server, as the app sees it (AppConfig.serverHost). */
	static final String SERVER = System.getProperty("eastfirst.server", "localhost:18080");

	/** Absolute url of a path on this server. */
	static String url(String path) {
		return "http://" + SERVER + path;
	}

	/**
	 * The endpoints whose requests are kept (statistics, reports, feedback, next pages):
	 * /debug/received.
	 */
	static final Set<String> KEPT = new HashSet<String>(Arrays.asList("/pjson/next", "/appstatistics/online",
			"/appstatistics/install", "/appstatistics/click", "/appstatistics/share", "/appstatistics/mipush",
			"/api/statistics/order.php", "/jpush/status", "/feedback/suggest", "/hongbao/first_login",
			"/taskfinish/read_news", "/taskfinish/first_feedback", "/taskfinish/bind_the", "/taskfinish/share",
			"/taskfinish/firstshare", "/reglog/newuser"));

	/** One request: its path and its query and form parameters (form wins on a clash). */
	static class Req {
		String method, path;
		final Map<String, String> params = new LinkedHashMap<String, String>();

		String get(String name) {
			return params.get(name);
		}
	}

	/** One answer. */
	static class Resp {
		int status = 200;
		String type;
		byte[] body;

		Resp(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	interface Route {
		Object handle(Req r) throws Exception;
	}

	private static HttpServer server;

	final Data data;
	final Accounts accounts;
	final Points points;
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
	private final Map<String, Route> prefixes = new LinkedHashMap<String, Route>();
	private final Map<String, List<Object>> kept = new LinkedHashMap<String, List<Object>>();
	private byte[] apk;

	NewsServer(File dataDir) throws IOException {
		data = new Data(dataDir);
		accounts = new Accounts(data);
		points = new Points(accounts, data);
		routes();
	}

	// ---------------------------------------------------------------- start

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("News app server replacement listening on http://" + SERVER + "/ (data: " + dataDir() + ")");
	}

	/**
	 * Starts the server once per JVM: when the port already answers (another class loader of this
	 * JVM, or a server started alone) nothing is started.
	 */
	public static synchronized void ensureStarted() {
		if (server != null || answers()) {
			return;
		}
		final Exception[] failure = new Exception[1];
		// Started from a daemon thread, so the server's own threads are daemons and never keep a
		// test JVM alive.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					start();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		}, "news-server-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] instanceof BindException && answers()) {
			return;
		}
		if (failure[0] != null) {
			throw new IllegalStateException("news server did not start on " + SERVER, failure[0]);
		}
	}

	private static int port() {
		int colon = SERVER.lastIndexOf(':');
		return colon < 0 ? 80 : Integer.parseInt(SERVER.substring(colon + 1));
	}

	private static boolean answers() {
		int colon = SERVER.lastIndexOf(':');
		String host = colon < 0 ? SERVER : SERVER.substring(0, colon);
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port()), 500);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void start() throws IOException {
		final NewsServer app = new NewsServer(dataDir());
		HttpServer http = HttpServer.create(new InetSocketAddress(port()), 50);
		final boolean daemon = Thread.currentThread().isDaemon();
		ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "news-server-" + (++n));
				t.setDaemon(daemon);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				app.serve(ex);
			}
		});
		http.start();
		server = http;
	}

	/** The data directory: -Deastfirst.data, else stubs/server/data of the project. */
	static File dataDir() {
		String prop = System.getProperty("eastfirst.data");
		if (prop != null) {
			return new File(prop);
		}
		File f = new File("stubs/server/data");
		if (f.isDirectory()) {
			return f;
		}
		try {
			File d = new File(NewsServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; d != null; d = d.getParentFile()) {
				File c = new File(d, "stubs/server/data");
				if (c.isDirectory()) {
					return c;
				}
			}
		} catch (Exception ignored) {
		}
		return f;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		Resp resp;
		try {
			Req r = parse(ex);
			if (KEPT.contains(r.path)) {
				keep(r);
			}
			Route route = routes.get(r.path);
			if (route == null) {
				for (Map.Entry<String, Route> e : prefixes.entrySet()) {
					if (r.path.startsWith(e.getKey())) {
						route = e.getValue();
						break;
					}
				}
			}
			Object out = route == null ? null : route.handle(r);
			if (out == null) {
				resp = html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>404 Not Found</title></head>"
						+ "<body>404 Not Found: " + Data.esc(r.path) + "</body></html>");
				resp.status = 404;
			} else if (out instanceof Resp) {
				resp = (Resp) out;
			} else {
				resp = new Resp("application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			resp = new Resp("text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			resp.status = 500;
		}
		ex.getResponseHeaders().set("Content-Type", resp.type);
		boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
		ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
		OutputStream os = ex.getResponseBody();
		if (!head) {
			os.write(resp.body);
		}
		os.close();
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath();
		// The app appends Base64 values to queries unencoded, so a '+' there is a '+'.
		split(ex.getRequestURI().getRawQuery(), false, r.params);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.size() > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
			split(new String(body.toByteArray(), StandardCharsets.UTF_8), true, r.params);
		}
		return r;
	}

	private static void split(String text, boolean form, Map<String, String> into) throws UnsupportedEncodingException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!form) {
				k = k.replace("+", "%2B");
				v = v.replace("+", "%2B");
			}
			k = URLDecoder.decode(k, "UTF-8");
			while (k.startsWith("?")) {
				k = k.substring(1);
			}
			into.put(k, URLDecoder.decode(v, "UTF-8"));
		}
	}

	static Resp html(String html) {
		return new Resp("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private synchronized void keep(Req r) {
		List<Object> list = kept.get(r.path);
		if (list == null) {
			list = Json.arr();
			kept.put(r.path, list);
		}
		Map<String, Object> decoded = Json.obj();
		if (r.get("code") != null && r.path.startsWith("/appstatistics/")) {
			decoded.put("code", Accounts.decodeBase64(r.get("code")));
		}
		if (r.get("k") != null) {
			decoded.put("k", Accounts.decodeK(r.get("k")));
		}
		if (r.get("j") != null) {
			try {
				decoded.put("j", Json.parse(r.get("j")));
			} catch (RuntimeException e) {
				decoded.put("j", r.get("j"));
			}
		}
		list.add(Json.obj("time", System.currentTimeMillis(), "method", r.method,
				"params", new LinkedHashMap<String, String>(r.params), "decoded", decoded));
	}

	private synchronized List<Object> keptOf(String path) {
		List<Object> list = kept.get(path);
		return list == null ? Json.arr() : new ArrayList<Object>(list);
	}

	// ---------------------------------------------------------------- routes

	private void route(String path, Route r) {
		routes.put(path, r);
	}

	private void routes() {
		// news
		route("/pjson/refresh", r -> Json.obj("stat", 1, "data",
				data.page(r.get("type"), "refresh", r.get("endkey"), null, 0)));
		route("/pjson/next", r -> Json.obj("stat", 1, "data",
				data.page(r.get("type"), "next", null, r.get("startkey"), Accounts.toInt(r.get("num"), 20))));
		route("/pjson/zan", r -> data.vote(r.get("rowkey"), true));
		route("/pjson/cai", r -> data.vote(r.get("rowkey"), false));
		route("/app/columns02", r -> data.columns(r.get("city")));
		route("/getkey/key", r -> accounts.issueKey());
		route("/newsranklist/realtime", rank(24L * 3600 * 1000));
		route("/newsranklist/sevendays", rank(7L * 24 * 3600 * 1000));
		route("/newsranklist/thirtydays", rank(30L * 24 * 3600 * 1000));
		route("/search/appsearchbytype", r -> data.search(r.get("keywords"), r.get("maintype"), r.get("stkey")));
		route("/hotwords/hot", r -> Json.obj("ret", data.hotWords()));
		route("/fenci/similar", r -> Json.obj("similarwords", data.similarWords(r.get("reqwords"))));
		route("/news/rssv2", r -> data.catalog());
		route("/TtWeather/", r -> data.weather(r.get("citycode")));
		route("/east_weather_h5/index.html", r -> html(weatherPage()));
		prefixes.put("/east_weather_h5/images/", r -> new Resp("image/png",
				Data.png(r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("\\.png$", "") + "_360x640")));
		prefixes.put("/img/", r -> r.path.endsWith(".png")
				? new Resp("image/png", Data.png(r.path.substring(5, r.path.length() - 4))) : null);
		Route article = r -> {
			Data.Item it = data.itemByUrl(r.path);
			if (it == null) {
				return null;
			}
			data.countRead(it);
			return html(data.articleHtml(it));
		};
		prefixes.put("/mobile/", article);
		prefixes.put("/meinv/", article);
		route("/appinfo/put", r -> accounts.putChannels(r.params));
		route("/appinfo/get", r -> accounts.getChannels(r.params));

		// accounts
		route("/make/code", r -> accounts.makeCode(r.get("mobile"), r.get("type")));
		route("/check/code", r -> accounts.checkCode(r.get("mobile"), r.get("code")));
		ucenter("/ucenter/user/register", accounts::register);
		ucenter("/ucenter/user/login", accounts::login);
		ucenter("/ucenter/user/checkuser", accounts::checkUser);
		ucenter("/ucenter/user/resetpwd", accounts::resetPassword);
		ucenter("/ucenter/user/update", accounts::changePassword);
		ucenter("/ucenter/user/modify", accounts::modify);
		ucenter("/ucenter/bonus/read", accounts::bonusRead);
		ucenter("/ucenter/bonus/bonusdetail", accounts::bonusDetail);
		ucenter("/ucenter/bonus/history", accounts::bonusHistory);
		ucenter("/ucenter/otheruser/login", accounts::bindPhone);
		ucenter("/ucenter/otheruser/getuid", accounts::getUid);
		ucenter("/ucenter/otheruser/otherlogin", accounts::otherLogin);
		ucenter("/ucenter/otheruser/binding", accounts::bindOther);
		ucenter("/ucenter/otheruser/unbinding", accounts::unbind);
		ucenter("/ucenter/otheruser/getaccoutsbyuid", accounts::accountsOf);
		route("/reglog/newuser", r -> points.newUser(r.get("k")));

		// points
		route("/sign", r -> points.sign(r.params));
		route("/sign/get_sign_info", r -> points.signInfoAnswer(r.params));
		route("/sign/get_month_sign_info", r -> points.monthSignInfo(r.params));
		route("/tasklist", r -> points.taskList(r.params));
		route("/taskfinish/read_news", r -> points.readNews(r.params));
		route("/taskfinish/first_feedback", r -> points.firstFeedback(r.params));
		route("/taskfinish/bind_the", r -> points.bindTask(r.params));
		route("/taskfinish/share", r -> points.share(r.get("k")));
		route("/taskfinish/firstshare", r -> points.firstShare(r.get("k")));
		route("/invitation/can_type_code", r -> points.canTypeCode(r.params));
		route("/invitation/type_invitation_code", r -> points.typeCode(r.params));
		prefixes.put("/invitation/index/code/", r -> html(invitationPage(r.path.substring(23))));
		route("/toplistv2", r -> points.topList());
		route("/toplistv2/self", r -> points.selfTopList(r.params));
		route("/statistics/timestamp", r -> Json.obj("timestamp", System.currentTimeMillis()));
		route("/integralrule", r -> html(points.rulesHtml("integral", "积分规则")));

		// favorites
		route("/collection/putnews", r -> accounts.putFavorite(r.params));
		route("/collection/delete", r -> accounts.deleteFavorites(r.params));
		route("/collection/getincrease", r -> accounts.favorites(r.params));

		// messages, feedback, update, remote config
		route("/messagelist", r -> messages());
		route("/sendmsg/config", r -> Json.obj("status", true, "error_code", 0, "config", Json.obj("price_msg_limit",
				Json.num(Json.map(data.config.get("msg_config")), "price_msg_limit", 0), "time", Points.day(0))));
		route("/sendmsg/reg_active", r -> {
			Map<String, Object> c = Json.map(data.config.get("activity"));
			String config = Json.write(Json.obj("show_s_window", Json.bool(c, "show_s_window", false),
					"title", Json.str(c, "title", ""), "url", url("/Activity/?actid=" + Json.num(c, "actid", 1)),
					"url2", url("/Activity/dialog.html")));
			return Json.obj("status", Json.bool(c, "status", false), "config", config);
		});
		route("/feedback/suggest", r -> {
			boolean ok = r.get("suggestMsg") != null && !r.get("suggestMsg").trim().isEmpty();
			return Json.obj("status", ok, "data", Json.obj("result", ok ? 1 : 0));
		});
		route("/android/updateinfov2.dat", r -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>(data.updateInfo);
			m.remove("_comment");
			m.put("url", url(Json.str(m, "url", "/android/eastnews.apk")));
			m.put("size", apk().length);
			return new Resp("text/plain; charset=utf-8", Json.write(m).getBytes(StandardCharsets.UTF_8));
		});
		route("/android/eastnews.apk", r -> new Resp("application/vnd.android.package-archive", apk()));
		route("/android/tongji/usetime.dat", r -> new Resp("text/plain; charset=utf-8",
				Json.write(data.config.get("usetime")).getBytes(StandardCharsets.UTF_8)));
		route("/global/config", r -> data.config.get("global"));

		// statistics and reports: kept (see KEPT), answered with a plain ok
		for (String p : new String[] { "/appstatistics/online", "/appstatistics/install", "/appstatistics/click",
				"/appstatistics/share", "/appstatistics/mipush", "/api/statistics/order.php", "/jpush/status",
				"/hongbao/first_login" }) {
			route(p, r -> Json.obj("status", true, "stat", 1));
		}

		// ad service (not rebuilt): its answers point at one plain ad page, which links to the mall
		route("/startttgg/android", r -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>(Json.map(data.config.get("screen_ad")));
			m.put("url", url("/ad/index.html"));
			return m;
		});
		route("/secondttgg/android", r -> data.config.get("list_ad"));
		route("/ad/index.html", r -> html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Ad</title></head>"
				+ "<body style=\"margin:0;background:#fff\"><p style=\"text-align:center;font-size:32px\"><a href=\""
				+ url("/mall/index.html") + "\">Ad</a></p></body></html>"));

		// web pages the app opens
		route("/mall/index.html", r -> html(page("积分商城", "<p>欢迎来到积分商城，积分可以兑换礼品。</p>")));
		route("/autoLogin/login", r -> html(mallPage(r)));
		route("/Activity/", r -> html(points.rulesHtml("integral",
				Json.str(Json.map(data.config.get("activity")), "title", "活动"))));
		route("/Activity/dialog.html", r -> {
			String title = Json.str(Json.map(data.config.get("activity")), "title", "活动");
			return html(page(title, "<p>" + Data.esc(title) + "</p>"));
		});

		// for tests: the SMS code a gateway would have texted, and the kept reports
		route("/debug/sms", r -> {
			String code = accounts.lastCode(r.get("mobile"));
			Resp resp = new Resp("text/plain; charset=utf-8", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
			resp.status = code == null ? 404 : 200;
			return resp;
		});
		route("/debug/received", r -> keptOf(r.get("path")));
		// for tests: a phone account the server holds, as if registered before (answers its accid)
		route("/debug/account", r -> accounts.debugAccount(r.get("mobile"), r.get("password"), r.get("nickname")));
	}

	private Route rank(final long window) {
		return r -> Json.obj("stat", 1, "data", data.ranking(r.get("type"), window));
	}

	/** A ucenter endpoint: the key must be one this server issued, else stat 101. */
	private void ucenter(String path, final java.util.function.Function<Map<String, String>, Object> op) {
		route(path, r -> accounts.keyValid(r.get("key")) ? op.apply(r.params) : Accounts.expired());
	}

	// ---------------------------------------------------------------- pages and files

	private Map<String, Object> messages() {
		List<Object> list = Json.arr();
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (Object o : Json.list(data.messages.get("messages"))) {
			Map<String, Object> m = Json.map(o);
			String path = Json.str(m, "url", "");
			list.add(Json.obj("id", Json.str(m, "id", ""), "title", Json.str(m, "title", ""),
					"content", Json.str(m, "content", ""),
					"show_time", f.format(new java.util.Date(System.currentTimeMillis() - Json.num(m, "age", 0) * 60000L)),
					"url", path.isEmpty() ? "" : url(path), "show_detail", Json.num(m, "show_detail", 0)));
		}
		return Json.obj("status", true, "msg_list", list);
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + Data.esc(title) + "</title></head><body><h3>"
				+ Data.esc(title) + "</h3>" + body + "</body></html>";
	}

	/** The mall after auto-login: the account the uid names, with its points as this server keeps them. */
	private String mallPage(Req r) {
		Accounts.Account a;
		synchronized (accounts) {
			a = accounts.byAccid(r.get("uid"));
		}
		String who = a == null ? "<p>未登录，请先登录后再兑换。</p>"
				: "<p>用户：" + Data.esc(a.nickname.isEmpty() ? a.accid : a.nickname) + "</p><p>可用积分：<span id=\"credits\">"
						+ a.bonus + "</span></p>";
		return page("积分商城", who + "<p>积分可以兑换礼品。</p>");
	}

	private String invitationPage(String code) {
		Accounts.Account inviter;
		synchronized (accounts) {
			inviter = accounts.byAccid(Points.accidOfCode(code));
		}
		String from = inviter == null ? "" : "<p>" + Data.esc(inviter.nickname.isEmpty() ? "你的好友" : inviter.nickname)
				+ " 邀请你一起看新闻</p>";
		return page("邀请好友", from + "<p>邀请码：<b id=\"code\">" + Data.esc(code) + "</b></p>"
				+ "<p>下载应用并注册后，在“邀请好友”中填写邀请码即可获得积分。</p><p><a href=\""
				+ url("/android/eastnews.apk") + "\">下载应用</a></p>");
	}

	/** The weather page: the app calls startShowWeather(json) with the /TtWeather/ answer. */
	private static String weatherPage() {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>天气</title><style>body{margin:0;font-family:sans-serif;color:#fff;background:#6a9fd4 no-repeat center/cover;min-height:100vh}"
				+ ".box{padding:24px}#temp{font-size:64px}#city{font-size:24px}p{margin:6px 0}</style></head><body><div class=\"box\">"
				+ "<p id=\"city\">正在获取天气…</p><p id=\"temp\"></p><p id=\"weather\"></p><p id=\"range\"></p><p id=\"aqi\"></p>"
				+ "<p id=\"wind\"></p><p id=\"date\"></p></div><script>"
				+ "function setText(id,t){document.getElementById(id).textContent=t;}"
				+ "function startShowWeather(json){var d;try{d=typeof json==='string'?JSON.parse(json):json;}catch(e){d=null;}"
				+ "if(!d||d.resultcode!=200||!d.result||!d.result.today){setText('city','暂未获取到天气数据');return;}"
				+ "var t=d.result.today;var night=new Date().getHours()>=18||new Date().getHours()<6;"
				+ "var w=night?t.weather_night:t.weather_day;setText('city',t.city);setText('temp',t.temp+'°');"
				+ "setText('weather',w);setText('range',t.temp_night+'° ~ '+t.temp_day+'°');"
				+ "setText('aqi','空气质量 '+t.aqi+' '+t.aqi_info);setText('wind',t.wind_direction+' '+t.wind_strength);"
				+ "setText('date',(t.date_y||'')+' '+(t.week||''));"
				+ "var img='bg_sunny.png';try{if(window.getWeatherImageName){img=window.getWeatherImageName.getWeatherImageName(w);}}catch(e){}"
				+ "document.body.style.backgroundImage='url(images/'+img+')';}"
				+ "</script></body></html>";
	}

	/** The APK the update info offers: a small zip made here. */
	private synchronized byte[] apk() {
		if (apk == null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(out);
				zip.putNextEntry(new ZipEntry("README.txt"));
				zip.write(("Update package of the news app replacement server, version "
						+ Json.str(data.updateInfo, "versionName", "") + ".\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
				zip.close();
				apk = out.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return apk;
	}
}
