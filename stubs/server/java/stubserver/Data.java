/*
 * Replacement for the app's server, for running the app here: the news side. It loads the data
 * files of stubs/server/data (news items per channel type, the subscription catalogue, weather per
 * city code, remote config) and answers lists, rankings, search, hot and similar words, article
 * pages and pictures from them. Reads, praises and tramples are counted in memory.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Loads the data files once at construction: news.json becomes channels of items plus a rowkey
 * index, and the other JSON files are kept as parsed. Every answer is built from those items,
 * whose dates are worked out from each item's age in minutes against the clock at call time. List
 * and search answers go through itemJson and image, so picture urls carry the "_<w>x<h>" suffix
 * that png later reads back as a size. Read times and search counts are the mutable state. They
 * are changed and read under the lock on this object, and ranking, hotWords and search all weigh
 * items by them.
 */
public class Data {

	/** Items a refresh answers; a "next" answers as many as the app's num asks for. */
	static final int REFRESH_SIZE = 10;
	/**
	 * Hits per search page; the next page starts after the stkey the previous page answered.
	 */
	static final int SEARCH_PAGE = 20;
	/**
	 * ranking stops at this many items; hotWords and similarWords use their own limits of 20 and
	 * 10.
	 */
	static final int RANK_SIZE = 20;

	/** One news item or photo set of the data file. */
	static class Item {
		/**
		 * type and channelName are copied from the item's channel at load, and so is photo.
		 */
		String rowkey, topic, source, type, channelName, subtype;
		int age, imgs, ispicnews, hotnews, isvideo, praise, trample;
		boolean photo;
		List<String> tags = new ArrayList<String>();
		List<String> text = new ArrayList<String>();

		/**
		 * itemByUrl also uses this path as a check, so a photo rowkey asked under /mobile/ is not
		 * found; rowkey "a1" of a news item gives "/mobile/a1.html".
		 */
		String path() {
			return (photo ? "/meinv/" : "/mobile/") + rowkey + ".html";
		}

		/**
		 * Topic, paragraphs and tags, one per line, lower-cased with Locale.ROOT; callers
		 * lower-case their words the same way before calling contains.
		 */
		String searchText() {
			StringBuilder sb = new StringBuilder(topic).append('\n');
			for (String t : text) {
				sb.append(t).append('\n');
			}
			for (String t : tags) {
				sb.append(t).append('\n');
			}
			return sb.toString().toLowerCase(Locale.ROOT);
		}
	}

	/**
	 * A channel whose city is set is local: columns lists it only when it matches the asked city.
	 */
	static class Channel {
		String type, name, city;
		int isup;
		boolean photo;
		List<Item> items = new ArrayList<Item>();
	}

	final File dir;
	final List<Channel> channels = new ArrayList<Channel>();
	final Map<String, Item> byRowkey = new LinkedHashMap<String, Item>();
	final String defaultCity;
	/**
	 * Parsed objects of the other data files, held as loaded; config is also read by
	 * Accounts.figure for default_figure.
	 */
	final Map<String, Object> config;
	final Map<String, Object> catalog;
	final Map<String, Object> weather;
	final Map<String, Object> tasks;
	final Map<String, Object> messages;
	final Map<String, Object> updateInfo;

	/** Read times (ms) of each item's page, by rowkey. */
	private final Map<String, List<Long>> reads = new HashMap<String, List<Long>>();
	/** How often each word was searched. */
	private final Map<String, Integer> searchCounts = new HashMap<String, Integer>();

