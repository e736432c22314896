/*
 * Checks the WeatherHeaderView at the head of the city channel. It must show the server's weather
 * for code 101010100, even after event 22 places the channels again. Tapping it must open
 * WeatherH5Activity at MainUrls.weatherH5Url. After 海淀 is chosen in CityListActivity, it must show
 * the weather for code 101010200. today reads a city's today block from the server, find locates
 * the header in the window, text reads a TextView, and position finds a city in the list's
 * adapter.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.CityListActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.WeatherH5Activity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.CityModel;
import com.oa.eastfirst.util.helper.NotifyCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherHeaderViewTest {

	/**
	 * The city channel (北京, the server's local channel) starts with the server's weather of the
	 * city, also when the channels are placed again (the column config arriving, event 22) before
	 * the row asked for it; the weather page opens with it, and choosing 海淀 in the city list
	 * shows 海淀's weather.
	 */
	@Test
	public void cityChannelShowsTheServersWeatherAndAnotherCityCanBeChosen() throws Exception {
		final MainActivity main = AppTestSupport.launch();
		AppTestSupport.waitFor("a weather row", () -> find(main.getWindow().getDecorView()) != null);
		// The event is sent only after a first header exists, so the channels are placed again
		// around a row that is already there.
		NotifyCenter.getInstance().sendEvent(22);
		AppTestSupport.waitFor("the channels placed again", () -> find(main.getWindow().getDecorView()) != null);
		// The header is looked up again after the channels are placed again, so the checks below
		// run on the header the window now holds.
		final WeatherHeaderView header = find(main.getWindow().getDecorView());
		JSONObject beijing = today("101010100");
		// The wait accepts any temperature text; the checks then compare it with the server's
		// value, so a temp of 5 must read 5°/.
		AppTestSupport.waitFor("the weather", () -> text(header, R.id.tv_temperature).length() > 0);
		assertEquals(beijing.getString("city"), text(header, R.id.tv_loaction));
		assertEquals(beijing.getString("temp") + "°/", text(header, R.id.tv_temperature));

		header.findViewById(R.id.root_layout).performClick();
		WeatherH5Activity page = AppTestSupport.next(main, WeatherH5Activity.class);
		assertEquals(MainUrls.weatherH5Url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		header.findViewById(R.id.layout_loaction).performClick();
		CityListActivity cities = AppTestSupport.next(main, CityListActivity.class);
		final ListView list = (ListView) cities.findViewById(R.id.listview);
		AppTestSupport.waitFor("the cities", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// position reads the adapter's CityModel items, so a city that is not listed fails there
		// before any click.
		list.performItemClick(null, position(list.getAdapter(), "海淀"), 0);
		final JSONObject haidian = today("101010200");
		// The wait compares with 海淀's expected temperature rather than any non-empty text, because
		// the header already shows 北京's weather.
		AppTestSupport.waitFor("海淀's weather", () -> (haidian.getString("temp") + "°/").equals(text(header, R.id.tv_temperature)));
		assertEquals("海淀", text(header, R.id.tv_loaction));
	}

	private static JSONObject today(String code) throws Exception {
		return new JSONObject(AppTestSupport.serverGet("/TtWeather/?citycode=" + code)).getJSONObject("result")
				.getJSONObject("today");
	}

	private static int position(ListAdapter a, String city) {
		for (int i = 0; i < a.getCount(); i++) {
			// Every item is cast to CityModel, and the first exact city-name match wins.
			if (city.equals(((CityModel) a.getItem(i)).getCity())) {
				return i;
			}
		}
		throw new AssertionError(city + " is not listed");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static WeatherHeaderView find(View v) {
		// Delegates to FoundViewTest.find, so it returns the first header in depth-first order, or
		// null before one exists.
		return (WeatherHeaderView) FoundViewTest.find(v, WeatherHeaderView.class);
	}
}
