/*
 * Runs the app end to end for manual inspection: it launches MainActivity against the local
 * server, then prints the title and notice texts and asserts nothing. The server is stopped in
 * finally, even when startup throws.
 */
package com.velbero.lahuowangs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.velbero.lahuowangs.Ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppServer;

/** The start: the host's part (server, a login's userID), then MainActivity under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		AppServer server = new AppServer("stubs/server/data.json");
		try {
			// commit rather than apply, so userID is on disk before the activity reads it.
			RuntimeEnvironment.getApplication().getSharedPreferences("lhw.login", Context.MODE_PRIVATE).edit().putString("userID", "1001").commit();
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Thirty rounds of a real 100 ms sleep plus 100 ms of main-looper time, about three
			// seconds in all: the sleep lets Volley's worker threads finish real HTTP calls, and
			// idling the looper delivers their callbacks.
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			System.out.println("title: " + ((TextView) activity.findViewById(R.id.tv_titlecommon_title)).getText());
			System.out.println("notice: " + ((TextView) activity.findViewById(R.id.tv_main_top)).getText());
		} finally {
			server.stop();
		}
	}
}