	/**
	 * A missing or unreadable file makes construction throw IOException. Items keep file order,
	 * and page treats index 0 as the newest. When two items share a rowkey, byRowkey keeps the
	 * later one, but both stay in their channel lists.
	 */
	Data(File dir) throws IOException {
		this.dir = dir;
		Map<String, Object> news = load("news.json");
		defaultCity = Json.str(news, "default_city", "");
		for (Object co : Json.list(news.get("channels"))) {
			Map<String, Object> cm = Json.map(co);
			Channel c = new Channel();
			c.type = Json.str(cm, "type", "");
			c.name = Json.str(cm, "name", "");
			c.city = Json.str(cm, "city", null);
			// Missing fields default to isup 1 and imgs 1; other counts default to 0.
			c.isup = (int) Json.num(cm, "isup", 1);
			c.photo = Json.bool(cm, "photo", false);
			for (Object io : Json.list(cm.get("items"))) {
				Map<String, Object> im = Json.map(io);
				Item it = new Item();
				it.rowkey = Json.str(im, "rowkey", "");
				it.topic = Json.str(im, "topic", "");
				it.source = Json.str(im, "source", "");
				it.subtype = Json.str(im, "subtype", "");
				it.age = (int) Json.num(im, "age", 0);
				it.imgs = (int) Json.num(im, "imgs", 1);
				it.ispicnews = (int) Json.num(im, "ispicnews", 0);
				it.hotnews = (int) Json.num(im, "hotnews", 0);
				it.isvideo = (int) Json.num(im, "isvideo", 0);
				it.praise = (int) Json.num(im, "praisecnt", 0);
				it.trample = (int) Json.num(im, "tramplecnt", 0);
				it.photo = c.photo;
				it.type = c.type;
				it.channelName = c.name;
				for (Object t : Json.list(im.get("tags"))) {
					it.tags.add(String.valueOf(t));
				}
				for (Object t : Json.list(im.get("text"))) {
					it.text.add(String.valueOf(t));
				}
				// Each past_reads entry is a number of days back and is stored as a read at now
				// minus that many days, so 2 seeds a read two days ago; an entry that is not a
				// number throws ClassCastException.
				for (Object d : Json.list(im.get("past_reads"))) {
					List<Long> times = reads.get(it.rowkey);
					if (times == null) {
						times = new ArrayList<Long>();
						reads.put(it.rowkey, times);
					}
					times.add(System.currentTimeMillis() - ((Number) d).longValue() * 86400000L);
				}
				c.items.add(it);
				byRowkey.put(it.rowkey, it);
			}
			channels.add(c);
		}
		config = load("config.json");
		catalog = load("catalog.json");
		weather = load("weather.json");
		tasks = load("tasks.json");
		messages = load("messages.json");
		updateInfo = load("updateinfo.json");
	}

	private Map<String, Object> load(String name) throws IOException {
		// The whole file is read and decoded as UTF-8 before parsing.
		byte[] bytes = Files.readAllBytes(new File(dir, name).toPath());
		return Json.map(Json.parse(new String(bytes, StandardCharsets.UTF_8)));
	}

	Channel channel(String type) {
		// Linear scan; when types repeat, the first channel wins.
		for (Channel c : channels) {
			if (c.type.equals(type)) {
				return c;
			}
		}
		return null;
	}

	/** Finds the item an article/photo url (absolute or a path, with or without query) names. */
	Item itemByUrl(String url) {
		if (url == null) {
			return null;
		}
		int q = url.indexOf('?');
		if (q >= 0) {
			url = url.substring(0, q);
		}
		int slash = url.lastIndexOf('/');
		String name = url.substring(slash + 1);
		if (!name.endsWith(".html")) {
			return null;
		}
		Item it = byRowkey.get(name.substring(0, name.length() - 5));
		return it != null && url.endsWith(it.path()) ? it : null;
	}

	// ---------------------------------------------------------------- lists

