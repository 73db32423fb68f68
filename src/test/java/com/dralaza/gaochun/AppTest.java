package com.dralaza.gaochun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

import com.dralaza.gaochun.activity.LoginActivity;

/**
 * Base of the app's tests: each test gets a fresh stand-in server on a free loopback port, and
 * DConfig's setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String DEMO_PHONE = "13800138000";
	protected static final String DEMO_PASSWORD = "abc123";
	protected StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.start(0);
		System.setProperty("gaochun.server", server.baseUrl());
	}

	@After
	public void stopServer() {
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
		waitFor(() -> login.isFinishing());
		return shadowOf(login).getNextStartedActivity();
	}

	/** Runs the main looper, where the app's HTTP answers arrive, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
