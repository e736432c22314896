/*
 * Replacement for the app's server, for running the app here: the points side. Daily sign-in with
 * its streak (rounds of round_num days) and month calendar, the task list with each account's
 * progress, completion of the read, share, feedback, bind and new-user tasks, invitation codes and
 * the user leaderboards, all kept on the accounts of Accounts.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Points {

	private final Accounts accounts;
	private final Data data;
	/** Devices (imei) that entered an invitation code. */
	private final java.util.Set<String> usedImeis = new java.util.HashSet<String>();

	Points(Accounts accounts, Data data) {
		this.accounts = accounts;
		this.data = data;
	}

	// ---------------------------------------------------------------- days

	/** Start (s) of the day offset days from today. */
	static long dayStart(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c.getTimeInMillis() / 1000;
	}

	static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(dayStart(offset) * 1000));
	}

	private Map<String, Object> cfg(String key) {
		return Json.map(data.config.get(key));
	}

	private int roundNum() {
		return (int) Json.num(cfg("sign"), "round_num", 7);
	}

	/** Points of the given day of the round (1-based); the last day adds the gift. */
	private int signBonus(int dayOfRound) {
		List<Object> list = Json.list(cfg("sign").get("bonus"));
		int base = list.isEmpty() ? 0 : ((Number) list.get(Math.min(dayOfRound, list.size()) - 1)).intValue();
		return base + (dayOfRound == roundNum() ? (int) Json.num(cfg("sign"), "libao_bonus", 0) : 0);
	}

	/** The day of the round the next sign-in gets: one past yesterday's, or 1 after a break or a full round. */
	private int nextSignDay(Accounts.Account a) {
		Integer y = a.signs.get(day(-1));
		return y == null || y >= roundNum() ? 1 : y + 1;
	}

	/** Days signed in the running round: today's day when signed, else yesterday's (0 after a full round or a break). */
	private int lastSignDay(Accounts.Account a) {
		Integer t = a.signs.get(day(0));
		return t != null ? t : nextSignDay(a) - 1;
	}

	/** The fields of the app's SignInfo for an account. */
	private Map<String, Object> signInfo(Accounts.Account a) {
		Integer today = a.signs.get(day(0));
		int todayDay = today != null ? today : nextSignDay(a);
		int tomorrowDay = todayDay >= roundNum() ? 1 : todayDay + 1;
		Map<String, Object> m = Json.obj();
		m.put("status", true);
		m.put("today_signed", today != null);
		m.put("last_sign_day", lastSignDay(a));
		m.put("round_num", roundNum());
		m.put("today_get_bonus", String.valueOf(signBonus(todayDay)));
		m.put("tomorrow_get_bonus", String.valueOf(signBonus(tomorrowDay)));
		m.put("bonus", today != null ? signBonus(today) : 0);
		m.put("tomorrow", signBonus(tomorrowDay));
		m.put("open_update", 0);
		m.put("timestamp", System.currentTimeMillis() / 1000);
		m.put("last_version", Json.str(data.updateInfo, "versionName", ""));
		m.put("code", 0);
		m.put("msg", "");
		return m;
	}

	// ---------------------------------------------------------------- sign-in

	/** /sign: signs the account in for today. */
	Map<String, Object> sign(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			if (a == null) {
				return Json.obj("status", false, "code", 2, "msg", "请先登录");
			}
			if (a.signs.containsKey(day(0))) {
				Map<String, Object> m = signInfo(a);
				m.put("status", false);
				m.put("code", 1);
				m.put("msg", "今天已经签到过了");
				return m;
			}
			int dayOfRound = nextSignDay(a);
			a.signs.put(day(0), dayOfRound);
			count(a, "sign");
			accounts.award(a, signBonus(dayOfRound), Accounts.DT_SIGN, "签到", "每日签到第" + dayOfRound + "天");
			Map<String, Object> m = signInfo(a);
			m.put("msg", "签到成功");
			return m;
		}
	}

	/** /sign/get_sign_info: the app's AccountInfo shape, its data being the SignInfo. */
	Map<String, Object> signInfoAnswer(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			if (a == null) {
				return Json.obj("status", false, "msg", "请先登录");
			}
			return Json.obj("status", true, "accid", a.accid, "data", signInfo(a));
		}
	}

	/** /sign/get_month_sign_info: the month calendar, one entry per day. */
	Map<String, Object> monthSignInfo(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			if (a == null) {
				return Json.obj("status", false, "msg", "请先登录");
			}
			Calendar c = Calendar.getInstance();
			int todayNum = c.get(Calendar.DAY_OF_MONTH);
			int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			List<Object> days = Json.arr();
			String first = null, lastDay = null;
			for (int d = 1; d <= last; d++) {
				c.set(Calendar.DAY_OF_MONTH, d);
				String date = f.format(c.getTime());
				first = first == null ? date : first;
				lastDay = date;
				Integer dayOfRound = a.signs.get(date);
				int got = dayOfRound == null ? 0 : signBonus(dayOfRound);
				boolean libao = dayOfRound != null && dayOfRound == roundNum();
				days.add(Json.obj("accid", a.accid, "sign_date", date, "get_bonus", got,
						"days", dayOfRound == null ? 0 : dayOfRound,
						"ex_bonus", libao ? Json.num(cfg("sign"), "libao_bonus", 0) : 0,
						"is_libao", libao ? 1 : 0, "is_today", d == todayNum ? 1 : 0));
			}
			Map<String, Object> info = signInfo(a);
			Map<String, Object> m = Json.obj();
			m.put("status", true);
			m.put("today_signed", info.get("today_signed"));
			m.put("last_sign_day", info.get("last_sign_day"));
			m.put("this_month_first_day", first);
			m.put("today", day(0));
			m.put("this_month_last_day", lastDay);
			m.put("round_num", roundNum());
			m.put("open_update", 0);
			m.put("timestamp", info.get("timestamp"));
			m.put("last_version", info.get("last_version"));
			m.put("today_get_bonus", Integer.parseInt((String) info.get("today_get_bonus")));
			m.put("tomorrow_get_bonus", Integer.parseInt((String) info.get("tomorrow_get_bonus")));
			m.put("html_base64ed", rulesBase64("sign", "签到规则"));
			m.put("data", days);
			return m;
		}
	}

	// ---------------------------------------------------------------- tasks

	private Map<String, Object> task(String kind) {
		for (Object o : Json.list(data.tasks.get("tasks"))) {
			Map<String, Object> t = Json.map(o);
			if (kind.equals(t.get("kind"))) {
				return t;
			}
		}
		return Json.obj("kind", kind, "max_times", 0, "period", "none", "bonus", 0);
	}

	private String countKey(String kind) {
		return "day".equals(Json.str(task(kind), "period", "none")) ? kind + "|" + day(0) : kind;
	}

	private int done(Accounts.Account a, String kind) {
		Integer n = a.taskCounts.get(countKey(kind));
		return n == null ? 0 : n;
	}

	private void count(Accounts.Account a, String kind) {
		a.taskCounts.put(countKey(kind), done(a, kind) + 1);
	}

	/**
	 * Completes a task once more when its limit allows; answers the points given, or -1 when the
	 * limit was already reached.
	 */
	private int complete(Accounts.Account a, String kind, int detailtype, String mem02) {
		Map<String, Object> t = task(kind);
		long max = Json.num(t, "max_times", 0);
		if (max > 0 && done(a, kind) >= max) {
			return -1;
		}
		count(a, kind);
		int bonus = (int) Json.num(t, "bonus", 0);
		accounts.award(a, bonus, detailtype, Json.str(t, "name", kind), mem02);
		return bonus;
	}

	/** /tasklist: every task with the account's progress (none for an unknown account). */
	Map<String, Object> taskList(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			List<Object> out = Json.arr();
			for (Object o : Json.list(data.tasks.get("tasks"))) {
				Map<String, Object> t = Json.map(o);
				String kind = Json.str(t, "kind", "");
				int finish = a == null ? 0 : ("signrule".equals(kind) ? done(a, "sign") : done(a, kind));
				long bonus = Json.num(t, "bonus", 0);
				if ("sign".equals(kind) && a != null) {
					bonus = Integer.parseInt((String) signInfo(a).get("today_get_bonus"));
				}
				out.add(Json.obj("id", t.get("id"), "name", t.get("name"), "description", t.get("description"),
						"detail", t.get("detail"), "bonus", bonus, "max_times", t.get("max_times"),
						"finish_nums", finish,
						"html_base64ed", rulesBase64(Json.str(t, "rule", "integral"), Json.str(t, "name", ""))));
			}
			return Json.obj("status", true, "data", out);
		}
	}

	/** /taskfinish/read_news: one more article read today. */
	Map<String, Object> readNews(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			if (a == null) {
				return Json.obj("status", false, "msg", "未登录");
			}
			a.readTimes.add(System.currentTimeMillis() / 1000);
			int bonus = Math.max(0, complete(a, "read", Accounts.DT_READ, "阅读新闻"));
			return Json.obj("status", true, "bonus", bonus, "finish_nums", done(a, "read"));
		}
	}

	/** /taskfinish/first_feedback: the first feedback of the account. */
	Map<String, Object> firstFeedback(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			if (a == null) {
				return Json.obj("status", false, "msg", "未登录");
			}
			int bonus = complete(a, "feedback", Accounts.DT_OTHER, "意见反馈");
			return Json.obj("status", bonus >= 0, "bonus", Math.max(0, bonus));
		}
	}

	/** /taskfinish/bind_the: rewards each identity bound beyond the account's first one, once. */
	Map<String, Object> bindTask(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			if (a == null) {
				return Json.obj("status", false, "msg", "未登录");
			}
			int total = 0;
			for (int i = 1; i < a.bindings.size(); i++) {
				Accounts.Binding b = a.bindings.get(i);
				if (!a.bindRewarded.contains(b.usertype)) {
					int bonus = complete(a, "bind", Accounts.DT_OTHER, "绑定账号");
					if (bonus < 0) {
						break;
					}
					a.bindRewarded.add(b.usertype);
					total += bonus;
				}
			}
			return Json.obj("status", total > 0, "bonus", total, "finish_nums", done(a, "bind"));
		}
	}

	/** /taskfinish/share?k=: one more share. */
	Map<String, Object> share(String k) {
		synchronized (accounts) {
			Accounts.Account a = accounts.accountOfK(k);
			if (a == null) {
				return Json.obj("status", false, "msg", "未登录");
			}
			a.shareTimes.add(System.currentTimeMillis() / 1000);
			int bonus = Math.max(0, complete(a, "share", Accounts.DT_OTHER, "分享新闻"));
			return Json.obj("status", true, "bonus", bonus, "finish_nums", done(a, "share"));
		}
	}

	/** /taskfinish/firstshare?k=: the first share of the account. */
	Map<String, Object> firstShare(String k) {
		synchronized (accounts) {
			Accounts.Account a = accounts.accountOfK(k);
			if (a == null || a.taskCounts.containsKey("firstshare")) {
				return Json.obj("status", false, "bonus", 0);
			}
			a.taskCounts.put("firstshare", 1);
			int bonus = (int) Json.num(data.config, "first_share_bonus", 0);
			accounts.award(a, bonus, Accounts.DT_OTHER, "首次分享", "首次分享");
			return Json.obj("status", true, "bonus", bonus);
		}
	}

	/** /reglog/newuser?k=: the new-user gift, once per account. */
	Map<String, Object> newUser(String k) {
		synchronized (accounts) {
			Accounts.Account a = accounts.accountOfK(k);
			if (a == null) {
				return Json.obj("status", false, "point", "0", "msg", "未登录");
			}
			int bonus = complete(a, "newuser", Accounts.DT_OTHER, "注册新用户");
			return Json.obj("status", bonus >= 0, "point", String.valueOf(Math.max(0, bonus)));
		}
	}

	// ---------------------------------------------------------------- invitations

	private long limitTime() {
		try {
			String d = Json.str(cfg("invite"), "limit_time", "1970-01-01");
			return new SimpleDateFormat("yyyy-MM-dd").parse(d).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The accid an invitation code names: the app makes the code from the accid by mapping digits
	 * to letters (DeviceUtil.mapDigitsToLetters: 0 H, 1 B, 2 A, 4 F, 5 G, 7 P, 8 X; 3, 6, 9 stay).
	 */
	static String accidOfCode(String code) {
		return code.trim().toUpperCase().replace('H', '0').replace('B', '1').replace('A', '2')
				.replace('F', '4').replace('G', '5').replace('P', '7').replace('X', '8');
	}

	/** /invitation/can_type_code: whether the account may still enter a code, and the rewards. */
	Map<String, Object> canTypeCode(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			boolean can = a != null && a.invitedBy == null && a.regTime >= limitTime();
			return Json.obj("status", can, "sender_bonus", String.valueOf(Json.num(cfg("invite"), "sender_bonus", 0)),
					"geter_bonus", String.valueOf(Json.num(cfg("invite"), "geter_bonus", 0)),
					"html_base64ed", rulesBase64("invite", "邀请规则"), "limit_time", limitTime());
		}
	}

	/**
	 * /invitation/type_invitation_code: code 0 no such code, 1 own code, 2 a code was already
	 * entered (or the account is older than limit_time), 3 the device already entered one.
	 */
	Map<String, Object> typeCode(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			String code = p.get("code") == null ? "" : p.get("code");
			Accounts.Account inviter = accounts.byAccid(accidOfCode(code));
			if (a == null || inviter == null || code.trim().isEmpty()) {
				return Json.obj("status", false, "code", 0, "msg", "邀请码无效");
			}
			if (inviter == a) {
				return Json.obj("status", false, "code", 1, "msg", "自己不可以邀请自己");
			}
			if (a.invitedBy != null || a.regTime < limitTime()) {
				return Json.obj("status", false, "code", 2, "msg", "已填写过邀请码");
			}
			String imei = p.get("imei");
			if (imei != null && !imei.isEmpty() && usedImeis.contains(imei)) {
				return Json.obj("status", false, "code", 3, "msg", "该设备已填写过邀请码");
			}
			if (imei != null && !imei.isEmpty()) {
				usedImeis.add(imei);
			}
			a.invitedBy = inviter.accid;
			int geter = (int) Json.num(cfg("invite"), "geter_bonus", 0);
			int sender = (int) Json.num(cfg("invite"), "sender_bonus", 0);
			count(a, "invitecode");
			accounts.award(a, geter, Accounts.DT_INVITE, "填写邀请码", "填写邀请码");
			inviter.invitees++;
			count(inviter, "invite");
			accounts.award(inviter, sender, Accounts.DT_INVITE, "邀请好友", "邀请好友");
			return Json.obj("status", true, "bonus", String.valueOf(geter));
		}
	}

	// ---------------------------------------------------------------- leaderboards

	private static final String[] KINDS = { "share", "read", "income" };
	private static final String[] CYCLES = { "yestoday", "week", "all" };

	private long value(Accounts.Account a, int kind, int cycle) {
		long from = cycle == 0 ? dayStart(-1) : cycle == 1 ? dayStart(-6) : Long.MIN_VALUE;
		long to = cycle == 0 ? dayStart(0) : Long.MAX_VALUE;
		if (kind == 2) {
			return Accounts.earned(a, from, to);
		}
		long n = 0;
		for (long t : kind == 0 ? a.shareTimes : a.readTimes) {
			if (t >= from && t < to) {
				n++;
			}
		}
		return n;
	}

	private int showNum() {
		return (int) Json.num(data.config, "toplist_show_num", 10);
	}

	/** /toplistv2: the top accounts by shares, reads and points, for yesterday, 7 days and all time. */
	Map<String, Object> topList() {
		synchronized (accounts) {
			Map<String, Object> lists = Json.obj();
			for (int k = 0; k < KINDS.length; k++) {
				for (int c = 0; c < CYCLES.length; c++) {
					final int kind = k, cycle = c;
					List<Accounts.Account> ranked = new ArrayList<Accounts.Account>();
					for (Accounts.Account a : accounts.accounts.values()) {
						if (value(a, kind, cycle) > 0) {
							ranked.add(a);
						}
					}
					Collections.sort(ranked, new Comparator<Accounts.Account>() {
						@Override
						public int compare(Accounts.Account x, Accounts.Account y) {
							return Long.compare(value(y, kind, cycle), value(x, kind, cycle));
						}
					});
					List<Object> rows = Json.arr();
					for (int i = 0; i < ranked.size() && i < showNum(); i++) {
						Accounts.Account a = ranked.get(i);
						rows.add(Json.obj("username", displayName(a), "userface", accounts.figure(a),
								"userbonus", String.valueOf(value(a, kind, cycle)), "top_type", kind + 1,
								"cycle_type", cycle + 1));
					}
					lists.put(KINDS[k] + "_" + CYCLES[c], rows);
				}
			}
			return Json.obj("status", true, "show_num", showNum(), "data", lists);
		}
	}

	/** /toplistv2/self: the account's own place in every list (1 + the accounts ahead of it). */
	Map<String, Object> selfTopList(Map<String, String> p) {
		synchronized (accounts) {
			Accounts.Account a = accounts.byAccid(p.get("accid"));
			if (a == null) {
				return Json.obj("status", true, "show_self", false);
			}
			Map<String, Object> self = Json.obj();
			for (int k = 0; k < KINDS.length; k++) {
				for (int c = 0; c < CYCLES.length; c++) {
					self.put(KINDS[k] + "_" + CYCLES[c], String.valueOf(place(a, k, c)));
				}
			}
			return Json.obj("status", true, "show_self", true, "self_data", self);
		}
	}

	private int place(Accounts.Account a, int kind, int cycle) {
		long own = value(a, kind, cycle);
		int ahead = 0;
		for (Accounts.Account other : accounts.accounts.values()) {
			if (value(other, kind, cycle) > own) {
				ahead++;
			}
		}
		return ahead + 1;
	}

	private static String displayName(Accounts.Account a) {
		if (!a.nickname.isEmpty()) {
			return a.nickname;
		}
		Accounts.Binding phone = a.binding(1);
		if (phone != null && phone.loginname.length() == 11) {
			return phone.loginname.substring(0, 3) + "****" + phone.loginname.substring(7);
		}
		return "用户" + a.accid;
	}

	// ---------------------------------------------------------------- rule pages

	/** A rules page of config.json rules.<key> as HTML. */
	String rulesHtml(String key, String title) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
				.append(Data.esc(title)).append("</title></head><body><h3>").append(Data.esc(title)).append("</h3><ol>");
		for (Object line : Json.list(Json.map(data.config.get("rules")).get(key))) {
			sb.append("<li>").append(Data.esc(String.valueOf(line))).append("</li>");
		}
		return sb.append("</ol></body></html>").toString();
	}

	String rulesBase64(String key, String title) {
		return Base64.getEncoder().encodeToString(rulesHtml(key, title).getBytes(StandardCharsets.UTF_8));
	}
}
