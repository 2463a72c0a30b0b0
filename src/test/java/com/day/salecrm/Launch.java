package com.day.salecrm;

import static com.day.salecrm.MainLooper.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.SaleServer;

/**
 * The start: finds the launcher activity through the manifest, runs it with the server stand-in up
 * until MainActivity shows, prints that screen's texts and saves it as launch.png in the build
 * directory. Run with: mvn -B -ntp test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		SaleServer.start();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Robolectric's phone has no device id; the guide uploads it on first run.
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = start(intent);
			System.out.println("launcher: " + activity.getClass().getName());
			// First run: the guide's pages; its last page holds the button into the main screen.
			ViewPager guide = (ViewPager) activity.findViewById(R.id.main_img_vPager);
			if (guide != null && guide.isShown()) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				idle();
				for (View page : pages(guide)) {
					View button = page.findViewById(R.id.button1);
					if (button != null && button.getVisibility() == View.VISIBLE) {
						button.performClick();
					}
				}
			}
			// A later run goes on by itself after its welcome animation.
			idle();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			Intent next = shadowOf(activity).getNextStartedActivity();
			Activity main = start(next);
			Thread.sleep(1000);
			idle();
			System.out.println("screen: " + main.getClass().getName());
			View decor = main.getWindow().getDecorView();
			print(decor);
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// The build directory, from the config Maven filters for Robolectric.
			Properties config = new Properties();
			config.load(Launch.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
			File png = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "launch.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("saved: " + png);
		} finally {
			SaleServer.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static java.util.List<View> pages(ViewGroup group) {
		java.util.List<View> list = new java.util.ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++) {
			list.add(group.getChildAt(i));
		}
		return list;
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
