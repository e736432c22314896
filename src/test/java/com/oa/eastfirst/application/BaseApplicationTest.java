package com.oa.eastfirst.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.util.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

	@Test
	public void applicationFromManifestReadsStartupValuesFromResources() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof BaseApplication);
		assertEquals(1, BaseApplication.state);
		assertNotNull(((BaseApplication) app).getSettings());
		assertEquals(app.getString(R.string.app_ver), AppConfig.appVer);
		assertEquals(app.getString(R.string.apptypeid), AppConfig.appTypeId);
		assertEquals(app.getString(R.string.mall_url), AppConfig.mallUrl);
		assertEquals(app.getString(R.string.wx_app_id), ThirdPlatformConfig.wxAppId);
		assertEquals(app.getString(R.string.mipush_key), PushManager.appKey);
	}
}