	/** The channel list (/app/columns02): every channel, plus the local channel of the city. */
	List<Object> columns(String city) {
		// A null or blank city falls back to default_city from news.json.
		String want = city == null || city.trim().isEmpty() ? defaultCity : city.trim();
		List<Object> out = Json.arr();
		Map<String, Object> local = null;
		for (Channel c : channels) {
			Map<String, Object> m = Json.obj("type", c.type, "name", c.name,
					"url", NewsServer.url("/pjson/refresh?type=" + c.type), "isup", c.isup);
			if (c.city == null) {
				out.add(m);
			} else if (c.city.equalsIgnoreCase(want) || c.name.equals(want) || want.startsWith(c.name)) {
				local = m;
			}
		}
		if (local != null) {
			// The local channel goes second, after the first listed channel, or first when no
			// other channel is listed.
			out.add(Math.min(1, out.size()), local);
		}
		return out;
	}

	/**
	 * A page of a channel: "refresh" answers the newest items, or those before endkey when it is
	 * set; "next" answers up to num items after startkey.
	 */
	List<Object> page(String type, String action, String endkey, String startkey, int num) {
		List<Object> out = Json.arr();
		Channel c = channel(type);
		if (c == null) {
			return out;
		}
		List<Item> items = c.items;
		int from, to;
		if ("next".equals(action)) {
			// An unknown or empty startkey answers nothing; num of 0 or less asks for 20.
			int at = indexOf(items, startkey);
			if (at < 0) {
				return out;
			}
			from = at + 1;
			to = Math.min(items.size(), from + (num > 0 ? num : 20));
		} else {
			// An endkey at index 25 answers items 15 to 24. An endkey at index 0, or one that is
			// absent or unknown, answers the first 10 items.
			int at = indexOf(items, endkey);
			if (at > 0) {
				from = Math.max(0, at - REFRESH_SIZE);
				to = at;
			} else {
				from = 0;
				to = Math.min(items.size(), REFRESH_SIZE);
			}
		}
		for (int i = from; i < to; i++) {
			out.add(itemJson(items.get(i)));
		}
		return out;
	}

