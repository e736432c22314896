/*
 * Describes one task (id, name, texts, bonus, a maximum count and a finished count) and parses a
 * JSON response into a map of tasks keyed by id. paresJson fills a HashMap the caller supplies and
 * returns that same map, so callers can use either the return value or their own reference. The
 * map is cleared only after a data array has been found and parsed. With empty json or no data key
 * it comes back untouched, still holding whatever it held before.
 */
package com.oa.eastfirst.domain;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo {
	private int id;
	private String name;
	private int bonus;
	private String description;
	private String detail;
	private int max_times;
	private int finish_nums;
	private String html_base64ed;

	/**
	 * bonus comes after finish_nums in this parameter list, although it is declared earlier among
	 * the fields. Positional calls must follow this order.
	 */
	public TaskInfo(int id, String name, String description, String detail, int max_times, int finish_nums,
			int bonus, String html_base64ed) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.detail = detail;
		this.max_times = max_times;
		this.finish_nums = finish_nums;
		this.bonus = bonus;
		this.html_base64ed = html_base64ed;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getMax_times() {
		return max_times;
	}

	public void setMax_times(int max_times) {
		this.max_times = max_times;
	}

	public int getFinish_nums() {
		return finish_nums;
	}

	public void setFinish_nums(int finish_nums) {
		this.finish_nums = finish_nums;
	}

	public String getHtml_base64ed() {
		return html_base64ed;
	}

	public void setHtml_base64ed(String html_base64ed) {
		this.html_base64ed = html_base64ed;
	}
	@Override
	public String toString() {
		return "TaskInfo [id=" + id +", name=" + name+ ", bonus=" + bonus + ", description=" + description + ", detail=" + detail + ", max_times="
				+ max_times + ", finish_nums=" + finish_nums + ", html_base64ed=" + html_base64ed + "]";
	}

	public int getBonus() {
		return bonus;
	}
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	/**
	 * Example: {"data":[{"id":5,"bonus":10},{"id":5,"name":"x"}]} clears the map and ends with a
	 * single entry under key 5. That entry is the second task, with name x, bonus 0 and max_times
	 * 0, because put replaces an earlier task that has the same id.
	 */
	public static HashMap<Integer, TaskInfo> paresJson(String json,HashMap<Integer, TaskInfo> mapList) throws JSONException {

		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObjectBase = new JSONObject(json);
			if (jsonObjectBase.has("data")) {
				// getString returns the array's JSON text, which is parsed again into a JSONArray.
				// A value that is not an array makes the parse throw JSONException.
				String dataJson = jsonObjectBase.getString("data");
				JSONArray jsonArray = new JSONArray(dataJson);
				// Clearing happens only after both parses succeed, so a malformed data value
				// leaves the previous map contents in place.
				mapList.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectData = jsonArray.getJSONObject(i);
					// These defaults are reset for each entry, and an entry without an id is
					// stored under key 0.
					int task_id = 0;
					int max_times = 0;
					int finish_nums = 0;
					int bonus = 0;
					String task_name = "";
					String task_description = "";
					String task_detail = "";
					String html_base64ed="";
					if (jsonObjectData.has("id")) {
						task_id = jsonObjectData.getInt("id");
					}
					if (jsonObjectData.has("max_times")) {
						max_times = jsonObjectData.getInt("max_times");
					}
					if (jsonObjectData.has("finish_nums")) {
						finish_nums = jsonObjectData.getInt("finish_nums");
					}

					if (jsonObjectData.has("name")) {
						task_name = jsonObjectData.getString("name");
					}

					if (jsonObjectData.has("description")) {
						task_description = jsonObjectData.getString("description");
					}
					if (jsonObjectData.has("detail")) {
						task_detail = jsonObjectData.getString("detail");
					}
					if (jsonObjectData.has("bonus")) {
						bonus = jsonObjectData.getInt("bonus");
					}
					if (jsonObjectData.has("html_base64ed")) {
						html_base64ed = jsonObjectData.getString("html_base64ed");
					}
					TaskInfo taskInfoInstance = new TaskInfo(task_id, task_name, task_description, task_detail,
							max_times, finish_nums, bonus, html_base64ed);

					mapList.put(task_id, taskInfoInstance);
				}
			}

		}
		return mapList;
	}
}
