package com.oa.eastfirst;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.NewsServer;

/**
 * The README's start command: starts the app in its host as Android would (the manifest's
 * Application, then its launcher activity), lets time pass as a user would wait, follows each
 * screen the app opens by itself and saves a screenshot of each under target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Native graphics set up their NIO class table on the first thread that needs it; on a
		// background thread decoding images that lookup fails, so it is done here first.
		Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsToBuffer(java.nio.ShortBuffer.allocate(1));
		NewsServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		AppTestSupport.trackTopActivity(app);
		System.out.println("Application started: " + app.getClass().getName());
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int step = 1; intent != null && step <= 5; step++) {
			String name = intent.getComponent().getClassName();
			Class<? extends Activity> cls;
			try {
				cls = Class.forName(name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				System.out.println("Stopped: " + name + " is not in the build yet.");
				return;
			}
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Three seconds, in which answers from the server arrive and the main thread runs; the
			// main screen waits, as a user would, until its News tab shows a channel's news (at most
			// 20 s).
			boolean main = activity instanceof MainActivity;
			for (int i = 0; i < 60 || i < 400 && main && !showsNews(activity.findViewById(R.id.viewpager)); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			File png = new File(dir, step + "-" + cls.getSimpleName() + ".png");
			screenshot(activity, png);
			System.out.println("Screen " + step + ": " + name + " -> " + png);
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** Whether a list under {@code view} (the News tab's pager) shows rows. */
	private static boolean showsNews(View view) {
		if (view instanceof ListView) {
			return view.isShown() && ((ListView) view).getCount() > 0;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsNews(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static void screenshot(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
