/*
 * Exercises the receipt-address screens from a logged-in user. A test reaches the list from my
 * centre and opens the edit screen from the list's title button or a row. From the edit screen it
 * opens the map for a result, long-presses the map and hands the confirmed point back. Each check
 * reads the server's stored addresses with a direct request, and the list is reloaded by pausing
 * and resuming its controller.
 */
package com.dralaza.gaochun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.dralaza.gaochun.activity.EditMyAddressActivity;
import com.dralaza.gaochun.activity.LocationAddrMapActivity;
import com.dralaza.gaochun.activity.MyCenterActivity;
import com.dralaza.gaochun.activity.MyReceiptAddressActivity;
import com.dralaza.gaochun.viewcomponent.MyListView;

/** Receipt addresses: list, add and edit with a point picked on the map, delete. */
public class AddressTest extends AppTest {

	JSONArray addresses() throws Exception {
		// Asks the server for user 1's addresses directly, independent of any screen.
		return post("/addres/trainAddressController/getMyAddr.do", "userid", "1").getJSONArray("result");
	}

	/** My centre → receipt addresses, with its list loaded; the controller lets a test resume it. */
	static ActivityController<MyReceiptAddressActivity> openAddresses() {
		MyCenterActivity centre = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		((MyListView) centre.findViewById(R.id.myCenterListView)).performItemClick(null, 4, 4);
		ActivityController<MyReceiptAddressActivity> c = Robolectric.buildActivity(MyReceiptAddressActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup();
		MyListView list = c.get().findViewById(R.id.myAddressListView);
		// The adapter is only set once the list has loaded.
		waitFor(() -> list.getAdapter() != null);
		return c;
	}

	/** Opens the map from the edit screen, long-presses a point off the centre and confirms it. */
	static Intent pickOnMap(EditMyAddressActivity edit) {
		edit.findViewById(R.id.lltomap).performClick();
		// The map is opened for a result, and the same intent is used to deliver the chosen point
		// back.
		Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
		LocationAddrMapActivity map = Robolectric.buildActivity(LocationAddrMapActivity.class, open).setup().get();
		TextView label = map.findViewById(R.id.tv_addr);
		// Waits for the first location to be written to the label before pressing, so the change
		// after the press can be seen.
		waitFor(() -> label.getText().length() > 0);
		longPress(map);
		String first = label.getText().toString();
		waitFor(() -> !label.getText().toString().equals(first));
		map.findViewById(R.id.title_right_txt_btn).performClick();
		Intent back = shadowOf(map).getResultIntent();
		shadowOf(edit).receiveResult(open, Activity.RESULT_OK, back);
		return back;
	}

	static void longPress(LocationAddrMapActivity map) {
		View mapView = map.findViewById(R.id.bmapView);
		long down = SystemClock.uptimeMillis();
		// Down and up land on the same point, and the up event is stamped one long-press timeout
		// after the down.
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + ViewConfiguration.getLongPressTimeout(),
				MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void mapStopsLocatingWhilePausedAndKeepsAPointPressedBeforeTheFirstFix() {
		ActivityController<LocationAddrMapActivity> c = Robolectric.buildActivity(LocationAddrMapActivity.class)
				.create().start().resume(); // the first fix is not in yet
		LocationAddrMapActivity map = c.get();
		longPress(map);
		c.pause();
		// Runs the main looper's queued work while the map is paused.
		shadowOf(Looper.getMainLooper()).idle();
		String picked = text(map, R.id.tv_addr);
		// The label must not show 31.327, the value the add test also checks the picked latitude
		// against.
		assertFalse(picked.contains("31.327"));
		c.resume().visible(); // the fix comes now
		// The location that arrives on resume must not overwrite a point that was already pressed.
		assertEquals(picked, text(map, R.id.tv_addr));
		map.findViewById(R.id.title_right_txt_btn).performClick();
		Intent back = shadowOf(map).getResultIntent();
		assertEquals(picked, back.getStringExtra("name"));
		// The name returned is the label, built from lat and lon with six decimals in the US
		// locale.
		assertEquals(String.format(Locale.US, "北纬%.6f东经%.6f", Double.parseDouble(back.getStringExtra("lat")),
				Double.parseDouble(back.getStringExtra("lon"))), picked);
		// Takes the map through destroy at the end of the test.
		c.pause().stop().destroy();
	}

	static void fill(EditMyAddressActivity edit, String name, String detail, String phone) {
		((EditText) edit.findViewById(R.id.name)).setText(name);
		((EditText) edit.findViewById(R.id.address)).setText(detail);
		((EditText) edit.findViewById(R.id.phone)).setText(phone);
	}

	@Test
	public void addsAnAddressPickedOnTheMap() throws Exception {
		login();
		ActivityController<MyReceiptAddressActivity> c = openAddresses();
		MyReceiptAddressActivity addrs = c.get();
		addrs.findViewById(R.id.title_right_txt_btn).performClick();
		EditMyAddressActivity edit = Robolectric.buildActivity(EditMyAddressActivity.class,
				shadowOf(addrs).getNextStartedActivity()).setup().get();
		// The detail text has a space, and it is saved without it.
		fill(edit, "李四", "宝塔路 1号", "13900000000");
		Intent picked = pickOnMap(edit);
		String lat = picked.getStringExtra("lat"), lon = picked.getStringExtra("lon");
		assertNotEquals("31.327", lat);
		assertNotEquals("118.875", lon);
		assertEquals(String.format(Locale.US, "北纬%.6f东经%.6f", Double.parseDouble(lat), Double.parseDouble(lon)),
				picked.getStringExtra("name"));
		// Toggling the switch makes the address saved with isOften "0" and marked as usual in the
		// list.
		edit.findViewById(R.id.wiperSwitch).performClick();
		edit.findViewById(R.id.save_btn).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JSONObject saved = addresses().getJSONObject(0);
		// The saved address is the picked point's name, a space, then the detail.
		assertEquals(picked.getStringExtra("name") + " 宝塔路1号", saved.getString("address"));
		assertEquals(lat, saved.getString("lat"));
		assertEquals(lon, saved.getString("lng"));
		assertEquals("0", saved.getString("isOften"));
		// Pausing and resuming the list screen makes it reload from the server.
		c.pause().resume();
		MyListView list = addrs.findViewById(R.id.myAddressListView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the name followed by a space.
		assertEquals("李四 ", ((TextView) row.findViewById(R.id.guestName)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.usualAddress).getVisibility());
	}

	@Test
	public void editChecksInputKeepsTheDefaultAndDeletes() throws Exception {
		login();
		// Seeds one address on the server before the list is opened.
		post("/addres/trainAddressController/modifyMyAddr.do", "userid", "1", "address", "高淳区 宝塔路1号",
				"recipients", "李四", "lat", "31.35", "lng", "118.9", "contaltel", "13900000000", "isOften", "0");
		EditMyAddressActivity.isOften = false; // as in a fresh process: the flag is static
		ActivityController<MyReceiptAddressActivity> c = openAddresses();
		MyListView list = c.get().findViewById(R.id.myAddressListView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		EditMyAddressActivity edit = Robolectric.buildActivity(EditMyAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		// The stored address is split at the space: the district goes to select_add and the rest
		// to the detail field.
		assertEquals("宝塔路1号", ((EditText) edit.findViewById(R.id.address)).getText().toString());
		assertEquals("高淳区", ((TextView) edit.findViewById(R.id.select_add)).getText().toString());
		// A name of one space is refused, and so is a five-digit phone number.
		fill(edit, " ", "宝塔路1号", "13900000000");
		edit.findViewById(R.id.save_btn).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		fill(edit, "王五", "宝塔路1号", "12345");
		edit.findViewById(R.id.save_btn).performClick();
		assertEquals("联系方式输入不正确,请重新输入!", ShadowToast.getTextOfLatestToast());
		// A landline number with a dash is accepted.
		fill(edit, "王五", "宝塔路1号", "025-56810001");
		int toasts = ShadowToast.shownToastCount();
		edit.findViewById(R.id.save_btn).performClick(); // no point picked on the map yet
		// Without a map point the save only toasts, and the server's record keeps its old
		// recipient.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("李四", addresses().getJSONObject(0).getString("recipients"));
		pickOnMap(edit);
		edit.findViewById(R.id.save_btn).performClick();
		waitFor(() -> edit.isFinishing());
		JSONObject saved = addresses().getJSONObject(0);
		assertEquals("王五", saved.getString("recipients"));
		assertEquals("025-56810001", saved.getString("contaltel"));
		// Editing keeps the seeded isOften of "0".
		assertEquals("0", saved.getString("isOften"));

		c.pause().resume();
		// Waits until the reloaded list shows the edited name.
		waitFor(() -> list.getAdapter().getCount() == 1
				&& ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.guestName)).getText().toString().equals("王五 "));
		list.performItemClick(null, 0, 0);
		EditMyAddressActivity del = Robolectric.buildActivity(EditMyAddressActivity.class,
				shadowOf(c.get()).getNextStartedActivity()).setup().get();
		// Deleting asks for confirmation; tapping the positive button sends the request.
		del.findViewById(R.id.title_right_txt_btn).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> del.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, addresses().length());
	}
}
