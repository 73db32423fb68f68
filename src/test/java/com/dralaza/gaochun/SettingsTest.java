/*
 * Exercises the screens reached from the settings tab: the about page, feedback, the version check
 * with its download, clearing favourites and logging out. Each test gets the settings screen
 * through the main screen's tab host (settings). The helper open clicks a row and builds the
 * screen from the intent that the click started, so that screen sees the same extras. Results are
 * checked both on screen (toasts, popups, started intents) and in the server's stored data, the
 * local database or the preferences.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.AboutActivity;
import com.dralaza.gaochun.activity.FeedBackActivity;
import com.dralaza.gaochun.activity.LoginActivity;
import com.dralaza.gaochun.activity.SettingActivity;
import com.dralaza.gaochun.entity.MyCollectionEntity;
import com.dralaza.gaochun.utils.DatabaseManager;
import com.dralaza.gaochun.version.DownloadService;

/** The settings tab: about, feedback, version check and download, clearing favourites, log out. */
public class SettingsTest extends AppTest {

	/**
	 * The settings screen is reached the way a user reaches it, as the content of the main
	 * screen's setting tab.
	 */
	private static SettingActivity settings() {
		return AccountsTest.tab(AccountsTest.main(), R.id.setting, SettingActivity.class);
	}

	/**
	 * The component is asserted before building, so a row that opens the wrong screen fails here
	 * rather than later.
	 */
	private static <T extends android.app.Activity> T open(SettingActivity s, int row, Class<T> screen) {
		s.findViewById(row).performClick();
		Intent intent = shadowOf(s).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent itself, so it receives exactly the extras
		// that the settings screen put in.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void aboutShowsServerText() throws Exception {
		AboutActivity about = open(settings(), R.id.more_1, AboutActivity.class);
		WebView web = about.findViewById(R.id.myWebView);
		// The about text arrives asynchronously; the wait ends once the WebView has had
		// loadDataWithBaseURL called on it.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals(server.data().getString("about"), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void feedbackIsStoredAndEmptyRefused() throws Exception {
		FeedBackActivity feedback = open(settings(), R.id.more_2, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("  ");
		// Two spaces count as empty, so the submit is refused with this toast and nothing should
		// reach the server.
		AccountsTest.refused(feedback, R.id.title_right_txt_btn, "输入内容和建议为空！");
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望多些酒店");
		feedback.findViewById(R.id.title_right_txt_btn).performClick();
		// A successful submit closes the screen, so finishing marks the moment the server has
		// answered.
		waitFor(() -> feedback.isFinishing());
		assertEquals("提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
		JSONArray stored = server.data().getJSONArray("feedback");
		// Exactly one entry shows that the refused blank attempt was never stored. userid "1" is
		// the logged-in user.
		assertEquals(1, stored.length());
		assertEquals("希望多些酒店", stored.getJSONObject(0).getString("advice"));
		assertEquals("1", stored.getJSONObject(0).getString("userid"));
	}

	@Test
	public void feedbackThatGetsNoAnswerIsResentOnce() throws Exception {
		FeedBackActivity feedback = open(settings(), R.id.more_2, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望多些酒店");
		// 2 is the first send plus one resend after no answer.
		assertEquals(2, triesUnanswered("/other/otherController/setAdvice.do",
				() -> feedback.findViewById(R.id.title_right_txt_btn).performClick()));
	}

	@Test
	public void newerVersionDownloadsButUnsignedFileIsNotInstalled() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.more_3).performClick();
		// The version check is asynchronous; a newer version is announced in a popup that belongs
		// to the application.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView changes = popup.getContentView().findViewById(R.id.message);
		// The popup's message is the server's list of changes for the new version, unaltered.
		assertEquals(server.data().getJSONObject("version").getString("bugModifyList"), changes.getText().toString());
		// The right button starts DownloadService with the download URL and closes the popup.
		popup.getContentView().findViewById(R.id.right_btn).performClick();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/download/gaochun-1.1.apk", start.getStringExtra("url"));
		assertFalse(popup.isShowing());
		// Robolectric does not run started services by itself, so the service is created and given
		// a start command (flags 0, start id 1).
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// The failure toast is the app's name followed by "下载失败".
		String failed = RuntimeEnvironment.getApplication().getString(R.string.app_name) + "下载失败";
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// All of the file was read (count / size reached 1) before the check refused it.
		assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.endsWith("count1.0")));
		// After the refused check, no apk is left in external storage and no installer activity is
		// started.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "XXX.apk").exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		// Making the server's version "1.0" turns the check into the up-to-date branch: a toast
		// and no popup.
		server.data().getJSONObject("version").put("versionid", "1.0");
		SettingActivity s = settings();
		s.findViewById(R.id.more_3).performClick();
		waitFor(() -> "已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void clearDeletesFavourites() {
		SettingActivity s = settings();
		// A favourite is written straight into the local database for user "1", and its presence
		// is checked first, so that the clear has something to remove.
		DatabaseManager db = new DatabaseManager(s);
		MyCollectionEntity fav = new MyCollectionEntity();
		fav.setShopId("1");
		fav.setProId("2");
		fav.setUserNum("1");
		db.insertMyCollection(fav);
		assertEquals(1, db.queryMyCol("1").size());
		LinearLayout row = s.findViewById(R.id.more_4);
		// The icon check confirms that more_4 is the clear row before it is pressed.
		assertEquals(R.drawable.more_clear, shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
		row.performClick();
		// The toast is read without waiting, so clearing finishes within the click.
		assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(db.queryMyCol("1").isEmpty());
	}

	@Test
	public void logOutReturnsToLogin() {
		SettingActivity s = settings();
		s.findViewById(R.id.btn_logout).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(s.isFinishing());
		// Logging out stores an empty userid rather than removing the key; with the key removed,
		// the default null would come back.
		assertEquals("", AccountsTest.prefs().getString("userid", null));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// The login screen builds from the intent that logout started and shows its login button.
		assertNotNull(login.findViewById(R.id.login_login_button));
	}
}