	private static int indexOf(List<Item> items, String rowkey) {
		if (rowkey == null || rowkey.isEmpty()) {
			return -1;
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).rowkey.equals(rowkey)) {
				return i;
			}
		}
		return -1;
	}

	/** An item as the list protocols read it; photo items carry the photo fields too. */
	Map<String, Object> itemJson(Item it) {
		Map<String, Object> m = Json.obj();
		m.put("rowkey", it.rowkey);
		m.put("topic", it.topic);
		m.put("source", it.source);
		m.put("date", date(it));
		m.put("type", it.type);
		m.put("url", NewsServer.url(it.path()));
		m.put("hotnews", it.hotnews);
		// isnxw, isJian and recommendtype are answered as fixed values for every item.
		m.put("isnxw", 0);
		m.put("isJian", 0);
		m.put("isvideo", it.isvideo);
		m.put("recommendtype", "-1");
		m.put("ispicnews", it.ispicnews);
		List<Object> mini = Json.arr();
		// Photo sets and picture news get one thumbnail; other items get imgs thumbnails, and none
		// when imgs is 0.
		int miniCount = it.photo ? 1 : (it.ispicnews == 1 ? 1 : it.imgs);
		for (int i = 1; i <= miniCount; i++) {
			mini.add(image(it, i, true));
		}
		m.put("miniimg", mini);
		m.put("miniimg_size", mini.size());
		List<Object> big = Json.arr();
		big.add(image(it, 1, false));
		m.put("lbimg", big);
		if (it.photo) {
			// vote and countRead change praise, trample and reads under this same lock, so these
			// three values are read together under it.
			synchronized (this) {
				m.put("praisecnt", it.praise);
				m.put("tramplecnt", it.trample);
				m.put("urlpv", readCount(it.rowkey, Long.MAX_VALUE));
			}
			m.put("adv_id", 0);
			m.put("isadv", 0);
			m.put("isrecom", 0);
			m.put("bigpic", 1);
			m.put("picnums", it.imgs);
			m.put("subtype", it.subtype);
			m.put("urlfrom", it.source);
		}
		return m;
	}

	/** Picture n of an item: thumbnails are small, the big (lbimg) picture wide; photos upright. */
	Map<String, Object> image(Item it, int n, boolean thumb) {
		// Photos are upright, 240x320 as thumbnails and 480x640 as big pictures. News thumbnails
		// are 228x152 unless the item is picture news, and every other picture is 640x320. Item
		// a1, picture 2, news thumbnail gives "/img/a1_2_228x152.png".
		int w, h;
		if (it.photo) {
			w = thumb ? 240 : 480;
			h = thumb ? 320 : 640;
		} else if (thumb && it.ispicnews != 1) {
			w = 228;
			h = 152;
		} else {
			w = 640;
			h = 320;
		}
		return Json.obj("src", NewsServer.url("/img/" + it.rowkey + "_" + n + "_" + w + "x" + h + ".png"),
				"imgwidth", w, "imgheight", h);
	}

	static String date(Item it) {
		// Formatted with the default time zone; it moves forward with each call, since time is
		// relative to now.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time(it)));
	}

	static long time(Item it) {
		// An age of 90 gives 90 minutes before the current time.
		return System.currentTimeMillis() - it.age * 60000L;
	}

	// ---------------------------------------------------------------- counts and rankings

	synchronized void countRead(Item it) {
		List<Long> list = reads.get(it.rowkey);
		if (list == null) {
			list = new ArrayList<Long>();
			reads.put(it.rowkey, list);
		}
		// Each page read adds the current time; the list is kept for readCount and the rankings.
		list.add(System.currentTimeMillis());
	}

	/** Reads within the last window ms. */
	synchronized int readCount(String rowkey, long window) {
		List<Long> list = reads.get(rowkey);
		if (list == null) {
			return 0;
		}
		// Long.MAX_VALUE counts every read, seeded past_reads included; any other window counts
		// reads at or after now minus the window.
		long since = window == Long.MAX_VALUE ? Long.MIN_VALUE : System.currentTimeMillis() - window;
		int n = 0;
		for (long t : list) {
			if (t >= since) {
				n++;
			}
		}
		return n;
	}

	/** zan / cai of a photo item: raises its praise or trample count. */
	synchronized Map<String, Object> vote(String rowkey, boolean praise) {
		// Any rowkey in the index can be voted on; an unknown one answers stat 0 and changes
		// nothing.
		Item it = byRowkey.get(rowkey);
		if (it == null) {
			return Json.obj("stat", 0, "msg", "rowkey not found");
		}
		if (praise) {
			it.praise++;
		} else {
			it.trample++;
		}
		return Json.obj("stat", 1, "rowkey", rowkey, "praisecnt", it.praise, "tramplecnt", it.trample);
	}

	/**
	 * Most-read items in the window: of one channel type, or of every news channel for "toutiao"
	 * and "all". Ties go to the newer item.
	 */
	List<Object> ranking(String type, final long window) {
		List<Item> pool = new ArrayList<Item>();
		// Photo channels never enter a ranking; a type naming no channel gives an empty list.
		boolean all = type == null || type.isEmpty() || "all".equals(type) || "toutiao".equals(type);
		for (Channel c : channels) {
			if (!c.photo && (all || c.type.equals(type))) {
				pool.addAll(c.items);
			}
		}
		// Counts are taken once before sorting, so the comparator sees fixed values even while
		// reads keep arriving.
		final Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Item it : pool) {
			counts.put(it.rowkey, readCount(it.rowkey, window));
		}
		Collections.sort(pool, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				int d = counts.get(b.rowkey) - counts.get(a.rowkey);
				// Equal read counts put the smaller age, that is the newer item, first.
				return d != 0 ? d : a.age - b.age;
			}
		});
		List<Object> out = Json.arr();
		for (int i = 0; i < pool.size() && i < RANK_SIZE; i++) {
			Map<String, Object> m = itemJson(pool.get(i));
			m.put("readcnt", counts.get(pool.get(i).rowkey));
			out.add(m);
		}
		return out;
	}

	// ---------------------------------------------------------------- search

	/** Every tag of the news items: the dictionary keywords are split by. */
	private Set<String> dictionary() {
		// Rebuilt on each call from the news channels' tags, in first-seen order with no
		// duplicates.
		Set<String> words = new LinkedHashSet<String>();
		for (Channel c : channels) {
			if (!c.photo) {
				for (Item it : c.items) {
					words.addAll(it.tags);
				}
			}
		}
		return words;
	}

	/**
	 * Splits keywords at blanks and each run into the dictionary words it holds; the run itself
	 * stays a word when some item holds it (or when it holds no dictionary word).
	 */
	List<String> splitWords(String keywords) {
		List<String> words = new ArrayList<String>();
		if (keywords == null) {
			return words;
		}
		Set<String> dict = dictionary();
		// Tokens are split at blanks, ASCII and full-width commas and '|'; an empty token, as when
		// the text starts with a comma, is skipped.
		for (String token : keywords.trim().split("[\\s,，|]+")) {
			if (token.isEmpty()) {
				continue;
			}
			List<String> parts = new ArrayList<String>();
			for (String w : dict) {
				// With tags "足球" and "中国", the token "中国足球" yields both tags in dictionary order.
				// A token equal to a tag is not added here, but it matches its own item and so is
				// kept by the next step.
				if (!w.equalsIgnoreCase(token) && token.toLowerCase(Locale.ROOT).contains(w.toLowerCase(Locale.ROOT))) {
					parts.add(w);
				}
			}
			// The whole token is kept, in front of its parts, when some news item holds it, or
			// when it held no dictionary word.
			if (matchCount(token) > 0 || parts.isEmpty()) {
				parts.add(0, token);
			}
			for (String w : parts) {
				// Duplicates across tokens are dropped and first-seen order is kept.
				if (!words.contains(w)) {
					words.add(w);
				}
			}
		}
		return words;
	}

	private int matchCount(String word) {
		// Counts news items, not occurrences; photo channels are left out.
		String w = word.toLowerCase(Locale.ROOT);
		int n = 0;
		for (Channel c : channels) {
			if (!c.photo) {
				for (Item it : c.items) {
					if (it.searchText().contains(w)) {
						n++;
					}
				}
			}
		}
		return n;
	}

	/**
	 * Keyword search (/search/appsearchbytype): items holding any of the words, in the channel
	 * type named by maintype when it names one, best matches first; paged after stkey.
	 */
	Map<String, Object> search(String keywords, String maintype, String stkey) {
		List<String> words = splitWords(keywords);
		// Only a first page counts its words as searched, so paging through results does not
		// inflate hotWords.
		if (stkey == null || stkey.isEmpty()) {
			synchronized (this) {
				for (String w : words) {
					Integer n = searchCounts.get(w);
					searchCounts.put(w, n == null ? 1 : n + 1);
				}
			}
		}
		// A maintype that names no channel searches every news channel.
		boolean byType = maintype != null && channel(maintype) != null;
		final Map<Item, Integer> scores = new HashMap<Item, Integer>();
		List<Item> hits = new ArrayList<Item>();
		for (Channel c : channels) {
			if (c.photo || (byType && !c.type.equals(maintype))) {
				continue;
			}
			for (Item it : c.items) {
				int score = 0;
				String all = it.searchText();
				for (String w : words) {
					String lw = w.toLowerCase(Locale.ROOT);
					// Each word adds 2 when it is in the topic, else 1 when it is in the text or
					// tags. Two words, one in the topic and one only in a tag, score 3.
					if (it.topic.toLowerCase(Locale.ROOT).contains(lw)) {
						score += 2;
					} else if (all.contains(lw)) {
						score += 1;
					}
				}
				if (score > 0) {
					scores.put(it, score);
					hits.add(it);
				}
			}
		}
		Collections.sort(hits, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				int d = scores.get(b) - scores.get(a);
				// Equal scores put the newer item, the one with the smaller age, first.
				return d != 0 ? d : a.age - b.age;
			}
		});
		int from = 0;
		// The page starts after the hit with that rowkey; an stkey not among the hits starts again
		// from the first hit.
		if (stkey != null && !stkey.isEmpty()) {
			for (int i = 0; i < hits.size(); i++) {
				if (hits.get(i).rowkey.equals(stkey)) {
					from = i + 1;
				}
			}
		}
		List<Object> data = Json.arr();
		Item last = null;
		for (int i = from; i < hits.size() && i < from + SEARCH_PAGE; i++) {
			Item it = hits.get(i);
			last = it;
			List<Object> imgs = Json.arr();
			// Picture news lists one big picture and other items list imgs thumbnails; idx counts
			// from 0.
			int count = it.ispicnews == 1 ? 1 : it.imgs;
			for (int n = 1; n <= count; n++) {
				Map<String, Object> img = image(it, n, it.ispicnews != 1);
				img.put("idx", n - 1);
				img.put("imgname", it.topic);
				imgs.add(img);
			}
			data.add(Json.obj("url", NewsServer.url(it.path()), "title", it.topic,
					"ts", String.valueOf(time(it)), "source", it.source, "date", date(it),
					"ispicnews", it.ispicnews, "type", it.type, "rowkey", it.rowkey, "imgstr", imgs));
		}
		StringBuilder joined = new StringBuilder();
		for (String w : words) {
			joined.append(joined.length() == 0 ? "" : ",").append(w);
		}
		List<Object> split = Json.arr();
		split.addAll(words);
		// stkey and lastcol name the last item answered, which the next request passes back; both
		// are empty when the page is empty.
		return Json.obj("data", data, "splitword", split, "splitwordsarr", joined.toString(),
				"stkey", last == null ? "" : last.rowkey, "lastcol", last == null ? "" : last.type,
				"total", hits.size());
	}

	/** Hot words: the tags and searched words, weighted by their items' reads and by searches. */
	synchronized List<Object> hotWords() {
		final Map<String, Integer> score = new LinkedHashMap<String, Integer>();
		for (Channel c : channels) {
			if (c.photo) {
				continue;
			}
			for (Item it : c.items) {
				int weight = 1 + readCount(it.rowkey, Long.MAX_VALUE) + it.hotnews;
				for (String t : it.tags) {
					Integer s = score.get(t);
					score.put(t, (s == null ? 0 : s) + weight);
				}
			}
		}
		for (Map.Entry<String, Integer> e : searchCounts.entrySet()) {
			// A searched word adds 3 per search, but only while some news item still holds it.
			if (matchCount(e.getKey()) > 0) {
				Integer s = score.get(e.getKey());
				score.put(e.getKey(), (s == null ? 0 : s) + 3 * e.getValue());
			}
		}
		List<String> words = new ArrayList<String>(score.keySet());
		// Collections.sort is stable, so equal scores keep first-seen order: tags in file order,
		// then searched words.
		Collections.sort(words, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return score.get(b) - score.get(a);
			}
		});
		List<Object> out = Json.arr();
		for (int i = 0; i < words.size() && i < 20; i++) {
			out.add(words.get(i));
		}
		return out;
	}

	/** Similar words: the tags that come with the asked words in the same items, most often first. */
	List<Object> similarWords(String reqwords) {
		// An item counts when it holds any asked word. Its tags other than the asked words are
		// tallied, once per item, and the 10 most frequent are answered, ties in first-seen order.
		final List<String> asked = splitWords(reqwords);
		final Map<String, Integer> freq = new LinkedHashMap<String, Integer>();
		for (Channel c : channels) {
			if (c.photo) {
				continue;
			}
			for (Item it : c.items) {
				String all = it.searchText();
				boolean hit = false;
				for (String w : asked) {
					hit |= all.contains(w.toLowerCase(Locale.ROOT));
				}
				if (!hit) {
					continue;
				}
				for (String t : it.tags) {
					boolean same = false;
					for (String w : asked) {
						same |= t.equalsIgnoreCase(w);
					}
					if (!same) {
						Integer n = freq.get(t);
						freq.put(t, n == null ? 1 : n + 1);
					}
				}
			}
		}
		List<String> words = new ArrayList<String>(freq.keySet());
		Collections.sort(words, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return freq.get(b) - freq.get(a);
			}
		});
		List<Object> out = Json.arr();
		for (int i = 0; i < words.size() && i < 10; i++) {
			out.add(words.get(i));
		}
		return out;
	}

	// ---------------------------------------------------------------- catalogue and weather

	/** The subscription catalogue (/news/rssv2) with picture urls on this server. */
	List<Object> catalog() {
		List<Object> out = Json.arr();
		for (Object go : Json.list(catalog.get("groups"))) {
			Map<String, Object> g = Json.map(go);
			List<Object> subs = Json.arr();
			for (Object so : Json.list(g.get("sub_list"))) {
				Map<String, Object> s = Json.map(so);
				// Picture names default to "sub" and "cat" and are always served at 120x120.
				subs.add(Json.obj("title", s.get("title"), "img", imageUrl(Json.str(s, "img", "sub"), 120, 120),
						"order_num", s.get("order_num"), "maintype_pinyin", s.get("maintype_pinyin")));
			}
			out.add(Json.obj("title", g.get("title"), "img", imageUrl(Json.str(g, "img", "cat"), 120, 120),
					"pinyin", g.get("pinyin"), "sub_list", subs));
		}
		return out;
	}

	static String imageUrl(String name, int w, int h) {
		return NewsServer.url("/img/" + name + "_" + w + "x" + h + ".png");
	}

	/** Today's weather of a city code; a district code falls back to its city. */
	Map<String, Object> weather(String code) {
		Map<String, Object> cities = Json.map(weather.get("cities"));
		// An exact code is tried first. A code of 7 or more characters then falls back to the
		// first city key, in the map's iteration order, that shares its first 7 characters.
		Object found = code == null ? null : cities.get(code.trim());
		if (found == null && code != null && code.trim().length() >= 7) {
			String prefix = code.trim().substring(0, 7);
			for (Map.Entry<String, Object> e : cities.entrySet()) {
				if (e.getKey().startsWith(prefix)) {
					found = e.getValue();
					break;
				}
			}
		}
		if (found == null) {
			// Also answered for a null code.
			return Json.obj("resultcode", 202, "reason", "查询不到该城市的信息", "result", null, "error_code", 202);
		}
		// Copied so that the date fields added below do not change the loaded weather data.
		Map<String, Object> today = new LinkedHashMap<String, Object>(Json.map(found));
		Date now = new Date();
		today.put("date_y", new SimpleDateFormat("yyyy年MM月dd日").format(now));
		// The weekday name is in Chinese, independent of the default locale.
		today.put("week", new SimpleDateFormat("EEEE", Locale.CHINA).format(now));
		today.put("citycode", code.trim());
		return Json.obj("resultcode", 200, "reason", "successed!", "result", Json.obj("today", today), "error_code", 0);
	}

	// ---------------------------------------------------------------- pages

	/** The article (or photo set) page: title, source, date, text and the item's pictures. */
	String articleHtml(Item it) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
				.append("<title>").append(esc(it.topic)).append("_快讯平台</title><style>")
				.append("body{font-family:sans-serif;margin:0;padding:12px;background:#f8f8f8;color:#000}")
				.append("h1{font-size:22px;line-height:1.4}.info{color:#999;font-size:13px;margin-bottom:12px}")
				.append("p{font-size:17px;line-height:1.7}figure{margin:10px 0}img{max-width:100%;height:auto}")
				.append("figcaption p{font-size:13px;color:#888;text-align:center}")
				.append("</style></head><body><h1 id=\"title\">").append(esc(it.topic)).append("</h1>")
				.append("<div class=\"info\"><span class=\"source\">").append(esc(it.source))
				.append("</span> <span class=\"date\">").append(esc(date(it))).append("</span></div>")
				.append("<div class=\"my-simple-gallery\">");
		// Paragraph i and then picture i are written in turn; 3 paragraphs and 1 picture give p,
		// figure, p, p.
		int pictures = it.ispicnews == 1 ? 1 : it.imgs;
		int paragraphs = it.text.size();
		for (int i = 0; i < Math.max(pictures, paragraphs); i++) {
			if (i < paragraphs) {
				sb.append("<p>").append(esc(it.text.get(i))).append("</p>");
			}
			if (i < pictures) {
				Map<String, Object> img = image(it, i + 1, false);
				sb.append("<figure class=\"myimgs\"><img src=\"").append(img.get("src"))
						.append("\" width=\"").append(img.get("imgwidth")).append("\" height=\"")
						.append(img.get("imgheight")).append("\" alt=\"\"><figcaption class=\"noclick\"><p>")
						.append(esc(it.topic)).append(" (").append(i + 1).append("/").append(pictures)
						.append(")</p></figcaption></figure>");
			}
		}
		// The app's offline copy keeps what comes before the news_check block.
		sb.append("</div><div class=\"pswp\"></div><div id=\"news_check\"></div></body></html>");
		return sb.toString();
	}

	static String esc(String s) {
		// "&" is replaced first so that the entities added after it are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- pictures

	/**
	 * A solid-colour PNG for a picture name "<name>_<w>x<h>" (default 120x90); the colour comes
	 * from the name, so one picture always looks the same.
	 */
	static byte[] png(String name) {
		// Sizes from the suffix are clamped to 1..2000, so "a_5000x0" gives 2000x1. The colour
		// comes from the name with the suffix removed, so all sizes of one picture share a colour.
		int w = 120, h = 90;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d{1,4})x(\\d{1,4})$").matcher(name);
		if (m.find()) {
			w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
			h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
			name = name.substring(0, m.start());
		}
		int rgb = colour(name);
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			// Each scanline is filter byte 0 followed by RGB triples, and the same row is written
			// h times into the zlib stream that IDAT holds.
			byte[] row = new byte[1 + 3 * w];
			for (int x = 0; x < w; x++) {
				row[1 + 3 * x] = (byte) (rgb >> 16);
				row[2 + 3 * x] = (byte) (rgb >> 8);
				row[3 + 3 * x] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The fixed 8-byte PNG signature.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, w);
			writeInt(ihdr, h);
			// Bit depth 8, colour type 2 (RGB), then compression, filter and interlace method 0.
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A soft colour picked by the name's hash (hue), at fixed saturation 0.45 and value 0.85. */
	static int colour(String name) {
		// The hash is masked non-negative, and mod 360 then /60 gives a sector from 0 to just
		// under 6. Hue 0 gives c = 0.3825, x = 0, m = 0.4675, so the colour is (217, 119, 119).
		double hue = ((name.hashCode() & 0x7fffffff) % 360) / 60.0;
		double v = 0.85, s = 0.45;
		double c = v * s, x = c * (1 - Math.abs(hue % 2 - 1)), m = v - c;
		double r = 0, g = 0, b = 0;
		switch ((int) hue) {
		case 0: r = c; g = x; break;
		case 1: r = x; g = c; break;
		case 2: g = c; b = x; break;
		case 3: g = x; b = c; break;
		case 4: r = x; b = c; break;
		default: r = c; b = x;
		}
		return ((int) Math.round((r + m) * 255) << 16) | ((int) Math.round((g + m) * 255) << 8)
				| (int) Math.round((b + m) * 255);
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		// Each chunk is the length, the type, the data, and then a CRC-32 over type and data.
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		// Big-endian; ByteArrayOutputStream.write(int) keeps only the low 8 bits of each shifted
		// value.
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
