package com.day.salecrm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper for the tests, while the screens' worker threads and HTTP calls finish. */
public class MainLooper {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds. */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2400; i++) {
			idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out waiting for " + what);
	}
}
