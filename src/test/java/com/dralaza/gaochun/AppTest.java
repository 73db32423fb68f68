package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

import com.dralaza.gaochun.activity.LoginActivity;
import com.dralaza.gaochun.net.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Base of the app's tests: each test gets a fresh stand-in server on a free loopback port, and
 * DConfig's setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The demo user's phone and password, typed into the login screen by login().
	 */
	protected static final String DEMO_PHONE = "13800138000";
	protected static final String DEMO_PASSWORD = "abc123";
	protected StandInServer server;

	@Before
	public void startServer() {
		// Port 0 takes any free port, so a test must read the address from server.baseUrl() and
		// never assume a port.
		server = StandInServer.start(0);
		// Set before any screen is built in the test, so the app's requests go to this test's
		// server.
		System.setProperty("gaochun.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		// Each test starts and stops its own server, so no server state passes from one test to
		// the next.
		server.stop();
	}

	/**
	 * Logs the stand-in's demo user in through the login screen, as a person would, and returns
	 * the screen it opens (MainActivity).
	 */
	protected static Intent login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(DEMO_PHONE);
		((EditText) login.findViewById(R.id.login_password)).setText(DEMO_PASSWORD);
		login.findViewById(R.id.login_login_button).performClick();
		// The login screen finishing is what marks the login as done; if it never finishes,
		// waitFor fails after ten seconds.
		waitFor(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** Posts a form to the stand-in, as setup for state a test does not walk through, and returns its reply. */
	protected JSONObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// kv alternates key and value, so an odd count throws at kv[i + 1]. Only values are
		// URL-encoded; keys go out as written.
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		// Writing to the output stream turns the request into a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// On an HTTP error status getInputStream throws IOException, and the reply body must be a
		// JSON object.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts the screen that `from` started next, from the intent the app made. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** What a finger pull does on release, through the listener the screen set: up for the next page, down to reload. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(PullToRefreshBase view, boolean up) {
		PullToRefreshBase.OnRefreshListener2 listener;
		try {
			// Reads the library's private listener field; a screen that set no OnRefreshListener2
			// leaves it null, and the call below then throws NullPointerException.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			listener = (PullToRefreshBase.OnRefreshListener2) f.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/**
	 * Runs action while the stand-in leaves each request to path unanswered and the HTTP library's
	 * own retries are off, and returns how many requests came once they stop.
	 */
	protected int triesUnanswered(String path, Runnable action) throws Exception {
		AtomicInteger tries = new AtomicInteger();
		// Returning null leaves the request unanswered; each arrival is counted.
		server.route(path, p -> {
			tries.incrementAndGet();
			return null;
		});
		// The client is a static field (read with get(null)) shared by every test, so its retry
		// setting is put back in finally.
		Field f = HttpUtil.class.getDeclaredField("client");
		f.setAccessible(true);
		AsyncHttpClient client = (AsyncHttpClient) f.get(null);
		// Zero library retries, so every request counted comes from the app itself.
		client.setMaxRetriesAndTimeout(0, 0);
		try {
			action.run();
			// Fails with "timed out" unless at least two requests arrive within ten seconds.
			waitFor(() -> tries.get() >= 2);
			// One more second for any further requests, with the looper still running.
			long end = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > end);
			return tries.get();
		} finally {
			client.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
		}
	}

	/** Runs the main looper, where the app's HTTP answers arrive, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// HTTP answers are posted to the main looper, so it must be idled; the sleep gives the
			// network threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
