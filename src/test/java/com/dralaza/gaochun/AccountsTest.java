/*
 * Drives the account screens as a user would. Each test builds activities with Robolectric, types
 * into fields and taps buttons, then polls with waitFor until the reply's effect shows. Results
 * are checked through toasts, the screen's own state, the "user_info" preferences and the server's
 * data. Screens hand each other intents: a test reads what one screen started and builds the next
 * screen from it, and passes results back with receiveResult. The preferences and static fields
 * such as MainActivity.tabHost and LoginActivity.isFristIn carry state from one screen to the
 * next.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.HomeActivity;
import com.dralaza.gaochun.activity.IndustryCategoryActivity;
import com.dralaza.gaochun.activity.LoginActivity;
import com.dralaza.gaochun.activity.MainActivity;
import com.dralaza.gaochun.activity.MyCenterActivity;
import com.dralaza.gaochun.activity.MySettingActivity;
import com.dralaza.gaochun.activity.RegisterActivity;
import com.dralaza.gaochun.activity.SettingActivity;
import com.dralaza.gaochun.utils.PictureUtil;

/** Register, log in, the main tabs, my centre and my settings against the stand-in server. */
public class AccountsTest extends AppTest {

	/**
	 * This is where the screens keep the logged-in user's fields, remembered password and profile
	 * values that the tests read back.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	/**
	 * Sets the text directly, so the activity's own checks only run when a button is tapped.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Taps a tab button of the main screen and starts what that tab holds (Robolectric's TabHost
	 * keeps the tab's intent but does not start it).
	 */
	static <T extends Activity> T tab(MainActivity main, int button, Class<T> screen) {
		main.findViewById(button).performClick();
		// Reads from the static tabHost, so it reflects the MainActivity built most recently.
		Intent intent = shadowOf(shadowOf(MainActivity.tabHost).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static MainActivity main() {
		// The intent login() returns is the one the main screen is started with.
		return Robolectric.buildActivity(MainActivity.class, login()).setup().get();
	}

	private static RegisterActivity register(String phone, String password, String confirm, String code) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Goes through the login screen's register button so the register screen gets the intent
		// the app really sends.
		login.findViewById(R.id.register).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		type(r, R.id.login_username, phone);
		type(r, R.id.login_password, password);
		type(r, R.id.login_confirm_password, confirm);
		type(r, R.id.login_smsyzm, code);
		return r;
	}

	/**
	 * Taps the button; the screen toasts its own message and sends nothing (a request would show
	 * the wait dialog as it starts).
	 */
	static void refused(Activity a, int button, String toast) {
		// The dialog count is taken first so that a wait dialog opened by the tap would show up as
		// an increase.
		int dialogs = ShadowDialog.getShownDialogs().size();
		a.findViewById(button).performClick();
		// Waits a fixed 300 ms of wall clock so that a request, had one been sent, would have had
		// time to start.
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// An unchanged dialog count means no request began.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertFalse(a.isFinishing());
	}

	private static LoginActivity loginForm(String phone, String password, boolean remember) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, password);
		((CheckBox) login.findViewById(R.id.isAutoLogin)).setChecked(remember);
		return login;
	}

	/** A server that never answers gets a save of my settings, a registration and a login once more each. */
	@Test
	public void requestsThatGetNoAnswerAreResentOnce() throws Exception {
		// A logged-in user is needed for the settings save to have a user id.
		login();
		MySettingActivity s = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		// A count of 2 means the first send plus exactly one resend.
		assertEquals(2, triesUnanswered("/user/userController/setUserInfo.do",
				() -> s.findViewById(R.id.title_right_txt_btn).performClick()));
		RegisterActivity r = register("13900001111", "pass99", "pass99", "1234");
		assertEquals(2, triesUnanswered("/login/loginController/getRegister.do",
				() -> r.findViewById(R.id.login_login_button).performClick()));
		LoginActivity login = loginForm(DEMO_PHONE, DEMO_PASSWORD, false);
		assertEquals(2, triesUnanswered("/login/loginController/getLogin.do",
				() -> login.findViewById(R.id.login_login_button).performClick()));
	}

	@Test
	public void registersNewPhoneThatCanThenLogIn() {
		// The spaces around the number must be trimmed, since the later login uses the bare number
		// and the stored contacttel is bare too.
		RegisterActivity r = register(" 13900001111 ", "pass99", "pass99", "1234");
		r.findViewById(R.id.login_login_button).performClick();
		waitFor(() -> r.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		LoginActivity login = loginForm("13900001111", "pass99", false);
		login.findViewById(R.id.login_login_button).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals("13900001111", prefs().getString("contacttel", null));
	}

	@Test
	public void registerRefusesTakenPhone() {
		// The demo phone already belongs to a user, so the server refuses it.
		RegisterActivity r = register(DEMO_PHONE, "pass99", "pass99", "1234");
		r.findViewById(R.id.login_login_button).performClick();
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(r.isFinishing());
	}

	@Test
	public void registerScreenChecksInput() {
		int go = R.id.login_login_button;
		// Ten digits are refused. The next two cases refuse a five-character password and one
		// containing a space.
		refused(register("1390000111", "pass99", "pass99", "1234"), go, "请输入正确的手机号!");
		refused(register("13900001111", "pass9", "pass9", "1234"), go, "密码请设置为6到10位的字母或数字!");
		refused(register("13900001111", "pass 99", "pass 99", "1234"), go, "密码请设置为6到10位的字母或数字!");
		RegisterActivity r = register("13900001111", "pass99", "pass98", "1234");
		refused(r, go, "密码输入不一致，请重新输入!");
		// After a mismatch the screen clears the confirmation field.
		assertEquals("", text(r, R.id.login_confirm_password));
		// A code of one space counts as empty.
		refused(register("13900001111", "pass99", "pass99", " "), go, "验证码为空！");
	}

	@Test
	public void logsInAndRemembers() {
		LoginActivity login = loginForm(DEMO_PHONE, DEMO_PASSWORD, true);
		login.findViewById(R.id.login_login_button).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The login reply's user fields are copied into the preferences.
		assertEquals("1", prefs().getString("userid", null));
		assertEquals("demo", prefs().getString("username", null));
		assertEquals("/head/1.png", prefs().getString("headurl", null));
		assertTrue(LoginActivity.isFristIn);
		// A fresh login screen refills both fields and the checkbox from the remembered values.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(DEMO_PHONE, text(next, R.id.login_username));
		assertEquals(DEMO_PASSWORD, text(next, R.id.login_password));
		assertTrue(((CheckBox) next.findViewById(R.id.isAutoLogin)).isChecked());
	}

	@Test
	public void loginRefusalsAndForgetting() {
		LoginActivity wrong = loginForm(DEMO_PHONE, "abc124", true);
		wrong.findViewById(R.id.login_login_button).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		// A refused login stores no user id.
		assertEquals("", prefs().getString("userid", ""));
		int go = R.id.login_login_button;
		// A number starting with 2 is refused, and so is a five-character password.
		refused(loginForm("23800138000", DEMO_PASSWORD, true), go, "请输入正确的手机号!");
		refused(loginForm(DEMO_PHONE, "abc12", true), go, "密码为6到10位的字母或数字!");
		LoginActivity ok = loginForm(DEMO_PHONE, DEMO_PASSWORD, false);
		ok.findViewById(go).performClick();
		waitFor(() -> ok.isFinishing());
		// Logging in without the tick stores an empty password, so a new screen shows both fields
		// blank.
		assertEquals("", prefs().getString("password", null));
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", text(next, R.id.login_username));
		assertEquals("", text(next, R.id.login_password));
	}

	@Test
	public void logsInWhenServerSendsNoMessage() throws Exception {
		JSONObject user = server.data().getJSONArray("users").getJSONObject(0);
		// The login reply is replaced with one whose message is empty but whose status is 0 and
		// whose result is the first stored user.
		server.route("/login/loginController/getLogin.do", p -> new JSONObject().put("status", 0).put("message", "").put("result", user));
		login();
		assertEquals("1", prefs().getString("userid", null));
	}

	@Test
	public void mainTabsShowTheirScreens() {
		MainActivity main = main();
		// The first tab is selected before any tap.
		assertEquals("首页", MainActivity.tabHost.getCurrentTabTag());
		assertTrue(tab(main, R.id.home, HomeActivity.class).findViewById(R.id.banner_gallery).isShown());
		assertEquals("行业", text(tab(main, R.id.classification, IndustryCategoryActivity.class), R.id.title));
		MyCenterActivity center = tab(main, R.id.my, MyCenterActivity.class);
		assertEquals("个人中心", text(center, R.id.title));
		assertEquals("昵称：demo", text(center, R.id.username));
		assertEquals("性别：男", text(center, R.id.gender));
		assertEquals("年龄：28", text(center, R.id.age));
		assertEquals("是否认证：否", text(center, R.id.isSign));
		assertEquals("设置", text(tab(main, R.id.setting, SettingActivity.class), R.id.title));
	}

	private static Bitmap picture() {
		// With no colour given, the default colour is the one the head check later looks for after
		// a fresh login.
		return picture(0xff3366cc);
	}

	private static Bitmap picture(int colour) {
		// A small solid bitmap whose pixels can be compared exactly, or by channel, later.
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	/** Taps the head picture, then the menu's button; returns the request that button started. */
	private static IntentForResult pictureMenu(MySettingActivity s, int button) {
		// The head row opens a popup window; its buttons live in the popup's content view, not in
		// the activity.
		s.findViewById(R.id.linear1).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return shadowOf(s).getNextStartedActivityForResult();
	}

	/** Answers the crop request the screen started for uri with the cropped picture. */
	private static void crop(MySettingActivity s, Uri uri, Bitmap cropped) {
		// The crop request must target the given uri and use the screen's PHOTORESOULT code.
		IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(uri, crop.intent.getData());
		assertEquals(MySettingActivity.PHOTORESOULT, crop.requestCode);
		// The cropped picture comes back as the "data" extra of the result.
		shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	@Test
	public void mySettingsSaveProfileAndPicture() throws Exception {
		MyCenterActivity center = tab(main(), R.id.my, MyCenterActivity.class);
		center.findViewById(R.id.title_right_txt_btn).performClick();
		// The request is kept so that the settings screen's result can be handed back to the
		// centre at the end.
		IntentForResult open = shadowOf(center).getNextStartedActivityForResult();
		MySettingActivity s = Robolectric.buildActivity(MySettingActivity.class, open.intent).setup().get();
		assertEquals(DEMO_PHONE, text(s, R.id.MySettingPhone));
		assertEquals("", text(s, R.id.MySettingQq));
		IntentForResult camera = pictureMenu(s, R.id.takePhotographs);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write temp.jpg in external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), new File(photo.getPath()));
		// A real JPEG is written to that path, since the camera result carries no data and the
		// screen then asks to crop that file.
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Bitmap cropped = picture();
		crop(s, photo, cropped);
		type(s, R.id.MySettingUserName, "newnick");
		type(s, R.id.MySettingName, "李四");
		type(s, R.id.MySettingAge, "30");
		type(s, R.id.MySettingQq, "12345");
		type(s, R.id.MySettingMail, "li@example.com");
		// After this tap the saved gender is "2" and the centre shows 女.
		s.findViewById(R.id.imageView4).performClick();
		s.findViewById(R.id.title_right_txt_btn).performClick();
		waitFor(() -> s.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", prefs().getString("gender", null));
		assertEquals("newnick", server.data().getJSONArray("users").getJSONObject(0).getString("username"));
		assertEquals("li@example.com", server.data().getJSONArray("users").getJSONObject(0).getString("email"));
		// The server stores the upload under the path it returns as headUrl.
		String head = server.data().getJSONArray("users").getJSONObject(0).getString("headUrl");
		try (InputStream in = new URL(server.baseUrl() + "/upload" + head).openStream()) {
			// The stored bytes must equal the Base64 decoding of PictureUtil's string for the
			// cropped bitmap.
			assertArrayEquals(Base64.decode(PictureUtil.bitmapToString(cropped), Base64.DEFAULT), in.readAllBytes());
		}
		Intent result = shadowOf(s).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// Handing the result back makes the centre redraw its name, gender, age and picture at
		// once.
		shadowOf(center).receiveResult(open.intent, Activity.RESULT_OK, result);
		assertEquals("昵称：newnick", text(center, R.id.username));
		assertEquals("性别：女", text(center, R.id.gender));
		assertEquals("年龄：30", text(center, R.id.age));
		Bitmap shown = ((BitmapDrawable) ((ImageView) center.findViewById(R.id.headUrl)).getDrawable()).getBitmap();
		assertTrue(shown.sameAs(cropped));
		// After logging in again my centre loads the saved picture, and a later one replaces it.
		showsHeadAfterLogin(0xff3366cc);
		// A second picture of another colour is saved straight to the server, without the settings
		// screen.
		post("/user/userController/setUserInfo.do", "userid", "1", "headUrl", PictureUtil.bitmapToString(picture(0xffcc3333)));
		showsHeadAfterLogin(0xffcc3333);
	}

	private static void showsHeadAfterLogin(int colour) {
		// Each call logs in again and opens a new centre, so the picture comes from the server.
		ImageView head = (ImageView) tab(main(), R.id.my, MyCenterActivity.class).findViewById(R.id.headUrl);
		// The picture loads asynchronously, so this polls until the drawable is a bitmap. It then
		// checks the red channel of the centre pixel, within 16, against the expected colour.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && Math.abs(Color.red(colour)
				- Color.red(((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(4, 4))) < 16);
	}

	@Test
	public void mySettingsPickedPictureChecksAndRefusal() throws Exception {
		login();
		MySettingActivity s = Robolectric.buildActivity(MySettingActivity.class).setup().get();
		IntentForResult pick = pictureMenu(s, R.id.albums);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// An album pick returns its content uri as the result's data, and the screen then asks to
		// crop that uri.
		shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop(s, picked, picture());
		// An age of 1000 is refused, and so is an e-mail address with nothing after @.
		type(s, R.id.MySettingAge, "1000");
		refused(s, R.id.title_right_txt_btn, "年龄输入错误，请重新输入！");
		type(s, R.id.MySettingAge, "30");
		type(s, R.id.MySettingMail, "li@");
		refused(s, R.id.title_right_txt_btn, "邮箱输入错误，请重新输入！");
		// An empty e-mail address passes the checks.
		type(s, R.id.MySettingMail, "");
		// A user id the server does not know makes it answer with a refusal.
		prefs().edit().putString("userid", "999").commit();
		s.findViewById(R.id.title_right_txt_btn).performClick();
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(s.isFinishing());
		// A refused save leaves the stored age as it was.
		assertEquals("28", prefs().getString("age", null));
	}
}
