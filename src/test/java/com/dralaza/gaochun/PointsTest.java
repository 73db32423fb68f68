/*
 * Exercises the points screen and the draw with Robolectric. The points tests first change the
 * server's state through posts and TasksTest's takeAndFinish, then open the points screen from my
 * centre's first row and read its history rows. The draw tests add an accelerometer before
 * building the shake screen, confirm the draw dialog on the home screen, feed accelerometer events
 * to the shake screen and finally rub the scratch card, reading what it draws from a Canvas
 * shadow's description.
 */
package com.dralaza.gaochun;

import static com.dralaza.gaochun.TasksTest.list;
import static com.dralaza.gaochun.TasksTest.rows;
import static com.dralaza.gaochun.TasksTest.takeAndFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import com.dralaza.gaochun.activity.HomeActivity;
import com.dralaza.gaochun.activity.IntegrationActivity;
import com.dralaza.gaochun.activity.MyCenterActivity;
import com.dralaza.gaochun.activity.RubberActivity;
import com.dralaza.gaochun.activity.ShakeActivity;
import com.dralaza.gaochun.viewcomponent.ScratchTextView;

/** The points screen and the draw (shake, then the scratch card). */
public class PointsTest extends AppTest {

	/** Logs in and opens the points screen from my centre's first row. */
	private static IntegrationActivity pointsScreen() {
		login();
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		ListView rows = centre.findViewById(R.id.myCenterListView);
		// A null view is enough for performItemClick, which passes position 0 and id 0 to the
		// list's item listener.
		rows.performItemClick(null, 0, 0);
		return next(centre, IntegrationActivity.class);
	}

	private static String text(ListView lv, int position, int id) {
		// Asks the adapter for a new row view instead of reading laid-out children, so positions
		// beyond the visible rows can be read too.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void pointsScreenShowsTheTotalAndEachChange() throws Exception {
		// The entries expected below are registration (+100), this sign-in (+5), task 5 (+20) and
		// the 50-point purchase, so the total is 100 + 5 + 20 − 50 = 75.
		post("/integral/integralController/signEveryday.do", "userid", "1");
		takeAndFinish(this, "5", 1);
		post("/order/orderController/orderCaculate.do", "userid", "1", "payway", "0", "orderItemList",
				"[{\"proid\":\"1\",\"itemnum\":\"1\",\"eleprice\":\"50\",\"actdetailid\":\"-1\"}]");
		IntegrationActivity points = pointsScreen();
		ListView lv = list(points);
		waitFor(() -> rows(lv, R.id.orderTime).size() == 4);
		assertEquals("75积分", text(lv, 1, R.id.textView1));
		assertEquals("消费者使用100积分可以抵用1元。", text(lv, 1, R.id.integral_convert_tv));
		// Entries are listed in reverse order of when they were made.
		assertEquals(List.of("消费50积分", "通过完成任务获取20积分", "通过签到获取5积分", "通过注册账户获取100积分"),
				rows(lv, R.id.orderInfo));
	}

	@Test
	public void pointsScreenPagesItsHistory() throws Exception {
		for (String taskid : new String[] { "1", "2", "6", "7", "8" }) {
			takeAndFinish(this, taskid, 2);
		}
		IntegrationActivity points = pointsScreen();
		ListView lv = list(points);
		// The first page holds ten entries; pulling up (true) loads the eleventh, the registration
		// entry, and pulling down (false) reloads back to one page of ten with the total
		// unchanged.
		waitFor(() -> rows(lv, R.id.orderTime).size() == 10);
		pull(points.findViewById(R.id.pull_refresh_list), true);
		waitFor(() -> rows(lv, R.id.orderTime).size() == 11);
		assertEquals("通过注册账户获取100积分", text(lv, 12, R.id.orderInfo));
		pull(points.findViewById(R.id.pull_refresh_list), false);
		waitFor(() -> rows(lv, R.id.orderTime).size() == 10);
		assertEquals("700积分", text(lv, 1, R.id.textView1));
	}

	/** Confirms the draw on home's draw tile and returns the shake screen it opens. */
	private static ShakeActivity shakeScreen() {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.draw_r).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("每次抽奖将要消耗您10积分，您确定去抽奖吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper, so whatever the confirm button posted has
		// happened before next looks for the shake screen.
		shadowOf(Looper.getMainLooper()).idle();
		return next(home, ShakeActivity.class);
	}

	private static SensorManager sensors() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added only when missing, so a second call does not add another one.
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		return sm;
	}

	private static void move(SensorManager sm, float x, float y, float z) {
		// One event with the given x, y and z goes to every listener registered on the manager.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, z }).build());
	}

	/** What the card shows when drawn: the coat over it and the strokes rubbed off the coat. */
	private static String drawn(View card) {
		// The bitmap takes the card's size, so the card must already be laid out;
		// Bitmap.createBitmap rejects a zero width or height.
		Canvas c = new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888));
		card.draw(c);
		return shadowOf(c).getDescription();
	}

	@Test
	public void aShakeOpensTheScratchCardThatRubsOff() {
		// The accelerometer exists before the shake screen is built, so it is there when the
		// screen looks it up.
		SensorManager sm = sensors();
		ShakeActivity shake = shakeScreen();
		// One strong reading, 22 on x beside gravity on z, is enough to open the scratch card.
		move(sm, 22f, 4f, 9.8f);
		RubberActivity rubber = next(shake, RubberActivity.class);
		ScratchTextView card = rubber.findViewById(R.id.rubbler);
		assertTrue(card.getText().toString().matches("[1-6]"));
		String covered = drawn(card);
		// Before any touch the card paints its coat, a draw color of -1 (opaque white as an ARGB
		// int), and no stroke path yet.
		assertTrue(covered, covered.contains("draw color -1"));
		assertFalse(covered, covered.contains("Path"));
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 90, 0));
		String rubbed = drawn(card);
		// The stroke runs from the down point to the up point; the move at (120, 60) does not
		// appear as a point of its own.
		assertTrue(rubbed, rubbed.contains("Path [Point(20.0,30.0,MOVE_TO), Point(200.0,90.0,LINE_TO)]"));
	}

	@Test
	public void theDrawNeedsConfirmingAndARealShake() {
		SensorManager sm = sensors();
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.draw_r).performClick();
		// Declining the dialog must start nothing, checked only after the looper has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(home).getNextStartedActivity());
		ShakeActivity shake = shakeScreen();
		// Two milder readings, one near rest, must not open the scratch card.
		move(sm, 0.4f, 0.2f, 9.8f);
		move(sm, -3f, 6f, 12f);
		assertNull(shadowOf(shake).getNextStartedActivity());
	}
}
