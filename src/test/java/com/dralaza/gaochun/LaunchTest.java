/*
 * Resolves the package's launch intent, checks that it targets LoginActivity, then builds that
 * activity from the same intent and checks that BaseApplication.mInstance is the running
 * application, that the title shows the login text and that the login button is shown.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dralaza.gaochun.activity.LoginActivity;

/** The app starts at the login screen that its manifest names as the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startsAtLoginScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// If no launcher is declared this returns null, and the next line throws instead of
		// failing the assertion.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertSame(activity.getApplication(), BaseApplication.mInstance);
		assertEquals("登录", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertTrue(activity.findViewById(R.id.login_login_button).isShown());
	}
}
