/*
 * Replacement for the app's server, for running the app here: the accounts side (ucenter). It
 * holds in memory the accounts with their bound identities (phone = usertype 1, QQ 3, WeChat 4,
 * Weibo 5), the session keys it issued, the SMS codes, the points ledger, favorites and the
 * synced channel lists, and answers the ucenter endpoints the way the app's request classes read
 * them: stat 0 = ok, 101 = key not valid (the app fetches a new key and resends).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Accounts {

	/** Ledger detail types (BonusDetailInfo): 1 sign-in, 2 reading, 7 invitation, 0 any other. */
	static final int DT_OTHER = 0, DT_SIGN = 1, DT_READ = 2, DT_INVITE = 7;
	static final long SMS_VALID_MS = 30 * 60 * 1000L;

	static class Binding {
		int usertype;
		String loginname, nickname, figureurl;
		long binddate;
	}

	static class Account {
		String accid, pwd = "", nickname = "", email = "", figureurl = "";
		int sex, logincnt, bonus;
		long regTime;
		final List<Binding> bindings = new ArrayList<Binding>();
		/** Points ledger: dt (s), mem, mem02, detailtype, actiontype (0 in, 1 out), bonus. */
		final List<Map<String, Object>> ledger = new ArrayList<Map<String, Object>>();
		/** Sign-ins: date yyyy-MM-dd -> day of the round. */
		final Map<String, Integer> signs = new LinkedHashMap<String, Integer>();
		/** Task completions: kind, or kind|date for daily tasks -> count. */
		final Map<String, Integer> taskCounts = new HashMap<String, Integer>();
		final Set<Integer> bindRewarded = new HashSet<Integer>();
		final List<Long> readTimes = new ArrayList<Long>();
		final List<Long> shareTimes = new ArrayList<Long>();
		final List<Map<String, Object>> favorites = new ArrayList<Map<String, Object>>();
		String invitedBy, channelInfo = "";
		int invitees;

		Binding binding(int usertype) {
			for (Binding b : bindings) {
				if (b.usertype == usertype) {
					return b;
				}
			}
			return null;
		}
	}

	private final Data data;
	private final SecureRandom random = new SecureRandom();
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Set<String> keys = new HashSet<String>();
	/** mobile -> {code, type, issue time} */
	private final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
	private long nextAccid = 1000001;
	/** When the favorite kept last was added (ms); each favorite gets a time of its own. */
	private long lastFavoriteTime;

	Accounts(Data data) {
		this.data = data;
	}

	// ---------------------------------------------------------------- keys

	/** /getkey/key: a fresh 13-character token; the app derives its key from it. */
	synchronized List<Object> issueKey() {
		String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < 13; i++) {
			token.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}
		keys.add(deriveKey(token.toString()));
		List<Object> out = Json.arr();
		out.add(token.toString());
		return out;
	}

	synchronized boolean keyValid(String key) {
		return key != null && keys.contains(key.toLowerCase(Locale.ROOT));
	}

	/** The key the app derives from a token (CloudKeyResolver.decodeKey), as lower-case md5 hex. */
	static String deriveKey(String key) {
		String str = key.substring(1, 9);
		char[] chars = key.substring(10).toCharArray();
		int j = Math.max(3, chars[0] % 8);
		int k = Math.max(3, chars[1] % 8);
		String str1 = str.substring(0, j);
		StringBuilder s2 = new StringBuilder();
		for (int i = 0; i < k; i++) {
			s2.append(str.charAt(str.length() - 1 - i));
		}
		String str2 = s2.toString();
		if (str1.length() > str2.length()) {
			String str3 = str2;
			for (int i = 0; i < str1.length() - str2.length(); i++) {
				str3 = str3 + str2.charAt(i % str2.length());
			}
			str2 = str3;
		} else if (str2.length() > str1.length()) {
			String str3 = str1;
			for (int i = 0; i < str2.length() - str1.length(); i++) {
				str3 = str3 + str1.charAt(i % str1.length());
			}
			str1 = str3;
		}
		byte[] b1 = str1.getBytes(StandardCharsets.US_ASCII);
		byte[] b2 = str2.getBytes(StandardCharsets.US_ASCII);
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < b1.length; i++) {
			int v;
			switch (chars[2] % 4) {
			case 0:
				v = b1[i] + b2[i];
				break;
			case 1:
				v = Math.abs(b1[i] - b2[i]);
				break;
			case 2:
				v = b1[i] & b2[i];
				break;
			default:
				v = b1[i] ^ b2[i];
			}
			String h = Integer.toHexString(v);
			hex.append(h.length() == 1 ? "0" + h : h);
		}
		while (hex.length() < 16) {
			hex.append('0');
		}
		return md5("toutiao" + new java.math.BigInteger(hex.toString(), 16).toString() + key);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> stat(int stat, String msg) {
		return Json.obj("stat", stat, "msg", msg);
	}

	static Map<String, Object> expired() {
		return stat(101, "key已过期");
	}

	// ---------------------------------------------------------------- SMS codes

	/** /make/code: issues a 6-digit code for the phone (a gateway would text it). */
	synchronized Map<String, Object> makeCode(String mobile, String type) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return Json.obj("status", false, "error_code", 1, "msg", "手机号码格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, new String[] { code, type == null ? "" : type, String.valueOf(System.currentTimeMillis()) });
		return Json.obj("status", true, "error_code", 0, "msg", "验证码已发送");
	}

	/** /check/code */
	synchronized Map<String, Object> checkCode(String mobile, String code) {
		if (codeValid(mobile, code)) {
			return Json.obj("status", true, "error_code", 0, "msg", "验证成功");
		}
		return Json.obj("status", false, "error_code", 2, "msg", "验证码错误或已过期");
	}

	synchronized String lastCode(String mobile) {
		String[] c = smsCodes.get(mobile);
		return c == null ? null : c[0];
	}

	private boolean codeValid(String mobile, String code) {
		String[] c = mobile == null ? null : smsCodes.get(mobile);
		return c != null && c[0].equals(code) && System.currentTimeMillis() - Long.parseLong(c[2]) < SMS_VALID_MS;
	}

	// ---------------------------------------------------------------- lookups

	Account byIdentity(int usertype, String loginname) {
		if (loginname == null) {
			return null;
		}
		for (Account a : accounts.values()) {
			Binding b = a.binding(usertype);
			if (b != null && b.loginname.equals(loginname)) {
				return a;
			}
		}
		return null;
	}

	Account byAccid(String accid) {
		return accid == null ? null : accounts.get(accid.trim());
	}

	private Account create(long now) {
		Account a = new Account();
		a.accid = String.valueOf(nextAccid++);
		a.regTime = now / 1000;
		accounts.put(a.accid, a);
		return a;
	}

	private static Binding bind(Account a, int usertype, String loginname, String nickname, String figureurl) {
		Binding b = new Binding();
		b.usertype = usertype;
		b.loginname = loginname;
		b.nickname = nickname == null ? "" : nickname;
		b.figureurl = figureurl == null ? "" : figureurl;
		b.binddate = System.currentTimeMillis() / 1000;
		a.bindings.add(b);
		return b;
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** The account's identities as the login answers carry them. */
	private List<Object> loginData(Account a) {
		List<Object> out = Json.arr();
		for (Binding b : a.bindings) {
			out.add(Json.obj("accid", a.accid, "usertype", b.usertype, "loginname", b.loginname,
					"binddate", String.valueOf(b.binddate), "nickname", a.nickname, "sex", a.sex,
					"email", a.email, "figureurl", b.figureurl.isEmpty() ? a.figureurl : b.figureurl,
					"bonus", a.bonus, "logincnt", a.logincnt));
		}
		return out;
	}

	private Map<String, Object> loginAnswer(Account a, String msg) {
		Map<String, Object> m = stat(0, msg);
		m.put("accid", a.accid);
		m.put("data", loginData(a));
		return m;
	}

	// ---------------------------------------------------------------- ucenter/user

	/** /ucenter/user/register: phone, md5 password, nickname, sex and the SMS code. */
	synchronized Map<String, Object> register(Map<String, String> p) {
		String phone = p.get("accountname");
		if (phone == null || phone.isEmpty()) {
			return stat(2, "手机号码不能为空");
		}
		if (byIdentity(1, phone) != null) {
			return stat(1, "该手机号码已经被注册");
		}
		if (!codeValid(phone, p.get("code"))) {
			return stat(100, "验证码错误或已过期，请重新获取");
		}
		smsCodes.remove(phone);
		Account a = create(System.currentTimeMillis());
		a.pwd = p.get("password") == null ? "" : p.get("password");
		a.nickname = p.get("nickname") == null ? "" : p.get("nickname");
		a.sex = toInt(p.get("sex"), 0);
		bind(a, 1, phone, a.nickname, "");
		Map<String, Object> m = stat(0, "注册成功");
		m.put("accid", a.accid);
		return m;
	}

	/**
	 * /debug/account (tests): the phone account with this password, made when the phone has none;
	 * answers its accid, nickname and points.
	 */
	synchronized Map<String, Object> debugAccount(String mobile, String password, String nickname) {
		Account a = byIdentity(1, mobile);
		if (a == null) {
			a = create(System.currentTimeMillis());
			a.nickname = nickname == null ? "" : nickname;
			bind(a, 1, mobile, a.nickname, "");
		}
		a.pwd = md5(password == null ? "" : password);
		Map<String, Object> m = stat(0, "");
		m.put("accid", a.accid);
		m.put("nickname", a.nickname);
		m.put("bonus", a.bonus);
		return m;
	}

	/** /ucenter/user/login: phone and md5 password; each login counts (logincnt). */
	synchronized Map<String, Object> login(Map<String, String> p) {
		Account a = byIdentity(1, p.get("loginname"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		if (!a.pwd.equalsIgnoreCase(String.valueOf(p.get("password")))) {
			return stat(2, "密码错误");
		}
		a.logincnt++;
		return loginAnswer(a, "登录成功");
	}

	/** /ucenter/user/checkuser: stat 1 when the phone is registered, 0 when free. */
	synchronized Map<String, Object> checkUser(Map<String, String> p) {
		return byIdentity(1, p.get("accountname")) != null ? stat(1, "已注册") : stat(0, "未注册");
	}

	/** /ucenter/user/resetpwd: phone, new md5 password, SMS code. */
	synchronized Map<String, Object> resetPassword(Map<String, String> p) {
		String phone = p.get("accountname");
		Account a = byIdentity(1, phone);
		if (a == null) {
			return stat(1, "账号不存在");
		}
		if (!codeValid(phone, p.get("code"))) {
			return stat(100, "验证码错误或已过期，请重新获取");
		}
		smsCodes.remove(phone);
		a.pwd = p.get("newpwd") == null ? "" : p.get("newpwd");
		return stat(0, "密码重置成功");
	}

	/** /ucenter/user/update: change password with the old one. */
	synchronized Map<String, Object> changePassword(Map<String, String> p) {
		Account a = byIdentity(1, p.get("accountname"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		if (!a.pwd.equalsIgnoreCase(String.valueOf(p.get("oldpwd")))) {
			return stat(2, "原密码错误");
		}
		a.pwd = p.get("newpwd") == null ? "" : p.get("newpwd");
		return stat(0, "修改成功");
	}

	/** /ucenter/user/modify: nickname and sex. */
	synchronized Map<String, Object> modify(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		if (p.get("nickname") != null) {
			a.nickname = p.get("nickname");
		}
		a.sex = toInt(p.get("sex"), a.sex);
		return stat(0, "修改成功");
	}

	// ---------------------------------------------------------------- ucenter/otheruser

	/** /ucenter/otheruser/getuid: stat 0 when the identity has an account, 1 when it has none. */
	synchronized Map<String, Object> getUid(Map<String, String> p) {
		Account a = byIdentity(toInt(p.get("usertype"), -1), p.get("loginname"));
		if (a == null) {
			return stat(1, "未注册");
		}
		Map<String, Object> m = stat(0, a.accid);
		m.put("accid", a.accid);
		return m;
	}

	/** /ucenter/otheruser/otherlogin: logs a third-party identity in, making its account if new. */
	synchronized Map<String, Object> otherLogin(Map<String, String> p) {
		int usertype = toInt(p.get("usertype"), -1);
		String loginname = p.get("loginname");
		if (loginname == null || loginname.isEmpty() || usertype < 0) {
			Map<String, Object> m = stat(2, "第三方账号信息不完整");
			m.put("isregister", 0);
			return m;
		}
		Account a = byIdentity(usertype, loginname);
		int isRegister = 0;
		if (a == null) {
			a = create(System.currentTimeMillis());
			a.nickname = p.get("nickname") == null ? "" : p.get("nickname");
			a.sex = toInt(p.get("sex"), 0);
			a.figureurl = p.get("figureurl") == null ? "" : p.get("figureurl");
			bind(a, usertype, loginname, a.nickname, a.figureurl);
			isRegister = 1;
		}
		a.logincnt++;
		Map<String, Object> m = loginAnswer(a, "登录成功");
		m.put("isregister", isRegister);
		return m;
	}

	/** /ucenter/otheruser/binding: binds a third-party identity to an account. */
	synchronized Map<String, Object> bindOther(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		int usertype = toInt(p.get("usertype"), -1);
		String loginname = p.get("loginname");
		Account holder = byIdentity(usertype, loginname);
		if (holder != null && holder != a) {
			return stat(2, "该账号已经被其他账号绑定，请先解绑");
		}
		if (holder == null) {
			if (a.binding(usertype) != null) {
				return stat(3, "已绑定同类账号，请先解绑");
			}
			bind(a, usertype, loginname, p.get("nickname"), p.get("figureurl"));
		}
		return loginAnswer(a, "绑定成功");
	}

	/** /ucenter/otheruser/login: binds a phone (with password and SMS code) to an account. */
	synchronized Map<String, Object> bindPhone(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		int usertype = toInt(p.get("usertype"), 1);
		String phone = p.get("loginname");
		if (!codeValid(phone, p.get("code"))) {
			return stat(100, "验证码错误或已过期，请重新获取");
		}
		Account holder = byIdentity(usertype, phone);
		if (holder != null && holder != a) {
			return stat(2, "该手机号已经被其他账号绑定");
		}
		if (holder == null && a.binding(usertype) != null) {
			return stat(3, "该账号已绑定手机号");
		}
		smsCodes.remove(phone);
		if (holder == null) {
			bind(a, usertype, phone, a.nickname, "");
		}
		if (p.get("password") != null) {
			a.pwd = p.get("password");
		}
		return loginAnswer(a, "绑定成功");
	}

	/** /ucenter/otheruser/unbinding: removes an identity; the last one stays. */
	synchronized Map<String, Object> unbind(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		Binding b = a.binding(toInt(p.get("usertype"), -1));
		if (b == null || (p.get("loginname") != null && !b.loginname.equals(p.get("loginname")))) {
			return stat(1, "未绑定该账号");
		}
		if (a.bindings.size() == 1) {
			return stat(2, "至少需要保留一种登录方式");
		}
		a.bindings.remove(b);
		return stat(0, "解绑成功");
	}

	/** /ucenter/otheruser/getaccoutsbyuid: the identities of an account (stat 1: none). */
	synchronized Map<String, Object> accountsOf(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null || a.bindings.isEmpty()) {
			return stat(1, "无绑定账号");
		}
		List<Object> list = Json.arr();
		for (Binding b : a.bindings) {
			list.add(Json.obj("usertype", b.usertype, "loginname", b.loginname, "binddate",
					String.valueOf(b.binddate), "nickname", a.nickname, "figureurl",
					b.figureurl.isEmpty() ? a.figureurl : b.figureurl));
		}
		Map<String, Object> m = stat(0, a.accid);
		m.put("data", list);
		return m;
	}

	// ---------------------------------------------------------------- points ledger

	/** Adds points to the account and a line to its ledger. */
	void award(Account a, int bonus, int detailtype, String mem, String mem02) {
		if (bonus <= 0) {
			return;
		}
		a.bonus += bonus;
		a.ledger.add(Json.obj("dt", System.currentTimeMillis() / 1000, "mem", mem, "mem02", mem02,
				"detailtype", detailtype, "actiontype", 0, "bonus", bonus));
	}

	/** Points earned in [from, to) seconds. */
	static int earned(Account a, long from, long to) {
		int sum = 0;
		for (Map<String, Object> e : a.ledger) {
			long dt = Json.num(e, "dt", 0);
			if (Json.num(e, "actiontype", 0) == 0 && dt >= from && dt < to) {
				sum += Json.num(e, "bonus", 0);
			}
		}
		return sum;
	}

	/** /ucenter/bonus/read: points now and points earned yesterday. */
	synchronized Map<String, Object> bonusRead(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		long today = Points.dayStart(0);
		Map<String, Object> m = stat(0, "");
		m.put("bonus", a.bonus);
		m.put("yesterdaybonus", earned(a, Points.dayStart(-1), today));
		return m;
	}

	/** /ucenter/bonus/history: all points ever earned. */
	synchronized Map<String, Object> bonusHistory(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		Map<String, Object> m = stat(0, "");
		m.put("bonusall", String.valueOf(earned(a, Long.MIN_VALUE, Long.MAX_VALUE)));
		return m;
	}

	/** /ucenter/bonus/bonusdetail: ledger lines of a kind (1 income, else spending), newest first. */
	synchronized Map<String, Object> bonusDetail(Map<String, String> p) {
		Account a = byAccid(p.get("accid"));
		if (a == null) {
			return stat(1, "账号不存在");
		}
		int action = toInt(p.get("querytype"), 1) == 1 ? 0 : 1;
		long from = parseDay(p.get("startdate"), Long.MIN_VALUE);
		long to = parseDay(p.get("enddate"), Long.MAX_VALUE - 86400) + 86400;
		int size = Math.max(1, toInt(p.get("pagesize"), 20));
		int page = Math.max(1, toInt(p.get("page"), 1));
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		for (int i = a.ledger.size() - 1; i >= 0; i--) {
			Map<String, Object> e = a.ledger.get(i);
			long dt = Json.num(e, "dt", 0);
			if (Json.num(e, "actiontype", 0) == action && dt >= from && dt < to) {
				hits.add(e);
			}
		}
		List<Object> out = Json.arr();
		for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
			out.add(hits.get(i));
		}
		Map<String, Object> m = out.isEmpty() ? stat(2, "没有更多数据") : stat(0, "");
		m.put("data", out);
		m.put("total", hits.size());
		return m;
	}

	private static long parseDay(String yyyymmdd, long def) {
		try {
			return new SimpleDateFormat("yyyyMMdd").parse(yyyymmdd.trim()).getTime() / 1000;
		} catch (Exception e) {
			return def;
		}
	}

	// ---------------------------------------------------------------- favorites and channels

	/** /collection/putnews: keeps an article (or a photo set for type meinv); answers its column. */
	synchronized Map<String, Object> putFavorite(Map<String, String> p) {
		Account a = byAccid(p.get("ttaccid"));
		String url = p.get("url");
		if (a == null || url == null || url.isEmpty()) {
			return Json.obj("stat", 0, "msg", a == null ? "账号不存在" : "url为空");
		}
		String type = "meinv".equals(p.get("type")) ? "meinv" : "news";
		for (Map<String, Object> f : a.favorites) {
			if (url.equals(f.get("url")) && type.equals(f.get("kind"))) {
				return Json.obj("stat", 1, "column", f.get("column"));
			}
		}
		long time = Math.max(System.currentTimeMillis(), lastFavoriteTime + 1);
		lastFavoriteTime = time;
		// The app reads the time a favorite was added as (Long.MAX_VALUE - column) / 1000 seconds.
		String column = String.valueOf(Long.MAX_VALUE - time);
		a.favorites.add(Json.obj("column", column, "url", url, "kind", type, "time", time));
		return Json.obj("stat", 1, "column", column);
	}

	/** /collection/delete: removes the columns joined by '|'. */
	synchronized Map<String, Object> deleteFavorites(Map<String, String> p) {
		Account a = byAccid(p.get("ttaccid"));
		if (a == null) {
			return Json.obj("stat", 0, "msg", "账号不存在");
		}
		Set<String> columns = new HashSet<String>();
		for (String c : String.valueOf(p.get("column")).split("\\|")) {
			columns.add(c.trim());
		}
		int removed = 0;
		for (int i = a.favorites.size() - 1; i >= 0; i--) {
			if (columns.contains(String.valueOf(a.favorites.get(i).get("column")))) {
				a.favorites.remove(i);
				removed++;
			}
		}
		return Json.obj("stat", 1, "deleted", removed);
	}

	/** /collection/getincrease: the favorites of a kind kept after column (all when none), newest first. */
	synchronized List<Object> favorites(Map<String, String> p) {
		List<Object> out = Json.arr();
		Account a = byAccid(p.get("ttaccid"));
		if (a == null) {
			return out;
		}
		String type = "meinv".equals(p.get("type")) ? "meinv" : "news";
		String after = p.get("column");
		int from = 0;
		if (after != null && !after.isEmpty() && !"null".equals(after)) {
			for (int i = 0; i < a.favorites.size(); i++) {
				if (after.equals(a.favorites.get(i).get("column"))) {
					from = i + 1;
				}
			}
		}
		for (int i = a.favorites.size() - 1; i >= from; i--) {
			Map<String, Object> f = a.favorites.get(i);
			if (!type.equals(f.get("kind"))) {
				continue;
			}
			Data.Item it = data.itemByUrl((String) f.get("url"));
			Map<String, Object> m = Json.obj("column", f.get("column"), "url", f.get("url"));
			if (it != null) {
				Map<String, Object> item = data.itemJson(it);
				m.put("topic", it.topic);
				m.put("source", it.source);
				m.put("pagedate", Data.date(it));
				m.put("type", it.photo ? "meinv" : it.type);
				m.put("bigpic", it.photo ? 1 : it.ispicnews);
				m.put("miniimg", item.get("miniimg"));
				m.put("lbimg", item.get("lbimg"));
			} else {
				m.put("type", "meinv".equals(type) ? "meinv" : "");
				m.put("pagedate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) f.get("time"))));
			}
			out.add(m);
		}
		return out;
	}

	/** /appinfo/put: keeps the account's channel list (the info field) as sent. */
	synchronized Map<String, Object> putChannels(Map<String, String> p) {
		Account a = byAccid(p.get("ttaccid"));
		if (a == null) {
			return Json.obj("status", false, "msg", "账号不存在");
		}
		a.channelInfo = p.get("info") == null ? "" : p.get("info");
		return Json.obj("status", true, "msg", "ok");
	}

	/** /appinfo/get: the channel list the account put last ("" when none). */
	synchronized Map<String, Object> getChannels(Map<String, String> p) {
		Account a = byAccid(p.get("ttaccid"));
		return Json.obj("status", a != null, "info", a == null ? "" : a.channelInfo);
	}

	// ---------------------------------------------------------------- K64

	/** The JSON object in a Base64 k (or code) value; empty when it is no such thing. */
	static Map<String, Object> decodeK(String k) {
		String text = decodeBase64(k);
		try {
			return text == null ? Json.obj() : Json.map(Json.parse(text));
		} catch (RuntimeException e) {
			return Json.obj();
		}
	}

	static String decodeBase64(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new String(Base64.getMimeDecoder().decode(s.trim().replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The logged-in account a K64 value names. */
	Account accountOfK(String k) {
		Map<String, Object> m = decodeK(k);
		return "1".equals(Json.str(m, "login", "0")) ? byAccid(Json.str(m, "accid", null)) : null;
	}

	/** The account's avatar url; a plain picture of this server when it has none. */
	String figure(Account a) {
		return a.figureurl.isEmpty() ? Data.imageUrl(Json.str(data.config, "default_figure", "avatar"), 100, 100)
				: a.figureurl;
	}
}
